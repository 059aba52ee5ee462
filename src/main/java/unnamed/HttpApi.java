package unnamed;

import com.renlarel.ilife.app.AppContext;

import java.io.ByteArrayInputStream;

/**
 * Static helpers, one per endpoint, none returning a value. Each call builds its own qh and rv and
 * keeps neither after handing them to c, so no per-request state is shared between methods or
 * between calls. Keys and paths are string literals, so a typo in one changes what c receives and
 * no compile-time check catches it.
 */
public class HttpApi {
    /**
     * Read once, when the class is initialised, and never again. A host change made later through
     * AppContext is not seen by any URL built here. If getHostIp returns null, the concatenations
     * below do not throw; they yield a URL that starts with "null", e.g.
     * "nullpersonal/sendSmsLogin". The paths below have no leading slash, so this value must end
     * with "/" for the joined URL to have a separator.
     */
    private static final String baseUrl = AppContext.getHostIp();
    /**
     * Read once, the same way as baseUrl. Only getShortUrl and returnTypeUrl build on this host;
     * every other method uses baseUrl.
     */
    private static final String secondaryBaseUrl = AppContext.getHostInvitationIp();

    // 发送登录短信验证码
    public static void sendSmsLogin(JsonResponseHandler mHandler, String mobile) {
        qh client = new qh();
        rv params = new rv();
        // The mobile string is passed as given. No format or length check happens in this class.
        params.a("mobile", mobile);
        client.c(baseUrl + "personal/sendSmsLogin", params, mHandler);
    }


    //登陆
    public static void validSmsLogin(JsonResponseHandler mHandler, String mobile, String smsCode, String deviceType) {
        qh client = new qh();
        rv params = new rv();
        params.a("mobile", mobile);
        params.a("smsCode", smsCode);
        // deviceType comes from the caller here, while register hard-codes "android".
        params.a("deviceType", deviceType);
        client.c(baseUrl + "personal/validSmsLogin", params, mHandler);
    }

    //意见反馈
    public static void sendFeedback(JsonResponseHandler mHandler, String memberId, String mobile, String opinions) {
        qh client = new qh();
        rv params = new rv();
        params.a("memberId", memberId);
        // memberId and mobile are both sent, even though one could identify the member.
        params.a("mobile", mobile);
        params.a("opinions", opinions);
        client.c(baseUrl + "personal/feedback", params, mHandler);
    }

    //上传头像
    public static void uploadMemberPic(JsonResponseHandler mHandler, String memberId, ByteArrayInputStream bis) {
        qh client = new qh();
        // 5000 is passed to b only in the profile and address methods: upload, edit and query
        // member info, and list, add, edit and delete address. queryDefaultAddress and the SMS,
        // cart, trade, inquiry and wallet methods skip the call.
        client.b(5000);
        rv params = new rv();
        params.a("memberId", memberId);
        // The stream is handed over under "myfiles" as it is. This method neither reads nor closes
        // it, so the caller still owns it.
        params.a("myfiles", bis);
        client.c(baseUrl + "personal/uploadPicMember", params, mHandler);
    }

    // 设置个人信息
    public static void editMemberInfo(JsonResponseHandler mHandler, String memberId, String realName) {
        qh client = new qh();
        client.b(5000);
        rv params = new rv();
        params.a("memberId", memberId);
        params.a("realName", realName);
        client.c(baseUrl + "personal/editMemberInfo", params, mHandler);
    }

    //获取用户信息
    public static void queryMemberInfo(JsonResponseHandler jsonHandler, String memberId) {
        qh client = new qh();
        client.b(5000);
        rv params = new rv();
        params.a("memberId", memberId);
        client.c(baseUrl + "personal/queryMemberInfo", params, jsonHandler);
    }

    //获取收货地址信息
    public static void getAddressInfo(JsonResponseHandler jsonHandler, String memberId) {
        qh client = new qh();
        client.b(5000);
        rv parms = new rv();
        parms.a("memberId", memberId);
        client.c(baseUrl + "address/getAddressInfo", parms, jsonHandler);
    }

    //查询默认收货地址信息
    public static void queryDefaultAddress(JsonResponseHandler jsonHandler, String memberId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        client.c(baseUrl + "address/queryDefaultAddress", parms, jsonHandler);
    }

    //增加收货地址 :
    public static void addAddressInfo(JsonResponseHandler jsonHandler, String memberId, String addresseeName, String addresseePhone, String addresseeAddress, String addresseeTownId, String addresseeTownName, String longitude, String latitude) {
        qh client = new qh();
        client.b(5000);
        rv parms = new rv();
        // Longitude and latitude arrive here as strings, while getMyCollection takes them as
        // doubles.
        parms.a("memberId", memberId);
        parms.a("addresseeName", addresseeName);
        parms.a("addresseePhone", addresseePhone);
        parms.a("addresseeAddress", addresseeAddress);
        parms.a("addresseeTownId", addresseeTownId);
        parms.a("addresseeTownName", addresseeTownName);
        parms.a("longitude", longitude);
        parms.a("latitude", latitude);
        client.c(baseUrl + "address/addAddressInfo", parms, jsonHandler);
    }

    //修改收货地址 :
    public static void editAddressInfo(JsonResponseHandler jsonHandler,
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
        qh client = new qh();
        client.b(5000);
        rv parms = new rv();
        // These are the same fields as addAddressInfo, plus addressId to pick the record and
        // defaultMark. All are strings and are passed without checks.
        parms.a("addressId", addressId);
        parms.a("memberId", memberId);
        parms.a("addresseeName", addresseeName);
        parms.a("addresseePhone", addresseePhone);
        parms.a("addresseeAddress", addresseeAddress);
        parms.a("addresseeTownId", addresseeTownId);
        parms.a("addresseeTownName", addresseeTownName);
        parms.a("longitude", longitude);
        parms.a("latitude", latitude);
        parms.a("defaultMark", defaultMark);
        client.c(baseUrl + "address/editAddressInfo", parms, jsonHandler);
    }

    //删除收货地址 :
    public static void deleteAddressInfo(JsonResponseHandler jsonHandler,
                                         String memberId, String addressId) {
        qh client = new qh();
        client.b(5000);
        rv parms = new rv();
        parms.a("memberId", memberId);
        parms.a("addressId", addressId);
        client.c(baseUrl + "address/deleteAddressInfo", parms, jsonHandler);
    }

    public static void queryShoppingCartInfo(JsonResponseHandler jsonHandler, String memberId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        client.c(baseUrl + "shoppingCartInfo/queryShoppingCartInfo", parms, jsonHandler);
    }

    public static void addShoppingCartInfo(JsonResponseHandler jsonHandler, String memberId, String productId, String productNum, String shopId) {
        qh client = new qh();
        // productNum is a string here, so any number has to be formatted by the caller.
        rv parms = new rv();
        parms.a("memberId", memberId);
        parms.a("productId", productId);
        parms.a("productNum", productNum);
        parms.a("shopId", shopId);
        client.c(baseUrl + "shoppingCartInfo/addShoppingCartInfo", parms, jsonHandler);
    }

    public static void deleteShoppingCartInfo(JsonResponseHandler jsonHandler, String memberId, String jsonData) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        // jsonData is a prebuilt string. This method neither builds it nor checks that it is valid
        // JSON.
        parms.a("jsonData", jsonData);
        client.c(baseUrl + "shoppingCartInfo/deleteShoppingCartInfo", parms, jsonHandler);
    }

    // 查询收藏信息
    public static void queryItemListCollection(JsonResponseHandler jsonHandler, String memberId, String itemId, String parentCid, String currentPage, String pageSize) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        parms.a("itemId", itemId);
        parms.a("parentCid", parentCid);
        parms.a("currentPage", currentPage);
        parms.a("pageSize", pageSize);
        // The path segment "queryItemListConllection" differs from the method name and is passed
        // exactly as written.
        client.c(baseUrl + "shopProductInfo/queryItemListConllection", parms, jsonHandler);
    }


    // 获取交易所有信息
    public static void queryTradeInfoAll(JsonResponseHandler jsonHandler, String memberId, String currentePage, int pageSize) {
        qh client = new qh();
        rv parms = new rv();
        // pageSize is an int, while queryItemListCollection takes it as a string.
        parms.a("memberId", memberId);
        parms.a("currentPage", "1");
        parms.a("pageSize", pageSize);
        client.c(baseUrl + "tradeInfoController/getTradeInfoAll", parms, jsonHandler);
    }

    //获取待发货的交易信息
    public static void queryTradeInfoUnSend(JsonResponseHandler jsonHandler, String memberId, String currentePage, int pageSize) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        parms.a("currentPage", "1");
        parms.a("pageSize", pageSize);
        client.c(baseUrl + "tradeInfoController/getTradeInfoUnSend", parms, jsonHandler);
    }

    //获取待收货的交易信息
    public static void queryTradeInfoSend(JsonResponseHandler jsonHandler, String memberId, String currentePage, int pageSize) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        parms.a("currentPage", "1");
        parms.a("pageSize", pageSize);
        client.c(baseUrl + "tradeInfoController/getTradeInfoSend", parms, jsonHandler);
    }

    //获取已完成的交易信息
    public static void queryTradeInfoFinish(JsonResponseHandler jsonHandler, String memberId, String currentePage, int pageSize) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        parms.a("currentPage", "1");
        parms.a("pageSize", pageSize);
        client.c(baseUrl + "tradeInfoController/getTradeInfoFinish", parms, jsonHandler);
    }

    //确认收货
    public static void confirmReceipt(JsonResponseHandler jsonHandler, String tradeId) {
        qh client = new qh();
        rv parms = new rv();
        // Only tradeId is sent, with no memberId alongside it.
        parms.a("tradeId", tradeId);
        client.c(baseUrl + "tradeInfoController/confirmReceipt", parms, jsonHandler);
    }

    // 删除交易信息
    public static void deleteTrade(JsonResponseHandler jsonHandler, String tradeId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("tradeId", tradeId);
        client.c(baseUrl + "tradeInfoController/deleteTrade", parms, jsonHandler);
    }

    //取消交易
    public static void cancelTrade(JsonResponseHandler jsonHandler, String tradeId, String refuseReason) {
        qh client = new qh();
        // The only call in this class that passes 15000 to b. The other methods pass 5000 or do
        // not call b at all.
        client.b(15000);
        rv parms = new rv();
        parms.a("tradeId", tradeId);
        parms.a("refuseReason", refuseReason);
        client.c(baseUrl + "tradeInfoController/cancelTrade", parms, jsonHandler);
    }

    //查询交易信息
    public static void queryTradeDetailInfo(JsonResponseHandler jsonHandler, String tradeId, String memberId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("tradeId", tradeId);
        parms.a("memberId", memberId);
        client.c(baseUrl + "tradeInfoController/queryTradeDetailInfo", parms, jsonHandler);
    }

    //查询交易状态
    public static void queryTradeStatus(JsonResponseHandler jsonHandler, String inquiryId) {
        qh client = new qh();
        rv parms = new rv();
        // The inquiryId argument is added under the key "tradeId", the same key the other trade
        // methods use.
        parms.a("tradeId", inquiryId);
        client.c(baseUrl + "tradeInfoController/queryTradeStatus", parms, jsonHandler);
    }

    // 创建询价单
    public static void createInquiryInfo(
            JsonResponseHandler jsonHandler, String jsonProductItemInfo, String shopId, String productAmount, String productNum,
            String addresseePhone, String addresseeName, String memberId, String goodsIds, String addresseeTownId,
            String addresseeTownName, String addresseeAddress, String longitude, String latitude, String deliveryTime,
            String paymentType, String buyerMessage, String inquiryType) {
        qh client = new qh();
        rv parms = new rv();

        // All seventeen values are plain strings with no checks, so two swapped arguments go out
        // under each other's keys without any error. Keys are added in a different order from the
        // parameter list: addresseeAddress, for example, is the eleventh parameter but is added
        // after addresseeTownName.
        parms.a("jsonProductItemInfo", jsonProductItemInfo);
        parms.a("shopId", shopId);
        parms.a("productAmount", productAmount);
        parms.a("productNum", productNum);

        parms.a("addresseePhone", addresseePhone);
        parms.a("addresseeName", addresseeName);
        parms.a("memberId", memberId);
        parms.a("goodsIds", goodsIds);

        parms.a("addresseeTownId", addresseeTownId);
        parms.a("addresseeTownName", addresseeTownName);
        parms.a("addresseeAddress", addresseeAddress);
        parms.a("longitude", longitude);

        parms.a("latitude", latitude);
        parms.a("deliveryTime", deliveryTime);
        parms.a("paymentType", paymentType);
        parms.a("buyerMessage", buyerMessage);
        parms.a("projectType", "");
        parms.a("inquiryType", inquiryType);

        client.c(baseUrl + "inquiryInfo/createInquiryInfo", parms, jsonHandler);
    }

    // 根据用户ID查找询价信息
    public static void queryInquiryInfoByMemberId(JsonResponseHandler jsonHandler, String memberId) {
        qh client = new qh();
        rv parms = new rv();
        // Only memberId is sent. There are no paging keys, unlike the trade queries.
        parms.a("memberId", memberId);
        client.c(baseUrl + "inquiryInfo/queryInquiryInfoByMemberId", parms, jsonHandler);
    }

    // 根据用户ID查找优惠券信息
    public static void queryBonusInfoByAccountCard(JsonResponseHandler jsonHandler, String accountCard,
                                                   String actyId, String give_type, String phoneCode, String app_type) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        // The actyId argument is sent under "activityId".
        parms.a("activityId", actyId);
        parms.a("give_type", give_type);
        parms.a("phoneCode", phoneCode);
        parms.a("app_type", app_type);
        client.c(baseUrl + "bonusInfo/queryBonusInfoByAccountCard", parms, jsonHandler);
    }

    // 询价单查看
    public static void queryInquiryDetailInfo(JsonResponseHandler jsonHandler,
                                              String memberId,
                                              String inquiryId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        // memberId is sent together with inquiryId, the same as in queryInquiryStatus and
        // deleteInquiryInfo.
        parms.a("inquiryId", inquiryId);
        client.c(baseUrl + "inquiryInfo/queryInquiryDetailInfoByInquiryId", parms, jsonHandler);
    }

    //询价单状态查询
    public static void queryInquiryStatus(JsonResponseHandler jsonHandler, String memberId, String inquiryId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        parms.a("inquiryId", inquiryId);
        client.c(baseUrl + "inquiryInfo/queryInquiryStatus", parms, jsonHandler);
    }

    //询价单删除
    public static void deleteInquiryInfo(JsonResponseHandler jsonHandler, String memberId, String inquriyId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        // The inquriyId argument goes under "inquiryId".
        parms.a("inquiryId", inquriyId);
        client.c(baseUrl + "inquiryInfo/deleteInquiryInfo", parms, jsonHandler);
    }

    //询价单报价查看
    public static void queryQuoteDetail(JsonResponseHandler jsonHandler, String shopId, String inquiryId) {
        qh client = new qh();
        rv parms = new rv();
        // The quote is picked by shopId together with inquiryId, with no memberId.
        parms.a("shopId", shopId);
        parms.a("inquiryId", inquiryId);
        client.c(baseUrl + "quote/queryQuoteDetail", parms, jsonHandler);
    }


    //询价单查看商家详情
    public static void queryShopInfo(JsonResponseHandler jsonHandler, String shopId, String memberId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("shopId", shopId);
        parms.a("memberId", memberId);
        client.c(baseUrl + "shopInfo/queryShopInfo", parms, jsonHandler);
    }

    //选择配送商家（包含商家配送）
    public static void chooseSender(JsonResponseHandler jsonHandler, String shopId, String bugerMessage,
                                    String memberId, String inquiryId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("shopId", shopId);
        parms.a("projectType", "");
        // The bugerMessage argument goes under "buyerMessage".
        parms.a("buyerMessage", bugerMessage);
        parms.a("memberId", memberId);
        parms.a("inquiryId", inquiryId);
        client.c(baseUrl + "inquiryInfo/chooseSender", parms, jsonHandler);
    }

    //查询附近商家
    public static void queryNearShop(JsonResponseHandler jsonHandler, String longitude, String latitude) {
        qh client = new qh();
        rv parms = new rv();
        // Only coordinates are sent, as strings. No memberId is included.
        parms.a("longitude", longitude);
        parms.a("latitude", latitude);
        client.c(baseUrl + "inquiryInfo/queryNearShop", parms, jsonHandler);
    }

    //查询商家产品
    public static void queryShopProductExistByShopId(JsonResponseHandler jsonHandler, String shopId,
                                                     String shopType) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("shopId", shopId);
        // shopType is sent next to shopId as a string.
        parms.a("shopType", shopType);
        client.c(baseUrl + "shopProductInfo/queryShopProductExistByshopId", parms, jsonHandler);
    }


    //查询所有的收藏信息
    public static void getMyCollection(JsonResponseHandler mHandler,
                                       String memberId, int collectionType, double longtude,
                                       double latitude) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        parms.a("collectionType", collectionType);
        // The key is "longtude", not "longitude" as in the address and nearby-shop methods. The
        // int and double values go to a as they are, not as strings.
        parms.a("longtude", longtude);
        parms.a("latitude", latitude);
        client.c(baseUrl + "collection/getMyCollection", parms, mHandler);
    }

    //新增收藏
    public static void addMyCollectionInfo(JsonResponseHandler mHandler,
                                           String memberId, int collectionType, String shopId,
                                           String goodsId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        parms.a("collectionType", collectionType);
        // goodsId and shopId are both added whatever collectionType is. No branch here picks one
        // of them.
        parms.a("goodsId", goodsId);
        parms.a("shopId", shopId);
        client.c(baseUrl + "collection/addMyCollectionInfo", parms, mHandler);
    }

    //删除收藏
    public static void deleteMyCollectionInfo(JsonResponseHandler mHandler,
                                              String memberId, int collectionType, long collectionId,
                                              String shopId, String goodsId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        parms.a("collectionType", collectionType);
        // collectionId is a long, while shopId and goodsId are strings. All five keys are added on
        // every call.
        parms.a("collectionId", collectionId);
        parms.a("shopId", shopId);
        parms.a("goodsId", goodsId);
        client.c(baseUrl + "collection/deleteMyCollectionInfo", parms, mHandler);
    }

    // 将本地购物车信息同步到服务器
    public static void addShoppingCartInfoFromLocal(JsonResponseHandler jsonHandler,
                                                    String memberId, String jsonData) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        // jsonData is a prebuilt string, the same as in deleteShoppingCartInfo. Nothing here
        // builds or checks it.
        parms.a("jsonData", jsonData);
        client.c(baseUrl + "shoppingCartInfo/doAddShoppingCartInfoFromLocal", parms,
                jsonHandler);
    }

    public static void gradeItem(JsonResponseHandler jsonHandler) {
        qh client = new qh();
        rv parms = new rv();
        // No key is added, so the rv passed to c is empty.
        client.c(baseUrl + "shopProductInfo/gradeItem", parms,
                jsonHandler);
    }

    //获取短链接
    public static void getShortUrl(JsonResponseHandler jsonHandler, String memberSrc,
                                   String productType, String memberId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberSrc", memberSrc);
        parms.a("productType", productType);
        parms.a("memberId", memberId);
        // Built on secondaryBaseUrl, not baseUrl.
        client.c(secondaryBaseUrl + "promo/getShortUrl", parms, jsonHandler);

    }

    // 获取商品详情
    public static void queryItemListBusiness(JsonResponseHandler jsonHandler, String memberId,
                                             String itemId, String parentCid, String currentPage, String pageSize,
                                             String shopId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        parms.a("itemId", itemId);
        parms.a("parentCid", parentCid);
        parms.a("currentPage", currentPage);
        parms.a("pageSize", pageSize);
        parms.a("shopId", shopId);
        client.c(baseUrl + "shopProductRelation/queryItemListBusiness", parms,
                jsonHandler);
    }

    //判断商品是否下架
    public static void queryIsOffShelf(JsonResponseHandler jsonHandler, String productIds, String shopId) {
        qh client = new qh();
        rv parms = new rv();
        // productIds is one string. Any joining of several ids is left to the caller.
        parms.a("productIds", productIds);
        parms.a("shopId", shopId);
        client.c(baseUrl + "inquiryInfo/queryIsOffShelf", parms,
                jsonHandler);
    }

    //判断账号是否存在
    public static void accountCardExist(JsonResponseHandler jsonHandler, String accountCard) {
        qh client = new qh();
        rv parms = new rv();
        // Only accountCard is sent.
        parms.a("accountCard", accountCard);
        client.c(baseUrl + "wallet/accountCardExist", parms,
                jsonHandler);
    }

    //发送注册钱包帐号的验证码
    public static void sendVerifyCodeCreateAccount(JsonResponseHandler jsonHandler, String mobile) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        // validTimes is fixed to "false" here and to "true" in sendVerifyCodeFindPassword, so
        // callers cannot choose it.
        parms.a("validTimes", "false");
        client.c(baseUrl + "wallet/sendVerifyCodeCreateAccount", parms,
                jsonHandler);
    }

    //发送找回密码验证码
    public static void sendVerifyCodeFindPassword(JsonResponseHandler jsonHandler, String mobile) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        // Fixed to "true", the counterpart of the "false" sent by sendVerifyCodeCreateAccount.
        parms.a("validTimes", "true");
        client.c(baseUrl + "wallet/sendVerifyCodeFindPassword", parms,
                jsonHandler);
    }

    //验证注册码是否正确
    public static void validVerifyCodeCreateAccount(JsonResponseHandler jsonHandler, String mobile, String verifyCode) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        // mobile and verifyCode are both required keys, and neither is checked here.
        parms.a("verifyCode", verifyCode);
        client.c(baseUrl + "wallet/validVerifyCodeCreateAccount", parms,
                jsonHandler);
    }

    //验证找回密码验证码是否正确
    public static void validVerifyCodeFindPassword(JsonResponseHandler jsonHandler, String mobile, String verifyCode) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        parms.a("verifyCode", verifyCode);
        client.c(baseUrl + "wallet/validVerifyCodeFindPassword", parms,
                jsonHandler);
    }

    //设置钱包密码
    public static void setWalletPassword(JsonResponseHandler jsonHandler, String accountCard, String password) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        // The password string is passed as given. No hashing or checking happens in this class.
        parms.a("password", password);
        client.c(baseUrl + "wallet/setWalletPassword", parms,
                jsonHandler);
    }

    //校验密码是否正确
    public static void validatePassword(JsonResponseHandler jsonHandler, String accountCard, String password) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        // The one accountCard argument fills both "accountCard" and "memberId".
        parms.a("memberId", accountCard);
        parms.a("password", password);
        client.c(baseUrl + "wallet/validatePassword", parms,
                jsonHandler);
    }

    // 判断是否绑定了银行卡或微信
    public static void isHaveBankOrWechat(JsonResponseHandler jsonHandler, String accountCard, int flag) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        // flag is an int and is passed to a as it is.
        parms.a("flag", flag);
        client.c(baseUrl + "okdiAccountInfo/isHaveBankOrWechat", parms,
                jsonHandler);
    }

    //查询钱包余额
    public static void getBalance(JsonResponseHandler jsonHandler, String memberId,
                                  String startTime, String endTime) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        // The memberId argument fills both "memberId" and "accountCard". catId is an int literal
        // here, while getWithdrawLimit and withdraw pass the string "100001".
        parms.a("accountCard", memberId);
        parms.a("catId", 100001);
        parms.a("startTime", startTime);
        parms.a("endTime", endTime);
        client.c(baseUrl + "wallet/getBalance", parms,
                jsonHandler);
    }

    //钱包查询用户是否绑定微信
    public static void queryWechatInfo(JsonResponseHandler jsonHandler, String accountCard) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        client.c(baseUrl + "okdiAccountInfo/queryOkdiWechatInfo", parms,
                jsonHandler);
    }

    //查询是否有设置钱包密码。
    public static void checkAccountPwdIsExist(JsonResponseHandler jsonHandler, String accountCard) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        client.c(baseUrl + "wallet/checkAccountPwdIsExist", parms,
                jsonHandler);
    }

    //绑定微信账号信息
    public static void createWechatInfo(JsonResponseHandler jsonHandler, String accountCard,
                                        String openId, String nickname, Integer sex, String country,
                                        String province, String city, String headimgurl, String privilege,
                                        String unionid) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        parms.a("openId", openId);
        parms.a("nickName", nickname);
        // sex is a boxed Integer, unlike the int parameters elsewhere. The keys "nickName" and
        // "headimgUrl" differ in case from the parameter names.
        parms.a("sex", sex);
        parms.a("country", country);
        parms.a("province", province);
        parms.a("city", city);
        parms.a("headimgUrl", headimgurl);
        parms.a("privilege", privilege);
        parms.a("unionid", unionid);
        client.c(baseUrl + "okdiAccountInfo/createOkdiWechatInfo", parms,
                jsonHandler);
    }

    // 解绑微信
    public static void deleteWechatInfo(JsonResponseHandler jsonHandler, String id) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("id", id);
        client.c(baseUrl + "okdiAccountInfo/deleteOkdiWechatInfo", parms,
                jsonHandler);
    }

    // 钱包添加银行卡信息
    public static void insertBankCard(JsonResponseHandler jsonHandler, String accountCart,
                                      String bankName, String memberName, String bankCard, String idNum,
                                      String memberPhone, String bankId) {
        qh client = new qh();
        rv parms = new rv();
        // The key "accountCart" and the path segment "insertBankCark" are passed exactly as
        // written. Changing their spelling changes what a and c receive.
        parms.a("accountCart", accountCart);
        parms.a("bankName", bankName);
        parms.a("memberName", memberName);
        parms.a("bankCard", bankCard);
        parms.a("idNum", idNum);
        parms.a("memberPhone", memberPhone);
        parms.a("bankId", bankId);
        client.c(baseUrl + "bankAccount/insertBankCark", parms, jsonHandler);
    }

    //查询流水明细
    public static void cashTradeDetail(JsonResponseHandler jsonHandler, String accountCard,
                                       String startDate, String endDate) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        // startDate and endDate are strings, so their format is left to the caller.
        parms.a("startDate", startDate);
        parms.a("endDate", endDate);
        client.c(baseUrl + "wallet/cashTradeDetail", parms, jsonHandler);
    }

    //查询银行卡种类
    public static void getBankInfoList(JsonResponseHandler jsonHandler) {
        qh client = new qh();
        rv parms = new rv();
        // cardType is fixed to "deposit", so callers cannot ask for any other kind.
        parms.a("cardType", "deposit");
        client.c(baseUrl + "wallet/getBankInfoList", parms, jsonHandler);
    }

    //查询用户银行卡列表
    public static void findBankCard(JsonResponseHandler jsonHandler, String memberId, String accountCard) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        parms.a("accountCard", accountCard);
        client.c(baseUrl + "wallet/findBankCard", parms, jsonHandler);
    }

    //钱包删除银行卡信息
    public static void deleteBankCard(JsonResponseHandler jsonHandler, String accountCard, String id) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        parms.a("id", id);
        // The path segment "deleteBankCark" is passed exactly as written. The card is picked by
        // "id" together with accountCard.
        client.c(baseUrl + "bankAccount/deleteBankCark", parms,
                jsonHandler);
    }

    //查询app钱包剩余额度
    public static void getWithdrawLimit(JsonResponseHandler jsonHandler, String accountCard, String memberId,
                                        String startTime, String endTime) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        parms.a("memberId", memberId);
        // catId is the string "100001" here, matching withdraw, while getBalance passes an int.
        parms.a("catId", "100001");
        parms.a("startTime", startTime);
        parms.a("endTime", endTime);
        client.c(baseUrl + "wallet/getWithdrawLimit", parms,
                jsonHandler);
    }

    //提现请求
    public static void withdraw(JsonResponseHandler jsonHandler, String accountCard, String memberId,
                                String money, String bankName, String cardNo, String bankId) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        parms.a("memberId", memberId);
        // money is a string and is passed with no parsing or range check.
        parms.a("money", money);
        parms.a("catId", "100001");
        parms.a("bankName", bankName);
        parms.a("cardNo", cardNo);
        parms.a("bankId", bankId);
        client.c(baseUrl + "wallet/withdraw", parms,
                jsonHandler);
    }

    //登陆
    public static void login(JsonResponseHandler jsonHandler, String mobile, String pwd) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        parms.a("pwd", pwd);
        client.c(baseUrl + "okdiLifeResiter/login", parms, jsonHandler);
    }

    //发送重置密码的短信验证码
    public static void sendSmsFindPwd(JsonResponseHandler jsonHandler, String mobile, String pwd) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        // The key is "Pwd" with a capital P, while login and register use "pwd".
        parms.a("Pwd", pwd);
        client.c(baseUrl + "personal/sendSmsFindPwd", parms, jsonHandler);
    }

    //校验手机号是否已经被注册
    public static void validMob(JsonResponseHandler jsonHandler, String mobile) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        client.c(baseUrl + "okdiLifeResiter/validMob", parms, jsonHandler);
    }

    //修改密码
    public static void changePwd(JsonResponseHandler jsonHandler, String memberId, String oldPwd, String newPwd) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        // Both the old and the new password are sent as given.
        parms.a("oldPwd", oldPwd);
        parms.a("newPwd", newPwd);
        client.c(baseUrl + "newRegister/changepwd", parms, jsonHandler);
    }

    //判断验证码是否正确
    public static void validate(JsonResponseHandler jsonHandler, String mobile) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        client.c(baseUrl + "okdiLifeResiter/validate", parms, jsonHandler);
    }

    //注册
    public static void register(JsonResponseHandler jsonHandler, String mobile, String pwd) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        parms.a("pwd", pwd);
        // deviceType is fixed to "android" here, whereas validSmsLogin takes it from the caller.
        parms.a("deviceType", "android");
        client.c(baseUrl + "okdiLifeResiter/regist", parms, jsonHandler);
    }

    //注册app时发送短信验证码
    public static void sendSmsReg(JsonResponseHandler jsonHandler, String mobile) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        client.c(baseUrl + "okdiLifeResiter/sendSmsReg", parms, jsonHandler);

    }

    //验证注册短信验证码是否正确
    public static void validRegSms(JsonResponseHandler jsonHandler, String mobile, String smsCode) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        parms.a("smsCode", smsCode);
        client.c(baseUrl + "shopInfo/validRegSms", parms, jsonHandler);
    }


    //发送重置密码的验证码
    public static void sendFindPwdSms(JsonResponseHandler jsonHandler, String mobile) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        client.c(baseUrl + "okdiLifeResiter/sendSmsFindPwd", parms, jsonHandler);
    }

    //验证重置密码的验证码是否正确
    public static void validFindPwdSms(JsonResponseHandler jsonHandler, String mobile, String smsCode) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("mobile", mobile);
        parms.a("smsCode", smsCode);
        client.c(baseUrl + "okdiLifeResiter/validFindPwdSms", parms, jsonHandler);
    }


    //重置密码
    public static void updatePwdFindPwd(JsonResponseHandler jsonHandler, String memberId, String newPwd) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("memberId", memberId);
        // Only memberId and newPwd are sent, with no SMS code.
        parms.a("newPwd", newPwd);
        client.c(baseUrl + "okdiLifeResiter/updatepwdFindPwd", parms, jsonHandler);
    }

    //查询用户的优惠券
    public static void queryBonusNum(JsonResponseHandler jsonHandler, String accountCard) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        client.c(baseUrl + "bonusInfo/queryBonusNum", parms,
                jsonHandler);
    }

    //查询用户优惠券信息
    public static void queryMyBonusInfo(JsonResponseHandler jsonHandler, String accountCard, int selectedWay) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        // The selectedWay argument is sent under "flag".
        parms.a("flag", selectedWay);
        client.c(baseUrl + "bonusInfo/queryMyBonusInfo", parms,
                jsonHandler);
    }

    //查询用户可用优惠券信息
    public static void queryAvailableBonusInfo(JsonResponseHandler jsonHandler, String accountCard, String bigAmount,
                                               String productIds) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("accountCard", accountCard);
        // The bigAmount argument is sent under "tradeAmount", the key queryAccountCardStatus also
        // uses.
        parms.a("tradeAmount", bigAmount);
        parms.a("productIds", productIds);
        client.c(baseUrl + "bonusInfo/queryAvailableBonusInfo", parms,
                jsonHandler);
    }

    //付款前的校验
    public static void queryAccountCardStatus(JsonResponseHandler jsonHandler, String outAccountCard, String tradeAmount,
                                              String productIds) {
        qh client = new qh();
        rv parms = new rv();
        // The outAccountCard argument is sent under "accountCard".
        parms.a("accountCard", outAccountCard);
        parms.a("tradeAmount", tradeAmount);
        parms.a("productIds", productIds);
        client.c(baseUrl + "bonusInfo/queryAccountCardStatus", parms,
                jsonHandler);
    }

    //钱包请款接口
    public static void invokePayment(JsonResponseHandler jsonHandler, String outAccountCard, String tradeNum,
                                     String tradeId, String tradeTotalAmount, String cashAmount, String outcomeAccountPayAmount,
                                     String inAccountCard, String couponsTotalAmount, String thirdPayAmount, String couponsInfo,
                                     String title, String remark, String channelsCode) {
        qh client = new qh();
        rv parms = new rv();

        // Thirteen string parameters, none of them checked. outAccountCard comes first in the
        // signature but is added fifth, so when editing, match arguments by name rather than by
        // position. The amounts go through as given. Nothing here does arithmetic on them or
        // checks that tradeTotalAmount agrees with cashAmount, couponsTotalAmount and
        // thirdPayAmount.
        parms.a("tradeNum", tradeNum);
        parms.a("tradeId", tradeId);
        parms.a("tradeTotalAmount", tradeTotalAmount);
        parms.a("cashAmount", cashAmount);

        parms.a("outAccountCard", outAccountCard);
        parms.a("outcomeAccountPayAmount", outcomeAccountPayAmount);
        parms.a("inAccountCard", inAccountCard);
        parms.a("couponsTotalAmount", couponsTotalAmount);

        parms.a("thirdPayAmount", thirdPayAmount);
        parms.a("couponsInfo", couponsInfo);
        parms.a("title", title);
        parms.a("remark", remark);

        parms.a("channelsCode", channelsCode);

        client.c(baseUrl + "bonusInfo/invokePaymentOkdi", parms,
                jsonHandler);
    }

    //查询支付状态
    public static void queryPayment(JsonResponseHandler jsonHandler, String tradeNum, String channelsCode) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("tradeNum", tradeNum);
        // The channelsCode argument goes under the key "payStatus". cancelPay sends its argument
        // of the same name under "channelsCode".
        parms.a("payStatus", channelsCode);
        client.c(baseUrl + "bonusInfo/queryPayment", parms,
                jsonHandler);
    }

    //取消支付
    public static void cancelPay(JsonResponseHandler jsonHandler, String tradeNum, String channelsCode) {
        qh client = new qh();
        rv parms = new rv();
        // tradeNum is the only identifier sent, together with channelsCode.
        parms.a("tradeNum", tradeNum);
        parms.a("channelsCode", channelsCode);
        client.c(baseUrl + "bonusInfo/cancelPay", parms,
                jsonHandler);
    }


    //获取返佣链接
    public static void returnTypeUrl(JsonResponseHandler jsonHandler, String memberId, String productType, String memberSrc) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("productType", productType);
        parms.a("memberId", memberId);
        parms.a("memberSrc", memberSrc);
        // Built on secondaryBaseUrl, like getShortUrl. Note that memberId comes before productType
        // in this signature but after it in getShortUrl.
        client.c(secondaryBaseUrl + "lgrg/returnTypeUrl", parms,
                jsonHandler);
    }


    //查看商家是否营业
    public static void queryBusinessStatus(JsonResponseHandler jsonHandler, String shopId) {
        qh client = new qh();
        rv parms = new rv();
        // Only shopId is sent.
        parms.a("shopId", shopId);
        client.c(baseUrl + "shopInfo/queryBusinessStatus", parms,
                jsonHandler);
    }

    // 查看推荐商家
    public static void recommendShopInfo(JsonResponseHandler jsonHandler, String inquiryId, String memberId) {
        qh client = new qh();
        rv parms = new rv();
        // Both inquiryId and memberId are sent.
        parms.a("inquiryId", inquiryId);
        parms.a("memberId", memberId);
        client.c(baseUrl + "inquiryInfo/recommendShopInfo", parms,
                jsonHandler);
    }

    //创建用户动作
    public static void createUserAction(JsonResponseHandler jsonHandler, String shopId, String inquriyId, String memberId,
                                         String shopName, String shopPhone, String memberPhone, int actionType) {
        qh client = new qh();
        rv parms = new rv();
        parms.a("shopId", shopId);
        // The inquriyId argument goes under "inquiryId". actionType is an int and is passed to a
        // as it is.
        parms.a("inquiryId", inquriyId);
        parms.a("memberId", memberId);
        parms.a("shopName", shopName);
        parms.a("shopPhone", shopPhone);
        parms.a("memberPhone", memberPhone);
        parms.a("actionType", actionType);
        client.c(baseUrl + "userActionInfo/createUserAction", parms,
                jsonHandler);
    }

}
