/*
 * Base adapter for a list with one header row followed by content rows. Position 0 maps to the
 * header object t and is built through the header hooks. A position p of 1 or more maps to
 * list[p-1] and is passed to getContentItemView as p-1. The add methods set t, obj or the list and
 * then refresh the view, except cleanPagerList. Each call to getView inflates a fresh row and
 * wraps it in a ViewHolder that caches id lookups for that row.
 */
package com.zenteza.gaokao.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.PagerList;
import com.zenteza.gaokao.listener.OnClickObjectListener;

import java.util.ArrayList;
import java.util.List;

public abstract class DoubleCommonAdapter<T> extends BaseAdapter {

    /**
     * Header object for position 0; it stays null until addAllData, addObject or addPagerObject
     * sets it.
     */
    protected T t;

    /**
     * Extra payload for subclasses, set only through addCommonObject.
     */
    protected Object obj;

    /**
     * Starts true and is set false by addPagerList or through isLoading(boolean); the base class
     * itself never reads it.
     */
    protected boolean isLoading = true;

    protected List<T> list = new ArrayList<T>();

    protected Context mContext;

    protected LayoutInflater mInflater;

    protected OnClickObjectListener mListener;

    public DoubleCommonAdapter(Context context) {
        super();
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 作用是将xml布局文件实例化成View，以便动态添加布局
    }

    public Context getCtx() {
        return mContext;
    }

    public void isLoading(boolean isLoading) {
        this.isLoading = isLoading;
        notifyDataSetChanged();
    }

    /**
     * The records are appended to the existing list, not swapped in.
     */
    public void addAllData(T t, List<T> list) {
        this.t = t;
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addObject(T t) {
        this.t = t;
        notifyDataSetChanged();
    }

    public void addCommonObject(Object obj) {
        this.obj = obj;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addPagerObject(Object t) {
        PagerList<T> pagers = (PagerList<T>) t;
        // The first record becomes the header; an empty records list makes get(0) throw
        // IndexOutOfBoundsException.
        this.t = pagers.getRecords().get(0);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addPagerList(Object t, boolean isRefresh) {
        PagerList<T> pagers = (PagerList<T>) t;
        List<T> list = pagers.getRecords();
        // A refresh adopts the returned list object itself instead of copying it, so later appends
        // write into that list. Otherwise the records are appended to the current list.
        if (isRefresh) {
            this.list = list;
        } else {
            this.list.addAll(list);
        }
        isLoading = false;
        notifyDataSetChanged();
    }

    public void cleanPagerList() {
        // There is no notifyDataSetChanged here, so the caller must refresh the view after
        // clearing.
        this.list.clear();
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Returns the content id of the last row as a string. An empty list or a last element that is
     * not an Answer throws inside the try, and the method then returns null.
     */
    public String getLastContentId() {
        String contentId = null;
        try {
            Answer a = (Answer) list.get(list.size() - 1);
             contentId = String.valueOf(a.getContentId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentId;
    }

    public LayoutInflater getInflate() {
        return mInflater;
    }

    @Override
    public int getCount() {
        // With 3 records the count is 4 (header plus 3). With none it is 2, so one content row at
        // index 0 is still requested; getContentItemView must handle an empty list, and getItem(1)
        // would throw there.
        return list.size() > 0 ? list.size() + 1 : 2;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? t : list.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ItemType.TYPEHEADER.ordinal() : ItemType.TYPECONTENT.ordinal();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // convertView is never reused, so every call inflates a new row.
        if (getItemViewType(position) == ItemType.TYPEHEADER.ordinal()) {
            convertView = getHeaderItemView();
            ViewHolder holder = new ViewHolder(convertView);
            view = getHeaderItemView(position, convertView, holder);
        } else if (getItemViewType(position) == ItemType.TYPECONTENT.ordinal()) {
            convertView = mInflater.inflate(getContentItemResource(), null);
            ViewHolder holder = new ViewHolder(convertView);
            view = getContentItemView(position - 1, convertView, holder);
        }
        return view;
    }

    public View getHeaderItemView() {
        return mInflater.inflate(getHeaderItemResource(), null);
    }

    /**
     * The default of 0 is not a usable layout, so a subclass must override this or
     * getHeaderItemView() before any header row is inflated.
     */
    public int getHeaderItemResource() {
        return 0;
    }

    public enum ItemType {
        TYPEHEADER,
        TYPECONTENT
    }

    public class ViewHolder {
        private View convertView;
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        /**
         * Each id is looked up once per holder and then served from the SparseArray; an id that is
         * not found is looked up again on every call.
         */
        public <T extends View> T getView(int resId) {
            View view = views.get(resId);
            if (view == null) {
                view = convertView.findViewById(resId);
                views.put(resId, view);
            }
            return (T) view;
        }

    }

    public abstract int getContentItemResource();

    public abstract View getContentItemView(int position, View convertView,
                                            ViewHolder holder);

    public abstract View getHeaderItemView(int position, View convertView,
                                           ViewHolder holder);

    public void setOnClickObjectListener(OnClickObjectListener listener) {
        mListener = listener;
    }

}
