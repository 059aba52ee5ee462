/*
 * Makes an AsyncHttpClient that runs each request on the calling thread. sendRequest switches the
 * handler to synchronous mode and runs the request directly, so callbacks fire before the call
 * returns.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class SyncHttpClient extends AsyncHttpClient {


    public SyncHttpClient() {
        // Passes false for the NoHttpResponseException workaround and uses the standard ports 80
        // and 443.
        super(false, 80, 443);
    }


    public SyncHttpClient(int httpPort) {
        super(false, httpPort, 443);
    }


    public SyncHttpClient(int httpPort, int httpsPort) {
        super(false, httpPort, httpsPort);
    }


    public SyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
        super(fixNoHttpResponseException, httpPort, httpsPort);
    }


    public SyncHttpClient(SchemeRegistry schemeRegistry) {
        super(schemeRegistry);
    }

    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
            Context context) {
        if (contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }
        // Synchronous mode makes the handler deliver callbacks directly on this thread rather than
        // posting them elsewhere.
        responseHandler.setUseSynchronousMode(true);
        newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context).run();
        // The request has already finished by this point, so the returned handle wraps no request.
        return new RequestHandle(null);
    }
}
