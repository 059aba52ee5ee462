/*
 * Gives Gson the runtime generic type ArrayList of SelectBankModel through getType.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renlarel.ilife.ahibernate.model.SelectBankModel;

import java.util.ArrayList;

 class SelectBankListType extends TypeToken<ArrayList<SelectBankModel>> {
	final SelectBankResponseHandler handler;

	SelectBankListType(SelectBankResponseHandler handler) {
		this.handler = handler;
	}
}
