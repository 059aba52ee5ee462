/*
 * Generic list adapter base that holds a context, an inflater and an item list for subclasses,
 * which only have to supply getView. The mutators either change the list in place or swap it for
 * another. Only refresh and replaceItems notify the view, so callers of setItems, clear, addItems
 * and removeItem must call refresh afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> dataSet) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = dataSet;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    public void invalidateData() {
        this.notifyDataSetInvalidated();
    }

    /**
     * Throws when no list has been set, because addAll needs a target list to add to.
     */
    public void addItems(List<T> items) {
        if (this.items == null) {
            throw new NullPointerException("DataSet is NULL, call 'update' first !");
        }
        this.items.addAll(items);
    }

    public void removeItem(int position) {
        if (items != null) {
            items.remove(position);
        }
    }

    // 以下是基类必须实现的父类的抽象方法
    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when an earlier item is removed.
        return position;
    }

    public void replaceItems(List<T> item) {
        this.items = item;
        this.notifyDataSetChanged();
    }

}
