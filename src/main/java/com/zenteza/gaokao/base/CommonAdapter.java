/*
 * Base list adapter that holds the rows in list and leaves the row layout and binding to
 * subclasses. getView inflates getItemResourse once per recycled view and pairs it with a
 * ViewHolder that caches findViewById lookups by id; getItemView then fills the row. Data arrives
 * through the add methods, which either append to or replace list and then notify the view.
 */
package com.zenteza.gaokao.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenteza.gaokao.entity.PagerList;

import java.util.ArrayList;
import java.util.List;

/**
 * One layout per row. Unlike DoubleCommonAdapter, a convertView is reused together with the
 * ViewHolder kept in its tag.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected List<T> list = new ArrayList<T>();

    protected Context mContext;

    protected LayoutInflater mInflater;

    public CommonAdapter(Context context) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public Context getCtx() {
        return mContext;
    }

    public List<T> getData() {
        return list;
    }

    /**
     * Appends, so adding the same page twice shows its rows twice.
     */
    public void addData(List<T> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list with the caller's own list object.
     */
    public void addOnceData(List<T> list) {
        // Later addData or addLoadObject calls append into that same object, so the caller sees
        // those changes too.
        this.list = list;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addRefreshObject(Object t) {
        // Refresh path: the page's records replace all rows.
        this.list = ((PagerList<T>) t).getRecords();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addLoadObject(Object t) {
        // Load-more path: the next page's records are appended after the rows already shown.
        this.list.addAll(((PagerList<T>) t).getRecords());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The null check covers a list replaced by null through addOnceData or addRefreshObject.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new views get a holder; recycled ones bring theirs in the tag, which works because
        // every row uses the same layout.
        if (convertView == null) {
            convertView = mInflater.inflate(getItemResourse(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    public class ViewHolder {
        private View convertView;
        /**
         * Views found so far, keyed by id, so each id is searched once per row view.
         */
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        /**
         * The caller chooses V, and a wrong type fails with ClassCastException where the result is
         * assigned; an id not in the row gives null, which is searched again on the next call.
         */
        public <V extends View> V getView(int resId) {
            View view = views.get(resId);
            if (view == null) {
                view = convertView.findViewById(resId);
                views.put(resId, view);
            }
            return (V) view;
        }

    }

    public abstract int getItemResourse();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

}
