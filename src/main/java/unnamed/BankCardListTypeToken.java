/*
 * Subclassing TypeToken keeps the full generic type ArrayList of MyBankCarkModel available at
 * runtime for the Gson call in BankCardListHandler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;

import java.util.ArrayList;

class BankCardListTypeToken extends TypeToken<ArrayList<MyBankCarkModel>>{
    final BankCardListHandler outer;

    BankCardListTypeToken(BankCardListHandler outer) {
        this.outer = outer;
    }
}
