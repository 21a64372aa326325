/*
 * Stand-in for Realm (io.realm), not usable on a JVM: an in-memory store kept per configuration
 * name. The live, read-only result of a query: it evaluates the query again whenever the store has
 * changed since its last read, and an iterator keeps the rows it started with. Results with change
 * listeners, read on their looper, keep the rows they last showed after a commit until that change
 * is delivered to the listeners, so an adapter's count changes only with its notification.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> rows;
    private int version;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private Handler handler;
    private volatile boolean held;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    Realm realm() {
        return realm;
    }

    Class<?> type() {
        return query.type();
    }

    List<E> snapshot() {
        realm.checkIfValid();
        int current = realm.store.version();
        if (held && rows != null && handler != null && Looper.myLooper() == handler.getLooper()) {
            return rows;
        }
        if (rows == null || version != current) {
            rows = Collections.unmodifiableList(query.evaluate());
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return snapshot().get(location);
    }

    @Override
    public int size() {
        return snapshot().size();
    }

    @Override
    public Iterator<E> iterator() {
        return snapshot().iterator();
    }

    public E first() {
        List<E> rows = snapshot();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        realm.checkIfValid();
        return new RealmResults<>(realm, query.sorted(fieldNames, sortOrders));
    }

    @Override
    public RealmQuery<E> where() {
        realm.checkIfValid();
        return new RealmQuery<>(realm, type(), this);
    }

    /**
     * Deletes every row of these results; needs a write transaction. False when there was none.
     */
    public boolean deleteAllFromRealm() {
        realm.store.checkWritable();
        List<E> rows = snapshot();
        for (E row : rows) {
            ((RealmObject) row).deleteFromRealm();
        }
        return !rows.isEmpty();
    }

    /**
     * The listener runs on this thread's looper after each commit that changed objects of this
     * class, until the Realm is closed. Adding the same listener again has no effect.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkIfValid();
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot deliver changes on a thread without a Looper.");
        }
        if (handler == null) {
            handler = new Handler(looper);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        realm.store.observe(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    void postChange() {
        held = true;
        handler.post(() -> {
            held = false;
            if (realm.isOpen()) {
                for (RealmChangeListener<RealmResults<E>> listener : listeners) {
                    listener.onChange(this);
                }
            }
        });
    }
}
