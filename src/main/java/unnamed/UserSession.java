/*
 * Keeps the current user and two boolean settings in a DaoFactory store under fixed keys, fetching
 * the store on first use from whichever context arrives. Each user accessor re-reads the UserModel
 * via getUser and returns null, false or does nothing when no user is stored. Each setter changes
 * that model and writes it back through saveUser. Every write removes the key before putting the
 * new value.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renlarel.ilife.ahibernate.model.UserModel;

public class UserSession {
    /**
     * Holds a DaoFactory despite its name and is shared by all methods; it stays null until a
     * method with a context runs.
     */
    private static DaoFactory prefs = null;
    private static final String userKey = "User";


    public static UserModel getUser(Context context) {
        UserModel target = null;
        if (prefs == null) {
            prefs = DaoFactory.getInstance(context);
        }
        // Cast to UserModel, so a different type stored under "User" would throw
        // ClassCastException.
        Object obj = prefs.get(userKey);
        if (obj == null) {
            return null;
        } else {
            target = (UserModel) obj;
        }
        return target;
    }

    /**
     * 是否开启日志记录功能
     *
     * @param context
     * @param enable  true enable
     */
    public static void setLogEnabled(Context context, Boolean enable) {
        if (prefs == null) {
            prefs = DaoFactory.getInstance(context);
        }
        prefs.remove("log");
        prefs.put("log", enable);
    }

    public static boolean getBooleanValue(Context context, String key) {
        if (prefs == null) {
            prefs = DaoFactory.getInstance(context);
        }
        // Like isFlagSet, a missing key reads as false. Otherwise the stored value is unboxed as
        // it stands.
        Boolean value = (Boolean) prefs.get(key);
        return value != null && value;
    }

    /**
     * @param context
     * @param enable  true enable
     */
    public static void setFlag(Context context, Boolean enable) {
        if (prefs == null) {
            prefs = DaoFactory.getInstance(context);
        }
        prefs.remove("flag");
        prefs.put("flag", enable);
    }

    /**
     * @param context
     * @return true enable
     */
    public static boolean isFlagSet(Context context) {
        if (prefs == null) {
            prefs = DaoFactory.getInstance(context);
        }
        // A missing flag reads as false; otherwise the stored Boolean is unboxed.
        return prefs.get("flag") == null ? false : (Boolean) prefs.get("flag");
    }

    public static void saveUser(Context context, UserModel userModel) {
        if (prefs == null) {
            prefs = DaoFactory.getInstance(context);
        }
        prefs.remove(userKey);
        prefs.put(userKey, userModel);
    }

    public static String getUserPhone(Context context) {
        UserModel userModel = getUser(context);
        if (userModel == null) {
            return null;
        }
        return userModel.getUserPhone();
    }

    public static String getUserName(Context context) {
        UserModel userModel = getUser(context);
        if (userModel == null) {
            return null;
        }
        // Null only when no user exists. A null or empty name gives the placeholder meaning
        // "nickname not set".
        return TextUtils.isEmpty(userModel.getUserName()) ? "未设置昵称" : userModel.getUserName();
    }

    /**
     * Does nothing when no user is stored, so it cannot create a user.
     */
    public static void setUserName(Context context, String userName) {
        UserModel userModel = getUser(context);
        if (userModel != null) {
            userModel.setUserName(userName);
            saveUser(context, userModel);
        }
    }

    public static String getMemberId(Context context) {
        UserModel userModel = getUser(context);
        if (userModel == null) {
            return null;
        }
        return userModel.getMemberId();
    }

    public static String getImageUrl(Context context) {
        UserModel userModel = getUser(context);
        if (userModel == null) {
            return null;
        }
        return userModel.getImageUrl();
    }


    public static void setImageUrl(Context context, String url) {
        UserModel userModel = getUser(context);
        if (userModel != null) {
            userModel.setImageUrl(url);
            saveUser(context, userModel);
        }
    }

    public static boolean isLoggedIn(Context context) {
        UserModel userModel = getUser(context);
        // No stored user counts as logged out; otherwise the model's IsLogin() decides.
        return userModel == null ? false : userModel.IsLogin();
    }

    /**
     * Returns whether a user existed before removal. getUser has already initialized prefs, which
     * the direct remove below relies on.
     */
    public static boolean removeUser(Context context) {
        if (getUser(context) == null) {
            return false;
        } else {
            prefs.remove(userKey);
        }
        return true;
    }

}
