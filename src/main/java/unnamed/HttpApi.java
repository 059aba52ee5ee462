/*
 * Turns each server call the app makes into one static method: it copies the method's arguments
 * into form fields and posts them asynchronously to a fixed path. The path is joined to one of two
 * host prefixes that are read once when the class loads. Every method returns void, so the
 * caller's DialogResponseHandler is the only place a reply or a failure arrives. The two host
 * fields are the only state the methods share. Pairs such as sending a code and then checking it
 * are left for callers to put in order.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.renlarel.ilife.app.AppContext;

import java.io.ByteArrayInputStream;

/**
 * Static helpers, one per endpoint, none returning a value. Each call builds its own AsyncHttpClient and RequestParams and
 * keeps neither after handing them to post, so no per-request state is shared between methods or
 * between calls. Keys and paths are string literals, so a typo in one changes what c receives and
 * no compile-time check catches it.
 */
public class HttpApi {
    /**
     * Computed once, when the class is first initialised, so a host value changed later in
     * AppContext is not seen by these methods for as long as the class stays loaded. Every method
     * except getShortUrl and returnTypeUrl builds its URL from this prefix.
     */
    private static final String baseUrl = AppContext.getHostIp();
    /**
     * Read at the same moment as baseUrl and used only by getShortUrl and returnTypeUrl. All paths
     * are appended with no leading slash, so both host values have to end with the separator
     * themselves.
     */
    private static final String secondaryBaseUrl = AppContext.getHostInvitationIp();

    // 发送登录短信验证码
    public static void sendSmsLogin(DialogResponseHandler mHandler, String mobile) {
        // Each call builds a fresh client, and post returns at once. The server's answer, or a
        // network error, reaches mHandler later through its callbacks, so nothing is known about
        // the outcome when this method returns.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        // Only the mobile goes out here. The code the user types comes back through validSmsLogin,
        // and the shared mobile is the only field that links the two requests.
        client.post(baseUrl + "personal/sendSmsLogin", params, mHandler);
    }


    //登陆
    public static void validSmsLogin(DialogResponseHandler mHandler, String mobile, String smsCode, String deviceType) {
        // deviceType is taken from the caller here. register, by contrast, always sends the
        // literal "android" for the same key.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("smsCode", smsCode);
        params.put("deviceType", deviceType);
        client.post(baseUrl + "personal/validSmsLogin", params, mHandler);
    }

    //意见反馈
    public static void sendFeedback(DialogResponseHandler mHandler, String memberId, String mobile, String opinions) {
        // memberId, mobile and opinions are posted exactly as passed. This method checks neither
        // emptiness nor whether the mobile matches the member.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        params.put("mobile", mobile);
        params.put("opinions", opinions);
        client.post(baseUrl + "personal/feedback", params, mHandler);
    }

    //上传头像
    public static void uploadMemberPic(DialogResponseHandler mHandler, String memberId, ByteArrayInputStream bis) {
        AsyncHttpClient client = new AsyncHttpClient();
        // 5000 is passed to setTimeout only in the profile and address methods: upload, edit and query
        // member info, and list, add, edit and delete address. queryDefaultAddress and the SMS,
        // cart, trade, inquiry and wallet methods skip the call.
        client.setTimeout(5000);
        // setTimeout takes milliseconds, so the call above allows about five seconds. If no reply
        // arrives in that time, mHandler is sent a failure callback instead of a response.
        RequestParams params = new RequestParams();
        params.put("memberId", memberId);
        // Putting a stream makes the library send the form as multipart, with the image bytes
        // under "myfiles". The stream is read when the request runs in the background after this
        // method has returned, so the caller should not read from bis before mHandler is called.
        params.put("myfiles", bis);
        client.post(baseUrl + "personal/uploadPicMember", params, mHandler);
    }

    // 设置个人信息
    public static void editMemberInfo(DialogResponseHandler mHandler, String memberId, String realName) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        RequestParams params = new RequestParams();
        // realName is the only profile value this request carries besides memberId. The picture
        // travels separately through uploadMemberPic.
        params.put("memberId", memberId);
        params.put("realName", realName);
        client.post(baseUrl + "personal/editMemberInfo", params, mHandler);
    }

    //获取用户信息
    public static void queryMemberInfo(DialogResponseHandler jsonHandler, String memberId) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        RequestParams params = new RequestParams();
        // memberId is the only field, so the reply depends on nothing but this id.
        params.put("memberId", memberId);
        client.post(baseUrl + "personal/queryMemberInfo", params, jsonHandler);
    }

    //获取收货地址信息
    public static void getAddressInfo(DialogResponseHandler jsonHandler, String memberId) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        RequestParams parms = new RequestParams();
        // getAddressInfo and queryDefaultAddress send the same single field. Only the path and the
        // timeout setting set them apart.
        parms.put("memberId", memberId);
        client.post(baseUrl + "address/getAddressInfo", parms, jsonHandler);
    }

    //查询默认收货地址信息
    public static void queryDefaultAddress(DialogResponseHandler jsonHandler, String memberId) {
        // No setTimeout call here, so the client's own default timeout applies instead of the five
        // seconds that getAddressInfo uses.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        client.post(baseUrl + "address/queryDefaultAddress", parms, jsonHandler);
    }

    //增加收货地址 :
    public static void addAddressInfo(DialogResponseHandler jsonHandler, String memberId, String addresseeName, String addresseePhone, String addresseeAddress, String addresseeTownId, String addresseeTownName, String longitude, String latitude) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        RequestParams parms = new RequestParams();
        // No addressId is sent, and that is what separates this request from editAddressInfo on
        // the same controller. Coordinates arrive as strings and are posted unchanged, so their
        // formatting is the caller's job.
        parms.put("memberId", memberId);
        parms.put("addresseeName", addresseeName);
        parms.put("addresseePhone", addresseePhone);
        parms.put("addresseeAddress", addresseeAddress);
        parms.put("addresseeTownId", addresseeTownId);
        parms.put("addresseeTownName", addresseeTownName);
        parms.put("longitude", longitude);
        parms.put("latitude", latitude);
        client.post(baseUrl + "address/addAddressInfo", parms, jsonHandler);
    }

    //修改收货地址 :
    public static void editAddressInfo(DialogResponseHandler jsonHandler,
                                       String addressId,
                                       String memberId,
                                       String addresseeName,
                                       String addresseePhone,
                                       String addresseeAddress,
                                       String addresseeTownId,
                                       String addresseeTownName,
                                       String longitude,
                                       String latitude,
                                       String defaultMark) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        RequestParams parms = new RequestParams();
        // addressId picks the record and is the first argument here. deleteAddressInfo takes
        // memberId first and addressId second, and since both are String, swapping them at a call
        // site still compiles.
        parms.put("addressId", addressId);
        parms.put("memberId", memberId);
        parms.put("addresseeName", addresseeName);
        parms.put("addresseePhone", addresseePhone);
        parms.put("addresseeAddress", addresseeAddress);
        parms.put("addresseeTownId", addresseeTownId);
        parms.put("addresseeTownName", addresseeTownName);
        parms.put("longitude", longitude);
        parms.put("latitude", latitude);
        // All ten keys go out on every call, defaultMark included. The request therefore carries
        // whatever the caller passes for fields that were not meant to change.
        parms.put("defaultMark", defaultMark);
        client.post(baseUrl + "address/editAddressInfo", parms, jsonHandler);
    }

    //删除收货地址 :
    public static void deleteAddressInfo(DialogResponseHandler jsonHandler,
                                         String memberId, String addressId) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        // Argument order here is memberId, then addressId, the reverse of editAddressInfo. The
        // keys are named, so the order only matters at the call site.
        parms.put("addressId", addressId);
        client.post(baseUrl + "address/deleteAddressInfo", parms, jsonHandler);
    }

    public static void queryShoppingCartInfo(DialogResponseHandler jsonHandler, String memberId) {
        // The cart methods set no timeout. They differ from one another only in path and in the
        // fields they carry.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        client.post(baseUrl + "shoppingCartInfo/queryShoppingCartInfo", parms, jsonHandler);
    }

    public static void addShoppingCartInfo(DialogResponseHandler jsonHandler, String memberId, String productId, String productNum, String shopId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        parms.put("productId", productId);
        // productNum is a String, so the quantity is sent as whatever text the caller produced.
        // Nothing here parses it or checks its range.
        parms.put("productNum", productNum);
        parms.put("shopId", shopId);
        client.post(baseUrl + "shoppingCartInfo/addShoppingCartInfo", parms, jsonHandler);
    }

    public static void deleteShoppingCartInfo(DialogResponseHandler jsonHandler, String memberId, String jsonData) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        // jsonData is already serialised by the caller and is neither built nor checked here, so
        // its layout must match what the path expects. addShoppingCartInfoFromLocal sends the same
        // two keys to a different path.
        parms.put("jsonData", jsonData);
        client.post(baseUrl + "shoppingCartInfo/deleteShoppingCartInfo", parms, jsonHandler);
    }

    // 查询收藏信息
    public static void queryItemListCollection(DialogResponseHandler jsonHandler, String memberId, String itemId, String parentCid, String currentPage, String pageSize) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        parms.put("itemId", itemId);
        parms.put("parentCid", parentCid);
        // currentPage and pageSize are Strings in this method. The trade list methods below take
        // pageSize as an int instead.
        parms.put("currentPage", currentPage);
        parms.put("pageSize", pageSize);
        client.post(baseUrl + "shopProductInfo/queryItemListConllection", parms, jsonHandler);
    }


    // 获取交易所有信息
    public static void queryTradeInfoAll(DialogResponseHandler jsonHandler, String memberId, String currentePage, int pageSize) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        parms.put("currentPage", currentePage);
        // pageSize is an int and RequestParams turns it into decimal text. For example, memberId
        // "m1", currentePage "2" and pageSize 10 become the fields memberId=m1, currentPage=2 and
        // pageSize=10.
        parms.put("pageSize", pageSize);
        client.post(baseUrl + "tradeInfoController/getTradeInfoAll", parms, jsonHandler);
    }

    //获取待发货的交易信息
    public static void queryTradeInfoUnSend(DialogResponseHandler jsonHandler, String memberId, String currentePage, int pageSize) {
        // Posts the same three fields as queryTradeInfoAll. Only the path differs.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        parms.put("currentPage", currentePage);
        parms.put("pageSize", pageSize);
        client.post(baseUrl + "tradeInfoController/getTradeInfoUnSend", parms, jsonHandler);
    }

    //获取待收货的交易信息
    public static void queryTradeInfoSend(DialogResponseHandler jsonHandler, String memberId, String currentePage, int pageSize) {
        // Posts the same three fields as queryTradeInfoAll. Only the path differs.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        parms.put("currentPage", currentePage);
        parms.put("pageSize", pageSize);
        client.post(baseUrl + "tradeInfoController/getTradeInfoSend", parms, jsonHandler);
    }

    //获取已完成的交易信息
    public static void queryTradeInfoFinish(DialogResponseHandler jsonHandler, String memberId, String currentePage, int pageSize) {
        // Posts the same three fields as queryTradeInfoAll. Only the path differs.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        parms.put("currentPage", currentePage);
        parms.put("pageSize", pageSize);
        client.post(baseUrl + "tradeInfoController/getTradeInfoFinish", parms, jsonHandler);
    }

    //确认收货
    public static void confirmReceipt(DialogResponseHandler jsonHandler, String tradeId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // tradeId is the only field, and no member field goes with it, so the request names just
        // the trade.
        parms.put("tradeId", tradeId);
        client.post(baseUrl + "tradeInfoController/confirmReceipt", parms, jsonHandler);
    }

    // 删除交易信息
    public static void deleteTrade(DialogResponseHandler jsonHandler, String tradeId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // As in confirmReceipt, the trade id is the only field sent.
        parms.put("tradeId", tradeId);
        client.post(baseUrl + "tradeInfoController/deleteTrade", parms, jsonHandler);
    }

    //取消交易
    public static void cancelTrade(DialogResponseHandler jsonHandler, String tradeId, String refuseReason) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The only call in this class that passes 15000 to setTimeout. The other methods pass 5000 or do
        // not call setTimeout at all.
        client.setTimeout(15000);
        RequestParams parms = new RequestParams();
        parms.put("tradeId", tradeId);
        // refuseReason is posted as given, whether empty or not.
        parms.put("refuseReason", refuseReason);
        client.post(baseUrl + "tradeInfoController/cancelTrade", parms, jsonHandler);
    }

    //查询交易信息
    public static void queryTradeDetailInfo(DialogResponseHandler jsonHandler, String tradeId, String memberId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // The detail lookup sends both ids. The status lookup below sends a single id.
        parms.put("tradeId", tradeId);
        parms.put("memberId", memberId);
        client.post(baseUrl + "tradeInfoController/queryTradeDetailInfo", parms, jsonHandler);
    }

    //查询交易状态
    public static void queryTradeStatus(DialogResponseHandler jsonHandler, String inquiryId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // The value passed as inquiryId is posted under the key "tradeId" to the trade controller.
        // The caller must supply whatever that key expects.
        parms.put("tradeId", inquiryId);
        client.post(baseUrl + "tradeInfoController/queryTradeStatus", parms, jsonHandler);
    }

    // 创建询价单
    public static void createInquiryInfo(
            DialogResponseHandler jsonHandler, String jsonProductItemInfo, String shopId, String productAmount, String productNum,
            String addresseePhone, String addresseeName, String memberId, String goodsIds, String addresseeTownId,
            String addresseeTownName, String addresseeAddress, String longitude, String latitude, String deliveryTime,
            String paymentType, String buyerMessage, String inquiryType) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();

        // jsonProductItemInfo and goodsIds are strings the caller has already assembled, and they
        // are added as they are. All seventeen data arguments are Strings, so swapping two
        // neighbours at a call site still compiles.
        parms.put("jsonProductItemInfo", jsonProductItemInfo);
        parms.put("shopId", shopId);
        parms.put("productAmount", productAmount);
        parms.put("productNum", productNum);

        parms.put("addresseePhone", addresseePhone);
        parms.put("addresseeName", addresseeName);
        parms.put("memberId", memberId);
        parms.put("goodsIds", goodsIds);

        parms.put("addresseeTownId", addresseeTownId);
        parms.put("addresseeTownName", addresseeTownName);
        parms.put("addresseeAddress", addresseeAddress);
        parms.put("longitude", longitude);

        parms.put("latitude", latitude);
        parms.put("deliveryTime", deliveryTime);
        parms.put("paymentType", paymentType);
        parms.put("buyerMessage", buyerMessage);
        // projectType is the only field not taken from an argument: it is always an empty string.
        // chooseSender sends the same fixed value.
        parms.put("projectType", "");
        parms.put("inquiryType", inquiryType);

        // The request carries eighteen fields: the seventeen arguments and the fixed projectType.
        client.post(baseUrl + "inquiryInfo/createInquiryInfo", parms, jsonHandler);
    }

    // 根据用户ID查找询价信息
    public static void queryInquiryInfoByMemberId(DialogResponseHandler jsonHandler, String memberId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // memberId is the only field, so the request returns whatever is linked to that member.
        parms.put("memberId", memberId);
        client.post(baseUrl + "inquiryInfo/queryInquiryInfoByMemberId", parms, jsonHandler);
    }

    // 根据用户ID查找优惠券信息
    public static void queryBonusInfoByAccountCard(DialogResponseHandler jsonHandler, String accountCard,
                                                   String actyId, String give_type, String phoneCode, String app_type) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("accountCard", accountCard);
        // actyId goes out under "activityId". give_type, phoneCode and app_type are sent under
        // their own parameter names.
        parms.put("activityId", actyId);
        parms.put("give_type", give_type);
        parms.put("phoneCode", phoneCode);
        parms.put("app_type", app_type);
        client.post(baseUrl + "bonusInfo/queryBonusInfoByAccountCard", parms, jsonHandler);
    }

    // 询价单查看
    public static void queryInquiryDetailInfo(DialogResponseHandler jsonHandler,
                                              String memberId,
                                              String inquiryId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // Posts the same two fields as queryInquiryStatus. The path alone decides between the full
        // detail and the status.
        parms.put("memberId", memberId);
        parms.put("inquiryId", inquiryId);
        client.post(baseUrl + "inquiryInfo/queryInquiryDetailInfoByInquiryId", parms, jsonHandler);
    }

    //询价单状态查询
    public static void queryInquiryStatus(DialogResponseHandler jsonHandler, String memberId, String inquiryId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // Posts the same memberId and inquiryId as queryInquiryDetailInfo.
        parms.put("memberId", memberId);
        parms.put("inquiryId", inquiryId);
        client.post(baseUrl + "inquiryInfo/queryInquiryStatus", parms, jsonHandler);
    }

    //询价单删除
    public static void deleteInquiryInfo(DialogResponseHandler jsonHandler, String memberId, String inquriyId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        // The inquriyId argument is posted under the key "inquiryId".
        parms.put("inquiryId", inquriyId);
        client.post(baseUrl + "inquiryInfo/deleteInquiryInfo", parms, jsonHandler);
    }

    //询价单报价查看
    public static void queryQuoteDetail(DialogResponseHandler jsonHandler, String shopId, String inquiryId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // Sends shopId and inquiryId and no memberId, so the shop and the inquiry together choose
        // what is returned.
        parms.put("shopId", shopId);
        parms.put("inquiryId", inquiryId);
        client.post(baseUrl + "quote/queryQuoteDetail", parms, jsonHandler);
    }


    //询价单查看商家详情
    public static void queryShopInfo(DialogResponseHandler jsonHandler, String shopId, String memberId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // Sends memberId along with shopId, unlike queryQuoteDetail, which sends no member.
        parms.put("shopId", shopId);
        parms.put("memberId", memberId);
        client.post(baseUrl + "shopInfo/queryShopInfo", parms, jsonHandler);
    }

    //选择配送商家（包含商家配送）
    public static void chooseSender(DialogResponseHandler jsonHandler, String shopId, String bugerMessage,
                                    String memberId, String inquiryId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("shopId", shopId);
        // projectType is a fixed empty string, as in createInquiryInfo, and the bugerMessage
        // argument goes out under "buyerMessage".
        parms.put("projectType", "");
        parms.put("buyerMessage", bugerMessage);
        parms.put("memberId", memberId);
        parms.put("inquiryId", inquiryId);
        client.post(baseUrl + "inquiryInfo/chooseSender", parms, jsonHandler);
    }

    //查询附近商家
    public static void queryNearShop(DialogResponseHandler jsonHandler, String longitude, String latitude) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // Only the two coordinate strings are sent, with no member or paging fields.
        parms.put("longitude", longitude);
        parms.put("latitude", latitude);
        client.post(baseUrl + "inquiryInfo/queryNearShop", parms, jsonHandler);
    }

    //查询商家产品
    public static void queryShopProductExistByShopId(DialogResponseHandler jsonHandler, String shopId,
                                                     String shopType) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // Both values are Strings, so shopType goes out as whatever text the caller passes.
        parms.put("shopId", shopId);
        parms.put("shopType", shopType);
        client.post(baseUrl + "shopProductInfo/queryShopProductExistByshopId", parms, jsonHandler);
    }


    //查询所有的收藏信息
    public static void getMyCollection(DialogResponseHandler mHandler,
                                       String memberId, int collectionType, double longtude,
                                       double latitude) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        // collectionType is an int and both coordinates are doubles, and RequestParams turns each
        // into decimal text, so 116.4 is sent as "116.4". The longitude goes under the key
        // "longtude".
        parms.put("collectionType", collectionType);
        parms.put("longtude", longtude);
        parms.put("latitude", latitude);
        client.post(baseUrl + "collection/getMyCollection", parms, mHandler);
    }

    //新增收藏
    public static void addMyCollectionInfo(DialogResponseHandler mHandler,
                                           String memberId, int collectionType, String shopId,
                                           String goodsId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        // shopId and goodsId are both sent on every call, whatever collectionType holds, so the
        // caller must pass a value for each.
        parms.put("collectionType", collectionType);
        parms.put("goodsId", goodsId);
        parms.put("shopId", shopId);
        client.post(baseUrl + "collection/addMyCollectionInfo", parms, mHandler);
    }

    //删除收藏
    public static void deleteMyCollectionInfo(DialogResponseHandler mHandler,
                                              String memberId, int collectionType, long collectionId,
                                              String shopId, String goodsId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        parms.put("collectionType", collectionType);
        // collectionId is a long and is put as its decimal text. shopId and goodsId go along as
        // they do in addMyCollectionInfo.
        parms.put("collectionId", collectionId);
        parms.put("shopId", shopId);
        parms.put("goodsId", goodsId);
        client.post(baseUrl + "collection/deleteMyCollectionInfo", parms, mHandler);
    }

    // 将本地购物车信息同步到服务器
    public static void addShoppingCartInfoFromLocal(DialogResponseHandler jsonHandler,
                                                    String memberId, String jsonData) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // Sends the same memberId and jsonData keys as deleteShoppingCartInfo. Only the path
        // differs, so the caller-built JSON decides what is merged.
        parms.put("memberId", memberId);
        parms.put("jsonData", jsonData);
        client.post(baseUrl + "shoppingCartInfo/doAddShoppingCartInfoFromLocal", parms,
                jsonHandler);
    }

    /**
     * Takes no data argument, so the handler is the only thing a caller supplies.
     */
    public static void gradeItem(DialogResponseHandler jsonHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // No key is added, so the RequestParams passed to post is empty.
        client.post(baseUrl + "shopProductInfo/gradeItem", parms,
                jsonHandler);
    }

    //获取短链接
    public static void getShortUrl(DialogResponseHandler jsonHandler, String memberSrc,
                                   String productType, String memberId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberSrc", memberSrc);
        parms.put("productType", productType);
        parms.put("memberId", memberId);
        // Posts under secondaryBaseUrl. returnTypeUrl does the same with the same three keys, but
        // its arguments come in the order memberId, productType, memberSrc instead of this one.
        client.post(secondaryBaseUrl + "promo/getShortUrl", parms, jsonHandler);

    }

    // 获取商品详情
    public static void queryItemListBusiness(DialogResponseHandler jsonHandler, String memberId,
                                             String itemId, String parentCid, String currentPage, String pageSize,
                                             String shopId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        parms.put("itemId", itemId);
        parms.put("parentCid", parentCid);
        parms.put("currentPage", currentPage);
        parms.put("pageSize", pageSize);
        // The five fields of queryItemListCollection plus shopId, posted to a different
        // controller.
        parms.put("shopId", shopId);
        client.post(baseUrl + "shopProductRelation/queryItemListBusiness", parms,
                jsonHandler);
    }

    //判断商品是否下架
    public static void queryIsOffShelf(DialogResponseHandler jsonHandler, String productIds, String shopId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // productIds is a single string, so joining several ids into it is up to the caller.
        parms.put("productIds", productIds);
        parms.put("shopId", shopId);
        client.post(baseUrl + "inquiryInfo/queryIsOffShelf", parms,
                jsonHandler);
    }

    //判断账号是否存在
    public static void accountCardExist(DialogResponseHandler jsonHandler, String accountCard) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // accountCard is the only field, so this request checks just that one value.
        parms.put("accountCard", accountCard);
        client.post(baseUrl + "wallet/accountCardExist", parms,
                jsonHandler);
    }

    //发送注册钱包帐号的验证码
    public static void sendVerifyCodeCreateAccount(DialogResponseHandler jsonHandler, String mobile) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("mobile", mobile);
        // validTimes is the text "false" here and "true" in sendVerifyCodeFindPassword. It is a
        // string literal, not a boolean, that goes on the wire.
        parms.put("validTimes", "false");
        client.post(baseUrl + "wallet/sendVerifyCodeCreateAccount", parms,
                jsonHandler);
    }

    //发送找回密码验证码
    public static void sendVerifyCodeFindPassword(DialogResponseHandler jsonHandler, String mobile) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("mobile", mobile);
        // Posts the same mobile key as sendVerifyCodeCreateAccount. Only the path and this literal
        // differ.
        parms.put("validTimes", "true");
        client.post(baseUrl + "wallet/sendVerifyCodeFindPassword", parms,
                jsonHandler);
    }

    //验证注册码是否正确
    public static void validVerifyCodeCreateAccount(DialogResponseHandler jsonHandler, String mobile, String verifyCode) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("mobile", mobile);
        // Only mobile and verifyCode are sent, so the mobile is the sole link to the earlier
        // sendVerifyCodeCreateAccount request.
        parms.put("verifyCode", verifyCode);
        client.post(baseUrl + "wallet/validVerifyCodeCreateAccount", parms,
                jsonHandler);
    }

    //验证找回密码验证码是否正确
    public static void validVerifyCodeFindPassword(DialogResponseHandler jsonHandler, String mobile, String verifyCode) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("mobile", mobile);
        // Posts the same two keys as validVerifyCodeCreateAccount. Only the path differs.
        parms.put("verifyCode", verifyCode);
        client.post(baseUrl + "wallet/validVerifyCodeFindPassword", parms,
                jsonHandler);
    }

    //设置钱包密码
    public static void setWalletPassword(DialogResponseHandler jsonHandler, String accountCard, String password) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("accountCard", accountCard);
        // password is posted as the caller passes it. This method does no hashing or encoding of
        // its own.
        parms.put("password", password);
        client.post(baseUrl + "wallet/setWalletPassword", parms,
                jsonHandler);
    }

    //校验密码是否正确
    public static void validatePassword(DialogResponseHandler jsonHandler, String accountCard, String password) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("accountCard", accountCard);
        // The same accountCard value fills two keys, "accountCard" and "memberId", so the two
        // always match in this request.
        parms.put("memberId", accountCard);
        parms.put("password", password);
        client.post(baseUrl + "wallet/validatePassword", parms,
                jsonHandler);
    }

    // 判断是否绑定了银行卡或微信
    public static void isHaveBankOrWechat(DialogResponseHandler jsonHandler, String accountCard, int flag) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("accountCard", accountCard);
        // flag is an int and goes out as decimal text. Which values are meaningful is not decided
        // here.
        parms.put("flag", flag);
        client.post(baseUrl + "okdiAccountInfo/isHaveBankOrWechat", parms,
                jsonHandler);
    }

    //查询钱包余额
    public static void getBalance(DialogResponseHandler jsonHandler, String memberId,
                                  String startTime, String endTime) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        // One argument fills two keys here too: memberId is also sent as "accountCard", the
        // reverse of validatePassword.
        parms.put("accountCard", memberId);
        // catId is put as the int 100001 here. getWithdrawLimit and withdraw put the string
        // "100001", and both forms produce the same text in the form body.
        parms.put("catId", 100001);
        parms.put("startTime", startTime);
        parms.put("endTime", endTime);
        client.post(baseUrl + "wallet/getBalance", parms,
                jsonHandler);
    }

    //钱包查询用户是否绑定微信
    public static void queryWechatInfo(DialogResponseHandler jsonHandler, String accountCard) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // accountCard is the only field. createWechatInfo posts under the same okdiAccountInfo
        // controller.
        parms.put("accountCard", accountCard);
        client.post(baseUrl + "okdiAccountInfo/queryOkdiWechatInfo", parms,
                jsonHandler);
    }

    //查询是否有设置钱包密码。
    public static void checkAccountPwdIsExist(DialogResponseHandler jsonHandler, String accountCard) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // accountCard is the only field, so the request asks only about that account.
        parms.put("accountCard", accountCard);
        client.post(baseUrl + "wallet/checkAccountPwdIsExist", parms,
                jsonHandler);
    }

    //绑定微信账号信息
    public static void createWechatInfo(DialogResponseHandler jsonHandler, String accountCard,
                                        String openId, String nickname, Integer sex, String country,
                                        String province, String city, String headimgurl, String privilege,
                                        String unionid) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("accountCard", accountCard);
        parms.put("openId", openId);
        // Two keys differ from their parameter names: nickname goes as "nickName" and headimgurl
        // as "headimgUrl". The other keys match their parameters.
        parms.put("nickName", nickname);
        // sex is an Integer rather than a String. It is the only boxed number among these fields.
        parms.put("sex", sex);
        parms.put("country", country);
        parms.put("province", province);
        parms.put("city", city);
        parms.put("headimgUrl", headimgurl);
        parms.put("privilege", privilege);
        parms.put("unionid", unionid);
        client.post(baseUrl + "okdiAccountInfo/createOkdiWechatInfo", parms,
                jsonHandler);
    }

    // 解绑微信
    public static void deleteWechatInfo(DialogResponseHandler jsonHandler, String id) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // Only id is sent, with no accountCard, unlike createWechatInfo.
        parms.put("id", id);
        client.post(baseUrl + "okdiAccountInfo/deleteOkdiWechatInfo", parms,
                jsonHandler);
    }

    // 钱包添加银行卡信息
    public static void insertBankCard(DialogResponseHandler jsonHandler, String accountCart,
                                      String bankName, String memberName, String bankCard, String idNum,
                                      String memberPhone, String bankId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // The argument and its key are both spelled "accountCart" here. findBankCard and
        // deleteBankCard send "accountCard", so these are different keys in the request.
        parms.put("accountCart", accountCart);
        parms.put("bankName", bankName);
        parms.put("memberName", memberName);
        parms.put("bankCard", bankCard);
        parms.put("idNum", idNum);
        parms.put("memberPhone", memberPhone);
        parms.put("bankId", bankId);
        // The path ends in "insertBankCark", and deleteBankCard uses "deleteBankCark". The URL is
        // built from the literal exactly as written.
        client.post(baseUrl + "bankAccount/insertBankCark", parms, jsonHandler);
    }

    //查询流水明细
    public static void cashTradeDetail(DialogResponseHandler jsonHandler, String accountCard,
                                       String startDate, String endDate) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("accountCard", accountCard);
        parms.put("startDate", startDate);
        // The date range keys here are startDate and endDate. getBalance and getWithdrawLimit use
        // startTime and endTime.
        parms.put("endDate", endDate);
        client.post(baseUrl + "wallet/cashTradeDetail", parms, jsonHandler);
    }

    //查询银行卡种类
    public static void getBankInfoList(DialogResponseHandler jsonHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // cardType is always the literal "deposit". No caller input reaches this request.
        parms.put("cardType", "deposit");
        client.post(baseUrl + "wallet/getBankInfoList", parms, jsonHandler);
    }

    //查询用户银行卡列表
    public static void findBankCard(DialogResponseHandler jsonHandler, String memberId, String accountCard) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        // memberId and accountCard are two separate arguments here, so the caller may pass
        // different values for them.
        parms.put("accountCard", accountCard);
        client.post(baseUrl + "wallet/findBankCard", parms, jsonHandler);
    }

    //钱包删除银行卡信息
    public static void deleteBankCard(DialogResponseHandler jsonHandler, String accountCard, String id) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("accountCard", accountCard);
        // id is sent together with accountCard. deleteWechatInfo, by contrast, sends an id alone.
        parms.put("id", id);
        client.post(baseUrl + "bankAccount/deleteBankCark", parms,
                jsonHandler);
    }

    //查询app钱包剩余额度
    public static void getWithdrawLimit(DialogResponseHandler jsonHandler, String accountCard, String memberId,
                                        String startTime, String endTime) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("accountCard", accountCard);
        parms.put("memberId", memberId);
        // catId is the string "100001" here. The other fields match getBalance except that
        // accountCard and memberId each come from their own argument.
        parms.put("catId", "100001");
        parms.put("startTime", startTime);
        parms.put("endTime", endTime);
        client.post(baseUrl + "wallet/getWithdrawLimit", parms,
                jsonHandler);
    }

    //提现请求
    public static void withdraw(DialogResponseHandler jsonHandler, String accountCard, String memberId,
                                String money, String bankName, String cardNo, String bankId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("accountCard", accountCard);
        parms.put("memberId", memberId);
        // money is a String, so the amount goes out in whatever format the caller produced.
        // Nothing here parses or rounds it.
        parms.put("money", money);
        parms.put("catId", "100001");
        parms.put("bankName", bankName);
        parms.put("cardNo", cardNo);
        parms.put("bankId", bankId);
        client.post(baseUrl + "wallet/withdraw", parms,
                jsonHandler);
    }

    //登陆
    public static void login(DialogResponseHandler jsonHandler, String mobile, String pwd) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("mobile", mobile);
        parms.put("pwd", pwd);
        // Password login under okdiLifeResiter, separate from the sendSmsLogin and validSmsLogin
        // pair under personal.
        client.post(baseUrl + "okdiLifeResiter/login", parms, jsonHandler);
    }

    //发送重置密码的短信验证码
    public static void sendSmsFindPwd(DialogResponseHandler jsonHandler, String mobile, String pwd) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("mobile", mobile);
        // The password goes under "Pwd" with a capital P, while login and register use "pwd". The
        // key text differs, so it is a different field in the request.
        parms.put("Pwd", pwd);
        // This path is under personal. sendFindPwdSms posts to a same-named path under
        // okdiLifeResiter and sends only the mobile.
        client.post(baseUrl + "personal/sendSmsFindPwd", parms, jsonHandler);
    }

    //校验手机号是否已经被注册
    public static void validMob(DialogResponseHandler jsonHandler, String mobile) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("mobile", mobile);
        // mobile is the only field, so the request asks only about that number.
        client.post(baseUrl + "okdiLifeResiter/validMob", parms, jsonHandler);
    }

    //修改密码
    public static void changePwd(DialogResponseHandler jsonHandler, String memberId, String oldPwd, String newPwd) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        parms.put("oldPwd", oldPwd);
        parms.put("newPwd", newPwd);
        // This is the only path here under newRegister. The old and new passwords are both posted
        // as given.
        client.post(baseUrl + "newRegister/changepwd", parms, jsonHandler);
    }

    //判断验证码是否正确
    public static void validate(DialogResponseHandler jsonHandler, String mobile) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // Sends only the mobile. No code field is part of this request.
        parms.put("mobile", mobile);
        client.post(baseUrl + "okdiLifeResiter/validate", parms, jsonHandler);
    }

    //注册
    public static void register(DialogResponseHandler jsonHandler, String mobile, String pwd) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("mobile", mobile);
        parms.put("pwd", pwd);
        // deviceType is always "android" here. validSmsLogin takes it from the caller.
        parms.put("deviceType", "android");
        client.post(baseUrl + "okdiLifeResiter/regist", parms, jsonHandler);
    }

    //注册app时发送短信验证码
    public static void sendSmsReg(DialogResponseHandler jsonHandler, String mobile) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("mobile", mobile);
        // mobile is the only field. validRegSms, which pairs with it by name, posts to shopInfo
        // rather than okdiLifeResiter.
        client.post(baseUrl + "okdiLifeResiter/sendSmsReg", parms, jsonHandler);

    }

    //验证注册短信验证码是否正确
    public static void validRegSms(DialogResponseHandler jsonHandler, String mobile, String smsCode) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("mobile", mobile);
        parms.put("smsCode", smsCode);
        // mobile and smsCode are the only link to an earlier sendSmsReg request. This path sits
        // under shopInfo.
        client.post(baseUrl + "shopInfo/validRegSms", parms, jsonHandler);
    }


    //发送重置密码的验证码
    public static void sendFindPwdSms(DialogResponseHandler jsonHandler, String mobile) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("mobile", mobile);
        client.post(baseUrl + "okdiLifeResiter/sendSmsFindPwd", parms, jsonHandler);
    }

    //验证重置密码的验证码是否正确
    public static void validFindPwdSms(DialogResponseHandler jsonHandler, String mobile, String smsCode) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("mobile", mobile);
        // Mirrors validRegSms but stays under okdiLifeResiter, next to sendFindPwdSms.
        parms.put("smsCode", smsCode);
        client.post(baseUrl + "okdiLifeResiter/validFindPwdSms", parms, jsonHandler);
    }


    //重置密码
    public static void updatePwdFindPwd(DialogResponseHandler jsonHandler, String memberId, String newPwd) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("memberId", memberId);
        // Takes memberId and the new password with no old password or code, unlike changePwd,
        // which sends both passwords.
        parms.put("newPwd", newPwd);
        client.post(baseUrl + "okdiLifeResiter/updatepwdFindPwd", parms, jsonHandler);
    }

    //查询用户的优惠券
    public static void queryBonusNum(DialogResponseHandler jsonHandler, String accountCard) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // accountCard is the only field, so the request names just that account.
        parms.put("accountCard", accountCard);
        client.post(baseUrl + "bonusInfo/queryBonusNum", parms,
                jsonHandler);
    }

    //查询用户优惠券信息
    public static void queryMyBonusInfo(DialogResponseHandler jsonHandler, String accountCard, int selectedWay) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("accountCard", accountCard);
        // selectedWay goes out under "flag" as an int's decimal text.
        parms.put("flag", selectedWay);
        client.post(baseUrl + "bonusInfo/queryMyBonusInfo", parms,
                jsonHandler);
    }

    //查询用户可用优惠券信息
    public static void queryAvailableBonusInfo(DialogResponseHandler jsonHandler, String accountCard, String bigAmount,
                                               String productIds) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("accountCard", accountCard);
        // bigAmount is posted as "tradeAmount". queryAccountCardStatus sends the same three keys
        // to a different path and puts outAccountCard under "accountCard".
        parms.put("tradeAmount", bigAmount);
        parms.put("productIds", productIds);
        client.post(baseUrl + "bonusInfo/queryAvailableBonusInfo", parms,
                jsonHandler);
    }

    //付款前的校验
    public static void queryAccountCardStatus(DialogResponseHandler jsonHandler, String outAccountCard, String tradeAmount,
                                              String productIds) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("accountCard", outAccountCard);
        // Same key names as queryAvailableBonusInfo, so only the path separates this pre-payment
        // check from the coupon query.
        parms.put("tradeAmount", tradeAmount);
        parms.put("productIds", productIds);
        client.post(baseUrl + "bonusInfo/queryAccountCardStatus", parms,
                jsonHandler);
    }

    //钱包请款接口
    public static void invokePayment(DialogResponseHandler jsonHandler, String outAccountCard, String tradeNum,
                                     String tradeId, String tradeTotalAmount, String cashAmount, String outcomeAccountPayAmount,
                                     String inAccountCard, String couponsTotalAmount, String thirdPayAmount, String couponsInfo,
                                     String title, String remark, String channelsCode) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();

        // All thirteen values are Strings posted under their own names, with no arithmetic. Any
        // rule tying tradeTotalAmount to cashAmount, outcomeAccountPayAmount, couponsTotalAmount
        // and thirdPayAmount has to hold in the values the caller passes.
        parms.put("tradeNum", tradeNum);
        parms.put("tradeId", tradeId);
        parms.put("tradeTotalAmount", tradeTotalAmount);
        parms.put("cashAmount", cashAmount);

        // outAccountCard is the first data argument but is put fifth. The keys are named, so the
        // put order only affects how the body is laid out.
        parms.put("outAccountCard", outAccountCard);
        parms.put("outcomeAccountPayAmount", outcomeAccountPayAmount);
        parms.put("inAccountCard", inAccountCard);
        parms.put("couponsTotalAmount", couponsTotalAmount);

        parms.put("thirdPayAmount", thirdPayAmount);
        parms.put("couponsInfo", couponsInfo);
        parms.put("title", title);
        parms.put("remark", remark);

        parms.put("channelsCode", channelsCode);

        client.post(baseUrl + "bonusInfo/invokePaymentOkdi", parms,
                jsonHandler);
    }

    //查询支付状态
    public static void queryPayment(DialogResponseHandler jsonHandler, String tradeNum, String channelsCode) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("tradeNum", tradeNum);
        // The channelsCode argument is posted under "payStatus" here, while cancelPay posts the
        // same argument under "channelsCode".
        parms.put("payStatus", channelsCode);
        client.post(baseUrl + "bonusInfo/queryPayment", parms,
                jsonHandler);
    }

    //取消支付
    public static void cancelPay(DialogResponseHandler jsonHandler, String tradeNum, String channelsCode) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("tradeNum", tradeNum);
        // tradeNum and channelsCode are the only fields sent.
        parms.put("channelsCode", channelsCode);
        client.post(baseUrl + "bonusInfo/cancelPay", parms,
                jsonHandler);
    }


    //获取返佣链接
    public static void returnTypeUrl(DialogResponseHandler jsonHandler, String memberId, String productType, String memberSrc) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("productType", productType);
        parms.put("memberId", memberId);
        parms.put("memberSrc", memberSrc);
        // Uses secondaryBaseUrl, as getShortUrl does. Only the path and the argument order differ
        // between the two.
        client.post(secondaryBaseUrl + "lgrg/returnTypeUrl", parms,
                jsonHandler);
    }


    //查看商家是否营业
    public static void queryBusinessStatus(DialogResponseHandler jsonHandler, String shopId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // shopId is the only field, so the request asks only about that shop.
        parms.put("shopId", shopId);
        client.post(baseUrl + "shopInfo/queryBusinessStatus", parms,
                jsonHandler);
    }

    // 查看推荐商家
    public static void recommendShopInfo(DialogResponseHandler jsonHandler, String inquiryId, String memberId) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        // inquiryId and memberId are both sent. The matching comes from the path, not from any
        // extra field.
        parms.put("inquiryId", inquiryId);
        parms.put("memberId", memberId);
        client.post(baseUrl + "inquiryInfo/recommendShopInfo", parms,
                jsonHandler);
    }

    //创建用户动作
    public static void createUserAction(DialogResponseHandler jsonHandler, String shopId, String inquriyId, String memberId,
                                         String shopName, String shopPhone, String memberPhone, int actionType) {
        // Seven fields go out, six Strings and one int. Nothing here is read back, so the
        // handler's callbacks are the only sign that the record was made.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams parms = new RequestParams();
        parms.put("shopId", shopId);
        // The inquriyId argument goes under "inquiryId". actionType is an int and is passed to put
        // as it is.
        parms.put("inquiryId", inquriyId);
        parms.put("memberId", memberId);
        parms.put("shopName", shopName);
        parms.put("shopPhone", shopPhone);
        parms.put("memberPhone", memberPhone);
        parms.put("actionType", actionType);
        client.post(baseUrl + "userActionInfo/createUserAction", parms,
                jsonHandler);
    }

}
