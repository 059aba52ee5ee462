/*
 * Supplies a wheel widget with one row view per position. getItem checks the index against
 * getItemsCount, reuses convertView or builds a row through newView, finds the text through
 * getTextView and fills it from getItemText. getEmptyItem builds the same kind of row with blank
 * text, so padding rows match real ones in height. setItemResource and setItemTextResource should
 * be called before any row is built, since newView and getTextView read those two fields on every
 * call and a reused row from another layout would not match.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the wheel adapters: makes one view per item, either a plain TextView or a layout
 * resource holding a TextView, and fills it with getItemText.
 */
public abstract class BaseWheelAdapter {
    /** 不使用布局资源，直接创建TextView */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /**
     * These defaults style only the plain TextView that newView builds when no layout resource is
     * set.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    /**
     * Applied in sp units, so the text follows the user's font scale.
     */
    private static final int DEFAULT_TEXT_SIZE = 18;
    /**
     * In dp, converted to pixels in newView and applied to the top and bottom only.
     */
    private static final int DEFAULT_PADDING = 8;

    protected Context context;
    protected LayoutInflater inflater;
    private int itemResourceId = TEXT_VIEW_ITEM_RESOURCE;
    /**
     * 0 means the row itself must be a TextView; any other value is looked up by id inside the
     * row.
     */
    private int itemTextResourceId;

    protected BaseWheelAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * 设置每一项的布局
     */
    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /**
     * 设置布局中显示文字的TextView的id
     */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        // An out-of-range index yields null rather than a view, so callers must handle a missing
        // row.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = newView(parent);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as empty, so a reused row does not keep the text of its
            // previous position.
            textView.setText(text == null ? "" : text);
        }
        return convertView;
    }

    /**
     * 非循环滚轮两端的空白项，与普通项同高
     */
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newView(parent);
        }
        TextView textView = getTextView(convertView);
        if (textView != null) {
            textView.setText("");
        }
        return convertView;
    }

    private View newView(ViewGroup parent) {
        if (itemResourceId != TEXT_VIEW_ITEM_RESOURCE) {
            // The parent supplies layout params, but attachToRoot is false, so the wheel adds the
            // row itself.
            return inflater.inflate(itemResourceId, parent, false);
        }
        TextView view = new TextView(context);
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        // For example, 8 dp on a screen of density 2.0 gives 16 px above and below the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING,
                context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    private TextView getTextView(View view) {
        // With id 0 only a TextView row works; with a nonzero id the cast assumes the found view
        // is a TextView; otherwise null is returned and the row is left without text.
        if (itemTextResourceId == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        if (itemTextResourceId != 0) {
            return (TextView) view.findViewById(itemTextResourceId);
        }
        return null;
    }
}
