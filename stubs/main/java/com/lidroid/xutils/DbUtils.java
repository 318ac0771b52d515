// Stand-in for the xUtils 2 DB library, written for this project (not the maker's code).
// Stores annotated entities in SQLite through android.database.sqlite.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A small object store: one table per entity class (@Table), one column per @Column field and
 * an INTEGER PRIMARY KEY AUTOINCREMENT column for the @Id field. Tables are created on first use.
 */
public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<String>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One instance per database file; a closed database is opened again. */
    public static synchronized DbUtils create(Context context, String dbName) {
        if (context == null || dbName == null) {
            throw new IllegalArgumentException("context and dbName are required");
        }
        String key = context.getDatabasePath(dbName).getAbsolutePath();
        DbUtils dbUtils = INSTANCES.get(key);
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(key, dbUtils);
        }
        return dbUtils;
    }

    /** Inserts the entity (its id left to the database) and writes the new row id into its @Id field. */
    public synchronized void saveBindingId(Object entity) throws DbException {
        TableInfo table = prepare(entityClass(entity));
        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement(table.insertSql);
            int index = 1;
            for (Field field : table.columns.values()) {
                bind(statement, index++, field.get(entity));
            }
            long rowId = statement.executeInsert();
            if (rowId == -1) {
                throw new DbException("insert into " + table.name + " failed");
            }
            Class<?> idType = table.idField.getType();
            if (idType == long.class || idType == Long.class) {
                table.idField.set(entity, rowId);
            } else {
                table.idField.set(entity, (int) rowId);
            }
        } catch (Exception e) {
            throw wrap(e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /** Writes all @Column values into the row with the entity's id. */
    public synchronized void update(Object entity) throws DbException {
        TableInfo table = prepare(entityClass(entity));
        if (table.columns.isEmpty()) {
            return;
        }
        SQLiteStatement statement = null;
        try {
            statement = database.compileStatement(table.updateSql);
            int index = 1;
            for (Field field : table.columns.values()) {
                bind(statement, index++, field.get(entity));
            }
            bind(statement, index, idValue(table, entity));
            statement.executeUpdateDelete();
        } catch (Exception e) {
            throw wrap(e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    /** Deletes the row with the entity's id. */
    public synchronized void delete(Object entity) throws DbException {
        TableInfo table = prepare(entityClass(entity));
        try {
            database.delete(quote(table.name), quote(table.idColumn) + " = ?",
                    new String[]{String.valueOf(idValue(table, entity))});
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /** Deletes the rows matching the builder; all rows when it is null. */
    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = prepare(entityType);
        String where = whereBuilder == null ? null : whereBuilder.getWhereClause();
        try {
            database.delete(quote(table.name), where, where == null ? null : whereBuilder.getWhereArgs());
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, false);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntityType(), selector.getWhereBuilder(), false);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = query((Class<T>) selector.getEntityType(), selector.getWhereBuilder(), true);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        if (idValue == null) {
            return null;
        }
        TableInfo table = prepare(entityType);
        List<T> rows = query(entityType, WhereBuilder.b(table.idColumn, "=", idValue), true);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T> List<T> query(Class<T> entityType, WhereBuilder whereBuilder, boolean firstOnly)
            throws DbException {
        TableInfo table = prepare(entityType);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
        String[] args = null;
        String where = whereBuilder == null ? null : whereBuilder.getWhereClause();
        if (where != null) {
            sql.append(" WHERE ").append(where);
            args = whereBuilder.getWhereArgs();
        }
        sql.append(" ORDER BY ").append(quote(table.idColumn));
        if (firstOnly) {
            sql.append(" LIMIT 1");
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql.toString(), args);
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                read(cursor, cursor.getColumnIndex(table.idColumn), table.idField, entity);
                for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                    read(cursor, cursor.getColumnIndex(column.getKey()), column.getValue(), entity);
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw wrap(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private TableInfo prepare(Class<?> entityType) throws DbException {
        if (entityType == null) {
            throw new DbException("entity type is null");
        }
        TableInfo table;
        synchronized (TABLES) {
            table = TABLES.get(entityType);
            if (table == null) {
                table = new TableInfo(entityType);
                TABLES.put(entityType, table);
            }
        }
        if (!createdTables.contains(table.name)) {
            try {
                database.execSQL(table.createSql);
            } catch (Exception e) {
                throw wrap(e);
            }
            createdTables.add(table.name);
        }
        return table;
    }

    private static Class<?> entityClass(Object entity) throws DbException {
        if (entity == null) {
            throw new DbException("entity is null");
        }
        return entity.getClass();
    }

    private static Object idValue(TableInfo table, Object entity) throws DbException {
        try {
            Object id = table.idField.get(entity);
            if (id == null) {
                throw new DbException("entity has no id");
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof String) {
            statement.bindString(index, (String) value);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, (Boolean) value ? 1 : 0);
        } else {
            statement.bindLong(index, ((Number) value).longValue());
        }
    }

    private static void read(Cursor cursor, int index, Field field, Object entity)
            throws IllegalAccessException {
        if (index < 0) {
            return;
        }
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
            return;
        }
        if (type == String.class) {
            field.set(entity, cursor.getString(index));
            return;
        }
        long value = cursor.getLong(index);
        if (type == int.class || type == Integer.class) {
            field.set(entity, (int) value);
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) value);
        } else if (type == short.class || type == Short.class) {
            field.set(entity, (short) value);
        } else if (type == long.class || type == Long.class) {
            field.set(entity, value);
        } else {
            field.set(entity, value != 0);
        }
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private static DbException wrap(Exception e) {
        return e instanceof DbException ? (DbException) e : new DbException(e);
    }

    /** What the annotations of one entity class say, and the SQL made from it. */
    private static final class TableInfo {
        final String name;
        final Field idField;
        final String idColumn;
        final Map<String, Field> columns = new LinkedHashMap<String, Field>();
        final String createSql;
        final String insertSql;
        final String updateSql;

        TableInfo(Class<?> type) throws DbException {
            Table table = type.getAnnotation(Table.class);
            name = table != null && table.name().length() > 0 ? table.name() : type.getSimpleName();
            Field id = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)) {
                        continue;
                    }
                    if (field.isAnnotationPresent(Id.class)) {
                        if (id != null) {
                            throw new DbException(type.getName() + " has more than one @Id field");
                        }
                        id = field;
                    } else if (field.isAnnotationPresent(Column.class)) {
                        String column = field.getAnnotation(Column.class).column();
                        if (columns.containsKey(column)) {
                            throw new DbException(type.getName() + " has column " + column + " twice");
                        }
                        columns.put(column, field);
                    } else {
                        continue;
                    }
                    sqlType(type, field);
                    field.setAccessible(true);
                }
            }
            if (id == null) {
                throw new DbException(type.getName() + " has no @Id field");
            }
            Class<?> idType = id.getType();
            if (idType != int.class && idType != Integer.class && idType != long.class && idType != Long.class) {
                throw new DbException("@Id field " + id.getName() + " must be int or long");
            }
            idField = id;
            idColumn = id.getName();

            StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                    .append(" (").append(quote(idColumn)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            StringBuilder sets = new StringBuilder();
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                create.append(", ").append(quote(column.getKey())).append(' ')
                        .append(sqlType(type, column.getValue()));
                String sep = names.length() == 0 ? "" : ", ";
                names.append(sep).append(quote(column.getKey()));
                marks.append(sep).append('?');
                sets.append(sep).append(quote(column.getKey())).append(" = ?");
            }
            createSql = create.append(')').toString();
            insertSql = columns.isEmpty()
                    ? "INSERT INTO " + quote(name) + " DEFAULT VALUES"
                    : "INSERT INTO " + quote(name) + " (" + names + ") VALUES (" + marks + ")";
            updateSql = "UPDATE " + quote(name) + " SET " + sets + " WHERE " + quote(idColumn) + " = ?";
        }

        private static String sqlType(Class<?> owner, Field field) throws DbException {
            Class<?> t = field.getType();
            if (t == String.class) {
                return "TEXT";
            }
            if (t == int.class || t == Integer.class || t == byte.class || t == Byte.class
                    || t == short.class || t == Short.class || t == long.class || t == Long.class
                    || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            throw new DbException(owner.getName() + "." + field.getName() + ": unsupported type " + t.getName());
        }
    }
}
