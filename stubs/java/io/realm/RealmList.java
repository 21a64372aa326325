/*
 * Stand-in for Realm (io.realm), not usable on a JVM: an in-memory store kept per configuration
 * name. No model stores a RealmList, so every RealmList here is a plain unmanaged list.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    /**
     * Only lists held by a Realm change through transactions; an unmanaged list cannot be observed.
     */
    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        throw new IllegalStateException("Only a RealmList managed by a Realm can be observed.");
    }

    /** An unmanaged list holds no listeners, so there is nothing to remove. */
    public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
    }
}
