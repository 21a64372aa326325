/*
 * Stand-in for Realm (io.realm), not usable on a JVM: an in-memory store kept per configuration
 * name. Base of the stored model classes. A managed object is the very instance kept in the store,
 * so its setters change the stored data; an unmanaged one is a plain Java object.
 */
package io.realm;

public abstract class RealmObject {
    /**
     * The store holding this object as a row, or null while it is unmanaged. Transient, so Gson
     * and the stored-field reflection leave it alone.
     */
    transient RealmStore store;
    /**
     * Set once the row is deleted from its store.
     */
    transient boolean deleted;

    /**
     * False only for a managed object that has been deleted; an unmanaged object is always valid.
     */
    public final boolean isValid() {
        return !deleted;
    }

    /**
     * Deletes this row from its store; needs a write transaction on the calling thread.
     */
    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        store.delete(this);
    }
}
