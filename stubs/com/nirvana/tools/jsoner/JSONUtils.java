package com.nirvana.tools.jsoner;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone-number auth SDK's JSON helper (not its code): copies an object's fields
 * to and from a JSON object by reflection. A field's key is its JsonerTag keyName, else its name;
 * fields whose key is in the excluded list are skipped. String, number and boolean fields are
 * copied as they are, other objects as nested JSON objects.
 */
public class JSONUtils {

    public static void fromJson(JSONObject jsonObject, Object target, List<String> excluded) {
        for (Field field : fields(target.getClass())) {
            String key = keyOf(field);
            if (!jsonObject.has(key) || jsonObject.isNull(key) || (excluded != null && excluded.contains(key))) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                Object value = jsonObject.get(key);
                if (type == String.class) {
                    value = String.valueOf(value);
                } else if (type == int.class || type == Integer.class) {
                    value = jsonObject.getInt(key);
                } else if (type == long.class || type == Long.class) {
                    value = jsonObject.getLong(key);
                } else if (type == double.class || type == Double.class) {
                    value = jsonObject.getDouble(key);
                } else if (type == boolean.class || type == Boolean.class) {
                    value = jsonObject.getBoolean(key);
                } else {
                    Object nested = type.newInstance();
                    fromJson(jsonObject.getJSONObject(key), nested, excluded);
                    value = nested;
                }
                field.set(target, value);
            } catch (JSONException | ReflectiveOperationException e) {
                // A value of the wrong type leaves the field as it was.
            }
        }
    }

    public static JSONObject toJson(Object source, List<String> excluded) {
        JSONObject jsonObject = new JSONObject();
        for (Field field : fields(source.getClass())) {
            String key = keyOf(field);
            if (excluded != null && excluded.contains(key)) {
                continue;
            }
            try {
                Object value = field.get(source);
                if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
                    jsonObject.putOpt(key, value);
                } else {
                    jsonObject.put(key, value instanceof Jsoner ? ((Jsoner) value).toJson() : toJson(value, excluded));
                }
            } catch (JSONException | IllegalAccessException e) {
                // A value JSON cannot hold is left out.
            }
        }
        return jsonObject;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String keyOf(Field field) {
        JsonerTag tag = field.getAnnotation(JsonerTag.class);
        return tag != null ? tag.keyName() : field.getName();
    }
}
