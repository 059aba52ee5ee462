package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 描述：验证工具
 */
public class StringUtils {

    /**
     * 校验密码长度只能为8~16位的字母或数字组合，大小写匹配
     */
    public static boolean isValidPassword(String inString) {
        // matches() needs the whole string to fit, so "abc12345!" fails because of the "!".
        final Pattern pattern = Pattern.compile("[a-zA-Z0-9]{8,16}");
        final Matcher mc = pattern.matcher(inString);
        return mc.matches();
    }

    /**
     * 校验手机号码，只能是 11 位数字
     */
    public static boolean isMobileNumber(String mobileNumber) {
        final Pattern pattern = Pattern
                .compile("(1[34578][0-9]\\d{8})");
        final Matcher matcher = pattern.matcher(mobileNumber);
        return matcher.matches();
    }


    /**
     * 校验字符串只能是数字或字母组成的字符串
     */
    public static boolean isAlphanumeric(String content) {
        String regex ="^[0-9a-zA-Z]+$";
        return content.matches(regex);
    }

    /**
     * 校验字符串只能是 数字或中文组成的字符串
     */
    public static boolean isChineseOrDigit(String content) {
        String regex ="^[\u4e00-\u9fa50-9]+$";
        return content.matches(regex);
    }

    /**
     * 校验字符串只能是 数字或中文或字母组成的字符串
     */
    public static boolean isChineseOrDigitOrLetter(String content){
        String regex ="^[\u4e00-\u9fa50-9A-Za-z]+$";
        return content.matches(regex);
    }

    /**
     * 校验是否输入正值金额（5位整数，2位小数）
     */
    public static boolean isPositiveDecimal(String content) {
        final Pattern pattern = Pattern
                .compile("^((([1-9]\\d{0,3})?\\d)(\\.\\d{1,2})?)$");
        final Matcher mc = pattern.matcher(content);
        return mc.matches();
    }

    /**
     * 获取字符串的首字母大写，非汉字和字母时返回#
     */
    @SuppressLint("DefaultLocale")
    public static String getInitial(String str) {
        String firstWord = "#";
        // An empty string throws here; only the first character decides the result.
        String strItem = str.substring(0, 1);
        char[] pinyin_char = str.toCharArray();
        String s;
        if (strItem.matches("[\\u4e00-\\u9fa5]")) {
            s = toPinyin(pinyin_char[0]);
            // The initial is uppercase because toPinyin asks for UPPERCASE output.
            firstWord = s.substring(0, 1);
        } else if (strItem.matches("[a-zA-Z]")) {
            firstWord = strItem.toUpperCase();
        }
        return firstWord;
    }

    @SuppressLint("DefaultLocale")
    public static String toPinyin(char str) {
        String[] temp;
        String pingyin = "";

        try {
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            // WITH_V writes ü as V, so toneless uppercase readings contain only ASCII letters.
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
            temp = PinyinHelper.toHanyuPinyinStringArray(str, format);
            // For a character with several readings, the first one is used.
            pingyin = temp[0] ;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pingyin;

    }

    /**
     * 四舍五入
     */
    public static double roundDouble(double d, int digit) {
        BigDecimal b = BigDecimal.valueOf(d);
        // valueOf goes through Double.toString, so 2.675 at two digits rounds half-up to 2.68
        // instead of suffering from its binary error.
        return b.setScale(digit, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 数字格式化 #0.00
     */
    public static String formatDecimal(double number) {
        String value = "";
        DecimalFormat decimalFormat = new DecimalFormat();
        // Always prints two decimals and at least one integer digit, rounding half-even by
        // default, so 0.125 gives "0.12". Separators follow the default locale.
        decimalFormat.applyPattern("#0.00");
        value = decimalFormat.format(number);
        return value;
    }


    /**
     * 校验银行卡卡号（去除空格后不超过19位）
     */
    public static boolean isBankCardLength(String bankCard) {
        // Only the upper bound is checked, so an empty string passes; characters are not checked.
        bankCard = bankCard.replace(" ", "");
        if (bankCard.length() <= 19) {
            return true;
        }
        return false;
    }

    /**
     * 纯数字
     */
    public static boolean isDigitsOnly(String content) {
        // The star also accepts an empty string.
        final Pattern pattern = Pattern.compile("[0-9]*");
        final Matcher mc = pattern.matcher(content);
        return mc.matches();
    }


    /**
     * 将汉字转换成拼音首字母，字母转小写，保留数字，其余字符丢弃
     */
    public static String toPinyinString(String params) {
        StringBuilder builder = new StringBuilder();
        char[] keys = params.toCharArray();
        for (int i = 0; i < keys.length; i++) {
            String param = Character.toString(keys[i]);
            // Each character is handled alone, and anything that is not Chinese, a letter or a
            // digit is dropped: "张A1!" becomes "za1".
            if (param.matches("[\\u4E00-\\u9FA5]+")) {
                String first = toPinyinFirst(keys[i]);
                if (first != null) {
                    builder.append(first);
                }

            } else if (param.matches("^[a-zA-Z]*")) {
                builder.append(param.toLowerCase());
            } else if (param.matches("[0-9]*")) {
                builder.append(param);
            }
        }
        return builder.toString();
    }

    //转化汉字为拼音首字母
    public static String toPinyinFirst(char key) {
        String[] pingyin = null;
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // Case is left at the default, so the initials come out lowercase.
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            pingyin = PinyinHelper.toHanyuPinyinStringArray(key, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        // null means pinyin4j returned no readings; toPinyinString then skips the character.
        return pingyin != null ? Character.toString(pingyin[0].charAt(0)) : null;
    }

    /**
     * 判断字符串是否都是中文
     */
    public static boolean isAllChinese(String content) {
        // An empty string returns true because the loop never runs.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        char[] ch = content.toCharArray();

        for (int i = 0; i < ch.length; i++) {
            if (!pattern.matcher(String.valueOf(ch[i])).matches()) {
                return false;
            }
        }
        return true;
    }


    /**
     * 校验18位身份证号
     */
    public static boolean isValidIdCard(String idCard) {

        // The length test runs first so the checksum can index 17 weights and the final character.
        return idCard.length() == 18 && isValidIdCar18(idCard);

    }


    /**
     * 校验二代身份证
     */
    private static boolean isValidIdCar18(String idNumbers) {
        char[] rawIdCardChars = idNumbers.toCharArray();

        int[] checkBits = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5,
                8, 4, 2};


        int sum = 0;
        // Each of the first 17 characters is weighted as c - '0' without a digit check, so other
        // characters change the sum rather than fail directly.
        for (int ii = 0; ii < rawIdCardChars.length - 1; ii++) {
            sum += checkBits[ii] * (rawIdCardChars[ii] - '0');
        }


        // The remainder selects the expected last character from newKaids. For example, a
        // remainder of 2 requires an uppercase 'X', so a lowercase 'x' fails.
        int remain = sum % 11;
        boolean newKaid2 = false;

        Integer[] unUseIndex = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        for (Integer anUnUseIndex : unUseIndex) {
            if (anUnUseIndex == remain) {
                newKaid2 = true;
                break;
            }
        }

        if (!newKaid2) {
            return false;
        }

        char[] newKaids = new char[]{'1', '0', 'X', '9', '8', '7', '6', '5',
                '4', '3', '2'};
        // 最后一位须与余数对应的校验字符一致
        for (int i = 0; i < newKaids.length; i++) {
            if (i == remain && newKaids[i] == rawIdCardChars[rawIdCardChars.length - 1]) {
                return true;
            }
        }

        return false;

    }


    /**
     * 校验输入电话号码
     */
    public static boolean isDigitsIgnoreSpaces(String content) {
        // Spaces are removed before matching, so "138 0000 0000" passes; an all-space string also
        // passes.
        content = content.replace(" ", "");
        System.out.println("" + content);
        final Pattern pattern = Pattern.compile("[0-9]*");
        final Matcher mc = pattern.matcher(content);
        return mc.matches();
    }

    /**
     * 取字符串后四位
     */
    public static String getLastFour(String content){
        if (!TextUtils.isEmpty(content)){

            // Strings of one to three characters throw, because the start index is negative.
            return content.substring(content.length()-4);

        }
        return "";
    }

    public static boolean isShorterThan(String pass,int lenghBound){
        // Trimming first means surrounding spaces do not count toward the length.
        return pass.toString().trim().length()<lenghBound;
    }

    public static String substringBetween(String content,String startString,String endString){
        if (TextUtils.isEmpty(content)||TextUtils.isEmpty(startString)) {
            LogUtil.e("StringUtils", "参数传入错误");
            return null;
        }
        // If the end marker is missing, the cut runs to the end of the string. The last occurrence
        // is used, so "a[b]c]" with "[" and "]" gives "b]c".
        int endIndex = content.lastIndexOf(endString);
        endIndex = endIndex == -1 ? content.length() : endIndex;
        // The +1 skips exactly one character, so a longer start marker leaves its tail behind:
        // "xabyz" with "ab" and "z" gives "by". A missing start marker makes the cut begin at
        // index 0.
        content = content.substring(content.indexOf(startString)+1, endIndex);
        return content;
    }


}
