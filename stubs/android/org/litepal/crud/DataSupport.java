// Stand-in for LitePal's DataSupport: a table per subclass, named after the class and created on
// first use from its declared non-static int and String fields (the app's one subclass, AreaList,
// has no others); "id" is the autoincrement int key and is set on the object after save. Values are
// bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

	/** The fields stored, "id" among them. */
	private static List<Field> columns(Class<?> c) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : c.getDeclaredFields()) {
			Class<?> t = f.getType();
			if (!Modifier.isStatic(f.getModifiers()) && (t == int.class || t == String.class)) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static SQLiteDatabase table(Class<?> c) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + c.getSimpleName()
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : columns(c)) {
			if (!f.getName().equals("id")) {
				sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
			}
		}
		SQLiteDatabase db = LitePal.getDatabase();
		db.execSQL(sql.append(")").toString());
		return db;
	}

	public boolean save() {
		try {
			SQLiteDatabase db = table(getClass());
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field f : columns(getClass())) {
				if (f.getName().equals("id")) {
					idField = f;
				} else if (f.getType() == int.class) {
					values.put(f.getName(), f.getInt(this));
				} else {
					values.put(f.getName(), (String) f.get(this));
				}
			}
			// Always a new row here, even for an object saved before, whereas LitePal's save
			// updates that object's row instead.
			long rowId = db.insert(getClass().getSimpleName(), null, values);
			if (rowId == -1) {
				return false;
			}
			if (idField != null) {
				idField.setInt(this, (int) rowId);
			}
			return true;
		} catch (IllegalAccessException e) {
			// A failure throws here, while LitePal's save reports a failure by returning false.
			throw new RuntimeException(e);
		}
	}

	public static <T> List<T> findAll(Class<T> c) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = table(c).query(c.getSimpleName(), null, null, null, null, null, "id");
		try {
			Constructor<T> constructor = c.getDeclaredConstructor();
			constructor.setAccessible(true);
			List<Field> fields = columns(c);
			while (cursor.moveToNext()) {
				T row = constructor.newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(f.getName());
					if (f.getType() == int.class) {
						f.setInt(row, cursor.getInt(i));
					} else {
						f.set(row, cursor.getString(i));
					}
				}
				list.add(row);
			}
			return list;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
	}

	/**
	 * No conditions here, whereas LitePal's deleteAll also takes where conditions to delete only
	 * the matching rows.
	 */
	public static int deleteAll(Class<?> c) {
		return table(c).delete(c.getSimpleName(), null, null);
	}
}
