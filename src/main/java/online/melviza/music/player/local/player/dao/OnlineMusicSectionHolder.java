package online.melviza.music.player.local.player.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Schema upgrade that keeps the rows: each table is copied aside, dropped and created again from
 * its DAO, and the columns that the old and the new table share are copied back. New NOT NULL
 * columns of primitive fields get 0, other new columns stay NULL, and dropped columns are lost.
 * Any failure is thrown as SQLException, so the caller can fall back to rebuilding the tables.
 */
public final class OnlineMusicSectionHolder {

    private static final String TEMP_SUFFIX = "_TEMP";

    private OnlineMusicSectionHolder() {
    }

    @SafeVarargs
    public static void migrateTables(SQLiteDatabase sqLiteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqLiteDatabase);
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(db, daoClass));
        }
        // Tables that exist before the upgrade are copied aside; new tables have nothing to keep.
        List<String> savedTables = new ArrayList<>();
        for (DaoConfig config : configs) {
            String tempTable = config.tablename + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
            if (tableExists(db, config.tablename)) {
                db.execSQL("CREATE TEMPORARY TABLE \"" + tempTable + "\" AS SELECT * FROM \"" + config.tablename + "\"");
                savedTables.add(config.tablename);
            }
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            invokeTableMethod(daoClass, "dropTable", db, true);
        }
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            invokeTableMethod(daoClass, "createTable", db, false);
        }
        for (DaoConfig config : configs) {
            if (savedTables.contains(config.tablename)) {
                restoreTable(db, config);
            }
        }
    }

    /**
     * Copies the kept rows back. A primitive field reads a NULL or missing old value as 0, because
     * its new column is NOT NULL.
     */
    private static void restoreTable(Database db, DaoConfig config) {
        String tempTable = config.tablename + TEMP_SUFFIX;
        List<String> oldColumns = getColumns(db, tempTable);
        List<String> targets = new ArrayList<>();
        List<String> sources = new ArrayList<>();
        for (Property property : config.properties) {
            String column = property.columnName;
            boolean notNull = property.type.isPrimitive();
            if (oldColumns.contains(column)) {
                targets.add("\"" + column + "\"");
                sources.add(notNull ? "IFNULL(\"" + column + "\", 0)" : "\"" + column + "\"");
            } else if (notNull) {
                targets.add("\"" + column + "\"");
                sources.add("0");
            }
        }
        if (!targets.isEmpty()) {
            db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + TextUtils.join(",", targets)
                    + ") SELECT " + TextUtils.join(",", sources) + " FROM \"" + tempTable + "\"");
        }
        db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
    }

    private static boolean tableExists(Database db, String tableName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Calls the DAO's static createTable or dropTable. An SQL error inside is rethrown as it is;
     * a DAO without the method is reported as SQLException too.
     */
    private static void invokeTableMethod(Class<? extends AbstractDao<?, ?>> daoClass, String methodName,
            Database db, boolean flag) {
        try {
            daoClass.getMethod(methodName, Database.class, boolean.class).invoke(null, db, flag);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof SQLException) {
                throw (SQLException) cause;
            }
            throw new SQLException(daoClass.getSimpleName() + "." + methodName + " failed", cause);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new SQLException(daoClass.getSimpleName() + "." + methodName + " failed", e);
        }
    }
}
