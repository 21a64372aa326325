/*
 * Stand-in for Realm (io.realm), not usable on a JVM: an in-memory store kept per configuration
 * name. Called on the thread that registered it, after a transaction changed the observed data.
 */
package io.realm;

public interface RealmChangeListener<T> {

    void onChange(T t);
}
