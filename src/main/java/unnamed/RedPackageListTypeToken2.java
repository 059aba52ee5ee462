/*
 * Gives Gson the generic type List<RedPackageModel> for RedPackageListHandler's parse; the handler
 * it stores is not read in this class.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.renlarel.ilife.ahibernate.model.RedPackageModel;

import java.util.List;

class RedPackageListTypeToken2 extends TypeToken<List<RedPackageModel>> {
					
                 final RedPackageListHandler responseHandler;

				 RedPackageListTypeToken2(RedPackageListHandler responseHandler) {
					 this.responseHandler=responseHandler;
				}
					
				}
