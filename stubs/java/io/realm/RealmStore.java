/*
 * Stand-in for Realm (io.realm), not usable on a JVM: an in-memory store kept per configuration
 * name. One store per configuration name, shared by every Realm instance in the process: a table
 * (list of rows in insertion order) per model class, one write transaction at a time, undo of a
 * cancelled transaction and change notification after a commit.
 */
package io.realm;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final Set<RealmResults<?>> observed = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Raised by every insert, delete, commit and cancel; RealmResults evaluate again when it moved.
     */
    private int version;
    private volatile Thread writer;
    /**
     * Taken when the write transaction begins: the rows of each table and the stored values of
     * every row and linked object, to undo a cancelled transaction and to tell what a commit changed.
     */
    private Map<Class<?>, List<RealmObject>> rowsBefore;
    private IdentityHashMap<RealmObject, Object[]> valuesBefore;

    static synchronized RealmStore forName(String name) {
        return STORES.computeIfAbsent(name, n -> new RealmStore());
    }

    synchronized int version() {
        return version;
    }

    synchronized List<RealmObject> rows(Class<?> type) {
        List<RealmObject> rows = tables.get(type);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    void begin() {
        if (writer == Thread.currentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            writer = Thread.currentThread();
            rowsBefore = new HashMap<>();
            valuesBefore = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                rowsBefore.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject row : table.getValue()) {
                    remember(row);
                }
            }
        }
    }

    private void remember(RealmObject object) {
        if (valuesBefore.containsKey(object)) {
            return;
        }
        Object[] values = ModelSchema.of(object.getClass()).read(object);
        valuesBefore.put(object, values);
        for (Object value : values) {
            if (value instanceof RealmObject) {
                remember((RealmObject) value);
            }
        }
    }

    void commit() {
        List<RealmResults<?>> toNotify = new ArrayList<>();
        synchronized (this) {
            checkWritable();
            try {
                Set<Class<?>> changed = new HashSet<>();
                for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                    if (changed(table.getValue(), rowsBefore.get(table.getKey()))) {
                        changed.add(table.getKey());
                    }
                }
                for (RealmResults<?> results : observed) {
                    if (changed.contains(results.type())) {
                        toNotify.add(results);
                    }
                }
            } finally {
                end();
            }
        }
        for (RealmResults<?> results : toNotify) {
            results.postChange();
        }
    }

    private boolean changed(List<RealmObject> rows, List<RealmObject> before) {
        if (before == null || rows.size() != before.size()) {
            return true;
        }
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) != before.get(i) || changed(rows.get(i), Collections.newSetFromMap(new IdentityHashMap<>()))) {
                return true;
            }
        }
        return false;
    }

    private boolean changed(RealmObject object, Set<RealmObject> seen) {
        Object[] before = valuesBefore.get(object);
        if (before == null) {
            return true;
        }
        if (!seen.add(object)) {
            return false;
        }
        Object[] now = ModelSchema.of(object.getClass()).read(object);
        for (int i = 0; i < now.length; i++) {
            if (now[i] != before[i] && !Objects.equals(now[i], before[i])) {
                return true;
            }
            if (now[i] instanceof RealmObject && changed((RealmObject) now[i], seen)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts back the rows and stored values the store had when the transaction began.
     */
    synchronized void cancel() {
        checkWritable();
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject row : rows) {
                row.deleted = true;
            }
        }
        tables.clear();
        for (Map.Entry<Class<?>, List<RealmObject>> table : rowsBefore.entrySet()) {
            tables.put(table.getKey(), table.getValue());
            for (RealmObject row : table.getValue()) {
                row.deleted = false;
            }
        }
        for (Map.Entry<RealmObject, Object[]> entry : valuesBefore.entrySet()) {
            ModelSchema.of(entry.getKey().getClass()).write(entry.getKey(), entry.getValue());
        }
        end();
    }

    private void end() {
        rowsBefore = null;
        valuesBefore = null;
        writer = null;
        version++;
        writeLock.unlock();
    }

    void checkWritable() {
        if (writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /**
     * Stores a copy of the object and returns it. An object whose primary key is already stored
     * overwrites that row in place when update is set, and is refused otherwise. A row of this
     * store is returned as it is.
     */
    synchronized <E extends RealmObject> E insert(E object, boolean update) {
        checkWritable();
        if (object.store == this && !object.deleted) {
            return object;
        }
        ModelSchema schema = ModelSchema.of(object.getClass());
        List<RealmObject> rows = tables.computeIfAbsent(object.getClass(), t -> new ArrayList<>());
        if (schema.hasPrimaryKey()) {
            Object key = schema.primaryKey(object);
            for (RealmObject row : rows) {
                if (Objects.equals(key, schema.primaryKey(row))) {
                    if (!update) {
                        throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key);
                    }
                    schema.write(row, schema.copyValues(object, this));
                    @SuppressWarnings("unchecked")
                    E stored = (E) row;
                    return stored;
                }
            }
        }
        E stored = ModelSchema.copy(object, this);
        stored.store = this;
        rows.add(stored);
        version++;
        return stored;
    }

    synchronized void delete(RealmObject row) {
        checkWritable();
        if (row.store != this || row.deleted) {
            throw new IllegalStateException("Object is no longer valid: it was deleted or belongs to another Realm.");
        }
        List<RealmObject> rows = tables.get(row.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                break;
            }
        }
        row.deleted = true;
        version++;
    }

    synchronized void observe(RealmResults<?> results) {
        observed.add(results);
    }

    synchronized void stopObserving(Realm realm) {
        observed.removeIf(results -> results.realm() == realm);
    }
}
