/*
 * Checked exception whose constructor only logs, under tag "lll", that the target was not found.
 */
package unnamed;

import android.util.Log;

public class DaoNotFoundException extends Exception {

    private static final long serialVersionUID = -5686978184053615860L;

    public DaoNotFoundException(Object target) {
        Log.i("lll", target + "not found in DAOFactory");
    }

}
