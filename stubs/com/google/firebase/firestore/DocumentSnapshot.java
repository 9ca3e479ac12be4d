// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore is not served by the registry):
// a copy of one document of the in-memory database as it was when read.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : FirebaseFirestore.deepCopy(data);
    }

    public boolean contains(String field) {
        // A field stored as null counts as absent here, while in Firebase it exists and contains
        // gives true.
        return get(field) != null;
    }

    /** A field by name; a dotted name reads into nested maps. */
    public Object get(String field) {
        if (data == null) {
            return null;
        }
        Object value = data;
        for (String key : field.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public <T> T get(String field, Class<T> valueType) {
        return convert(get(field), valueType);
    }

    public String getString(String field) {
        return castField(field, String.class);
    }

    public Long getLong(String field) {
        Number number = castField(field, Number.class);
        return number == null ? null : number.longValue();
    }

    public Double getDouble(String field) {
        Number number = castField(field, Number.class);
        return number == null ? null : number.doubleValue();
    }

    public Boolean getBoolean(String field) {
        return castField(field, Boolean.class);
    }

    public Timestamp getTimestamp(String field) {
        return castField(field, Timestamp.class);
    }

    public Date getDate(String field) {
        Timestamp timestamp = getTimestamp(field);
        return timestamp == null ? null : timestamp.toDate();
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : mapToPojo(data, valueType, this);
    }

    private <T> T castField(String field, Class<T> type) {
        Object value = get(field);
        if (value != null && !type.isInstance(value)) {
            throw new RuntimeException("Field '" + field + "' is not a " + type.getName());
        }
        return type.cast(value);
    }

    // ---- mapping between plain Java objects and stored maps ----

    /** Public fields and getters of an object, as Firestore's mapper reads them. */
    static Map<String, Object> pojoToMap(Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isPublic(mod) && !Modifier.isStatic(mod) && !Modifier.isTransient(mod)
                        && !map.containsKey(field.getName())) {
                    try {
                        map.put(field.getName(), FirebaseFirestore.normalize(field.get(value)));
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            String key = null;
            if (name.startsWith("get") && name.length() > 3) {
                key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            } else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
                key = Character.toLowerCase(name.charAt(2)) + name.substring(3);
            }
            if (key != null && !map.containsKey(key)) {
                try {
                    map.put(key, FirebaseFirestore.normalize(method.invoke(value)));
                } catch (Exception ignored) {
                }
            }
        }
        return map;
    }

    static <T> T mapToPojo(Map<String, Object> map, Class<T> type, DocumentSnapshot source) {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String name = entry.getKey();
                String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                boolean done = false;
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterCount() == 1) {
                        method.invoke(object, convert(entry.getValue(), method.getParameterTypes()[0]));
                        done = true;
                        break;
                    }
                }
                if (!done) {
                    for (Class<?> c = type; c != null && c != Object.class && !done; c = c.getSuperclass()) {
                        try {
                            Field field = c.getDeclaredField(name);
                            if (!Modifier.isStatic(field.getModifiers())) {
                                field.setAccessible(true);
                                field.set(object, convert(entry.getValue(), field.getType()));
                                done = true;
                            }
                        } catch (NoSuchFieldException ignored) {
                        }
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> T convert(Object value, Class<T> type) {
        if (value == null) {
            return type.isPrimitive() ? (T) defaultOf(type) : null;
        }
        if (type == Object.class || type.isInstance(value)) {
            return (T) value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == long.class || type == Long.class) return (T) Long.valueOf(n.longValue());
            // A long outside the int range wraps silently here, while Firebase's mapper throws for
            // it.
            if (type == int.class || type == Integer.class) return (T) Integer.valueOf(n.intValue());
            if (type == double.class || type == Double.class) return (T) Double.valueOf(n.doubleValue());
            if (type == float.class || type == Float.class) return (T) Float.valueOf(n.floatValue());
            // Byte and char targets are not converted here, so a stored number meant for them ends
            // in the exception below.
            if (type == short.class || type == Short.class) return (T) Short.valueOf(n.shortValue());
        }
        if (value instanceof Boolean && type == boolean.class) return (T) value;
        if (value instanceof Timestamp && type == Date.class) return (T) ((Timestamp) value).toDate();
        if (value instanceof String && type.isEnum()) return (T) Enum.valueOf((Class) type, (String) value);
        if (value instanceof List && type == ArrayList.class) return (T) new ArrayList<>((List<?>) value);
        if (value instanceof Map && !type.isPrimitive() && !type.isInterface()) {
            return mapToPojo(FirebaseFirestore.castMap(value), type, null);
        }
        throw new RuntimeException("Could not convert " + value.getClass().getName() + " to " + type.getName());
    }

    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == long.class) return 0L;
        if (type == int.class) return 0;
        if (type == double.class) return 0d;
        if (type == float.class) return 0f;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        return '\0';
    }
}
