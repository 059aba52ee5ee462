/*
 * Adds a loading dialog to the text response handler: onStart shows it and onFinish dismisses it,
 * but only while the showDialog flag is set. Both callbacks read the flag when they run, so
 * showDialog(boolean) should be called before the request starts. The success and failure
 * callbacks here only log the body, and subclasses override onSuccess to parse it.
 */
package unnamed;

import android.content.Context;

import com.renlarel.ilife.view.LoadingDialog;

import org.apache.http.Header;

/**
 * Http 相应处理对话框
 */
public class DialogResponseHandler extends TextResponseHandler {
    private Context mContext;
    private boolean showDialog; // 是否显示dialog
    private LoadingDialog dialog;

    public DialogResponseHandler(Context context, boolean showDialog) {
        super();
        mContext = context;
        this.showDialog = showDialog;
        dialog = new LoadingDialog(mContext);
    }

    public DialogResponseHandler(Context context, boolean showDialog, String loadTxt) {
        super();
        mContext = context;
        this.showDialog = showDialog;
        dialog = new LoadingDialog(mContext);
        dialog.setLoadText(loadTxt);
    }

    /**
     * dialog是否显示
     * 
     * @param isshow
     */
    public void showDialog(boolean isshow) {
        showDialog = isshow;
    }

    public LoadingDialog getDialog() {
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Showing a dialog can throw on Android, for example when the window token is no longer
        // valid. Any exception is swallowed so the request still runs.
        if (showDialog && dialog != null && mContext != null) {
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFinish() {
        // Unlike onStart, this check does not look at mContext.
        if (showDialog && dialog != null) {
            dialog.dismiss();
        }
        super.onFinish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
        LogUtil.log(responseBody);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        LogUtil.log("result=" + responseBody);
    }

}
