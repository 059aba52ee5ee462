/*
 * Table access for ExpressDynamic rows through BaseDao over LifeDatabaseHelper. Lookups match bill
 * number, express name and member_id together, while deleteExpress matches only the bill number
 * and the express name.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.ahibernate.model.express.ExpressDynamic;

import java.util.List;

/**
 * The tracked parcels, kept in life.db. member_id tells the lists apart ("1", "2", "3").
 */
public class ExpressDynamicDao extends BaseDao<ExpressDynamic> {

	public ExpressDynamicDao(Context context) {
		super(new LifeDatabaseHelper(context), ExpressDynamic.class);
	}

	public List<ExpressDynamic> queryByMemberId(String memberId) {
		// No ordering is passed, so rows come back in the database's order.
		return find(null, "member_id = ?", new String[] { memberId }, null, null, null, null);
	}

	/**
	 * Returns null when no row matches.
	 */
	public ExpressDynamic findDynamic(String billNo, String expressName, String memberId) {
		List<ExpressDynamic> list = find(null, "bill_no = ? and express_name = ? and member_id = ?",
				new String[] { billNo, expressName, memberId }, null, null, null, null);
		// If several rows match, only the first one returned is used.
		return list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * Returns -1 when no row matches.
	 */
	public int findLocalId(String billNo, String expressName, String memberId) {
		ExpressDynamic dynamic = findDynamic(billNo, expressName, memberId);
		return dynamic == null ? -1 : dynamic.getLocalId();
	}

	public long insertDynamic(ExpressDynamic dynamic) {
		return insert(dynamic);
	}

	public long updateDynamic(String localId, ExpressDynamic dynamic) {
		return update(localId, dynamic);
	}

	public void deleteExpress(String billNo, String expressName) {
		// member_id is not in the condition, so the bill is removed from every member list at
		// once; the values are bound as arguments, not pasted into the SQL.
		execSql("delete from " + tableName + " where bill_no = ? and express_name = ?",
				new String[] { billNo, expressName });
	}
}
