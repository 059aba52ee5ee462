/*
 * Android Application subclass that, at process start, publishes a static Context, reads server
 * addresses and ports from the manifest's meta-data, records the app's version name and builds one
 * HTTP client for the whole process. Every static host getter goes through getMetaData, which
 * needs the static context set in onCreate and returns "null" before that. The HTTP client is
 * created once in onCreate, loses its idle connections on low memory and is shut down on
 * terminate.
 */
package com.renlarel.ilife.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.util.concurrent.TimeUnit;

import unnamed.LogUtil;

public class AppContext extends Application {

	private HttpClient httpClient;
	public static Context context;
	public static String versionName;
	public String msgHostIp;
	public String hostIp;
	public int msgHostPort;

	@Override
	public void onCreate() {
		super.onCreate();
		// Sets the static context first so the meta-data getters work; initialize then replaces it
		// with the application context.
		if (context == null) {
			context = this;
		}
		this.httpClient = createHttpClient();
		initialize();
	}

	private void initialize() {
        context = getApplicationContext();
        SDKInitializer.initialize(context);
        msgHostIp = getMsgHostIp();
        hostIp = getHostIp();
		msgHostPort = getMsgHostPort();
		try {
			// On NameNotFoundException versionName stays null and the error is only printed.
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * 根据Manifest文件的meta-data读取全局参数host_ip
	 * 
	 * @return 主机地址
	 */
	public static final String getHostIp() {
		return getMetaData("host_ip");
	}

	public static final String getHostExpressIp() {
		return getMetaData("host_express_ip");
	}

	public static final String getHostHtmlIp() {
		return getMetaData("host_html_ip");
	}

	public static final String getHostInvitationIp() {
		return getMetaData("host_invitation_ip");
	}

	public static final String getHostTraceIp() {
		return getMetaData("host_trace_ip");
	}

	public static final String getMsgHostIp() {
		return getMetaData("msg_host_ip");
	}

	/**
	 * Dots are removed before parsing, so a stored value such as "80.80" yields 8080. A null
	 * value, or one that is not all digits after the removal, throws from replace or parseInt and
	 * is not caught here.
	 */
	public static int getMsgHostPort() {
		String msgport = getMetaData("msg_host_port");
		return Integer.parseInt(msgport.replace(".", ""));
	}

	public static String getDeviceId2() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// Falls back to the secure ANDROID_ID when the telephony device ID is null or empty.
		if (TextUtils.isEmpty(deviceId)) {

			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * 读取Manifest中的meta-data，读取失败时返回空串，没有Context时返回"null"。
	 */
	private static String getMetaData(String key) {
		String msg = "";
		Context context = getContext();
		try {
			if (context != null) {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// If the key is absent, getString returns null, and that null is logged and
				// returned. A null metaData bundle throws NullPointerException, which is caught
				// below and leaves the empty string.
				msg = appInfo.metaData.getString(key);
			} else {
				return "null";
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.info(
					"Failed to load meta-data hostIP, NameNotFound: "
							+ e.getMessage());
		} catch (NullPointerException e) {
			LogUtil.info("Failed to load meta-data hostIP, NullPointer: "
					+ e.getMessage());
		}
		LogUtil.info("hostip:" + key + "=" + msg);
		return msg;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Closing connections idle for at least 0 ms releases every currently idle pooled
		// connection while the client stays usable.
		this.httpClient.getConnectionManager().closeIdleConnections(0, TimeUnit.MILLISECONDS);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		closeHttpClient();
	}

	private HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 超时设置
		/* 连接超时 */
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		/* 请求超时 */
		HttpConnectionParams.setSoTimeout(params, 20000);

		// Socket缓冲区大小 8K
		HttpConnectionParams.setSocketBufferSize(params, 8192);

		// 设置我们的HttpClient支持http和https两种模式
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// 使用线程安全的连接管理来创建HttpClient
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);
		// The thread-safe manager lets this one client serve requests from several threads at
		// once, with http on port 80 and https on 443 as registered above.
		return new DefaultHttpClient(conMgr, params);
	}

	private void closeHttpClient() {
		// Shutdown closes all pooled connections; the client cannot be used after this.
		if (this.httpClient != null && this.httpClient.getConnectionManager() != null) {
			this.httpClient.getConnectionManager().shutdown();
		}
	}

	public HttpClient getHttpClient() {
		return this.httpClient;
	}
}
