/*
 * Keeps the withdrawal amount field of BankExtractMoneyActivity in amount form while the user
 * types. It enables the confirm button only for non-empty text, strips a second dot, limits
 * over-range whole numbers to five digits, allows at most two decimals, and fixes a leading dot or
 * zero. Each correction goes back through setText, which runs this watcher again on the new text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;

public class BankExtractAmountWatcher implements TextWatcher {

    final BankExtractMoneyActivity activity;
    /**
     * Position of the first dot in the latest text, or -1 when there is none; it is recomputed on
     * every non-empty change.
     */
    int firstDotIndex;

    public BankExtractAmountWatcher(BankExtractMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            BankExtractMoneyActivity.getConfirmButton(activity).setEnabled(false);
        } else {
            BankExtractMoneyActivity.getConfirmButton(activity).setEnabled(true);
            String inputStr = s.toString();
            firstDotIndex = inputStr.indexOf(".");

            int lastDotIndex = inputStr.lastIndexOf(".");
            // 判断.出现次数
            if (firstDotIndex != -1 && lastDotIndex > firstDotIndex) {
                // 去掉后面输入的.
                inputStr = inputStr.substring(0, lastDotIndex);

                // Example: typing 1.2. gives a first dot at 1 and a last dot at 3, so the text
                // becomes 1.2 with the cursor at its end.
                BankExtractMoneyActivity.getMoneyInput(activity).setText(inputStr);

                BankExtractMoneyActivity.getMoneyInput(activity).setSelection(inputStr.length());
                ToastUtil.show(activity.context, "请输入正确格式");
                return;
            }

            if (!inputStr.startsWith(".")) {
                double dou = Double.parseDouble(inputStr);
                // Example: 123456 is above 99999.99 and has no dot, so it is cut to 12345, while
                // 100000.5 is also out of range but keeps its text because it contains a dot.
                if (!(0 < dou && dou <= 99999.99)) {
                    if (!inputStr.contains(".") && inputStr.trim().length() > 5) {
                        inputStr = inputStr.substring(0, 5);
                        BankExtractMoneyActivity.getMoneyInput(activity).setText(inputStr);
                        BankExtractMoneyActivity.getMoneyInput(activity).setSelection(inputStr.length());
                        ToastUtil.show(activity.context,"请输入值范围：0-99999.99");
                        return;
                    }
                }
            }
        }

        // 验证小数位数
        if (s.toString().contains(".")) {
            // Counts the digits after the dot: for 1.234 that is 5 minus 1 minus index 1, which
            // gives 3, so the text is cut to 1.23.
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                BankExtractMoneyActivity.getMoneyInput(activity).setText(s);
                BankExtractMoneyActivity.getMoneyInput(activity).setSelection(s.length());
            }
        }
        // 验证第一个是否为.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            BankExtractMoneyActivity.getMoneyInput(activity).setText(s);
            BankExtractMoneyActivity.getMoneyInput(activity).setSelection(2);
        }
        // 验证第一个是否为0
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // Example: 05 is cut to 0, while 0.5 is kept because its second character is the dot.
            if (!s.toString().substring(1, 2).equals(".")) {
                BankExtractMoneyActivity.getMoneyInput(activity).setText(s.subSequence(0, 1));
                BankExtractMoneyActivity.getMoneyInput(activity).setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
