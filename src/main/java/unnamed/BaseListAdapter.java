package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over an item list, whose rows are inflated from one item layout.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int itemLayoutId;
    private final List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context, int itemLayoutId) {
        this.context = context;
        this.itemLayoutId = itemLayoutId;
    }

    public Context getAdapterContext() {
        return context;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
