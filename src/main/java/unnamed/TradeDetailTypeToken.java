/*
 * Gson type token for ArrayList<TradeDetailModel>. The generic superclass carries the element
 * type, and the stored handler plays no part in it.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renlarel.ilife.ahibernate.model.TradeDetailModel;

import java.util.ArrayList;

class TradeDetailTypeToken extends
        TypeToken<ArrayList<TradeDetailModel>> {
    final TradeDetailHandler owner;

    TradeDetailTypeToken(TradeDetailHandler tradeDetailHandler) {
        owner = tradeDetailHandler;
    }
}
