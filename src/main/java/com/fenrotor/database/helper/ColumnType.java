/*
 * Describes one column that DBHelper.executeUpgrade adds when the column is missing from a table.
 * The Java class picks the SQLite type through SQLiteDataType.getValueByClazz. The null flag
 * chooses between that type's plain form and its NOT NULL DEFAULT form, and the unique flag makes
 * executeUpgrade create a unique index after adding the column. The shorter constructors chain to
 * the four-argument one, with nullable, not unique and update-type false as defaults.
 */
package com.fenrotor.database.helper;

public final class ColumnType {

    private Class<?> clazzType;
    private boolean isAllowNull;
    private boolean isUnique;
    private boolean isUpdateType;

    public ColumnType(Class<?> clazzType) {
        this(clazzType, true);
    }

    public ColumnType(Class<?> clazzType, boolean isAllowNull) {
        this(clazzType, isAllowNull, false);
    }

    public ColumnType(Class<?> clazzType, boolean isAllowNull, boolean isUnique) {
        this(clazzType, isAllowNull, isUnique, false);
    }

    public ColumnType(Class<?> clazzType, boolean isAllowNull, boolean isUnique, boolean isUpdateType) {
        this.clazzType = clazzType;
        this.isAllowNull = isAllowNull;
        this.isUnique = isUnique;
        this.isUpdateType = isUpdateType;
    }

    public Class<?> getClazzType() {
        return clazzType;
    }

    public void setClazzType(Class<?> clazzType) {
        this.clazzType = clazzType;
    }

    public boolean isAllowNull() {
        return isAllowNull;
    }

    public void setIsAllowNull(boolean isAllowNull) {
        this.isAllowNull = isAllowNull;
    }

    public boolean isUnique() {
        return isUnique;
    }

    public void setIsUnique(boolean isUnique) {
        this.isUnique = isUnique;
    }

    public boolean isUpdateType() {
        return isUpdateType;
    }

    public void setIsUpdateType(boolean isUpdateType) {
        this.isUpdateType = isUpdateType;
    }
}
