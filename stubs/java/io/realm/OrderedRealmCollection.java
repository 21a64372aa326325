/*
 * Stand-in for Realm (io.realm), not usable on a JVM: an in-memory store kept per configuration
 * name. An ordered collection of stored objects that can be queried further.
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {

    /**
     * Query over the objects of this collection only.
     */
    RealmQuery<E> where();
}
