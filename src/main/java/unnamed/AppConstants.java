/*
 * Shared constants for intents, preferences and payment flows, plus two lookups that turn numeric
 * codes into Chinese display labels. The transaction type codes feed getTypeName, and the status
 * codes 1 to 3 feed getStatusText.
 */
package unnamed;

import com.renlarel.ilife.app.AppContext;

public class AppConstants {
    /**
     * Only SHOPPING through RECHARGE have labels. TYPE_NONE and TYPE_OTHER fall to the default
     * case and yield an empty string.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SHOPPING = 1;
    public static final int TYPE_WITHDRAW = 2;
    public static final int TYPE_TRANSFER = 3;
    public static final int TYPE_RECHARGE = 4;
    public static final int TYPE_OTHER = 5;

    public static final String WECHAT_FLAG = "wechatflag";

    public static final String ACTION_WX_PAY = "com.renlarel.ilife.action.WXpay";
    public static final String ERR_CODE = "errCode";


    public static final String BALANCE_STRING = "balanceString";


    public static final String LIST_CART = "list_cart";
    public static final String SHOP_MODEL = "shopModel";
    public static final String INQUIRY_COUNT = "inquirycount";

    public static final String SELECT_BANK_MODEL = "selectBankModel";
    public static final String TO_INQUIRY = "toInquiry";
    public static final String FROM_ORDER_CONFIRM_TO_INQUIRY_DETAIL = "fromOrderConfirmToInquiryDetail";

    public static final String APP_ID_KEY = "appid_sp";
    public static final String INTENT_TAB_TYPE = "Intent_tab_type";
    /**
     * Not final: it is built once when the class initializes, so it uses whatever
     * AppContext.getHostHtmlIp() returned at that moment unless the field is reassigned.
     */
    public static String WALLET_URL = AppContext.getHostHtmlIp() + "okdilife/forapp/wallet.jsp";

    public static String getTypeName(int type) {
        String typeName = "";
        switch (type) {
            case AppConstants.TYPE_SHOPPING:
                typeName = "购物";
                break;
            case AppConstants.TYPE_WITHDRAW:
                typeName = "提现";
                break;
            case AppConstants.TYPE_TRANSFER:
                typeName = "转账";
                break;
            case AppConstants.TYPE_RECHARGE:
                typeName = "充值";
                break;
            default:
                typeName = "";
                break;
        }
        return typeName;
    }

    /**
     * Maps 1 to success, 2 to processing and 3 to failure. Any other code, including 0, returns
     * "".
     */
    public static String getStatusText(int status) {
        String statusText = "";
        switch (status) {
            case 1:
                statusText = "交易成功";
                break;
            case 3:
                statusText = "交易失败";
                break;
            case 2:
                statusText = "处理中";
                break;
            default:
                statusText = "";
                break;
        }
        return statusText;
    }

}
