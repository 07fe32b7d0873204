// Stand-in for the LitePal ORM library (not served): a small ORM over Android's SQLite.
// One table per model class (its simple name), one column per non-static, non-transient field,
// plus "id" INTEGER PRIMARY KEY AUTOINCREMENT assigned on insert. Names are double-quoted
// ("select" is a keyword); values are always bound as parameters.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.LitePalSupport;

public class LitePal {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    public static void initialize(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        synchronized (created) {
            created.clear();
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, new String[0], "");
    }

    /** The row with the highest id, or null when the table is empty. */
    public static <T> T findLast(Class<T> modelClass) {
        List<T> rows = query(modelClass, null, new String[0], " DESC LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** whereAndArgs: the where clause first, then its arguments; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... whereAndArgs) {
        SQLiteDatabase db = db(modelClass);
        if (whereAndArgs.length == 0) {
            return db.delete(quote(modelClass.getSimpleName()), null, null);
        }
        return db.delete(quote(modelClass.getSimpleName()), whereAndArgs[0],
                Arrays.copyOfRange(whereAndArgs, 1, whereAndArgs.length));
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    /** What where() returns: find(Class) runs the query. */
    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, conditions[0],
                    Arrays.copyOfRange(conditions, 1, conditions.length), "");
        }
    }

    /** Inserts the model and writes the new row id into its "id" field, if it has one. */
    public static boolean insert(LitePalSupport model) {
        Class<?> c = model.getClass();
        List<Field> fields = fields(c);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field f : fields) {
            names.append(names.length() == 0 ? "" : ", ").append(quote(f.getName()));
            marks.append(marks.length() == 0 ? "?" : ", ?");
        }
        String sql = fields.isEmpty()
                ? "INSERT INTO " + quote(c.getSimpleName()) + " DEFAULT VALUES"
                : "INSERT INTO " + quote(c.getSimpleName()) + " (" + names + ") VALUES (" + marks + ")";
        SQLiteStatement statement = db(c).compileStatement(sql);
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object v = fields.get(i).get(model);
                if (v == null) {
                    statement.bindNull(i + 1);
                } else if (v instanceof Boolean) {
                    statement.bindLong(i + 1, (Boolean) v ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    statement.bindDouble(i + 1, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    statement.bindLong(i + 1, ((Number) v).longValue());
                } else {
                    statement.bindString(i + 1, v.toString());
                }
            }
            long id = statement.executeInsert();
            Field idField = idField(c);
            if (idField != null) {
                setValue(model, idField, id);
            }
            return id != -1;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            statement.close();
        }
    }

    private static <T> List<T> query(Class<T> c, String where, String[] args, String orderTail) {
        String sql = "SELECT * FROM " + quote(c.getSimpleName())
                + (where == null ? "" : " WHERE " + where) + " ORDER BY \"id\"" + orderTail;
        List<T> result = new ArrayList<>();
        Cursor cursor = db(c).rawQuery(sql, args);
        try {
            List<Field> fields = fields(c);
            Field idField = idField(c);
            while (cursor.moveToNext()) {
                T model = c.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        setValue(model, f, read(cursor, i, f.getType()));
                    }
                }
                if (idField != null) {
                    setValue(model, idField, cursor.getLong(cursor.getColumnIndex("id")));
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) return cursor.getString(i);
        if (type == int.class || type == Integer.class) return cursor.getInt(i);
        if (type == long.class || type == Long.class) return cursor.getLong(i);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(i) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(i);
        if (type == double.class || type == Double.class) return cursor.getDouble(i);
        return cursor.getString(i);
    }

    private static void setValue(Object model, Field f, Object value) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (value instanceof Long && (t == int.class || t == Integer.class)) {
            value = ((Long) value).intValue();
        }
        f.set(model, value);
    }

    private static SQLiteDatabase db(Class<?> c) {
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized (created) {
            if (created.add(c)) {
                // Tables are only created, never altered, and onUpgrade is empty, so a field added
                // to a model after its table exists gets no column and inserting into it fails.
                // LitePal itself adds the new columns when the database version configured for it
                // is raised.
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                        .append(quote(c.getSimpleName())).append(" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : fields(c)) {
                    Class<?> t = f.getType();
                    String type = t == String.class ? "TEXT"
                            : (t == float.class || t == Float.class || t == double.class || t == Double.class) ? "REAL"
                            : "INTEGER";
                    sql.append(", ").append(quote(f.getName())).append(' ').append(type);
                }
                db.execSQL(sql.append(')').toString());
            }
        }
        return db;
    }

    /** Stored fields: declared by the model and its superclasses below LitePalSupport, "id" excepted. */
    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.getName().equals("id")) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field idField(Class<?> c) {
        for (Class<?> k = c; k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField("id");
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
