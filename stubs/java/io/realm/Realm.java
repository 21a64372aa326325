/*
 * Stand-in for Realm (io.realm), not usable on a JVM: an in-memory store kept per configuration
 * name. A Realm instance is a handle on the store of its configuration; every instance of the same
 * configuration sees the same data. Nothing is written to disk, so the data lasts as long as the
 * process.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Realm {
    private static boolean initialized;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.store = RealmStore.forName(configuration.name);
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
    }

    static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * A new instance on the default configuration; each one must be closed by its caller.
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call Realm.init(Context) and Realm.setDefaultConfiguration() before calling this method.");
        }
        return new Realm(configuration);
    }

    boolean isOpen() {
        return !closed;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, null);
    }

    /**
     * Runs the transaction under the store's write lock and commits it. When it throws, every
     * change it made is undone and the exception is passed on.
     */
    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        store.begin();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error ex) {
            store.cancel();
            throw ex;
        }
        store.commit();
    }

    /**
     * Stores a copy of the object, overwriting the stored object with the same primary key.
     */
    public void insertOrUpdate(RealmObject object) {
        checkIfValid();
        store.insert(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        checkIfValid();
        for (RealmObject object : objects) {
            store.insert(object, true);
        }
    }

    /**
     * Stores a copy of the object and returns that managed copy. Throws
     * RealmPrimaryKeyConstraintException when the primary key is already stored.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        return store.insert(object, false);
    }

    /**
     * An unmanaged deep copy of a stored object, still readable after this Realm is closed.
     */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkIfValid();
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (realmObject.store != store || !realmObject.isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return ModelSchema.copy(realmObject, null);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add(copyFromRealm(realmObject));
        }
        return copies;
    }

    /**
     * Ends this instance: its results can no longer be read and their listeners are dropped. The
     * data stays in the store for the other instances.
     */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        store.stopObserving(this);
    }

    public interface Transaction {

        void execute(Realm realm);
    }
}
