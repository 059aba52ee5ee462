package unnamed;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;

public abstract class TextResponseHandler extends AsyncHttpResponseHandler {
    private static final String LOG_TAG = "TextHttpResponseHandler";

    /**
     * With no argument, responses are decoded as UTF-8.
     */
    public TextResponseHandler() {
        this("UTF-8");
    }

    public TextResponseHandler(String encoding) {
        super();
        setCharset(encoding);
    }

    /**
     * Called when request succeeds
     *
     * @param statusCode
     *            http response status code
     * @param headers
     *            response headers, if any
     * @param responseString
     *            string response of given charset
     */
    public abstract void onSuccess(int statusCode, Header[] headers,
            String responseString);

    /**
     * Called when request failed
     *
     * @param statusCode
     *            http response status code
     * @param headers
     *            response headers, if any
     * @param throwable
     *            the underlying cause of the failure
     * @param responseString
     *            string response of given charset
     */
    public abstract void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable throwable);

    /**
     * Both byte callbacks decode with the current charset and forward to the String variants,
     * which may receive null.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        onSuccess(statusCode, headers, getResponseString(responseBytes,
                getCharset()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] responseBytes, Throwable throwable) {
        onFailure(statusCode, headers, getResponseString(responseBytes,
                getCharset()), throwable);
    }

    public static String getResponseString(byte[] stringBytes, String charset) {
        try {
            String toReturn = (stringBytes == null) ? null : new String(
                    stringBytes, charset);
            if (toReturn != null && toReturn.startsWith("\uFEFF")) {
                return toReturn.substring(1);
            } else {
                return toReturn;
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "Encoding response into string failed", e);
            return null;
        }
    }
}
