// Stand-in for the xUtils 2 DB library, written for this project (not the maker's code).
// Stores annotated entities in SQLite through android.database.sqlite.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One table per entity class (@Table), one column per @Column field (int, byte or String) and an
 * INTEGER PRIMARY KEY AUTOINCREMENT column for the @Id field. Tables are created on first use.
 */
public class DbUtils {

    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<>();

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbName) {
        // xUtils keeps one DbUtils per database name and hands the same instance back on later
        // calls; this stub opens a new instance on each call, each with its own set of tables it
        // has already created.
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /** Inserts the entity and writes the new row id into its @Id field. */
    public synchronized void saveBindingId(Object entity) throws DbException {
        try {
            long rowId = database.insertOrThrow(table(entity.getClass()), null, values(entity));
            idField(entity.getClass()).setInt(entity, (int) rowId);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Writes all @Column values into the row with the entity's id. */
    public synchronized void update(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            database.update(table(entity.getClass()), values(entity), id.getName() + " = ?",
                    new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            delete(entity.getClass(), WhereBuilder.b(id.getName(), "=", id.get(entity)));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            database.delete(table(entityType), whereBuilder.getWhereClause(), whereBuilder.getWhereArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntityType(), selector.getWhereBuilder());
    }

    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = findAll(selector);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        List<T> rows = query(entityType, WhereBuilder.b(idField(entityType).getName(), "=", idValue));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T> List<T> query(Class<T> entityType, WhereBuilder where) throws DbException {
        List<T> result = new ArrayList<>();
        // Here table() creates a missing table, so a find on an entity that was never saved gives
        // an empty list, or null from findFirst and findById, whereas xUtils returns null from
        // findAll when the table does not exist yet.
        try (Cursor cursor = database.query(table(entityType), null,
                where == null ? null : where.getWhereClause(), where == null ? null : where.getWhereArgs(),
                null, null, idField(entityType).getName())) {
            while (cursor.moveToNext()) {
                T entity = entityType.newInstance();
                for (Field field : storedFields(entityType)) {
                    int index = cursor.getColumnIndex(columnName(field));
                    if (field.getType() == String.class) {
                        field.set(entity, cursor.getString(index));
                    } else if (field.getType() == byte.class) {
                        field.setByte(entity, (byte) cursor.getInt(index));
                    } else {
                        field.setInt(entity, cursor.getInt(index));
                    }
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    /** The entity's table, created the first time it is used. */
    private String table(Class<?> entityType) {
        // An entity class without @Table fails here, and inside the callers' try blocks this
        // surfaces as a DbException; xUtils instead names the table after the class.
        String name = entityType.getAnnotation(Table.class).name();
        if (createdTables.add(entityType)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (")
                    .append(idField(entityType).getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : storedFields(entityType)) {
                if (field.isAnnotationPresent(Column.class)) {
                    sql.append(", ").append(columnName(field))
                            .append(field.getType() == String.class ? " TEXT" : " INTEGER");
                }
            }
            database.execSQL(sql.append(')').toString());
        }
        return name;
    }

    private static ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : storedFields(entity.getClass())) {
            Object value = field.get(entity);
            if (!field.isAnnotationPresent(Column.class)) {
                continue;
            } else if (value == null) {
                values.putNull(columnName(field));
            } else if (value instanceof String) {
                values.put(columnName(field), (String) value);
            } else {
                values.put(columnName(field), ((Number) value).intValue());
            }
        }
        return values;
    }

    /** The @Id field and the @Column fields. */
    private static List<Field> storedFields(Class<?> entityType) {
        List<Field> fields = new ArrayList<>();
        for (Field field : entityType.getDeclaredFields()) {
            // Only @Id and @Column fields are read and written here, while xUtils also stores
            // unannotated fields of simple types unless they are marked @Transient.
            if (field.isAnnotationPresent(Id.class) || field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> entityType) {
        for (Field field : storedFields(entityType)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        // When no field carries @Id, xUtils falls back to a field named id or _id; this stub
        // throws instead.
        throw new IllegalArgumentException(entityType.getName() + " has no @Id field");
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column == null ? field.getName() : column.column();
    }
}
