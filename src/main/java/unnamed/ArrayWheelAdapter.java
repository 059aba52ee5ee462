/*
 * Shows an array as wheel items: the count is the array length, and each element appears as itself
 * when it is a CharSequence, otherwise through toString.
 */
package unnamed;

import android.content.Context;

public class ArrayWheelAdapter<T> extends BaseWheelAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence text = null;
        // An index outside the array returns null instead of throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                text = (CharSequence) item;
            } else {
                text = item.toString();
            }
        }
        return text;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
