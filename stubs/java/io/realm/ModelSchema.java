/*
 * Stand-in for Realm (io.realm), not usable on a JVM: an in-memory store kept per configuration
 * name. The stored fields of one model class, read and written by reflection: every field of the
 * class that is not static, transient or marked @Ignore.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ModelSchema {
    private static final Map<Class<?>, ModelSchema> SCHEMAS = new ConcurrentHashMap<>();

    private final Class<?> type;
    private final Field[] fields;
    private final Field primaryKey;

    private ModelSchema(Class<?> type) {
        this.type = type;
        List<Field> stored = new ArrayList<>();
        Field key = null;
        for (Class<?> c = type; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                stored.add(field);
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = field;
                }
            }
        }
        this.fields = stored.toArray(new Field[0]);
        this.primaryKey = key;
    }

    static ModelSchema of(Class<?> type) {
        return SCHEMAS.computeIfAbsent(type, ModelSchema::new);
    }

    boolean hasPrimaryKey() {
        return primaryKey != null;
    }

    Object primaryKey(Object object) {
        return get(object, primaryKey);
    }

    /**
     * The stored field with this name; a missing or ignored field is a query error, as in Realm.
     */
    Field field(String name) {
        for (Field field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' is not a stored field of " + type.getSimpleName() + ".");
    }

    /**
     * The stored field with this name, which must hold one of the given kinds of value.
     */
    Field field(String name, String kind, Class<?>... types) {
        Field field = field(name);
        for (Class<?> t : types) {
            if (t == field.getType()) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' of " + type.getSimpleName() + " is not a " + kind + " field.");
    }

    static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    Object[] read(Object object) {
        Object[] values = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = get(object, fields[i]);
        }
        return values;
    }

    void write(Object object, Object[] values) {
        try {
            for (int i = 0; i < fields.length; i++) {
                fields[i].set(object, values[i]);
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Values of the stored fields of the source, with linked objects copied as well. Objects that
     * are already rows of the given store stay shared (pass null to copy every linked object).
     */
    Object[] copyValues(Object source, RealmStore keep) {
        Object[] values = read(source);
        for (int i = 0; i < values.length; i++) {
            values[i] = copyValue(values[i], keep);
        }
        return values;
    }

    private static Object copyValue(Object value, RealmStore keep) {
        if (value instanceof RealmObject) {
            RealmObject object = (RealmObject) value;
            return keep != null && object.store == keep ? object : copy(object, keep);
        } else if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        } else if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    /**
     * A new unmanaged object of the same class holding copies of the stored fields.
     */
    @SuppressWarnings("unchecked")
    static <E> E copy(E source, RealmStore keep) {
        ModelSchema schema = of(source.getClass());
        Object copy = schema.newInstance();
        schema.write(copy, schema.copyValues(source, keep));
        return (E) copy;
    }

    private Object newInstance() {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(type.getName() + " needs a constructor without arguments.", ex);
        }
    }
}
