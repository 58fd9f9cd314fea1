/*
 * Maps a Java wrapper class to the SQLite column type that DBHelper.executeUpgrade writes into
 * ALTER TABLE. Each type has a nullable form and a NOT NULL form with a zero or empty default.
 */
package com.fenrotor.enums;

public enum SQLiteDataType {

    TEXT(String.class, "VARCHAR", "VARCHAR NOT NULL DEFAULT \"\""),
    INTEGER(Integer.class, "INTEGER", "INTEGER NOT NULL DEFAULT 0"),
    REALDOUBLE(Double.class, "REAL", "REAL NOT NULL DEFAULT 0"),
    REALFLOAT(Float.class, "REAL", "REAL NOT NULL DEFAULT 0");

    private Class<?> classType;
    private String value;
    private String valueNotNull;

    SQLiteDataType(Class<?> classType, String value, String valueNotNull) {

        this.classType = classType;
        this.value = value;
        this.valueNotNull = valueNotNull;
    }

    public Class<?> getClassType() {
        return classType;
    }

    public String getValue() {
        return value;
    }

    public String getValueNotNull() {
        return valueNotNull;
    }

    /**
     * Matches classes by identity, in declaration order. Example: (Integer.class, false) gives
     * INTEGER NOT NULL DEFAULT 0. Any class with no match, such as int.class or Long.class, gives
     * plain VARCHAR even when isAllowNULL is false.
     */
    public static String getValueByClazz(final Class<?> clazz, final boolean isAllowNULL) {

        String result = SQLiteDataType.TEXT.getValue();
        for (SQLiteDataType specificType : SQLiteDataType.values()) {

            if (specificType.getClassType() == clazz) {
                result = (isAllowNULL ? specificType.getValue() : specificType.getValueNotNull());
                break;
            }
        }
        return result;
    }
}
