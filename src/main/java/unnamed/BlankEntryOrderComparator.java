/*
 * Sorts BlankEntry objects by sort letter, putting @ before everything, # after everything, and
 * comparing the rest as strings.
 */
package unnamed;

import com.renlarel.ilife.ahibernate.model.BlankEntry;

import java.util.Comparator;

public class BlankEntryOrderComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return  compareEntries((BlankEntry)o1,(BlankEntry)o2);
	}
	
	public int compareEntries(BlankEntry e1 ,BlankEntry e2){
		// Two entries tagged # compare equal here first; for example, @ against A gives -1 and Z
		// against @ gives 1.
		if(e1.getSortLetters().equals(e2.getSortLetters())){
			return 0;
		}else if(e1.getSortLetters().equals("@")||e2.getSortLetters().equals("#")){
			return -1;
		}else if(e1.getSortLetters().equals("#")||e2.getSortLetters().equals("@")){
			return 1;
		}else
		return e1.getSortLetters().compareTo(e2.getSortLetters());
	}

}
