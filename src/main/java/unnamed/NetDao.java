/*
 * Queries and maintains the NetModel table through BaseDao, opened with a LifeDatabaseHelper.
 * Lookups by net id or name return the first match or null; the logo lookup returns an empty
 * string when nothing matches. getNetLogoMap reads net_id and logo_url pairs with its own cursor.
 * Two statements alter or empty the table, closing the database after each.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renlarel.ilife.ahibernate.model.express.NetModel;

import java.util.HashMap;
import java.util.List;

public class NetDao extends BaseDao<NetModel> {

	public NetDao(Context context) {
		super(new LifeDatabaseHelper(context), NetModel.class);
	}

	public boolean isVerified(int netId) {
		String sql = "select * from " + tableName + " where net_id = ? and verify_code = ? ";
		// The id is bound as a string, and a row counts as verified only when verify_code holds
		// the literal text "true".
		String[] arrays = new String[] { netId + "", "true" };
		return exists(sql, arrays);
	}

	public String findLogoUrl(String netId) {
		String logoUrl = "";
		String[] columns = { "logo_url" };
		String where = "net_id = ?";
		String[] selectionArgs = { netId };
		// Only logo_url is requested for the matching rows.
		List<NetModel> nets = find(columns, where, selectionArgs, null, null, null, null);
		if (nets != null && nets.size() > 0) {
			logoUrl = nets.get(0).getLogoUrl();
		}
		return logoUrl;
	}

	public boolean hasNets() {
		String sql = "select * from " + tableName;
		return exists(sql, null);
	}

	public NetModel getNetById(int netId) {
		String where = "net_id = ?";
		String[] selectionArgs = { netId + "" };
		List<NetModel> nets = find(null, where, selectionArgs, null, null, null, null);
		if (nets.size() != 0) {
			return nets.get(0);
		}
		return null;
	}
	
	/**
	 * 根据netName模糊查询
	 */
	public NetModel findByName(String netName) {
		String where = "net_name like ?";
		// Matches the name anywhere in net_name: "ship" becomes %ship%. A % or _ inside netName
		// also acts as a wildcard.
		String[] selectionArgs = { "%" + netName + "%" };
		List<NetModel> nets = find(null, where, selectionArgs, null, null, null, null);
		if (nets.size() != 0) {
			return nets.get(0);
		}
		return null;
	}

	public String getKuaiCode(String netId) {
		String sql = "select kuai_code from " + tableName + " where net_id = ?";
		String[] selectionArgs = { netId };
		// Only kuai_code is selected by this query.
		List<NetModel> nets = queryRaw(sql, selectionArgs);
		if (nets.size() != 0) {
			return nets.get(0).getKuaiCode();
		}
		return null;
	}
	
	public List<NetModel> findAllWithKuaiCode(){
		String sql = "select * from " + tableName + " where kuai_code <> ?";
		// Rows whose kuai_code is NULL also fail the <> test, so only non-empty codes are
		// returned.
		String[] selectionArgs = { "" };
		return queryRaw(sql, selectionArgs);
	}
	
	public HashMap<String, String> getNetLogoMap() {
        String query = "select net_id,logo_url from " + tableName;
        HashMap<String, String> result = new HashMap<String, String>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getDbHelper().getReadableDatabase();
            cursor = db.rawQuery(query, null);
            // A later row with the same net_id replaces the earlier one in the map, and a failure
            // mid-loop returns the pairs read so far.
            while (cursor.moveToNext()) {
                int colNet_id = cursor.getColumnIndex("net_id");
                int colLogo_urlIndex = cursor.getColumnIndex("logo_url");

                String net_id = cursor.getString(colNet_id);
                String logo_url = cursor.getString(colLogo_urlIndex);

                result.put(net_id, logo_url);
            }

        } catch (Exception e) {
            Log.e("NetDaoImpl", "[query2Map] from DB exception");
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }

        }
        
        return result;
    }
	
	/**
	 * Adds kuai_code to older tables. If the column already exists, the ALTER fails and the
	 * exception is ignored, so the call can be repeated.
	 */
	public void addKuaiCodeColumn(){
        String sql = "ALTER TABLE " + tableName + " ADD COLUMN kuai_code varchar";
        SQLiteDatabase db = null;
        try{
            db = getDbHelper().getWritableDatabase();
            db.execSQL(sql);
        }catch(Exception e){
            
        } finally {
            if(db != null){
                db.close();
            }
        }
    }
	
	/**
	 * Removes every row; errors are ignored, as in addKuaiCodeColumn.
	 */
	public void deleteAll(){
		String sql = "delete from " + tableName;
        SQLiteDatabase db = null;
        try{
            db = getDbHelper().getWritableDatabase();
            db.execSQL(sql);
        }catch(Exception e){
            
        } finally {
            if(db != null){
                db.close();
            }
        }
	}

}
