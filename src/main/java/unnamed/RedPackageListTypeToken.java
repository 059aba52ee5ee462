/*
 * Captures the generic type List<RedPackageModel> so Gson can parse a JSON array into it; the
 * creating handler is stored in owner.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renlarel.ilife.ahibernate.model.RedPackageModel;

import java.util.List;

/**
 * <p>
 * Title: RedPackageListTypeToken
 * <p>
 * Description: 红包列表数据解析
 * <p>
 */
class RedPackageListTypeToken extends
		TypeToken<List<RedPackageModel>> {
	final ExpenseRedPackageResponseHandler owner;

	RedPackageListTypeToken(
			ExpenseRedPackageResponseHandler owner) {
		this.owner = owner;
	}
}
