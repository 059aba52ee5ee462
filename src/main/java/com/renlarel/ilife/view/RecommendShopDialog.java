/*
 * Shows a titled list of recommended shops with a single button, in a Dialog using the dialog2
 * style. The constructor inflates the layout and builds a RecommendShopAdapter from the given list
 * and shop call listener, then binds it to the ListView. The setters change the title, swap the
 * list adapter and restyle the one button. Pressing that button dismisses the dialog if it is
 * showing.
 */
package com.renlarel.ilife.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.RecommendModel;

import java.util.List;

import unnamed.RecommendShopAdapter;

public class RecommendShopDialog extends Dialog implements View.OnClickListener {

    private TextView tv_dialog_title;
    private ListView lv_prompt;
    private Button btn;

    private DialogOnClickListener listener;//点击事件
    private RecommendShopAdapter shopadapter;
    private List<RecommendModel> list;

    public RecommendShopDialog(Context context, int theme,
                               DialogOnClickListener listener, List<RecommendModel> list, RecommendShopAdapter.ShopCallListener shopCallListener) {
        // The style is always dialog2, whatever theme value is passed.
        super(context, R.style.dialog2);
        setContentView(R.layout.dialog_recommend_shop_view);
        tv_dialog_title = (TextView) this.findViewById(R.id.tv_dialog_title);
        lv_prompt = (ListView) this.findViewById(R.id.lv_prompt);
        btn = (Button) this.findViewById(R.id.btn);
        btn.setOnClickListener(this);

        this.listener = listener;
        // Each row's calls go to shopCallListener through the adapter, not through the dialog.
        shopadapter = new RecommendShopAdapter(context, list, shopCallListener);
        lv_prompt.setAdapter(shopadapter);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        tv_dialog_title.setText(title);

    }

    /**
     * 设置提示信息
     *
     * @param adapter 列表适配器
     */
    public void setPrompt(BaseAdapter adapter) {
        // Replaces the shop adapter set in the constructor; any BaseAdapter can be shown.
        lv_prompt.setAdapter(adapter);
    }

    /**
     * 设置确定按钮上的文字
     *
     * @param text 按钮文字
     */
    public void setButtonYes(String text) {
        btn.setText(text);
    }

    /**
     * 设置取消按钮上的文字
     *
     * @param text 按钮文字
     */
    public void setButtonNo(String text) {
        // Writes to the same single button as setButtonYes, so whichever is called last sets the
        // label.
        btn.setText(text);
    }

    /**
     * 设置确定按钮是否可见
     *
     * @param visibility 可见性
     */
    public void setButtonYesVisible(int visibility) {
        // Takes a View visibility constant such as View.GONE.
        btn.setVisibility(visibility);
    }

    /**
     * 设置按钮上字体的颜色
     *
     * @param color 颜色
     */
    public void setButtonTextColor(int color) {
        btn.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Dismisses only when the dialog is showing, so a click on a closed dialog does
                // nothing.
                if (this.isShowing()) {
                    this.dismiss();
                }
                break;

            default:
                break;
        }

    }
}
