// Stand-in for Realm's RealmQuery (Realm's native library does not load on the JVM; see Realm.java
// in this package): the conditions and sort are applied to the stored objects by reflection on
// their fields when the query is run, and run again when its results are read after a write.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        conditions.add(o -> Objects.equals(value(o, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(o -> Objects.equals(value(o, fieldName), value));
        return this;
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        // As in Realm, no values match nothing.
        List<String> list = Arrays.asList(values);
        conditions.add(o -> list.contains(value(o, fieldName)));
        return this;
    }

    /**
     * Case.INSENSITIVE here lowercases any Unicode letter; Realm folds case only for Latin
     * characters.
     */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        conditions.add(o -> {
            Object v = value(o, fieldName);
            if (v == null || value == null) {
                return false;
            }
            return casing == Case.INSENSITIVE
                    ? ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                    : ((String) v).contains(value);
        });
        return this;
    }

    /** Strings sort alphabetically ignoring case; null sorts before any value. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<Object> comparator = (a, b) -> compareValues(value(a, fieldName), value(b, fieldName));
        order = sortOrder == Sort.DESCENDING ? comparator.reversed() : comparator;
        return this;
    }

    /** Live results of the query as it stands now: they run it again after a committed write. */
    public RealmResults<E> findAll() {
        List<Predicate<Object>> conditions = new ArrayList<>(this.conditions);
        Comparator<Object> order = this.order;
        return new RealmResults<>(() -> {
            List<E> rows = new ArrayList<>();
            for (Object o : realm.objects(clazz)) {
                if (conditions.stream().allMatch(c -> c.test(o))) {
                    rows.add(clazz.cast(o));
                }
            }
            if (order != null) {
                rows.sort(order);
            }
            return rows;
        });
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    // The first commit's shrunk names for the members above: c and b = equalTo, g = in,
    // h = sort (2 = descending, the enum unboxed), d = findAll, e = findFirst.
    public RealmQuery<E> c(String fieldName, String value) {
        return equalTo(fieldName, value);
    }

    public RealmQuery<E> b(String fieldName, Boolean value) {
        return equalTo(fieldName, value);
    }

    public RealmQuery<E> g(String fieldName, String[] values) {
        return in(fieldName, values);
    }

    public RealmQuery<E> h(String fieldName, int sortOrder) {
        return sort(fieldName, sortOrder == 2 ? Sort.DESCENDING : Sort.ASCENDING);
    }

    /** a = contains("name", value, Case.INSENSITIVE), the search screen's keyword condition. */
    public RealmQuery<E> a(String value) {
        return contains("name", value, Case.INSENSITIVE);
    }

    public RealmResults<E> d() {
        return findAll();
    }

    public E e() {
        return findFirst();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof String) {
            int c = ((String) a).compareToIgnoreCase((String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        return ((Comparable) a).compareTo(b);
    }

    /**
     * A missing field throws only when the query runs over a stored object, and a value of another
     * type just fails to match; Realm rejects both when the condition is added.
     */
    static Object value(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + object.getClass().getSimpleName() + "'.");
    }
}
