// Stand-in for Firebase Realtime Database (not served by any registry here): converts between
// the values the app writes or reads (maps, lists, primitives, POJOs and Kotlin classes) and the
// in-memory tree, following the SDK's rules: numbers are stored as Long or Double, maps and lists
// become key-ordered nodes, beans are written through their getters and public fields and read
// back through setters or fields.
package com.google.firebase.database;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

final class ValueMapper {

    private static final Pattern INT_KEY = Pattern.compile("-?(0|[1-9][0-9]{0,9})");

    /** Firebase key order: keys that are 32-bit integers first, numerically, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private ValueMapper() {
    }

    static Integer intKey(String key) {
        if (!INT_KEY.matcher(key).matches()) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? (int) v : null;
    }

    static TreeMap<String, Object> newNode(Map<String, Object> copyOf) {
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (copyOf != null) node.putAll(copyOf);
        return node;
    }

    // ---- writing: app value -> tree value (TreeMap / String / Long / Double / Boolean / null)

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        // A Character is stored as a one-letter string in this stub. The Firebase SDK refuses to
        // serialize Characters and asks for Strings.
        if (value instanceof Character) return value.toString();
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                throw new DatabaseException("Invalid value: " + value);
            }
            // The server keeps numbers as doubles and hands whole ones back as integers.
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Object) (long) d : (Object) d;
        }
        // Every other Number type, such as Short, Byte or BigDecimal, is truncated to a Long here.
        // The Firebase SDK only serializes int, long, float and double and throws for other Number
        // types.
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Map) {
            TreeMap<String, Object> node = newNode(null);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(e.getValue());
                // A map key of any type is turned into a string with String.valueOf. The Firebase
                // SDK throws for maps with non-string keys.
                if (child != null) node.put(String.valueOf(e.getKey()), child);
            }
            return node.isEmpty() ? null : node;
        }
        // Any Collection is accepted here, Sets included, and is stored in iteration order under
        // keys "0", "1" and so on. The Firebase SDK serializes only Lists.
        if (value instanceof Collection) {
            return toTree(listAsMap(new ArrayList<>((Collection<?>) value)));
        }
        // Arrays are written as lists in this stub. The Firebase SDK refuses to serialize arrays
        // and asks for Lists.
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) list.add(Array.get(value, i));
            return toTree(listAsMap(list));
        }
        // Annotations such as @Exclude and @PropertyName are not honoured. A bean with no
        // properties becomes an empty map and so null, where the Firebase SDK throws "No
        // properties to serialize found on class".
        return toTree(beanToMap(value));
    }

    private static Map<String, Object> listAsMap(List<?> list) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) map.put(String.valueOf(i), list.get(i));
        return map;
    }

    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Method m : bean.getClass().getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 0
                    || m.getDeclaringClass() == Object.class || m.isBridge() || m.isSynthetic()
                    || m.getReturnType() == void.class) {
                continue;
            }
            String name = m.getName();
            String prop = null;
            if (name.startsWith("get") && name.length() > 3) {
                prop = propertyName(name.substring(3));
            } else if (name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                prop = propertyName(name.substring(2));
            }
            if (prop == null) continue;
            try {
                map.put(prop, m.invoke(bean));
            } catch (Exception e) {
                throw new DatabaseException("Could not serialize " + prop + " of " + bean.getClass().getName(), e);
            }
        }
        for (Field f : bean.getClass().getFields()) {
            int mod = f.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || map.containsKey(f.getName())) continue;
            try {
                map.put(f.getName(), f.get(bean));
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Could not serialize field " + f.getName(), e);
            }
        }
        return map;
    }

    /** "Name" -> "name", "URLLink" -> "urllink": the SDK lower-cases the leading capitals. */
    private static String propertyName(String rest) {
        char[] chars = rest.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    // ---- reading: tree value -> plain Java (HashMap / ArrayList / leaves) or a given type

    @SuppressWarnings("unchecked")
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = (Map<String, Object>) node;
        boolean arrayLike = true;
        int maxKey = -1;
        for (String key : map.keySet()) {
            Integer k = intKey(key);
            if (k == null || k < 0) {
                arrayLike = false;
                break;
            }
            maxKey = Math.max(maxKey, k);
        }
        if (arrayLike && maxKey < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= maxKey; i++) list.add(toPlain(map.get(String.valueOf(i))));
            return list;
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), toPlain(e.getValue()));
        return out;
    }

    @SuppressWarnings("unchecked")
    static Object convert(Object node, Type type) {
        if (node == null) return null;
        if (type instanceof WildcardType) return convert(node, ((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof TypeVariable) return toPlain(node);
        if (type instanceof GenericArrayType) {
            throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            Type[] args = pt.getActualTypeArguments();
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> out = new HashMap<>();
                for (Map.Entry<String, Object> e : asNode(node, raw).entrySet()) {
                    // The key type argument args[0] is never checked, where the Firebase SDK
                    // accepts only maps with String keys. Each child value is converted to the
                    // value type args[1].
                    out.put(e.getKey(), convert(e.getValue(), args[1]));
                }
                return out;
            }
            if (Collection.class.isAssignableFrom(raw)) {
                // Set targets are filled here as a HashSet. The Firebase SDK deserializes only
                // Lists and rejects other Collections.
                Collection<Object> out = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
                for (Object child : childrenInOrder(node, raw)) out.add(convert(child, args[0]));
                return out;
            }
            return convert(node, raw);
        }
        Class<?> c = (Class<?>) type;
        if (c == Object.class) return toPlain(node);
        if (c == String.class) {
            if (node instanceof String) return node;
            throw mismatch(node, "String");
        }
        if (c == Boolean.class || c == boolean.class) {
            if (node instanceof Boolean) return node;
            throw mismatch(node, "boolean");
        }
        if (c.isPrimitive() || Number.class.isAssignableFrom(c)) {
            if (!(node instanceof Number)) throw mismatch(node, c.getSimpleName());
            Number n = (Number) node;
            if (c == Integer.class || c == int.class) {
                if (n.doubleValue() < Integer.MIN_VALUE || n.doubleValue() > Integer.MAX_VALUE) {
                    throw new DatabaseException("Numeric value out of 32-bit integer range: " + n);
                }
                return n.intValue();
            }
            if (c == Long.class || c == long.class) return n.longValue();
            if (c == Double.class || c == double.class) return n.doubleValue();
            if (c == Float.class || c == float.class) return n.floatValue();
            // Short and byte targets are narrowed without a range check, so a stored 300 read as a
            // byte gives 44. The Firebase SDK does not support deserializing to short or byte.
            if (c == Short.class || c == short.class) return n.shortValue();
            if (c == Byte.class || c == byte.class) return n.byteValue();
            if (c == Number.class) return n;
            throw mismatch(node, c.getName());
        }
        if (c.isEnum()) {
            if (!(node instanceof String)) throw mismatch(node, c.getName());
            try {
                return Enum.valueOf((Class<Enum>) c, (String) node);
            } catch (IllegalArgumentException e) {
                throw new DatabaseException("Could not find enum value of " + c.getName() + " for value \"" + node + "\"");
            }
        }
        if (Map.class.isAssignableFrom(c)) {
            HashMap<String, Object> out = new HashMap<>();
            for (Map.Entry<String, Object> e : asNode(node, c).entrySet()) out.put(e.getKey(), toPlain(e.getValue()));
            return out;
        }
        if (Collection.class.isAssignableFrom(c)) {
            Collection<Object> out = Set.class.isAssignableFrom(c) ? new HashSet<>() : new ArrayList<>();
            for (Object child : childrenInOrder(node, c)) out.add(toPlain(child));
            return out;
        }
        if (c.isArray()) {
            throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
        }
        if (!(node instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + node.getClass().getName() + " to type " + c.getName());
        }
        return toBean((Map<String, Object>) node, c);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asNode(Object node, Class<?> target) {
        if (node instanceof Map) return (Map<String, Object>) node;
        throw mismatch(node, target.getName());
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> childrenInOrder(Object node, Class<?> target) {
        if (node instanceof SortedMap) return ((SortedMap<String, Object>) node).values();
        throw mismatch(node, target.getName());
    }

    private static DatabaseException mismatch(Object node, String target) {
        return new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + target);
    }

    private static Object toBean(Map<String, Object> node, Class<?> c) {
        Object bean;
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            bean = ctor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + c.getName() + " does not define a no-argument constructor.");
        } catch (Exception e) {
            throw new DatabaseException("Could not create an instance of " + c.getName(), e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method m : c.getMethods()) {
            if (!Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("set") && m.getName().length() > 3
                    && m.getParameterTypes().length == 1 && !m.isBridge()) {
                setters.put(propertyName(m.getName().substring(3)), m);
            }
        }
        Map<String, Field> fields = new HashMap<>();
        // Every non-static, non-transient declared field of the class and its superclasses can be
        // set here, private ones included. The Firebase SDK only writes fields that belong to a
        // property it recognises. The first declaration found wins, so a subclass field hides a
        // superclass field with the same name.
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !fields.containsKey(f.getName())) {
                    fields.put(f.getName(), f);
                }
            }
        }
        for (Map.Entry<String, Object> e : node.entrySet()) {
            String prop = e.getKey();
            try {
                Method setter = setters.get(prop);
                if (setter != null) {
                    Object v = convert(e.getValue(), setter.getGenericParameterTypes()[0]);
                    if (v != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(bean, v);
                    continue;
                }
                Field field = fields.get(prop);
                if (field != null) {
                    Object v = convert(e.getValue(), field.getGenericType());
                    if (v != null || !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(bean, v);
                    }
                    continue;
                }
                Log.w("Firebase", "No setter/field for " + prop + " found on class " + c.getName());
            } catch (DatabaseException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new DatabaseException("Could not set " + prop + " on " + c.getName(), ex);
            }
        }
        return bean;
    }
}
