/*
 * Models one order as a flat set of mostly string fields plus a list of ProductModel items, and
 * builds instances from server JSON. parseJSON and parseDetailJSON each create a fresh OrderModel
 * from a JSON object string through JsonWrapper, so the receiver is used only as a factory and its
 * own fields are left untouched. parseJSON also turns each element of "productList" into a
 * ProductModel with ProductModel.parseOrderJSON. parseDetailJSON reads the distance pair instead
 * and leaves goodsList unset. showTradeStatus turns the integer tradeStatus into display text.
 */
package com.renlarel.ilife.ahibernate.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.JsonParser;
import unnamed.JsonWrapper;

/**
 * The class is both the data holder and its own parser, and it is Serializable so a whole order
 * can be serialized together with its goodsList, whose ProductModel elements are Serializable too.
 */
public class OrderModel extends BaseModle implements Serializable,
		JsonParser<OrderModel> {

	/**
	 * Trade status codes that tradeStatus is compared against. showTradeStatus has text only for
	 * 0, 1 and 2, so 3, 4, -1 and any other value read from the JSON show as unknown.
	 */
	public static final int TRADE_STATUS_WAIT_SENT = 0; // 待派送
	public static final int TRADE_STATUS_SENDING = 1; // 待收货
	public static final int TRADE_STATUS_FINISH = 2; // 已完成
	public static final int TRADE_STATUS_CANCEL = 3; // 已取消
	public static final int TRADE_STATUS_REFUSE = 4; // 已拒绝
	public static final int TRADE_STATUS_ALL = -1; // 全部
	
	/**
	 * 距离单位
	 */
	private String distanceUnit;
	
	/**
	 * 距离数量
	 */
	private String distanceNumber;
	
	/**
	 * 支付类型
	 */
	private String paymentType;

	/**
	 * The fixed serial id lets earlier serialized OrderModel objects still be read after
	 * compatible field changes; changing it makes deserializing them fail.
	 */
	private static final long serialVersionUID = 1938096795243589034L;

	private String tradeNum; // 交易号

	private String distance; // 送货距离

	/**
	 * Filled from the JSON key "productAmount", not "goodsAmount", by both parsers.
	 */
	private String goodsAmount; // 商品金额

	private String lastModifiedTime; // 最后的修改时间

	private String consigneePhone; // 用户的电话

	private String memberId; // 会员编号

	private String consigneeAddress; // 收货地址

	private String consigneeLatitude; // 收货人纬度

	private String deliveryFee; // 配送费用

	private String deliveryTime; // 配送时间

	private String consigneeName; // 用户的姓名

	private String shopName; // 店铺名称

	private String buyerMessage; // 买家留言

	/**
	 * Read as an int from "productNum", which is the total item count of the order and not the
	 * length of goodsList.
	 */
	private int goodsNum; // 总商品数数量

	private String tradeProfits; // 交易利润

	private String tradeAmount; // 交易金额

	private String costPrice; // 成本价

	private String consigneeTownId; // 乡镇id

	private String paymentAmount; // 支付金额

	private String shopId; // 店铺id

	/**
	 * Not present in the JSON; the parsers never set it, so it stays false until setChecked is
	 * called.
	 */
	private boolean isChecked; // 单选框

	private String sellerMessage; // 卖家留言

	private String paymentTime; // 支付时间

	private String refuseReason; // 拒绝原因

	/**
	 * Parsed with getInt, while sellerDeleteMark is a String parsed with getString, so the two
	 * delete marks have different types.
	 */
	private int buyerDeleteMark; // 买家删除标志

	/**
	 * Copied as is from the "accountCard" key by both parsers.
	 */
	private String accountCard;
	/**
	 * 交易状态
	 */
	private int tradeStatus;

	private String paymentStatus; // 支付状态

	private String consigneeTownName; // 乡镇名

	private String serviceTime; // 服务时间

	private String timeLimit; // 约定送达时间

	private String consigneeLongitude; // 经度

	private String tradeId; // 订单编号

	private String senderMemberId; // 发送人会员id

	private String createdTime; // 创建时间

	/**
	 * Kept as a String, unlike buyerDeleteMark; callers that compare it must compare text, not
	 * numbers.
	 */
	private String sellerDeleteMark; // 卖家删除标志

	private String favorablePrice;  // 优惠金额

	/**
	 * Only parseJSON fills this list, from "productList". An order built by parseDetailJSON keeps
	 * it null, so callers of getGoodsList must check for null.
	 */
	private ArrayList<ProductModel> goodsList; // 商品列表
	
	
	public String getDistanceNumber() {
		return distanceNumber;
	}

	public void setDistanceNumber(String distanceNumber) {
		this.distanceNumber = distanceNumber;
	}

	public String getDistanceUnit() {
		return distanceUnit;
	}

	public void setDistanceUnit(String distanceUnit) {
		this.distanceUnit = distanceUnit;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getBuyerDeleteMark() {
		return buyerDeleteMark;
	}

	public void setBuyerDeleteMark(int buyerDeleteMark) {
		this.buyerDeleteMark = buyerDeleteMark;
	}

	public String getBuyerMessage() {
		return buyerMessage;
	}

	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}

	public String getConsigneeAddress() {
		return consigneeAddress;
	}

	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}

	public String getConsigneeLatitude() {
		return consigneeLatitude;
	}

	public void setConsigneeLatitude(String consigneeLatitude) {
		this.consigneeLatitude = consigneeLatitude;
	}

	public String getConsigneeLongitude() {
		return consigneeLongitude;
	}

	public void setConsigneeLongitude(String consigneeLongitude) {
		this.consigneeLongitude = consigneeLongitude;
	}

	public String getConsigneeName() {
		return consigneeName;
	}

	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}

	public String getConsigneePhone() {
		return consigneePhone;
	}

	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}

	public String getConsigneeTownId() {
		return consigneeTownId;
	}

	public void setConsigneeTownId(String consigneeTownId) {
		this.consigneeTownId = consigneeTownId;
	}

	public String getConsigneeTownName() {
		return consigneeTownName;
	}

	public void setConsigneeTownName(String consigneeTownName) {
		this.consigneeTownName = consigneeTownName;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(String deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getFavorablePrice() {
		return favorablePrice;
	}

	public void setFavorablePrice(String favorablePrice) {
		this.favorablePrice = favorablePrice;
	}

	public String getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public ArrayList<ProductModel> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(ArrayList<ProductModel> goodsList) {
		this.goodsList = goodsList;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getPaymentTime() {
		return paymentTime;
	}

	public void setPaymentTime(String paymentTime) {
		this.paymentTime = paymentTime;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	public String getSellerDeleteMark() {
		return sellerDeleteMark;
	}

	public void setSellerDeleteMark(String sellerDeleteMark) {
		this.sellerDeleteMark = sellerDeleteMark;
	}

	public String getSellerMessage() {
		return sellerMessage;
	}

	public void setSellerMessage(String sellerMessage) {
		this.sellerMessage = sellerMessage;
	}

	public String getSenderMemberId() {
		return senderMemberId;
	}

	public void setSenderMemberId(String senderMemberId) {
		this.senderMemberId = senderMemberId;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getTradeAmount() {
		return tradeAmount;
	}

	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getTradeProfits() {
		return tradeProfits;
	}

	public void setTradeProfits(String tradeProfits) {
		this.tradeProfits = tradeProfits;
	}

	public int getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	/**
	 * These static getters return the class constants unchanged and exist alongside direct access
	 * to the public fields.
	 */
	public static int getTradeStatusAll() {
		return TRADE_STATUS_ALL;
	}

	public static int getTradeStatusWaitSent() {
		return TRADE_STATUS_WAIT_SENT;
	}

	public static int getTradeStatusSending() {
		return TRADE_STATUS_SENDING;
	}

	public static int getTradeStatusFinish() {
		return TRADE_STATUS_FINISH;
	}

	public static int getTradeStatusCancel() {
		return TRADE_STATUS_CANCEL;
	}

	public String getAccountCard() {
		return accountCard;
	}

	public void setAccountCard(String accountCard) {
		this.accountCard = accountCard;
	}

	/**
	 * Maps tradeStatus with a chain of equality checks; for example a status of 1 returns 待收货,
	 * while 3 (cancelled) falls through every branch and returns 未知状态.
	 */
	public String showTradeStatus() {
		if (tradeStatus == TRADE_STATUS_WAIT_SENT) {
			return "待派送";
		} else if (tradeStatus == TRADE_STATUS_SENDING) {
			return "待收货";
		} else if (tradeStatus == TRADE_STATUS_FINISH) {
			return "已完成";
		}
		return "未知状态";
	}

	/**
	 * Builds a new OrderModel field by field from one order JSON object; any JSONException from
	 * the wrapper or from a product element goes to the caller, and no partly filled order is
	 * returned.
	 */
	@Override
	public OrderModel parseJSON(String responseStr) throws JSONException {
		OrderModel orderModel = new OrderModel();
		// Every field below is read through this one wrapper, so the input string must be a single
		// JSON object, not an array.
		JsonWrapper jsonWrapper = new JsonWrapper(responseStr);
		
		// 买家删除标志
		orderModel.setBuyerDeleteMark(jsonWrapper.getInt("buyerDeleteMark"));
		
		// 买家留言
		orderModel.setBuyerMessage(jsonWrapper.getString("buyerMessage"));
		
		// 收货地址
		orderModel.setConsigneeAddress(jsonWrapper.getString("consigneeAddress"));
		
		// 收货人纬度
		orderModel.setConsigneeLatitude(jsonWrapper.getString("consigneeLatitude"));
		
		// 收货人经度
		orderModel.setConsigneeLongitude(jsonWrapper.getString("consigneeLongitude"));
		
		// 收货人姓名
		orderModel.setConsigneeName(jsonWrapper.getString("consigneeName"));
		
		// 电话
		orderModel.setConsigneePhone(jsonWrapper.getString("consigneePhone"));
		
		// 街镇id
		orderModel.setConsigneeTownId(jsonWrapper.getString("consigneeTownId"));
		
		// 街镇名
		orderModel.setConsigneeTownName(jsonWrapper.getString("consigneeTownName"));
		
		// 成本总价
		orderModel.setCostPrice(jsonWrapper.getString("costPrice"));
		
		// 创建时间
		orderModel.setCreatedTime(jsonWrapper.getString("createdTime"));
		
		// 配送费用
		orderModel.setDeliveryFee(jsonWrapper.getString("deliveryFee"));
		
		// 预计送达时间
		orderModel.setDeliveryTime(jsonWrapper.getString("deliveryTime"));
		
		// 配送距离
		orderModel.setDistance(jsonWrapper.getString("distance"));
		
		// 优惠价格
		orderModel.setFavorablePrice(jsonWrapper.getString("tradeAmount"));
		
		// 商品金额
		orderModel.setGoodsAmount(jsonWrapper.getString("productAmount"));
		
		orderModel.setAccountCard(jsonWrapper.getString("accountCard"));
		
		// 商品数量
		orderModel.setGoodsNum(jsonWrapper.getInt("productNum"));
		
		// 最后更新时间
		orderModel.setLastModifiedTime(jsonWrapper.getString("lastModifiedTime"));
		
		// 会员id
		orderModel.setMemberId(jsonWrapper.getString("memberId"));
		
		// 支付金额
		orderModel.setPaymentAmount(jsonWrapper.getString("paymentAmount"));
		
		// 支付状态
		orderModel.setPaymentStatus(jsonWrapper.getString("paymentStatus"));
		
		// 支付时间
		orderModel.setPaymentTime(jsonWrapper.getString("paymentTime"));
		
		// 退款拒绝时的理由
		orderModel.setRefuseReason(jsonWrapper.getString("refuseReason"));
		
		// 卖家删除标志
		orderModel.setSellerDeleteMark(jsonWrapper.getString("sellerDeleteMark"));
		
		// 卖家留言
		orderModel.setSellerMessage(jsonWrapper.getString("sellerMessage"));
		
		// 发送人会员id
		orderModel.setSenderMemberId(jsonWrapper.getString("senderMemberId"));
		
		// 服务时间
		orderModel.setServiceTime(jsonWrapper.getString("serviceTime"));
		
		// 商户id
		orderModel.setShopId(jsonWrapper.getString("shopId"));
		
		// 商户名称
		orderModel.setShopName(jsonWrapper.getString("shopName"));
		
		// 约定送达时间
		orderModel.setTimeLimit(jsonWrapper.getString("timeLimit"));
		
		// 交易金额
		orderModel.setTradeAmount(jsonWrapper.getString("tradeAmount"));
		
		// 订单编号
		orderModel.setTradeId(jsonWrapper.getString("tradeId"));
		
		// 交易号
		orderModel.setTradeNum(jsonWrapper.getString("tradeNum"));
		
		// 交易利润
		orderModel.setTradeProfits(jsonWrapper.getString("tradeProfits"));
		
		// 交易状态
		orderModel.setTradeStatus(jsonWrapper.getInt("tradeStatus"));
		
		// 当前订单所包含的商品信息
		ArrayList<ProductModel> list = new ArrayList<ProductModel>();
		// The product array is read last; each element is handed to ProductModel.parseOrderJSON as
		// a string.
		JSONArray jsonArray = jsonWrapper.getJSONArray("productList");
		for (int i = 0; i < jsonArray.length(); i++) {
			// optJSONObject(i) is turned back into text and parsed again by ProductModel, so every
			// element must be a JSON object. An element without an object at that index has no
			// JSONObject to call toString on.
			ProductModel productModel = new ProductModel().parseOrderJSON(jsonArray.optJSONObject(i).toString());
			list.add(productModel);
		}
		// Items keep the order of the JSON array. An empty "productList" yields an empty, non-null
		// list.
		orderModel.setGoodsList(list);
		
		return orderModel;
	}
	
	/**
	 * Reads the same keys as parseJSON, plus "distanceNumber" and "distanceUnit", but does not
	 * touch "productList". The result therefore has distance split into number and unit and a null
	 * goodsList.
	 */
	public OrderModel parseDetailJSON(String responseStr) throws JSONException {
		OrderModel orderModel = new OrderModel();
		JsonWrapper jsonWrapper = new JsonWrapper(responseStr);
		
		// 买家删除标志
		orderModel.setBuyerDeleteMark(jsonWrapper.getInt("buyerDeleteMark"));
		
		// 买家留言
		orderModel.setBuyerMessage(jsonWrapper.getString("buyerMessage"));
		
		// 收货地址
		orderModel.setConsigneeAddress(jsonWrapper.getString("consigneeAddress"));
		
		// 收货人纬度
		orderModel.setConsigneeLatitude(jsonWrapper.getString("consigneeLatitude"));
		
		// 收货人经度
		orderModel.setConsigneeLongitude(jsonWrapper.getString("consigneeLongitude"));
		
		// 收货人姓名
		orderModel.setConsigneeName(jsonWrapper.getString("consigneeName"));
		
		// 电话
		orderModel.setConsigneePhone(jsonWrapper.getString("consigneePhone"));
		
		// 街镇id
		orderModel.setConsigneeTownId(jsonWrapper.getString("consigneeTownId"));
		
		// 街镇名
		orderModel.setConsigneeTownName(jsonWrapper.getString("consigneeTownName"));
		
		// 成本总价
		orderModel.setCostPrice(jsonWrapper.getString("costPrice"));
		
		// 创建时间
		orderModel.setCreatedTime(jsonWrapper.getString("createdTime"));
		
		// 配送费用
		orderModel.setDeliveryFee(jsonWrapper.getString("deliveryFee"));
		
		// 预计送达时间
		orderModel.setDeliveryTime(jsonWrapper.getString("deliveryTime"));
		
		// 配送距离
		orderModel.setDistance(jsonWrapper.getString("distance"));
		
		// 优惠价格
		orderModel.setFavorablePrice(jsonWrapper.getString("tradeAmount"));
		
		// 商品金额
		orderModel.setGoodsAmount(jsonWrapper.getString("productAmount"));
		
		orderModel.setAccountCard(jsonWrapper.getString("accountCard"));
		
		// 商品数量
		orderModel.setGoodsNum(jsonWrapper.getInt("productNum"));
		
		// 最后更新时间
		orderModel.setLastModifiedTime(jsonWrapper.getString("lastModifiedTime"));
		
		// 会员id
		orderModel.setMemberId(jsonWrapper.getString("memberId"));
		
		// 支付金额
		orderModel.setPaymentAmount(jsonWrapper.getString("paymentAmount"));
		
		// 支付状态
		orderModel.setPaymentStatus(jsonWrapper.getString("paymentStatus"));
		
		// 支付时间
		orderModel.setPaymentTime(jsonWrapper.getString("paymentTime"));
		
		// 退款拒绝时的理由
		orderModel.setRefuseReason(jsonWrapper.getString("refuseReason"));
		
		// 卖家删除标志
		orderModel.setSellerDeleteMark(jsonWrapper.getString("sellerDeleteMark"));
		
		// 卖家留言
		orderModel.setSellerMessage(jsonWrapper.getString("sellerMessage"));
		
		// 发送人会员id
		orderModel.setSenderMemberId(jsonWrapper.getString("senderMemberId"));
		
		// 服务时间
		orderModel.setServiceTime(jsonWrapper.getString("serviceTime"));
		
		// 商户id
		orderModel.setShopId(jsonWrapper.getString("shopId"));
		
		// 商户名称
		orderModel.setShopName(jsonWrapper.getString("shopName"));
		
		// 约定送达时间
		orderModel.setTimeLimit(jsonWrapper.getString("timeLimit"));
		
		// 交易金额
		orderModel.setTradeAmount(jsonWrapper.getString("tradeAmount"));
		
		// 订单编号
		orderModel.setTradeId(jsonWrapper.getString("tradeId"));
		
		// 交易利润
		orderModel.setTradeProfits(jsonWrapper.getString("tradeProfits"));
		
		// 交易状态
		orderModel.setTradeStatus(jsonWrapper.getInt("tradeStatus"));
		
		// 交易号
		orderModel.setTradeNum(jsonWrapper.getString("tradeNum"));
		
		// 距离数量
		orderModel.setDistanceNumber(jsonWrapper.getString("distanceNumber"));
		
		// 距离单位
		orderModel.setDistanceUnit(jsonWrapper.getString("distanceUnit"));
		
		System.out.println("========shopName==========" + jsonWrapper.getString("shopName"));
		
		System.out.println("========getShopName==========" + orderModel.getShopName());
		
		// As with parseJSON, a new instance is returned and the receiver is not changed.
		return orderModel;
	}

	@Override
	public OrderModel parseJSON(String responseStr, String imagePath)
			throws JSONException {
		return null;
	}
	
	/**
	 * Both parsers set this from the "tradeNum" key. It is kept apart from tradeId, which is read
	 * from "tradeId".
	 */
	public String getTradeNum() {
		return tradeNum;
	}

	public void setTradeNum(String tradeNum) {
		this.tradeNum = tradeNum;
	}

}
