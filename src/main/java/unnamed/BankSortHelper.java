/*
 * Wraps each BlankEntry in a SortModel tagged with an index letter, keeping the input order and
 * producing exactly one model per entry.
 */
package unnamed;

import com.renlarel.ilife.ahibernate.model.BlankEntry;
import com.renlarel.ilife.ahibernate.model.SortModel;

import java.util.ArrayList;
import java.util.List;

public class BankSortHelper {
	/**
	 * The shared instance holds no state, so calls from anywhere give the same result.
	 */
	private static BankSortHelper instance = new BankSortHelper();

	public static BankSortHelper getInstance() {
		return instance;
	}

	public ArrayList<SortModel> toSortModels(List<BlankEntry> entries) {
		ArrayList<SortModel> sortList = new ArrayList<SortModel>();
		for (int i = 0; i < entries.size(); i++) {
			SortModel sortModel = new SortModel();
			if (entries.get(i).getName() != null
					&& !"".equals(entries.get(i).getName())) {
				// Only a result that is exactly one uppercase letter A to Z is used as the tag;
				// any other result, and any null or empty name, is tagged #.
				String pinyin = StringUtils.toPinyinString(entries.get(i)
						.getName().substring(0, 1).toUpperCase());
				LogUtil.d("zhangsan", "sortString:" + pinyin);
				// 正则表达式，判断首字母是否是英文字母
				if (pinyin.matches("[A-Z]")) {
					sortModel.setSortLetters(pinyin.toUpperCase());// 首字母是那就装进去
				} else {
					sortModel.setSortLetters("#");// 不是就设置为#
				}
				sortModel.setEContactsInfo(entries.get(i));
				sortList.add(sortModel);
			} else {
				sortModel.setSortLetters("#");// 不是就设置为#
				sortModel.setEContactsInfo(entries.get(i));
				sortList.add(sortModel);
			}
		}
		return sortList;
	}

}
