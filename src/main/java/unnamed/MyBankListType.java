/*
 * Gives Gson the runtime generic type ArrayList of MyBankCarkModel through getType.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;

import java.util.ArrayList;

 class MyBankListType extends TypeToken<ArrayList<MyBankCarkModel>> {
	final MyBankListResponseHandler handler;

	MyBankListType(MyBankListResponseHandler handler) {
		this.handler = handler;
	}
}
