/*
 * Reads, checks, deletes and saves the trace rows of one parcel through BaseDao, on a
 * LifeDatabaseHelper opened from the given context. Every query matches both bill_no and
 * express_name, so one bill number under two express names counts as two separate parcels.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.ahibernate.model.express.SendSeriesModel;

import java.util.List;

/**
 * The trace entries of tracked parcels, kept in life.db and keyed by bill number and express name.
 */
public class SendSeriesDao extends BaseDao<SendSeriesModel> {

	public SendSeriesDao(Context context) {
		super(new LifeDatabaseHelper(context), SendSeriesModel.class);
	}

	public List<SendSeriesModel> findSeries(String billNo, String expressName) {
		return find(null, "bill_no = ? and express_name = ?", new String[] { billNo, expressName },
				null, null, null, null);
	}

	/**
	 * Both values go in as bound arguments; only the table name is joined into the SQL text.
	 */
	public boolean hasSeries(String billNo, String expressName) {
		return exists("select id from " + tableName + " where bill_no = ? and express_name = ?",
				new String[] { billNo, expressName });
	}

	public void deleteSeries(String billNo, String expressName) {
		execSql("delete from " + tableName + " where bill_no = ? and express_name = ?",
				new String[] { billNo, expressName });
	}

	public void saveSeries(List<SendSeriesModel> series, boolean replace) {
		saveAll(series, replace);
	}
}
