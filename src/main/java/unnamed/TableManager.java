package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.renlarel.ilife.ahibernate.util.Column;
import com.renlarel.ilife.ahibernate.util.Id;
import com.renlarel.ilife.ahibernate.util.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds and drops the tables of @Table model classes. Each @Column field, superclasses included,
 * is one column; boolean columns hold the text "true" or "false" and Date columns the time in ms.
 */
public class TableManager {

	public static void createTables(SQLiteDatabase db, Class<?>[] classes) {
		for (Class<?> clazz : classes) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
					.append(getTableName(clazz)).append(" (");
			List<Field> fields = getColumnFields(clazz);
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				sql.append(i > 0 ? ", " : "").append(field.getAnnotation(Column.class).name())
						.append(" ").append(getColumnType(field.getType()));
				if (field.isAnnotationPresent(Id.class)) {
					sql.append(" PRIMARY KEY AUTOINCREMENT");
				}
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	public static void dropTables(SQLiteDatabase db, Class<?>[] classes) {
		for (Class<?> clazz : classes) {
			db.execSQL("DROP TABLE IF EXISTS " + getTableName(clazz));
		}
	}

	static String getTableName(Class<?> clazz) {
		return clazz.getAnnotation(Table.class).name();
	}

	/**
	 * The @Column fields of the class and its superclasses, made accessible.
	 */
	static List<Field> getColumnFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static String getColumnType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == Date.class) {
			return "INTEGER";
		}
		return "TEXT";
	}
}
