// Stands in for LitePal 1.x (org.litepal.crud.DataSupport), which no registry serves. A model class
// is one table named after the class; each non-static field of a plain type (String, numbers, boolean,
// char, Date, byte[]) is a column named after the field; "id" is the row id. Fields of other types
// (lists of models) are not stored. Values are bound as parameters; where() takes a condition and its
// arguments as in LitePal.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Maps each model class to an SQLite table by reflection, and every save, delete and find first
 * goes through database(). On the first use of a class in the process, database() creates that
 * class's table and adds any column it lacks. LitePal instead builds its tables from the classes
 * listed in litepal.xml, when the database is created or its version goes up. Here columns are
 * only ever added, never dropped or changed.
 */
public class DataSupport {
    private static final Set<String> checkedTables = java.util.Collections.synchronizedSet(new HashSet<>());

    /** The row id, 0 while the object is not saved. */
    long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the object, or updates its row when it was saved or found before. */
    public boolean save() {
        try {
            SQLiteDatabase db = database(getClass());
            ContentValues values = values(this);
            if (isSaved()) {
                db.update(tableName(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = db.insert(tableName(getClass()), null, values);
                if (id == -1) {
                    return false;
                }
                assignId(this, id);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Deletes the object's row; the count of rows deleted (0 when it was never saved). */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = database(getClass()).delete(tableName(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        assignId(this, 0);
        return rows;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return query(modelClass, null, null);
        }
        StringBuilder in = new StringBuilder();
        String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
            args[i] = String.valueOf(ids[i]);
        }
        return query(modelClass, "id in (" + in + ")", args);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions == null || conditions.length == 0 ? null : conditions[0];
        return database(modelClass).delete(tableName(modelClass), where, arguments(conditions));
    }

    /** A where() query waiting for its model class. */
    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            synchronized (DataSupport.class) {
                String where = conditions == null || conditions.length == 0 ? null : conditions[0];
                return query(modelClass, where, arguments(conditions));
            }
        }
    }

    // ---- mapping ----

    /** Called when another database is opened: its tables are checked again on first use. */
    public static void forgetTables() {
        checkedTables.clear();
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String[] arguments(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static <T> List<T> query(Class<T> modelClass, String where, String[] args) {
        List<T> result = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        // Rows always come back ordered by id. LitePal passes no order to SQLite unless order() is
        // given.
        try (Cursor cursor = database(modelClass).query(tableName(modelClass), null, where, args, null, null, "id")) {
            // Like LitePal, a model without a no-argument constructor is made with its shortest
            // constructor and default arguments; the columns are then set on its fields.
            Constructor<?> constructor = modelClass.getDeclaredConstructors()[0];
            for (Constructor<?> candidate : modelClass.getDeclaredConstructors()) {
                if (candidate.getParameterCount() < constructor.getParameterCount()) {
                    constructor = candidate;
                }
            }
            constructor.setAccessible(true);
            Object[] defaults = new Object[constructor.getParameterCount()];
            Class<?>[] types = constructor.getParameterTypes();
            for (int i = 0; i < types.length; i++) {
                defaults[i] = types[i] == boolean.class ? Boolean.FALSE : types[i] == char.class ? Character.valueOf((char) 0)
                        : types[i].isPrimitive() ? (types[i] == long.class ? (Object) 0L : types[i] == float.class ? (Object) 0f
                        : types[i] == double.class ? (Object) 0d : types[i] == byte.class ? (Object) (byte) 0
                        : types[i] == short.class ? (Object) (short) 0 : (Object) 0) : null;
            }
            while (cursor.moveToNext()) {
                T model = modelClass.cast(constructor.newInstance(defaults));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                assignId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("LitePal: cannot build " + modelClass.getName(), e);
        }
        return result;
    }

    private static void assignId(Object model, long id) {
        if (model instanceof DataSupport) {
            ((DataSupport) model).baseObjId = id;
        }
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                if (field.getType() == long.class || field.getType() == Long.class) {
                    field.set(model, id);
                } else if (field.getType() == int.class || field.getType() == Integer.class) {
                    field.set(model, (int) id);
                }
                return;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return;
            }
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (type == Date.class) return new Date(cursor.getLong(index));
        return cursor.getBlob(index);
    }

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(model.getClass())) {
                Object value = field.get(model);
                String name = field.getName();
                if (value == null) values.putNull(name);
                else if (value instanceof String) values.put(name, (String) value);
                else if (value instanceof Integer) values.put(name, (Integer) value);
                else if (value instanceof Long) values.put(name, (Long) value);
                else if (value instanceof Short) values.put(name, (Short) value);
                else if (value instanceof Float) values.put(name, (Float) value);
                else if (value instanceof Double) values.put(name, (Double) value);
                else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                else if (value instanceof Character) values.put(name, String.valueOf(value));
                else if (value instanceof Date) values.put(name, ((Date) value).getTime());
                else if (value instanceof byte[]) values.put(name, (byte[]) value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static boolean isColumnType(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Float.class || type == Double.class || type == Boolean.class
                || type == Character.class || type == Date.class || type == byte[].class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) return "text";
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "real";
        if (type == byte[].class) return "blob";
        return "integer";
    }

    /** The stored fields of the model class and its superclasses below DataSupport, "id" left out. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !isColumnType(field.getType()) || field.getName().equalsIgnoreCase("id")
                        || field.getName().equals("baseObjId")) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The database, with the model's table made (or given the columns it lacks) on first use. */
    private static synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = tableName(modelClass);
        if (checkedTables.add(table)) {
            db.execSQL("create table if not exists " + table + " (id integer primary key autoincrement)");
            Set<String> existing = new HashSet<>();
            try (Cursor info = db.rawQuery("pragma table_info(" + table + ")", null)) {
                while (info.moveToNext()) {
                    existing.add(info.getString(info.getColumnIndexOrThrow("name")).toLowerCase());
                }
            }
            for (Field field : columns(modelClass)) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    db.execSQL("alter table " + table + " add column " + field.getName() + " " + sqlType(field.getType()));
                }
            }
        }
        return db;
    }
}
