/*
 * Stand-in for Realm (io.realm), not usable on a JVM: an in-memory store kept per configuration
 * name. Conditions and sort orders over the stored objects of one model class (or of a result
 * set), naming stored fields as strings; evaluated by scanning the rows.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private static final Class<?>[] NUMBERS = {int.class, long.class, short.class, byte.class, float.class, double.class,
            Integer.class, Long.class, Short.class, Byte.class, Float.class, Double.class};

    private final Realm realm;
    private final Class<?> type;
    private final ModelSchema schema;
    /**
     * The result set this query narrows, or null to query the whole table of the class.
     */
    private final RealmResults<E> source;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    /**
     * Applied one after the other with a stable sort, so a later sort keeps the earlier order
     * among equal values.
     */
    private final List<Comparator<Object>> orders = new ArrayList<>();

    RealmQuery(Realm realm, Class<?> type, RealmResults<E> source) {
        this.realm = realm;
        this.type = type;
        this.schema = ModelSchema.of(type);
        this.source = source;
    }

    private RealmQuery(RealmQuery<E> query) {
        this(query.realm, query.type, query.source);
        conditions.addAll(query.conditions);
        orders.addAll(query.orders);
    }

    Class<?> type() {
        return type;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = schema.field(fieldName, "string", String.class);
        conditions.add(row -> Objects.equals(ModelSchema.get(row, field), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, long value) {
        return compare(fieldName, value, result -> result == 0);
    }

    public RealmQuery<E> equalTo(String fieldName, boolean value) {
        Field field = schema.field(fieldName, "boolean", boolean.class, Boolean.class);
        conditions.add(row -> Boolean.valueOf(value).equals(ModelSchema.get(row, field)));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        Field field = schema.field(fieldName, "string", String.class);
        conditions.add(row -> !Objects.equals(ModelSchema.get(row, field), value));
        return this;
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    /**
     * Matches rows whose field equals any of the values; no values match no row.
     */
    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        Field field = schema.field(fieldName, "string", String.class);
        String[] wanted = values.clone();
        conditions.add(row -> {
            String stored = (String) ModelSchema.get(row, field);
            for (String value : wanted) {
                if (value == null ? stored == null
                        : casing == Case.INSENSITIVE ? value.equalsIgnoreCase(stored) : value.equals(stored)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compare(fieldName, value, result -> result > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, value, result -> result >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compare(fieldName, value, result -> result < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compare(fieldName, value, result -> result <= 0);
    }

    /**
     * A null number matches no comparison.
     */
    private RealmQuery<E> compare(String fieldName, long value, IntPredicate accept) {
        Field field = schema.field(fieldName, "number", NUMBERS);
        conditions.add(row -> {
            Number stored = (Number) ModelSchema.get(row, field);
            return stored != null && accept.test(stored instanceof Float || stored instanceof Double
                    ? Double.compare(stored.doubleValue(), value) : Long.compare(stored.longValue(), value));
        });
        return this;
    }

    /**
     * Neither null nor the empty string.
     */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        Field field = schema.field(fieldName, "string", String.class);
        conditions.add(row -> {
            String stored = (String) ModelSchema.get(row, field);
            return stored != null && !stored.isEmpty();
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        orders.add(comparator(new String[]{fieldName}, new Sort[]{sortOrder}));
        return this;
    }

    /**
     * Orders by the first field, then the next for equal values, each in its own direction. Nulls
     * come first in ascending order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Comparator<Object> comparator(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<Object> comparator = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            Field field = schema.field(fieldNames[i]);
            Comparator<Object> byField = Comparator.comparing(row -> (Comparable) ModelSchema.get(row, field),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            comparator = comparator.thenComparing(sortOrders[i] == Sort.DESCENDING ? byField.reversed() : byField);
        }
        return comparator;
    }

    /**
     * A copy of this query with one more sort applied after its own.
     */
    RealmQuery<E> sorted(String[] fieldNames, Sort[] sortOrders) {
        RealmQuery<E> query = new RealmQuery<>(this);
        query.orders.add(comparator(fieldNames, sortOrders));
        return query;
    }

    /**
     * The matching rows as they are now, in table order unless sorted.
     */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        realm.checkIfValid();
        List<Object> rows = new ArrayList<>(source == null ? realm.store.rows(type) : source.snapshot());
        rows.removeIf(row -> {
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(row)) {
                    return true;
                }
            }
            return false;
        });
        for (Comparator<Object> order : orders) {
            rows.sort(order);
        }
        return (List<E>) rows;
    }

    /**
     * Live results: they evaluate this query again whenever the store has changed.
     */
    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, new RealmQuery<>(this));
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Largest value of a number field among the matching rows, skipping nulls: a Double for
     * decimal fields, a Long otherwise, null when no row has a value.
     */
    public Number max(String fieldName) {
        Field field = schema.field(fieldName, "number", NUMBERS);
        Number max = null;
        for (E row : evaluate()) {
            Number value = (Number) ModelSchema.get(row, field);
            if (value instanceof Float || value instanceof Double) {
                if (max == null || value.doubleValue() > max.doubleValue()) {
                    max = value.doubleValue();
                }
            } else if (value != null && (max == null || value.longValue() > max.longValue())) {
                max = value.longValue();
            }
        }
        return max;
    }
}
