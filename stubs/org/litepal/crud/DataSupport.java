/*
 * Stand-in for LitePal's DataSupport (org.litepal), which no registry here serves: a small working
 * replacement on Android's own SQLite. Each model class has a table of its name, a column for each
 * int or String field, and the key "id", which save() fills in.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    /**
     * This save() always inserts a new row and sets id, while LitePal's save() updates the row of
     * a model that was saved before.
     */
    public boolean save() {
        try (SQLiteDatabase db = open(getClass())) {
            ContentValues values = new ContentValues();
            List<Field> fields = columns(getClass());
            for (Field field : fields.subList(1, fields.size())) {
                Object value = field.get(this);
                values.put(field.getName(), value == null ? null : value.toString());
            }
            long id = db.insert(getClass().getSimpleName(), null, values);
            fields.get(0).setInt(this, (int) id);
            return id != -1;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Query order(String order) {
        return new Query(order);
    }

    public static int delete(Class<?> modelClass, long id) {
        try (SQLiteDatabase db = open(modelClass)) {
            return db.delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public static int deleteAll(Class<?> modelClass) {
        try (SQLiteDatabase db = open(modelClass)) {
            return db.delete(modelClass.getSimpleName(), null, null);
        }
    }

    public static class Query {

        private final String order;

        Query(String order) {
            this.order = order;
        }

        public <T> List<T> find(Class<T> modelClass) {
            try (SQLiteDatabase db = open(modelClass);
                 Cursor cursor = db.query(modelClass.getSimpleName(), null, null, null, null, null, order)) {
                List<T> models = new ArrayList<>();
                while (cursor.moveToNext()) {
                    T model = modelClass.getDeclaredConstructor().newInstance();
                    for (Field field : columns(modelClass)) {
                        int i = cursor.getColumnIndexOrThrow(field.getName());
                        field.set(model, field.getType() == int.class ? (Object) cursor.getInt(i) : cursor.getString(i));
                    }
                    models.add(model);
                }
                return models;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The model's fields, "id" first.
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field.getName().equals("id") ? 0 : fields.size(), field);
            }
        }
        return fields;
    }

    /**
     * Opens the database, making the model's table when it has none.
     */
    private static SQLiteDatabase open(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName() + " (id INTEGER PRIMARY KEY");
        List<Field> fields = columns(modelClass);
        for (Field field : fields.subList(1, fields.size())) {
            // Here only int fields get INTEGER columns and are read back as numbers; every other
            // field is TEXT and is read back as a string. LitePal also maps long, boolean, float,
            // double and Date fields to their own types.
            sql.append(", ").append(field.getName()).append(field.getType() == int.class ? " INTEGER" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
