/*
 * Orders `NetModel` items by their sort letters, with "@" first, "#" last and all other letters in
 * natural string order.
 */
package unnamed;

import android.text.TextUtils;

import com.renlarel.ilife.ahibernate.model.express.NetModel;

import java.util.Comparator;

public class NetModelSortComparator implements Comparator<Object> {
	public int compare(Object o1, Object o2) {
        // Both arguments are cast to `NetModel`, so any other element type throws
        // `ClassCastException`.
        return compareByLetters((NetModel)o1, (NetModel)o2);
    }
    public int compareByLetters(NetModel model1, NetModel model2) { 
        if (TextUtils.isEmpty(model1.getSortLetters()) || TextUtils.isEmpty(model2.getSortLetters())) {
        	// An empty value is only logged, and the comparison continues.
        	LogUtil.error("E: SortLetters is null");
        }
        // Checking equality first keeps two "@" or two "#" items equal instead of both ranking
        // lower.
        if (model1.getSortLetters().equals(model2.getSortLetters())) {
			return 0;
		} else if (model1.getSortLetters().equals("@")
				|| model2.getSortLetters().equals("#")) {
			// For example, "@" against "B" returns -1, and "A" against "#" returns -1.
			return -1;
		} else if (model1.getSortLetters().equals("#")
				|| model2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return model1.getSortLetters().compareTo(model2.getSortLetters());
		}
    }
}
