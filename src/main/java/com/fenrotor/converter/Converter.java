package com.fenrotor.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson-backed conversions between stored JSON text and entities. convertToEntity accepts JSON text
 * or an already parsed value (for example a Gson LinkedTreeMap) and returns null when there is
 * nothing to convert or the input does not fit classType.
 */
public final class Converter {

    private static final Gson GSON = new Gson();

    private static final IConverter CONVERTER = new IConverter() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> E convertToEntity(Object obj, Type classType) {
            if (obj == null || classType == null) {
                return null;
            }
            try {
                if (obj instanceof String) {
                    String json = (String) obj;
                    if (json.trim().isEmpty()) {
                        return null;
                    }
                    return (E) GSON.fromJson(json, classType);
                }
                return (E) GSON.fromJson(GSON.toJsonTree(obj), classType);
            } catch (JsonParseException ex) {
                ex.printStackTrace();
            }
            return null;
        }
    };

    private Converter() {

    }

    /**
     * Callers cast the result to the type that classType names.
     */
    public static Object convertToEntity(Object obj, Type classType) {
        return CONVERTER.convertToEntity(obj, classType);
    }

    /**
     * Serializes the entity to JSON text; null gives null.
     */
    public static String convertEntityToString(Object entity) {
        if (entity == null) {
            return null;
        }
        return GSON.toJson(entity);
    }
}
