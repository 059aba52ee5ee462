/*
 * Read-only decoded push message with no setters. A message whose JSON lacks status reads 0, the
 * same value as a successful authentication, and missing strings read null.
 */
package com.renlarel.ilife.service;

/**
 * 推送服务器下发的消息：{"status":..,"type":..,"content":..,"extraParam":..}，由 Gson 解析。
 * status 0 为认证成功；type "0002" 新报价（extraParam 为询价单ID），"0004" 订单。
 */
public class NoticeMsg {

    // 连接空闲多少秒后发送心跳
    public static int CLIENT_HEART_TIME = 30;

    private int status;
    private String type;
    private String content;
    private String extraParam;

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getExtraParam() {
        return extraParam;
    }
}
