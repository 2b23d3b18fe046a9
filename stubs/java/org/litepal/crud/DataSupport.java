/*
 * Stand-in for LitePal's DataSupport (org.litepal, which no registry serves): a model stored in SQLite for real.
 * Each model class is a table named after the class, with one column per field (String, int or long) and the
 * field "id" as its auto-increment key; values always go in as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /** Inserts this record as a new row and sets its id. */
    public boolean save() {
        SQLiteDatabase db = open(getClass());
        try {
            // Always a new row: LitePal's save updates the existing row instead when the record
            // was saved before.
            long id = db.insert(table(getClass()), null, values(this, false));
            if (id == -1) {
                return false;
            }
            Field field = getClass().getDeclaredField("id");
            field.setAccessible(true);
            if (field.getType() == int.class) {
                field.setInt(this, (int) id);
            } else {
                field.setLong(this, id);
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            db.close();
        }
    }

    /** Writes this record's fields that are not null into row id; returns the rows changed. */
    public int update(long id) {
        SQLiteDatabase db = open(getClass());
        try {
            // Every non-null field is written, zeros included; LitePal's update(id) skips fields
            // left at their default value unless setToDefault names them.
            return db.update(table(getClass()), values(this, true), "id = ?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = query(modelClass, "id = ?", String.valueOf(id));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows of the given ids, or all rows (by id) when none is given. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return query(modelClass, null);
        }
        List<T> rows = new ArrayList<>();
        for (long id : ids) {
            T row = find(modelClass, id);
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** conditions: a where clause with ? marks, then its values; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = open(modelClass);
        try {
            return db.delete(table(modelClass), conditions.length == 0 ? null : conditions[0],
                    conditions.length == 0 ? null : Arrays.copyOfRange(conditions, 1, conditions.length));
        } finally {
            db.close();
        }
    }

    private static String table(Class<?> modelClass) {
        return '"' + modelClass.getSimpleName() + '"';
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isNumber(Field field) {
        // Only int and long count as numbers; every other field becomes TEXT and is read back as a
        // String, while LitePal also maps boolean, float, double, Date and other types.
        return field.getType() == int.class || field.getType() == long.class;
    }

    private static SQLiteDatabase open(Class<?> modelClass) {
        // The database name is fixed, where LitePal reads it from litepal.xml, and an existing
        // table is never altered, where LitePal upgrades it by the version given there.
        SQLiteDatabase db = LitePalApplication.getContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(modelClass)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            if (!field.getName().equals("id")) {
                sql.append(", \"").append(field.getName()).append(isNumber(field) ? "\" INTEGER" : "\" TEXT");
            }
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    private static ContentValues values(Object record, boolean skipNull) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(record.getClass())) {
                Object value = field.get(record);
                if (field.getName().equals("id") || (skipNull && value == null)) {
                    continue;
                }
                if (value == null) {
                    values.putNull(field.getName());
                } else if (isNumber(field)) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> List<T> query(Class<T> modelClass, String where, String... args) {
        SQLiteDatabase db = open(modelClass);
        Cursor cursor = db.query(table(modelClass), null, where, where == null ? null : args, null, null, "id");
        List<T> rows = new ArrayList<>();
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : fields(modelClass)) {
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    if (field.getType() == int.class) {
                        field.setInt(row, cursor.getInt(column));
                    } else if (field.getType() == long.class) {
                        field.setLong(row, cursor.getLong(column));
                    } else {
                        field.set(row, cursor.getString(column));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
            db.close();
        }
        return rows;
    }
}
