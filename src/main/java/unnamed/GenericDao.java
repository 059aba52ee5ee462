/*
 * Declares the data access operations over one entity type backed by an SQLiteOpenHelper: raw and
 * structured queries, map-shaped results, plain SQL execution, insert or update, lookups and
 * deletes by id, and existence checks.
 */
package unnamed;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

public interface GenericDao<T> {
    SQLiteOpenHelper getHelper();

    /**
     * Raw SQL with positional string arguments bound to its ? placeholders.
     */
    List<T> queryRaw(String sql, String[] spa);

    List<T> query(String[] columns, String selection, String[] selectionArgs,
                  String groupBy, String having, String orderBy, String limit);

    List<Map<String, String>> queryMaps(String sql, String[] spa);

    void execSql(String sql, Object[] spa);

    long insert(T entity);

    long insertOrUpdate(T entity, boolean debug);

    void deleteByIds(Integer... ids);

    List<T> queryAll();

    void deleteById(int id);

    void delete(T Entity);

    T findById(int id);

    boolean exists(String where, String[] param);
}
