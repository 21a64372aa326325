/*
 * Stand-in for Realm (io.realm), not usable on a JVM: an in-memory store kept per configuration
 * name. Whether string conditions of a RealmQuery tell upper from lower case.
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
