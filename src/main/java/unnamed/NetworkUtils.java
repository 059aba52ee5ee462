/*
 * Queries ConnectivityManager about the current connection. isNetworkAvailable reports whether an
 * active network exists and is available. getNetworkType maps the active network to the NET_
 * codes, or 0. checkNetworkStatus reads the mobile and Wi-Fi states.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

public class NetworkUtils {

    public static final int NET_WIFI = 1;                            //WIFI
    public static final int NET_MOBILE = 2;                        //手机网络

    /**
     * getNetworkType returns 0 when there is no active network, when the network is neither mobile
     * nor Wi-Fi, or when a mobile network has empty extra info.
     */
    public static final int NET_CMNET = 3;
    public static boolean networkAvailable = true;

    public static boolean checkNetworkStatus(Context context) {
        boolean netStatus = true;
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State mobile = null;
        // getNetworkInfo can return null for a type the device does not support, and the catch
        // keeps a missing mobile entry from ending the call.
        try {
            mobile = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        } catch (Exception e) {
            LogUtil.error("exception getNetworkInfo()");
        }
        NetworkInfo.State wifi = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (mobile != NetworkInfo.State.CONNECTED && wifi == NetworkInfo.State.CONNECTED) {

        }
        return netStatus;
    }

    /**
     * 检查网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network, which makes the method return false.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    public int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return netType;
        }
        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // For mobile networks the extra info is compared, lowercased, with "cmnet". For
            // example, "CMNET" gives 3, any other non-empty value gives 2, and empty leaves 0.
            String extraInfo = info.getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo)) {
                if (extraInfo.toLowerCase().equals("cmnet")) {
                    netType = NET_CMNET;
                } else {
                    netType = NET_MOBILE;
                }
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = NET_WIFI;
        }
        return netType;
    }


}
