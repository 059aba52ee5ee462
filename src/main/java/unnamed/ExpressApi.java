/*
 * Builds and sends the app's express, broadcast and member requests to the backend. Each static
 * method creates a fresh AsyncHttpClient, fills form parameters and posts to BASE_URL plus a fixed
 * path; queryExpressTrace instead issues a GET to the trace host. Every call returns at once. The
 * response or failure arrives later through the supplied DialogResponseHandler, which also shows
 * and hides its loading dialog. No state is shared between calls apart from BASE_URL.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.renlarel.ilife.app.AppContext;

public class ExpressApi
{

    /**
     * Read from AppContext once, when this class is first loaded, so later changes to the
     * configured host are not seen here. Every path below is appended with no separator, so the
     * value needs to end with one.
     */
    public static final String BASE_URL = AppContext.getHostExpressIp();

    /**
     * 转换地址
     * 
     * @param handler
     * @param lat
     *            纬度
     * @param lng
     *            经度
     */
    public static void parseAddress(DialogResponseHandler handler, String lat, String lng)
    {
        // A new client per call means no timeout, cookie or header settings carry over from one
        // request to the next. Any setting a request needs must be applied to this client.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("lat", lat);
        params.put("lng", lng);
        // The parameters go as a form-encoded POST body, and the result reaches the caller only
        // through the handler's callbacks.
        client.post(BASE_URL + "expParGateway/parseAddrNew", params, handler);
    }

    /**
     * 获取网点列表
     * 
     * @param handler
     * */
    public static void getNets(DialogResponseHandler handler)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Only the first page, of up to 200 nets, is requested, so nets beyond the first 200 are
        // not fetched.
        params.put("pageSize", String.valueOf(200));
        params.put("pageNo", String.valueOf(1));
        // netStatus and verifyCode are always sent, as empty strings, rather than left out.
        params.put("netStatus", "");
        params.put("verifyCode", "");
        client.post(BASE_URL + "expBasGateway/getNets", params, handler);
    }

    /**
     * 查询我寄的快件
     * 
     * @param handler
     * @param memberId
     */
    public static void queryPersonalSendParcels(DialogResponseHandler handler, String memberId)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        client.post(BASE_URL + "expParGateway/queryPersonalSendParcelList", params, handler);
    }

    /**
     * 查询物流列表
     * 
     * @param handler
     * @param channelId
     */
    public static void findParcelLogs(DialogResponseHandler handler, String channelId)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("channelId", channelId);
        // expType is fixed to "1" here, while addLogisticsSearch takes it from the caller.
        params.put("expType", "1");
        client.post(BASE_URL + "expParGateway/findParLogList", params, handler);
    }

    /**
     * 添加物流搜索记录
     * 
     * @param handler
     * @param channelId
     * @param netId
     * @param expWaybillNum
     * @param traceDetail
     * @param expType
     */
    public static void addLogisticsSearch(DialogResponseHandler handler, String channelId, String netId, String expWaybillNum, String traceDetail, String expType)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("channelId", channelId);
        params.put("netId", netId);
        params.put("expWaybillNum", expWaybillNum);
        params.put("traceDetail", traceDetail);
        params.put("expType", expType);
        client.post(BASE_URL + "expParGateway/addParLogisticSearch", params, handler);
    }

    /**
     * 查询物流列表
     * 
     * @param handler
     * @param channelId
     * @param netId
     * @param expWaybillNum
     */
    public static void getMyExpress(DialogResponseHandler handler, String channelId, String netId, String expWaybillNum)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // These are the same three identifying fields that addLogisticsSearch sends, without
        // traceDetail and expType.
        params.put("channelId", channelId);
        params.put("netId", netId);
        params.put("expWaybillNum", expWaybillNum);
        client.post(BASE_URL + "expParGateway/getMyExpress", params, handler);
    }

    /**
     * 查询快递动态
     * 
     * @param handler
     * @param type
     *            快递公司编码
     * @param postId
     *            运单号
     */
    public static void queryExpressTrace(DialogResponseHandler handler, String type, String postId)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // This request goes to the trace host (host_trace_ip), not BASE_URL. type and postId are
        // concatenated into the query string as given, and params stays empty.
        client.get(AppContext.getHostTraceIp() + "query?type=" + type + "&postid=" + postId, params, handler);
    }

    /**
     * 获取用户信息
     * 
     * @param handler
     * @param memberId
     */
    public static void getMemberInfo(DialogResponseHandler handler, String memberId)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        client.post(BASE_URL + "newRegister/getMemberMsg", params, handler);
    }

    /**
     * 发布广播
     * 
     * @param handler
     * @param jsonString
     */
    public static void addBroadcast(DialogResponseHandler handler , String jsonString )
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The whole broadcast travels as one prebuilt JSON string in a single form field, and this
        // method neither builds nor checks it.
        params.put("jsonString", jsonString);
        client.post(BASE_URL + "broadcast/addBroadcastOwn", params, handler);
    }

    /**
     * 查询广播列表
     * 
     * @param handler
     * @param loginMemberId
     */
    public static void queryBroadcastList(DialogResponseHandler handler, String loginMemberId)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Broadcast list and delete requests identify the user as loginMemberId, while the
        // member-scoped queries use memberId.
        params.put("loginMemberId", loginMemberId);
        client.post(BASE_URL + "broadcast/queryBroadcastList", params, handler);
    }

    /**
     * 查询我的任务列表
     * 
     * @param handler
     * @param memberId
     */
    public static void queryPersonalTasks(DialogResponseHandler handler, String memberId)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        client.post(BASE_URL + "expParGateway/queryPersonalTask", params, handler);
    }

    /**
     * 广播超时
     * 
     * @param handler
     * @param broadcastId
     */
    public static void timeoutBroadcast(DialogResponseHandler handler, String broadcastId)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("broadcastId", broadcastId);
        client.post(BASE_URL + "broadcast/timeoutBroadcast", params, handler);
    }

    /**
     * 查询广播详情
     * 
     * @param handler
     * @param broadcastId
     */
    public static void queryBroadcastDetail(DialogResponseHandler handler, String broadcastId)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("broadcastId", broadcastId);
        client.post(BASE_URL + "broadcast/queryBroadcastDetail", params, handler);
    }

    /**
     * 取消广播
     * 
     * @param handler
     * @param broadcastId
     */
    public static void cancelBroadcast(DialogResponseHandler handler, String broadcastId)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("broadcastId", broadcastId);
        client.post(BASE_URL + "broadcast/cancelBroadcast", params, handler);
    }

    /**
     * 创建个人任务
     * 
     * @param handler
     * @param broadcastId
     * @param quotateId
     * @param senderPhone
     */
    public static void createPersonalTask(DialogResponseHandler handler, String broadcastId, String quotateId, String senderPhone)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("broadcastId", broadcastId);
        params.put("quotateId", quotateId);
        // appointTime and contactTel are always posted empty, so senderPhone is the only contact
        // value taken from the caller.
        params.put("appointTime", "");
        params.put("contactTel", "");
        params.put("senderPhone", senderPhone);
        client.post(BASE_URL + "broadcast/createTask/personal", params, handler);
    }

    /**
     * 删除广播
     * 
     * @param handler
     * @param loginMemberId
     * @param broadcastId
     */
    public static void deleteBroadcast(DialogResponseHandler handler, String loginMemberId, String broadcastId)
    {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("loginMemberId", loginMemberId);
        params.put("broadcastId", broadcastId);
        client.post(BASE_URL + "broadcast/deleteBroadcast", params, handler);
    }

    /**
     * 重新发布广播
     * 
     * @param handler
     * @param broadcastId
     */
    public static void restartBroadcast(DialogResponseHandler handler, String broadcastId)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("broadcastId", broadcastId);
        client.post(BASE_URL + "broadcast/broadcastRestart", params, handler);
    }

    /**
     * 查询附近的成员或公司
     * */
    public static void getNearbyMembers(DialogResponseHandler handler, String lng, String lat)
    {
        AsyncHttpClient client = new AsyncHttpClient();
        // Only this request sets a timeout, 5000 ms, and every other method uses the library
        // default.
        client.setTimeout(5000);
        RequestParams params = new RequestParams();
        // The arguments come in (lng, lat) order, the reverse of parseAddress(lat, lng). Both are
        // plain strings, so swapped arguments still compile.
        params.put("lng", lng);
        params.put("lat", lat);
        client.post(BASE_URL + "expParGateway/getMemberOrCompNearby", params, handler);
    }
}
