/*
 * Android service that keeps a long-lived TCP connection to a push server, using Apache MINA with
 * a UTF-8 line codec, and turns pushed JSON lines into notifications or dialogs. A thread started
 * in onCreate checks every 10 seconds and, while the static PUSH_SERVER_CONNECT flag is false, the
 * network is up and the user is logged in, reconnects through startPushServer. MinaClientHandler
 * sends an authentication line (status 2) on open and a heartbeat (status 4) when idle. It sets
 * the flag on a status 0 reply and clears it on close or error. Typed replies go to a main-thread
 * handler that shows a notification or a dialog.
 */
package com.renlarel.ilife.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.MainActivity;
import com.renlarel.ilife.activity.home.SelectQuoteShopActivity;
import com.renlarel.ilife.app.AppContext;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import unnamed.AppInfoUtils;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.UserSession;

/**
 * 服务：与推送服务器保持TCP长连接
 */

public class BackGroudService extends Service {

    // 推送服务器是否已连接；报文status：2-用户认证，4-心跳
    public static boolean PUSH_SERVER_CONNECT = false;
    private final static String TAG = "BackGroudService";
    public static int isToDialogFramgentType = 0;
    public static String MyFIRSTFRAGMENT = "MyFirstFagment";
    /**
     * Holds the session of the latest connection; closePushConnection closes it before each new
     * connect and on destroy.
     */
    public static IoSession session;
    IoConnector connector;
    Handler handler;
    /**
     * Read when the service object is built. The socket thread rereads the host if it is empty,
     * but the port stays fixed for the life of the service.
     */
    String MSG_HOST_IP = AppContext.getMsgHostIp();
    private int MSG_HOST_POST = AppContext.getMsgHostPort();
    /**
     * Loop condition of the socket thread; onDestroy clears it, so the thread exits after its
     * current 10-second sleep.
     */
    boolean running = true;
    private NotificationManager manager;
    private Thread socketThread;
    /**
     * Serves as the notification id, the PendingIntent request code and the badge number, and is
     * advanced after each notification.
     */
    private int notificationId = 0;

    @SuppressWarnings("deprecation")
    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate() {

        manager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        // The connection thread starts before the handler below is created; messageReceived sends
        // to that handler once a typed push arrives.
        startConnectSocket();
        super.onCreate();
        // Created on the main thread, so handleMessage runs on the main looper. msg.what 0 means a
        // status-bar notification and 1 means in-app handling. arg1 carries the push type (2, 4 or
        // 0), and the bundle carries content and extraParam.
        handler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                final String content = msg.getData().getString("content");
                final String extraParam = msg.getData().getString("extraParam");
                final int type = msg.arg1;
                super.handleMessage(msg);
                // Pushes without content are dropped.
                if (!TextUtils.isEmpty(content)) {

                    switch (msg.what) {
                        case 0:
                            showNotification("好递", content, 0, type, extraParam);
                            break;

                        case 1:
                            new Handler(Looper.getMainLooper()).post(new
                                                                             Runnable() {
                                                                                 public void run() {

                                                                                     // For type 2 the visible screen decides what
                                                                                     // happens. The shop selection screen is refreshed by
                                                                                     // broadcast, the inquiry countdown screen is sent
                                                                                     // the inquiry id so it can move on, and any other
                                                                                     // screen gets the dialog.
                                                                                     if (type == 2) {
                                                                                         Log.i("pushdebug", extraParam);
                                                                                         // 当前显示的是选择店铺界面，需要发送广播刷新
                                                                                         if (AppInfoUtils
                                                                                                 .isTopActivity(getApplicationContext(),
                                                                                                         "com.renlarel.ilife.activity.home.SelectQuoteShopActivity")) {
                                                                                             sendBroadcast(new Intent("com.renlarel.select_quote_shop.refresh"));
                                                                                             Log
                                                                                                     .i("pay", "当前显示的界面是选择店铺界面，发送广播刷新该界面");
                                                                                         } else if (AppInfoUtils.isTopActivity(getApplicationContext(),
                                                                                                 "com.renlarel.ilife.activity.home.InquiryIdDetailsActivity")) {
                                                                                             Log
                                                                                                     .i("pay", "当前界面显示的是询价详情的倒计时界面，发送广播让该界面跳转到选择店铺界面");
                                                                                             Intent intent = new Intent("open.broadcast.inquiry.iddetails.activity");
                                                                                             intent.putExtra("inquiryId", extraParam);
                                                                                             // setPackage limits delivery of this broadcast to
                                                                                             // receivers inside this app.
                                                                                             intent.setPackage(getPackageName());
                                                                                             sendBroadcast(intent);


                                                                                         } else {
                                                                                             showDialog(content, type, extraParam);
                                                                                         }
                                                                                     } else {
                                                                                         showDialog(content, type, extraParam);
                                                                                     }
                                                                                 }
                                                                             });
                            break;

                        default:
                            break;
                    }

                }
            }
        };

    }

    /**
     * Runs on the socket thread and blocks until the connect attempt ends, up to the 5-second
     * timeout. Any earlier session and connector are closed first, so at most one connection is
     * live.
     */
    final void startPushServer() {
        closePushConnection();
        connector = new NioSocketConnector();
        connector.setConnectTimeoutMillis(5000); // 连接超时时间
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(
                new
                        TextLineCodecFactory
                        (Charset
                                .forName("UTF-8"))));
        // After CLIENT_HEART_TIME seconds with no read or write, MINA calls sessionIdle, which
        // sends the heartbeat.
        connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, NoticeMsg.CLIENT_HEART_TIME); // 连接发送心跳的时间
        // The handler carries the authentication line, sent when the session opens: channel 03,
        // the logged-in user's phone and status 2.
        MinaClientHandler handler = new MinaClientHandler
                (
                        "{\"channelNo\":" +
                                "\"" + "03" + "\"" +
                                ",\"memberPhone\":" + "\"" + UserSession
                                .getUserPhone(getApplicationContext
                                        ()) + "\"" + ",\"status\":2"
                                + "}");
        connector.setHandler(handler);

        try {
            ConnectFuture future = connector.connect(new InetSocketAddress
                    (MSG_HOST_IP, MSG_HOST_POST));
            // If the connect failed, getSession throws that failure. The catch then disposes the
            // connector and the flag stays false, so the thread tries again on its next pass.
            future.awaitUninterruptibly();
            session = future.getSession();
            LogUtil.info(TAG, "MSG_HOST_IP = " + MSG_HOST_IP);
            LogUtil.info(TAG, "MSG_HOST_POST = " + MSG_HOST_POST);
            LogUtil.info(TAG, "session连接成功,id:" + session.getId());

        } catch (Exception e) {
            connector.dispose();
            LogUtil.info(TAG, "exception:" + e.getMessage());
            e.printStackTrace();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.debug(TAG, "==backGroundService onDestroy==");
        cancelNotification();
        // Stops the reconnect loop, then closes the connection; the flag itself is reset by
        // sessionClosed.
        running = false;
        closePushConnection();
    }

    /**
     * 关闭推送连接：会话与其连接器
     */
    private void closePushConnection() {
        if (session != null) {
            // close(true) closes at once without flushing pending writes.
            session.close(true);
        }
        if (connector != null) {
            connector.dispose();
        }
    }

    /**
     * 开启socket连接线程
     *
     */
    private void startConnectSocket() {
        socketThread = new Thread() {
            @Override
            public void run() {
                // A connection counts as up only once the server replies with status 0. Until
                // then, each 10-second pass closes and reopens it as long as the user is still
                // logged in.
                while (running) {
                    try {
                        if (!PUSH_SERVER_CONNECT && NetworkUtils
                                .isNetworkAvailable
                                        (BackGroudService.this)) {
                            /* 主机地址为空时重新读取 */
                            if (TextUtils.isEmpty(MSG_HOST_IP)) {
                                MSG_HOST_IP = AppContext.getMsgHostIp();
                            }
                            if (UserSession.isLoggedIn
                                    (getApplicationContext())) {
                                startPushServer();
                                LogUtil.info(TAG, "=========startPushServer==========");
                            }

                        }
                        // Exceptions from one pass are printed and the loop goes on, so a failing
                        // connect does not end the thread.
                        sleep(10000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        socketThread.start();
    }

    /**
     * 取消状态栏上通知
     *
     */
    private void cancelNotification() {
        LogUtil.info(TAG, "notification取消了");
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted under the launcher drawable's resource id.
        notificationManager.cancel(R.drawable.ic_launcher);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Mina客户端核心类
     */
    class MinaClientHandler extends IoHandlerAdapter {
        public IoSession ioSession = null;
        private String message;
        private NoticeMsg noticeMsg = null;

        public MinaClientHandler(String message) {
            super();
            this.message = message;
        }

        // 设置服务器与客户端长时间没有交互时发送心跳代码
        @Override
        public void sessionCreated(IoSession session) throws Exception {
            // Applies the same idle time as the connector config, per session.
            session.getConfig().setIdleTime(IdleStatus.BOTH_IDLE,
                    NoticeMsg.CLIENT_HEART_TIME);
        }

        // 建立连接时发送信息
        @Override
        public void sessionOpened(IoSession ioSession) throws Exception {
            // The authentication line is written as soon as the session opens; the session is then
            // kept in ioSession.
            ioSession.write(message);
            this.ioSession = ioSession;
        }

        @Override
        public void sessionIdle(IoSession session, IdleStatus status) throws
                Exception {
            // Only BOTH_IDLE triggers the heartbeat, which carries the same channel and phone with
            // status 4.
            if (status == IdleStatus.BOTH_IDLE) {
                session
                        .write(
                                "{\"channelNo\":\"" + "03" +
                                        "\",\"memberPhone\":\"" + UserSession
                                        .getUserPhone
                                                (getApplicationContext())
                                        + "\",\"status\":4"
                                        + "}");
                LogUtil.info(TAG, "发送心跳");
            }

        }

        /**
         * 收到消息
         */
        @Override
        public void messageReceived(IoSession session, Object message) throws
                Exception {
            String msg = message.toString();
            // Keeps the text up to and including the first closing brace, so {"status":0}abc
            // becomes {"status":0}.
            String json = msg.substring(0, msg.indexOf("}") + 1);
            LogUtil.info(TAG, "message from server:" + json);

            noticeMsg = new Gson().fromJson(json, NoticeMsg.class);

            // Status 0 marks the link as up, which stops the socket thread from reconnecting. Any
            // other status is answered with the status 2 authentication line again before its type
            // is examined.
            if (noticeMsg.getStatus() == 0) {// 连接上了
                PUSH_SERVER_CONNECT = true;
            } else {
                // 用户认证通过,根据不同的type，发出不同的通知
                session
                        .write(
                                "{\"channelNo\":\"" + "03" +
                                        "\",\"memberPhone\":" + "\"" +
                                        UserSession.getUserPhone
                                                (getApplicationContext
                                                        ()) + "\"" +
                                        ",\"status\":2" + "}");

                // Only messages with a type produce a notification or dialog. 0002 maps to arg1 2
                // and 0004 to 4; any other type leaves arg1 at 0.
                if (!TextUtils.isEmpty(noticeMsg.getType())) {
                    android.os.Message msg2 = new android.os.Message();
                    if (!TextUtils.isEmpty(noticeMsg.getType())) {
                        if (noticeMsg.getType().equals("0002")) {
                            msg2.arg1 = 2;
                        } else if (noticeMsg.getType().equals("0004")) {
                            msg2.arg1 = 4;
                        }
                        // 应用在前台时弹出对话框，在后台时发送通知栏通知
                        if (AppInfoUtils.isAppForeground
                                (getApplicationContext()
                                )) {
                            // The foreground check sets what: 1 routes the push to in-app handling
                            // on the main thread, and 0 routes it to a status-bar notification.
                            msg2.what = 1;
                        } else {// 后台
                            msg2.what = 0;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("content", noticeMsg.getContent());
                        bundle.putString("extraParam", noticeMsg.getExtraParam());
                        msg2.setData(bundle);
                        // Handled on the main thread by the handler from onCreate; the broadcast
                        // that follows tells screens a new message exists.
                        handler.sendMessage(msg2);
                        // 通知界面有新消息
                        sendBroadcast(new Intent("show.brodcast.new"));
                    }
                }

            }


        }

        /**
         * 异常捕捉
         */
        @Override
        public void exceptionCaught(IoSession session, Throwable cause) throws
                Exception {
            LogUtil
                    .info(TAG,
                            "exception occurred!--" + cause.getMessage());
            cause.printStackTrace();
            // Clearing the flag lets the socket thread reconnect on its next pass.
            PUSH_SERVER_CONNECT = false;
        }

        @Override
        public void sessionClosed(IoSession session) throws Exception {
            LogUtil.info(TAG, "===session closed ==");
            PUSH_SERVER_CONNECT = false;
            // Disposes the connector that owned this session, so the next reconnect builds a fresh
            // one in startPushServer.
            session.getService().dispose();
        }
    }

    /**
     * 自己定义的Notification,用于在后台有消息时提示
     *
     * @param title   通知标题
     * @param content 通知内容
     * @param type    2：打开选择店铺界面，其它：打开主界面
     */
    @SuppressWarnings("deprecation")
    public void showNotification(String title, String content, int code, int
            type, String extraParam) {

        Log.i("@@@", "showNotification type " + type);
        Intent notificationIntent = null;
        // Type 2 opens the shop selection screen for the pushed inquiry and broadcasts that the
        // details screen should close. Any other type opens the main screen with the type as an
        // extra.
        if (type == 2) {
            notificationIntent = new Intent(BackGroudService.this, SelectQuoteShopActivity.class);
            notificationIntent.putExtra("toInquiry", 1);
            sendBroadcast(new Intent("close.broadcast.details.activity"));
            notificationIntent.putExtra("inquiryId", extraParam);
        } else {
            notificationIntent = new Intent(BackGroudService.this, MainActivity.class);
            notificationIntent.putExtra("type", type);

        }
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        // Using notificationId as the request code keeps each notification's PendingIntent
        // separate. With the same code, FLAG_UPDATE_CURRENT would replace the extras of the
        // earlier intent.
        PendingIntent appIntent = PendingIntent.getActivity(this,
                notificationId, notificationIntent, PendingIntent
                        .FLAG_UPDATE_CURRENT);

        @SuppressWarnings("deprecation") Notification notification = new NotificationCompat
                .Builder(this)
                .setLargeIcon(icon)
                .setTicker("好递")
                // 显示在状态栏
                .setContentTitle(title)
                // 设置通知栏标题
                .setContentText(content)
                // 显示不超过一行
                .setContentInfo("好递")
                // 显示在右面的文字
                .setNumber(notificationId)
                .setAutoCancel(true)
                // 点击后自动消失
                .setSmallIcon(R.drawable.ic_launcher)    // 设置状态栏小图标
                .setDefaults(Notification.DEFAULT_ALL)
                // 设置为 DEFAULT_ALL,使用系统默认的通知方式(震动、铃声、闪灯)
                .setContentIntent(appIntent)
                .getNotification();

        // Posted under the current id, and then the id is advanced, so the next push adds a new
        // entry instead of replacing this one. For example, the first push uses 0 and the second
        // uses 1.
        manager.notify(notificationId, notification);
        notificationId += 1;
        icon.recycle();
    }


    /**
     * 推送给消息，弹出遮罩
     *
     * @param message 显示的内容
     */
    public void showDialog(String message, final int type, final String inquiryId) {
        if (!TextUtils.isEmpty(message)) {
            // The dialog is built from the application context, which has no activity window, so
            // its window type is set to a system alert before it is shown.
            AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
            builder.setMessage(message);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Type 2 opens the shop selection screen for the inquiry. NEW_TASK is needed
                    // because a non-activity context starts it, and CLEAR_TOP drops screens above
                    // an existing instance. Type 4 broadcasts to the order fragment, and other
                    // types only dismiss.
                    if (type == 2) {
                        Intent homeintent = new Intent(BackGroudService.this, SelectQuoteShopActivity.class);
                        homeintent.putExtra("toInquiry", 1);
                        homeintent.putExtra("inquiryId", inquiryId);
                        homeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        homeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(homeintent);

                    } else if (type == 4) {
                        sendBroadcast(new Intent("com.renlarel.ilife_fragment.order"));
                        sendBroadcast(new Intent("com.renlarel.ilife_fragment.order.start"));
                    }
                    dialog.dismiss();
                }
            });

            Dialog dialog = builder.create();
            Window window = dialog.getWindow();
            // TYPE_SYSTEM_ALERT lets the dialog appear over other apps without an activity; it
            // requires the system alert window permission.
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        }
    }

}
