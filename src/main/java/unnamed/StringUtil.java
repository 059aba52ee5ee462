package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 * 包含字符串 判空/转换;校验;替换;截取,手机....
 *
 */
public class StringUtil {
 	
	/**
	 * 判断是否是null值
	 */
	public static boolean isNull(Object str){
		if(str == null){
			return true;
		}
		return false;
	}

	/**
	 * 判断是否为空字符串
	 */
	public static boolean isBlank(String str){
		// Whitespace-only text counts as blank because of the trim, so "  " gives true.
		if(str == null || str.trim().equals("")){
			return true;
		}
		return false;
	}
	
	public static boolean isNullOrZero(Double param){
		return param == null || param == 0;
	}
	
	public static boolean isNullOrZero(Long param){
		return param == null || param == 0;
	}
	/**
	 * 数组的空值判断
	 * */
	public static boolean isEmptyArray(Object[] collection) {
		return null == collection || collection.length == 0;
	}

	public static boolean isEmptyList(List<?> list) {
		return null == list || list.size() == 0;
	}

	public static boolean isEmptySet(Set<?> list) {
		return null == list || list.size() == 0;
	}

	public static boolean isEmptyMap(Map<?, ?> map) {
		return null == map || map.size() == 0;
	}

    public static boolean allNotBlank(String... cs) {
        for (String param : cs){
            if(isBlank(param)){
                return false;
            }
        }
        return true;
    }

    /**
     * 功能描述：整型转换 * 说明：Exception发生时，返回 默认的值
     * */
	public static int parseIntOr(String str,int defVal){
		try {
			if(!TextUtils.isEmpty(str)){
				// Parsing as a double first lets fractional text through: "3.7" becomes 3.7,
				// DecimalFormat("0") rounds it to "4", and the result is 4. Rounding is half-even,
				// so "2.5" gives 2 and "3.5" gives 4. Text outside the int range fails in
				// Integer.parseInt and returns defVal.
				double doubleResult = Double.parseDouble(str);
				DecimalFormat format = new DecimalFormat("0");
				String intStr = format.format(doubleResult);
				defVal = Integer.parseInt(intStr);
			}
		} catch (Exception e) {
		}
		return defVal;
	}
	
	
	public static int toInt(String str){
		if(!TextUtils.isEmpty(str)){
			// Unparsable text also yields 0, so "abc" cannot be told apart from "0".
			return parseIntOr(str.toString(), 0);
		}else{
			return 0;
		}
	}

	
	public static long toLong(String str){
		long result = 0;
		if(!TextUtils.isEmpty(str)){
			try {
				// Unlike toInt, decimals are not accepted here: "3.7" throws inside parseLong and
				// the result stays 0.
				result = Long.parseLong(str);
			} catch (Exception e) {
				 
			}
		}
		return result;
	}
	
	
	/**
	 * 
	 * 方法描述：字符串转换为布尔值，异常时返回false
	 */
	public static boolean toBoolean(String str){
		boolean result = false;
		try {
			// parseBoolean does not throw; only "true" in any letter case gives true, and null
			// gives false.
			result = Boolean.parseBoolean(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * 深拷贝,
	 * @return 返回拷贝得到的对象，失败或关闭流出错时返回null
	 * */
	@SuppressWarnings("unchecked")
	public static <T> T deepCopy(T list){

		// Copies by writing the object to a byte buffer with Java serialization and reading it
		// back, so the object and everything it references must be Serializable. Otherwise an
		// IOException is caught and null is returned. If closing either stream fails, the return
		// in the finally block gives null even after a successful copy.
		ObjectOutputStream out =  null;
		ByteArrayOutputStream bos = null;
		ObjectInputStream ois = null;
		try {
			bos = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bos);
			out.writeObject(list);//把对象缓存到内部缓存
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ois = new ObjectInputStream(bis);
			return (T) ois.readObject();//将内部缓存的对象取出
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			try {
				if(out!=null)
					out.close();
				if(ois!=null)
					ois.close();
			}catch (IOException e) {
				return null;
			}
		}
		return null;
	}

	public static boolean containsEmoticon(String name){
		boolean flag = false;
		if(name != null){
			name = name.trim();
			// The pattern finds only the two text emoticons ":)" and ":(" anywhere in the trimmed
			// name.
			Pattern p = Pattern.compile(":\\)|:\\(", Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(name);
			if(m.find()){
				flag = true;
			}
		}
		return flag;
	}

	public static boolean checkDecimalInput(Context context,String money) {
		if (!TextUtils.isEmpty(money)) {
			if(money.contains(".")){
				// The -1 limit keeps trailing empty parts, so "12." splits into ["12", ""] and
				// fails the fraction length check. Only lengths are checked, not whether the parts
				// are digits. For example, "12.345" gets the two-decimals toast. "1234567", ".5"
				// and "1.2.3" fall through to the range toast.
				String[] strings = money.split("\\.", -1);
				if (strings.length == 2 && strings[0].length()>0&&strings[0].length() <= 6
						&& strings[1].length() <= 2&&strings[1].length()>0) {
					return true;
				}
				if(strings[1].length()>2){
					ToastUtil.show(context,"小数点后请最多输入两位小数！");
					return false;
				}
			}else{
				if (money.length() <= 6&&money.length()>0) {
					return true;
				}
			}
			ToastUtil.show(context,"输入范围：0~999999.99");
			return false;
		}
		return false;
	}
	/**
	 * 判断是否是符合规定的电话号码
	 * */
	public static boolean checkPhoneInput(Context context,String phone) {
		if (!TextUtils.isEmpty(phone)) {
			// Only the length, 7 to 20 characters, is checked. Empty input returns false without a
			// toast.
			if (phone.length() >= 7&&phone.length() <= 20 ) {
				return true;
			}else{
				ToastUtil.show(context,"请输入正确的电话号码！");
			}

		}
		return false;
	}


	/** 
	 * 判断一个字符是否是中文 
	 *  
	 * @param c  
	 *            字符 
	 * @return true表示是中文，false表示不是中文 
	 */  
	public static boolean isChineseChar(char c) {  
	     return c >= 19968 && c <= 40869;// 汉字起始码位 0x4E00
	}

	/** 
	 * 判断一个字符串是否都为中文
	 *  
	 * @param content 
	 *            字符串 
	 * @return true表示都是中文，false表示不是中文 
	 */  
	public static boolean isAllChinese(String content) {
	     // Blank input gives false here, whereas StringUtils.isAllChinese returns true for an
	     // empty string. Spaces inside non-blank text are not skipped, so " 中" fails.
	     if (content == null || "".equals(content.trim())) {  
	    	 return false;  
	     }

	     for (int i = 0; i < content.length(); i++) {  
	         char c = content.charAt(i);
	         if (!isChineseChar(c)) {  
	    	     return false;  
	         }  
	     }  
	    return true;
	}


	public static boolean isChineseName(String content) {
		//中文名称2-10
		return content.matches("^[\u4e00-\u9fa5]{2,10}+$");
	}
	
	
	public boolean isEmail(String str){  
	    String regex = "^([a-z0-9A-Z_\\.\\-\\+]+)@([\\da-zA-Z\\.\\-]+)\\.([a-z\\.]{2,6})$";  
	    return str != null && str.matches(regex);  
	}



	/**
	 * 根据空格截取，获取字符串的一部分
	 * */
	public static String getSpaceSplitPart(String retanger,int index){

		if(TextUtils.isEmpty(retanger)){
			return "";
		}
		//根据空格截取
		String[] retangers = retanger.split(" +");
		int length = retangers.length;
		if(index>=length){
			return "";
		}
		return retangers[index];
	}

	public static String joinWithSpace(String left,String right){
		StringBuffer buffer = new StringBuffer();
		if(!TextUtils.isEmpty(left)){
			buffer.append(left);
		}
		// The separator is always added, so two empty sides give " ".
		buffer.append(" ");
		if(!TextUtils.isEmpty(right)){
			buffer.append(right);
		}
		return buffer.toString();
	}





	public static double toDouble(String decimal){
		if(!TextUtils.isEmpty(decimal)){
			// Non-numeric text throws NumberFormatException; only null or empty returns 0.
			return Double.parseDouble(decimal);  
		}
		return 0;
	}

	public static double toDoubleSafe(String number){
		if(TextUtils.isEmpty(number)){
			return 0d;
		}else{
			return Double.parseDouble(number);
		}
	}


	/**
	 * 去除字符串尾数中的0(字符串为null，返回"")
	 * */
	public static String trimTrailingZero(String decimal){
		if(TextUtils.isEmpty(decimal)){
			decimal = "";
		}else{
			// Only an all-zero fraction is cut: "12.0" becomes "12", while "12.50" stays
			// unchanged.
			if(decimal.endsWith("0")){
				// The pattern needs a dot, so "100" ends in 0 but is left whole.
				if(decimal.matches("[^.]*\\.0+")){
					String[] decimals = decimal.split("\\.");
					decimal = decimals[0];
				}
			}
		}
		return decimal;
	}  
	
	/**
	 * 钱币数据，加逗号格式化
	 * */
	public static String formatMoney(double decimal) {
		// Uses the default locale with grouping, so the separators follow the device locale, and
		// at most three fraction digits are kept.
		return NumberFormat.getInstance().format(decimal);
	}

	/**
	 * 判断是否是字母或者数字组成
	 * */
	public static boolean isAlphanumeric(String content) {
        String regex ="^[0-9a-zA-Z]+$";
        // Null throws, and an empty string fails because + needs at least one character.
        return content.matches(regex);
	}
	/**
	 * 长整型转字符串
	 * */
	public static String longToString(long number){
		// Zero and negative values both become "", so a 0 is shown as blank.
		return number <= 0 ? "" : String.valueOf(number);
	}
	
	
	/**
	 * 整型转字符串
	 * */
	public static String intToString(int number){
		return number <= 0 ? "" : String.valueOf(number);
	}
	
	/**
	 * 去除开头的+86、空格和-,格式化手机号
	 * */
	public static String normalizePhone(String phone){
		if(TextUtils.isEmpty(phone)){
			phone = "";
			
		}else{
			// "+86 138 0000" loses "+86" here, and its leading space goes with the other spaces
			// below. A "86" prefix is cut only when a space follows, so a number merely starting
			// with 86 stays intact.
			if (phone.startsWith("+86")) {
				phone = phone.substring(3, phone.length());
			}
			if (phone.startsWith("86 ")) {
				phone = phone.substring(2, phone.length());
			}
			if (phone.contains(" ")) {
				phone = phone.replace(" ", "");
			}
			if(phone.contains("-")){
				phone = phone.replace("-", "");
			}
			
		}
		return phone;
	}
	
	public static boolean isPasswordLength(String content){
		if(TextUtils.isEmpty(content)){
			return false;
		}
		if(content.length() >= 6 && content.length() <= 20){
			return true;
		}else{
			return false;
		}
	}


	/** 
	 * 隐藏详细地址
	 *  
	 */  
	public static String formatAddress(String district,String content) {
		StringBuilder builder = new StringBuilder();
		if(TextUtils.isEmpty(content)&&TextUtils.isEmpty(district)){
			return "未填写地址";
		}
		if(!TextUtils.isEmpty(content)){
			// Long text drops its last five characters and ends with dots, ignoring district:
			// "ABCDEFGH" becomes "ABC.....".
			if(content.length()>5){
				String highternt = content;
				highternt = highternt.substring(0,highternt.length()-5);
				builder.append(highternt).append(".....");
				return builder.toString();
			}else{
				//合并
				if(!TextUtils.isEmpty(district)){
					builder.append(district);
				}
				builder.append(content);
				String highternt = builder.toString();
				// Math.max guards short joins: district "D" plus "abc" has length 4, so the result
				// is just ".....".
				highternt = highternt.substring(0,Math.max(0,highternt.length()-5));
				highternt+=".....";
				return highternt;
			}
		}
		// Reached only when content is empty, so the district is shown unmasked.
		return district;
	}
	
	
	public static String removeDashAndPipe(String orgId){
		if(TextUtils.isEmpty(orgId)){
			orgId = "";
		}else{
			//去除“-”和|符号
			if(orgId.contains("-")){
				orgId = orgId.replace("-", "");
			}
			if(orgId.contains("|")){
				orgId = orgId.replace("|", "");
			}
		}
		return orgId;
	}

	/** 
	 * 加法运算
	 * */  
	public static double add(double v1,double v2){
		// Building from Double.toString keeps the short decimal form, so 0.1 plus 0.2 gives 0.3
		// rather than 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
	    BigDecimal b2 = new BigDecimal(Double.toString(v2));
	    return b1.add(b2).doubleValue();
	}  

	/** 
	 * 乘法运算 
	 *  
	 * @param v1 
	 *            第一个参数 
	 * @param v2 
	 *            第二个参数 
	 * @return 两个参数的乘积 
	 */  
	public static double multiply(double v1, int v2) {
	    BigDecimal b1 = new BigDecimal(Double.toString(v1));  
	    BigDecimal b2 = new BigDecimal(Integer.toString(v2));
	    return b1.multiply(b2).doubleValue();
	}

	/**
	 * 保留两位小数点，如果异常则返回0.00；
	 */
	public static String formatTwoDecimals(Double amount) {
		String result;
		try {
			// Locale.CHINESE fixes the decimal separator as "." whatever the device locale is.
			result = String.format(Locale.CHINESE,"%.2f", amount);
		} catch (Exception e) {
			LogUtil.w("StringUtil", "convert2dot");
			result = "0.00";
		}
		return result;
	}
}
