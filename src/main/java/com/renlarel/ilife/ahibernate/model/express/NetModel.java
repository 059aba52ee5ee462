/*
 * Represents one courier company entry and fills it from a single JSON object. parseJSON(String)
 * rejects replies carrying an error code by throwing a JSONException with the reply's message.
 * Otherwise it copies id, name, phone, number, initial letter, logo address and short code into a
 * new instance, leaving the receiver untouched. Two flags come from the name rather than the JSON.
 * verifyCode is set when the trimmed name contains any entry of needVerifyTables, and commonUse
 * when the name contains any of a separate hard-coded set checked in isCommonUseExpress.
 */
package com.renlarel.ilife.ahibernate.model.express;

import com.renlarel.ilife.ahibernate.model.BaseModle;
import com.renlarel.ilife.ahibernate.util.Column;
import com.renlarel.ilife.ahibernate.util.Table;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

import unnamed.JsonParser;
import unnamed.JsonWrapper;

@Table(name = "nets")
public class NetModel extends BaseModle implements JsonParser<NetModel> {
	private static final long serialVersionUID = 5290904140293735408L;

	public NetModel() {
		super();
	}

	/**
	 * Sets only the four given fields; the boolean flags stay false and the other strings null
	 * until set.
	 */
	public NetModel(int netId, String netName, int type, String desc) {
		super();
		this.netId = netId;
		this.netName = netName;
		this.type = type;
		this.desc = desc;
	}

	@Column(name = "net_id")
	private int netId;
	@Column(name = "net_name")
	private String netName;
	@Column(name = "net_num")
	private String netNum;
	private int type;
	private String desc;
	@Column(name = "sort_letter")
	private String sortLetters; // 显示数据拼音的首字母
	@Column(name = "logo_url")
	private String logoUrl;// 快递公司logo
	@Column(name = "net_tel")
	private String netTel;// 客服电话
	@Column(name = "common_use")
	private boolean commonUse;// 是否是常用快递公司
	@Column(name = "verify_code")
	private boolean verifyCode;// 是否需要验证码
	@Column(name = "kuai_code")
	public String  kuaiCode;// 快递缩写

	// 定义需要验证码的快递公司
	private List<String> needVerifyTables = Arrays.asList("EMS", "德邦",
			"汇通", "申通", "顺丰", "圆通", "韵达", "邮政", "宅急送", "中通");

	public boolean getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(boolean verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getKuaiCode() {
		return kuaiCode;
	}

	public void setKuaiCode(String kuaiCode) {
		this.kuaiCode = kuaiCode;
	}

	public int getNetId() {
		return netId;
	}

	public void setNetId(int netId) {
		this.netId = netId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getNetNum() {
		return netNum;
	}

	public void setNetNum(String netNum) {
		this.netNum = netNum;
	}

	public String getNetTel() {
		return netTel;
	}

	public void setNetTel(String netTel) {
		this.netTel = netTel;
	}

	public boolean isCommonUse() {
		return commonUse;
	}

	public void setCommonUse(boolean commonUse) {
		this.commonUse = commonUse;
	}

	@Override
	public String toString() {
		// Leaves out verifyCode and commonUse, so two models differing only in those flags print
		// the same.
		return "NetModel [netId=" + netId + ", netName=" + netName
				+ ", netNum=" + netNum + ", type=" + type + ", desc=" + desc
				+ ", sortLetters=" + sortLetters + ", logoUrl=" + logoUrl
				+ ", netTel=" + netTel + ",kuaiCode=" + kuaiCode + "]";
	}

	@Override
	public NetModel parseJSON(String json) throws JSONException {
		NetModel net = new NetModel();
		// A plain substring test on the raw text, so either word appearing anywhere, even inside a
		// value, sends the reply to the error branch; a null json throws NullPointerException here
		// before any wrapping.
		if (!json.contains("errCode") && !json.contains("subErrCode")) {
			try {
				JsonWrapper job = new JsonWrapper(json);
				net.setNetId(job.getInt("netId"));
				String name = job.getString("netName");
				net.setNetName(name);
				// Substring matching means a longer name that contains a listed entry also counts
				// as a match.
				if (needVerifyCode(name)) {
					net.setVerifyCode(true);
				} else {
					net.setVerifyCode(false);
				}
				if (isCommonUseExpress(name)) {
					net.setCommonUse(true);
				} else {
					net.setCommonUse(false);
				}
				net.setNetTel(job.getString("compTel"));
				net.setNetNum(job.getString("netNum"));
				net.setLogoUrl(String.valueOf(netId));
				net.setSortLetters(job.getString("firstLetter"));
				// The logoUrl kept is the imageUrl value, because this call overwrites the one
				// made two lines above.
				net.setLogoUrl(job.getString("imageUrl"));
				net.setKuaiCode(job.getString("code"));// 获取快递缩写
			} catch (RuntimeException e) {
				throw new JSONException(e.getMessage());
			} catch (JSONException e) {
				throw new JSONException(e.getMessage());
			}
		} else {
			// On the error branch the reply's message field becomes the exception text, and no
			// model is returned.
			JsonWrapper job = new JsonWrapper(json);
			String errorMsg = job.getString("message");
			throw new JSONException(errorMsg);
		}

		return net;
	}

	/**
	 * Scans needVerifyTables in order and stops at the first entry contained in the trimmed name;
	 * a null name throws NullPointerException.
	 */
	private boolean needVerifyCode(String express) {
		boolean need = false;
		for (int i = 0; i < needVerifyTables.size(); i++) {
			if (express.trim().contains(needVerifyTables.get(i))) {
				need = true;
				break;
			} else {
				continue;
			}
		}
		return need;
	}

	/**
	 * Nine hard-coded substrings that overlap needVerifyTables without matching it, so a company
	 * can be common without needing a code, and the reverse.
	 */
	private boolean isCommonUseExpress(String express) {
		return express.contains("EMS") || express.contains("顺丰")
				|| express.contains("宅急送") || express.contains("申通")
				|| express.contains("圆通") || express.contains("中通")
				|| express.contains("汇通") || express.contains("韵达")
				|| express.contains("全峰");
	}

	@Override
	public NetModel parseJSON(String data, String expressName) throws JSONException {
		return null;
	}

}
