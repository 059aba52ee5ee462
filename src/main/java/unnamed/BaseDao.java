package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renlarel.ilife.ahibernate.util.Column;
import com.renlarel.ilife.ahibernate.util.Id;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads and writes the rows of one @Table model class. Each call opens the database and closes it
 * again when done.
 */
public class BaseDao<T> {
	private final SQLiteOpenHelper dbHelper;
	private final Class<T> clazz;
	private final List<Field> fields;
	private Field idField;
	protected String tableName;

	public BaseDao(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
		this.tableName = TableManager.getTableName(clazz);
		this.fields = TableManager.getColumnFields(clazz);
		for (Field field : fields) {
			if (field.isAnnotationPresent(Id.class)) {
				idField = field;
			}
		}
	}

	public SQLiteOpenHelper getDbHelper() {
		return dbHelper;
	}

	public List<T> queryRaw(String sql, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			return toList(db.rawQuery(sql, selectionArgs));
		} finally {
			db.close();
		}
	}

	public List<T> find(String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			return toList(db.query(tableName, columns, selection, selectionArgs, groupBy, having,
					orderBy, limit));
		} finally {
			db.close();
		}
	}

	public List<T> queryAll() {
		return find(null, null, null, null, null, null, null);
	}

	/**
	 * True when the full select statement sql returns at least one row.
	 */
	public boolean exists(String sql, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, selectionArgs);
			return cursor.getCount() > 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	public void execSql(String sql, Object[] bindArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.execSQL(sql, bindArgs);
		} finally {
			db.close();
		}
	}

	/**
	 * Inserts the entity under a new id and returns that row id, or -1 on failure.
	 */
	public long insert(T entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			return db.insert(tableName, null, toValues(entity));
		} finally {
			db.close();
		}
	}

	/**
	 * Inserts every entity in one transaction. With replace set, a row that breaks a unique
	 * column of the table is replaced by the new one.
	 */
	public void saveAll(List<T> entities, boolean replace) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			for (T entity : entities) {
				db.insertWithOnConflict(tableName, null, toValues(entity),
						replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Updates the row with the given id; when there is none the entity is inserted. Returns the id
	 * of the row written.
	 */
	public long update(String id, T entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			int count = db.update(tableName, toValues(entity), idColumn() + " = ?", new String[] { id });
			return count > 0 ? Long.parseLong(id) : db.insert(tableName, null, toValues(entity));
		} finally {
			db.close();
		}
	}

	public long update(T entity) {
		try {
			return update(String.valueOf(idField.get(entity)), entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void delete(int id) {
		execSql("delete from " + tableName + " where " + idColumn() + " = ?", new Object[] { id });
	}

	public void deleteAll() {
		execSql("delete from " + tableName, new Object[0]);
	}

	private String idColumn() {
		return idField.getAnnotation(Column.class).name();
	}

	/**
	 * The values of every @Column field except the id, which the database assigns.
	 */
	private ContentValues toValues(T entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields) {
				if (field == idField) {
					continue;
				}
				String column = field.getAnnotation(Column.class).name();
				Object value = field.get(entity);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof Integer) {
					values.put(column, (Integer) value);
				} else if (value instanceof Long) {
					values.put(column, (Long) value);
				} else if (value instanceof Date) {
					values.put(column, ((Date) value).getTime());
				} else {
					values.put(column, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	/**
	 * Builds one entity per row and closes the cursor. Fields whose column the cursor lacks keep
	 * their defaults.
	 */
	private List<T> toList(Cursor cursor) {
		List<T> list = new ArrayList<T>();
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					Class<?> type = field.getType();
					if (type == int.class || type == Integer.class) {
						field.set(entity, cursor.getInt(index));
					} else if (type == long.class || type == Long.class) {
						field.set(entity, cursor.getLong(index));
					} else if (type == boolean.class || type == Boolean.class) {
						String text = cursor.getString(index);
						field.set(entity, "true".equalsIgnoreCase(text) || "1".equals(text));
					} else if (type == Date.class) {
						field.set(entity, new Date(cursor.getLong(index)));
					} else {
						field.set(entity, cursor.getString(index));
					}
				}
				list.add(entity);
			}
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}
}
