/*
 * Gson type token for a list of bank-card models. Only the generic superclass supplies the type;
 * the stored owner plays no part in it.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;

import java.util.ArrayList;

class BankCardListTypeToken2 extends
        TypeToken<ArrayList<MyBankCarkModel>> {
    final BankCardListCallback owner;

    BankCardListTypeToken2(BankCardListCallback bankCardListCallback) {
        owner = bankCardListCallback;
    }
}
