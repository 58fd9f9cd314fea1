/*
 * Contract that DBHelper fulfils, plus the database file name and version 1 used by its shorter
 * constructors; with version 1, onUpgrade never runs until a caller passes a higher version.
 */
package com.fenrotor.database.helper;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

public interface IDBHelper {

    String DB_NAME_DEFAULT = "dbdefault.db";
    int DB_VERSION_DEFAULT = 1;

    interface OnUpgradeListener {
        void action(SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion);
    }

    void insertTables(final Class<?>... clazz);

    void upgradeDatabase(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion);
}
