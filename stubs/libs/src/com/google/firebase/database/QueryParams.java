// Stand-in for Firebase Realtime Database (not served by any registry here): the ordering,
// range (startAt/endAt/equalTo) and limit of a Query, applied to a node of the in-memory tree
// with the SDK's ordering rules (null < false < true < numbers < strings < objects, ties by key).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class QueryParams {

    static final int BY_KEY = 0; // also the default order (no priorities are kept here)
    static final int BY_VALUE = 1;
    static final int BY_CHILD = 2;

    static final QueryParams DEFAULT = new QueryParams(BY_KEY, null, false, null, null, false, null, null, 0, false);

    final int orderBy;
    final String childPath;
    final boolean hasStart;
    final Object start;
    final String startKey;
    final boolean hasEnd;
    final Object end;
    final String endKey;
    final int limit; // 0 = none
    final boolean limitLast;

    private QueryParams(int orderBy, String childPath, boolean hasStart, Object start, String startKey,
                        boolean hasEnd, Object end, String endKey, int limit, boolean limitLast) {
        this.orderBy = orderBy;
        this.childPath = childPath;
        this.hasStart = hasStart;
        this.start = start;
        this.startKey = startKey;
        this.hasEnd = hasEnd;
        this.end = end;
        this.endKey = endKey;
        this.limit = limit;
        this.limitLast = limitLast;
    }

    boolean isDefault() {
        return equals(DEFAULT);
    }

    QueryParams orderBy(int by, String path) {
        return new QueryParams(by, path, hasStart, start, startKey, hasEnd, end, endKey, limit, limitLast);
    }

    QueryParams startAt(Object value, String key) {
        return new QueryParams(orderBy, childPath, true, value, key, hasEnd, end, endKey, limit, limitLast);
    }

    QueryParams endAt(Object value, String key) {
        return new QueryParams(orderBy, childPath, hasStart, start, startKey, true, value, key, limit, limitLast);
    }

    QueryParams limit(int n, boolean last) {
        if (n <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        return new QueryParams(orderBy, childPath, hasStart, start, startKey, hasEnd, end, endKey, n, last);
    }

    /** What a query sees of a node: the selected value (null if none) and its children in query order. */
    static final class Selection {
        final Object value;
        final List<String> order;

        Selection(Object value, List<String> order) {
            this.value = value;
            this.order = order;
        }
    }

    @SuppressWarnings("unchecked")
    Selection apply(Object node) {
        List<String> order = new ArrayList<>();
        if (!(node instanceof Map)) return new Selection(isDefault() ? node : null, order);
        Map<String, Object> map = (Map<String, Object>) node;
        if (isDefault()) {
            order.addAll(map.keySet());
            return new Selection(node, order);
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (hasStart && compareToBound(e, start, startKey, true) < 0) continue;
            if (hasEnd && compareToBound(e, end, endKey, false) > 0) continue;
            entries.add(e);
        }
        Collections.sort(entries, entryOrder());
        if (limit > 0 && entries.size() > limit) {
            entries = limitLast ? entries.subList(entries.size() - limit, entries.size()) : entries.subList(0, limit);
        }
        TreeMap<String, Object> selected = ValueMapper.newNode(null);
        for (Map.Entry<String, Object> e : entries) {
            selected.put(e.getKey(), e.getValue());
            order.add(e.getKey());
        }
        return new Selection(selected.isEmpty() ? null : selected, order);
    }

    private Object orderValue(Map.Entry<String, Object> e) {
        if (orderBy == BY_VALUE) return e.getValue();
        Object v = e.getValue();
        for (String seg : childPath.split("/")) {
            if (seg.isEmpty()) continue;
            v = v instanceof Map ? ((Map<?, ?>) v).get(seg) : null;
        }
        return v;
    }

    private Comparator<Map.Entry<String, Object>> entryOrder() {
        return (a, b) -> {
            if (orderBy != BY_KEY) {
                int c = compareValues(orderValue(a), orderValue(b));
                if (c != 0) return c;
            }
            return ValueMapper.KEY_ORDER.compare(a.getKey(), b.getKey());
        };
    }

    /** A missing bound key means "lowest key" for startAt and "highest key" for endAt. */
    private int compareToBound(Map.Entry<String, Object> e, Object bound, String boundKey, boolean isStart) {
        // With key ordering, a number or boolean bound is compared as its string form and the
        // bound key is ignored. The Firebase SDK instead rejects non-string bounds combined with
        // orderByKey() when the bound is set.
        if (orderBy == BY_KEY) return ValueMapper.KEY_ORDER.compare(e.getKey(), String.valueOf(bound));
        int c = compareValues(orderValue(e), bound);
        if (c != 0) return c;
        if (boundKey == null) return isStart ? 1 : -1;
        return ValueMapper.KEY_ORDER.compare(e.getKey(), boundKey);
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    static int compareValues(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            default:
                return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QueryParams)) return false;
        QueryParams p = (QueryParams) o;
        return orderBy == p.orderBy && Objects.equals(childPath, p.childPath)
                && hasStart == p.hasStart && Objects.equals(start, p.start) && Objects.equals(startKey, p.startKey)
                && hasEnd == p.hasEnd && Objects.equals(end, p.end) && Objects.equals(endKey, p.endKey)
                && limit == p.limit && limitLast == p.limitLast;
    }

    @Override
    public int hashCode() {
        return Objects.hash(orderBy, childPath, hasStart, start, startKey, hasEnd, end, endKey, limit, limitLast);
    }
}
