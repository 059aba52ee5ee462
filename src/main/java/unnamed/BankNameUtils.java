/*
 * Builds a new list of BlankEntry objects on each call, one for each fixed bank name, in array
 * order, with only the name set.
 */
package unnamed;

import com.renlarel.ilife.ahibernate.model.BlankEntry;

import java.util.ArrayList;
import java.util.List;

public class BankNameUtils {
	static String[] bankNames = {"中国建设银行","中国工商银行","中国农业银行","招商银行","中国银行","交通银行","中国邮政储蓄","中国光大银行","平安银行","中信银行"};
	public static List<BlankEntry> createBankEntries(){
		List<BlankEntry> re = new ArrayList<BlankEntry>();
		for (int i =0;i < bankNames.length;i ++){
			BlankEntry be = new BlankEntry();
			be.setName(bankNames[i]);
			re.add(be);
		}
		return re;
	}
}
