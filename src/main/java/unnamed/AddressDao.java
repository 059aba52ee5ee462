/*
 * Reads address rows from the app's SQLite database by their parent id, using the table name and
 * raw-query helper inherited from BaseDao. Children of a region are found either by its own code
 * as parent id or, for four specific codes, by two fixed parent ids.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.ahibernate.model.AddressModle;

import java.util.List;

public class AddressDao extends BaseDao<AddressModle> {
    public AddressDao(Context context) {
        super(new LifeDatabaseHelper(context), AddressModle.class);
    }

    /**
     * The id is passed as a string bind argument, e.g. 5 becomes "5", so the value is never
     * spliced into the SQL text.
     */
    public List<AddressModle> findByParentId(int parentId) {
        String sql = "select * from " + tableName + " where parent_id = ?";
        return queryRaw(sql, new String[]{parentId + ""});
    }

    /**
     * For codes 11, 12, 31 and 50 the children are looked up under two fixed parent ids formed by
     * appending 01 and 02, e.g. 31 queries parent_id 3101 or 3102.
     */
    public List<AddressModle> findChildrenByRegionCode(long regionCode) {
        if (regionCode == 11) {
            String sql = "select * from " + tableName
                    + " where parent_id = ? or parent_id = ?";
            return queryRaw(sql, new String[]{"1101", "1102"});
        } else if (regionCode == 12) {
            String sql = "select * from " + tableName
                    + " where parent_id = ? or parent_id = ?";
            return queryRaw(sql, new String[]{"1201", "1202"});
        } else if (regionCode == 31) {
            String sql = "select * from " + tableName
                    + " where parent_id = ? or parent_id = ?";
            return queryRaw(sql, new String[]{"3101", "3102"});
        } else if (regionCode == 50) {
            String sql = "select * from " + tableName
                    + " where parent_id = ? or parent_id = ?";
            return queryRaw(sql, new String[]{"5001", "5002"});
        }

        // Every other code is used directly as the parent id, e.g. 4403 returns rows whose
        // parent_id is 4403.
        String sql = "select * from " + tableName + " where parent_id = ?";
        return queryRaw(sql, new String[]{regionCode + ""});
    }
}
