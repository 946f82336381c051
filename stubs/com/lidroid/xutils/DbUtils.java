// Stand-in for xUtils' DbUtils: entities kept in Android's SQLite. An entity class is a table named after the
// class, with a column for each of its fields (String, int or long), made when first used.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Each call opens a new DbUtils on the database, unlike xUtils, which keeps one instance per
     * database name.
     */
    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        try {
            return DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName(entityType)}) > 0;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        String table = createTableIfNotExist(type);
        WhereBuilder where = selector.getWhere();
        try (Cursor cursor = db.query(quote(table), null, where == null ? null : where.getSql(),
                where == null ? null : where.getArgs(), null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Object entity = type.getDeclaredConstructor().newInstance();
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndexOrThrow(field.getName());
                if (cursor.isNull(index)) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                if (fieldType == String.class) {
                    field.set(entity, cursor.getString(index));
                } else if (fieldType == int.class || fieldType == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else {
                    field.set(entity, cursor.getLong(index));
                }
            }
            return (T) entity;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public long count(Selector selector) throws DbException {
        String table = createTableIfNotExist(selector.getEntityType());
        WhereBuilder where = selector.getWhere();
        try {
            return DatabaseUtils.queryNumEntries(db, quote(table), where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        String table = createTableIfNotExist(entity.getClass());
        try {
            db.insertOrThrow(quote(table), null, values(entity));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Every column of the rows that meet the condition takes the entity's value. */
    public void update(Object entity, WhereBuilder where) throws DbException {
        String table = createTableIfNotExist(entity.getClass());
        try {
            db.update(quote(table), values(entity), where.getSql(), where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        String table = createTableIfNotExist(entityType);
        try {
            db.delete(quote(table), where.getSql(), where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        String table = createTableIfNotExist(entityType);
        try {
            db.delete(quote(table), null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private String createTableIfNotExist(Class<?> entityType) throws DbException {
        String table = tableName(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
        List<Field> fields = columns(entityType);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            sql.append(i == 0 ? "" : ", ").append(quote(field.getName()))
                    .append(field.getType() == String.class ? " TEXT" : " INTEGER");
        }
        try {
            db.execSQL(sql.append(')').toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
        return table;
    }

    private static ContentValues values(Object entity) throws DbException {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        return values;
    }

    /** The fields of the class and its superclasses, static and transient ones left out. */
    private static List<Field> columns(Class<?> entityType) throws DbException {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> type = entityType; type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only Java's transient modifier leaves a field out here; xUtils's own @Transient
                // annotation is not read by this stub.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                // Only String, int and long fields are accepted here, and other types such as
                // boolean or Date throw, unlike xUtils, which has converters for them.
                if (fieldType != String.class && fieldType != int.class && fieldType != Integer.class
                        && fieldType != long.class && fieldType != Long.class) {
                    throw new DbException("unsupported column type " + fieldType + " of " + field);
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String tableName(Class<?> entityType) {
        // The table name always comes from the class name here; a @Table annotation naming another
        // table is ignored, unlike in xUtils.
        return entityType.getName().replace('.', '_').replace('$', '_');
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
