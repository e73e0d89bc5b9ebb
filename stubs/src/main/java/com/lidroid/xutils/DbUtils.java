/* Stand-in for xUtils 2 DbUtils (not served by any registry): keeps entity objects in SQLite. The table is named by @Table (else the class's simple name); the columns are the @Column fields, and a field named "id" or "_id" (in the class or a superclass) is the primary key, auto-increment when it is an int or long. Values are always bound as SQL parameters. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final String DEFAULT_DB_NAME = "default.db";
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private final Context context;
        private final String dbDir;
        private final String dbName;
        private final int dbVersion;
        private final DbUpgradeListener dbUpgradeListener;

        /** dbDir null keeps the database in the application's own database directory. */
        public DaoConfig(Context context, String dbDir, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
            this.context = context;
            this.dbDir = dbDir;
            this.dbName = dbName;
            this.dbVersion = dbVersion;
            this.dbUpgradeListener = dbUpgradeListener;
        }
    }

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return create(new DaoConfig(context, null, DEFAULT_DB_NAME, 1, null));
    }

    public static DbUtils create(Context context, String dbName) {
        return create(new DaoConfig(context, null, dbName, 1, null));
    }

    public static DbUtils create(Context context, String dbDir, String dbName) {
        return create(new DaoConfig(context, dbDir, dbName, 1, null));
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
        return create(new DaoConfig(context, null, dbName, dbVersion, dbUpgradeListener));
    }

    public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion, DbUpgradeListener dbUpgradeListener) {
        return create(new DaoConfig(context, dbDir, dbName, dbVersion, dbUpgradeListener));
    }

    /**
     * Each call opens and returns a new instance in this stub, unlike xUtils, which keeps one
     * shared DbUtils per database name and hands that back.
     */
    public static DbUtils create(DaoConfig config) {
        SQLiteDatabase database;
        if (config.dbDir == null) {
            database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        } else {
            File dir = new File(config.dbDir);
            dir.mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.dbName), null);
        }
        DbUtils dbUtils = new DbUtils(database);
        int oldVersion = database.getVersion();
        if (oldVersion != config.dbVersion) {
            // With no listener, a changed version is only written over and the old tables stay,
            // unlike xUtils, which drops every table of the database in that case.
            if (oldVersion != 0 && config.dbUpgradeListener != null) {
                config.dbUpgradeListener.onUpgrade(dbUtils, oldVersion, config.dbVersion);
            }
            database.setVersion(config.dbVersion);
        }
        return dbUtils;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        table(entityType);
    }

    public void save(Object entity) throws DbException {
        TableInfo table = table(entity.getClass());
        try {
            db.insertOrThrow(table.name, null, table.values(entity));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void update(Object entity, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = table(entity.getClass());
        try {
            db.update(table.name, table.values(entity), whereBuilder.toSql(), whereBuilder.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = table(entityType);
        try {
            db.delete(table.name, whereBuilder.toSql(), whereBuilder.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query(selector, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public void close() {
        db.close();
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        TableInfo table = table(selector.getEntityType());
        WhereBuilder where = selector.getWhereBuilder();
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.query(table.name, null, where == null ? null : where.toSql(),
                    where == null ? null : where.getArgs(), null, null, selector.getOrderBy(), limit);
            while (cursor.moveToNext()) {
                result.add((T) table.read(cursor));
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table;
        synchronized (TABLES) {
            table = TABLES.get(entityType);
            if (table == null) {
                table = new TableInfo(entityType);
                TABLES.put(entityType, table);
            }
        }
        if (createdTables.add(entityType)) {
            try {
                db.execSQL(table.createSql());
            } catch (SQLException e) {
                createdTables.remove(entityType);
                throw new DbException(e);
            }
        }
        return table;
    }

    private static final class TableInfo {
        final Class<?> type;
        final String name;
        Field id;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();

        TableInfo(Class<?> type) {
            this.type = type;
            Table t = type.getAnnotation(Table.class);
            name = t != null ? t.name() : type.getSimpleName();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    Column column = f.getAnnotation(Column.class);
                    if (id == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                        f.setAccessible(true);
                        id = f;
                    } else if (column != null) {
                        f.setAccessible(true);
                        fields.add(f);
                        columns.add(column.column());
                    }
                }
            }
        }

        String createSql() {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
            if (id != null) {
                sb.append('"').append(id.getName()).append('"')
                        .append(isInteger(id.getType()) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            }
            for (int i = 0; i < fields.size(); i++) {
                if (id != null || i > 0) {
                    sb.append(", ");
                }
                sb.append('"').append(columns.get(i)).append("\" ").append(sqlType(fields.get(i).getType()));
            }
            return sb.append(')').toString();
        }

        ContentValues values(Object entity) throws DbException {
            ContentValues values = new ContentValues();
            try {
                if (id != null && !isInteger(id.getType())) {
                    put(values, id.getName(), id.get(entity));
                }
                for (int i = 0; i < fields.size(); i++) {
                    put(values, columns.get(i), fields.get(i).get(entity));
                }
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
            return values;
        }

        Object read(Cursor cursor) throws ReflectiveOperationException {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            if (id != null) {
                set(entity, id, cursor, cursor.getColumnIndex(id.getName()));
            }
            for (int i = 0; i < fields.size(); i++) {
                set(entity, fields.get(i), cursor, cursor.getColumnIndex(columns.get(i)));
            }
            return entity;
        }

        private static void set(Object entity, Field f, Cursor cursor, int index) throws IllegalAccessException {
            if (index < 0 || cursor.isNull(index)) {
                return;
            }
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) {
                f.set(entity, cursor.getInt(index));
            } else if (t == long.class || t == Long.class) {
                f.set(entity, cursor.getLong(index));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(entity, cursor.getInt(index) != 0);
            } else if (t == float.class || t == Float.class) {
                f.set(entity, cursor.getFloat(index));
            } else if (t == double.class || t == Double.class) {
                f.set(entity, cursor.getDouble(index));
            } else {
                f.set(entity, cursor.getString(index));
            }
        }

        /**
         * Any type but those checked here is stored as its toString text, and set reads it back as
         * a String, unlike xUtils, whose converters keep types such as Date, short, char and
         * byte[] in their own form.
         */
        private static void put(ContentValues values, String column, Object value) {
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(column, ((Number) value).longValue());
            } else if (value instanceof Float || value instanceof Double) {
                values.put(column, ((Number) value).doubleValue());
            } else {
                values.put(column, value.toString());
            }
        }

        private static boolean isInteger(Class<?> t) {
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        private static String sqlType(Class<?> t) {
            if (isInteger(t) || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            return "TEXT";
        }
    }
}
