/*
 * Opens an SQLite database through ORMLite and keeps its tables in step with a list of entity
 * classes. A subclass must register the classes with insertTables before the database is first
 * opened, because onCreate and onUpgrade only walk that list. On a version increase, onUpgrade
 * either drops and recreates every listed table or calls upgradeDatabase, whose default only
 * creates missing tables. executeUpgrade adds missing columns in place.
 */
package com.fenrotor.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.fenrotor.enums.SQLiteDataType;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class DBHelper extends OrmLiteSqliteOpenHelper implements IDBHelper {

    private List<Class<?>> tableClass = new LinkedList<Class<?>>();
    /**
     * True through the shorter constructors, so any version increase wipes the data in the listed
     * tables.
     */
    private boolean needDropDatabase;

    public DBHelper(Context context) {
        this(context, IDBHelper.DB_NAME_DEFAULT);
    }

    public DBHelper(final Context context, final String databaseName) {
        this(context, databaseName, IDBHelper.DB_VERSION_DEFAULT, true);
    }

    public DBHelper(final Context context, final String databaseName, final int versionNumber,
                    final boolean needDropDatabase) {

        super(context, databaseName, null, versionNumber);
        this.needDropDatabase = needDropDatabase;
    }

    @Override
    public final void insertTables(final Class<?>... clazz) {

        try {
            // Replaces the previous list instead of appending to it.
            tableClass = Arrays.asList(clazz);
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        try {
            // A failing table stops the loop, so the tables after it are not created; the error is
            // only printed.
            for (int i = 0; i < tableClass.size(); i++)
                TableUtils.createTableIfNotExists(connectionSource, tableClass.get(i));
        } catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        if (newVersion > oldVersion) {
            try {
                if (needDropDatabase) {

                    // Passing ignoreErrors as true lets a table that does not exist be skipped
                    // instead of aborting the drop.
                    for (int i = 0; i < tableClass.size(); i++)
                        TableUtils.dropTable(connectionSource, tableClass.get(i), true);
                    onCreate(database, connectionSource);
                } else {
                    upgradeDatabase(database, connectionSource, oldVersion, newVersion);
                }
            } catch ( Exception ex ) {
                ex.printStackTrace();
            }
        }
    }

    public final void setDropDatabase(final boolean needDropDatabase) {
        this.needDropDatabase = needDropDatabase;
    }

    @Override
    public void upgradeDatabase(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Default behaviour: creates tables that are new to the list, but leaves the columns of
        // existing tables as they were.
        onCreate(database, connectionSource);
    }

    /**
     * Returns true only if every missing column and its index were added. Statements run one at a
     * time, so columns added before a failure stay added. Columns that already exist are skipped
     * whatever their type.
     */
    public final boolean executeUpgrade(final Dao dao, final String table, final Map<String, ColumnType> columns) {

        boolean result = true;

        try {

            GenericRawResults<String[]> rawResults = dao.queryRaw(String.format("pragma table_info('%s')", table));
            List<String[]> results = rawResults.getResults();
            rawResults.close();

            for (String colName : columns.keySet()) {

                // column name is the second field of each pragma table_info row
                boolean isColumnExisted = false;
                for (String[] resultArray : results) {

                    if (colName.equalsIgnoreCase(resultArray[1])) {

                        isColumnExisted = true;
                        break;
                    }
                }

                if (!isColumnExisted) {

                    ColumnType colType = columns.get(colName);
                    // Example: table user, column email and ColumnType(String.class, false, true)
                    // run alter table 'user' add column email VARCHAR NOT NULL DEFAULT "" and then
                    // create unique index index_unique_user_email on user(email).
                    dao.executeRaw(String.format("alter table '%s' add column %s %s", table, colName,
                            SQLiteDataType.getValueByClazz(colType.getClazzType(), colType.isAllowNull())));
                    // With two or more existing rows, a NOT NULL column gives every row the same
                    // default value, so creating the unique index fails and the method returns
                    // false.
                    if (colType.isUnique())
                        dao.executeRaw(String.format("create unique index index_unique_%s_%s on %s(%s)", table,
                                colName, table, colName));
                }
            }
        } catch ( Exception ex ) {
            result = false;
            ex.printStackTrace();
        }

        return result;
    }
}
