/*
 * Generic list storage behind a BaseAdapter. Subclasses draw rows in getRealView and call getItem,
 * getLayoutInflater, isEdit and innerListener. Every mutator that changes the list calls
 * notifyDataSetChanged, so attached list views redraw. The backing list may start null when passed
 * to the list constructor; getCount treats that as empty, and reLoad, the append methods and add
 * create it on demand.
 */
package com.lannedex.ble.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 泛型的BaseAdapter
 * 提供增、删、改、查的功能
 */

public abstract class XAdapter<T> extends BaseAdapter {

    /**
     * Created on the first getLayoutInflater call and reused afterwards.
     */
    private LayoutInflater mInflater;
    /**
     * Holds the list passed to the constructor, not a copy, so the caller's changes to that list
     * show up here.
     */
    protected List<T> datas = null;
    protected boolean isEdit;
    protected InnerListener innerListener;

    public XAdapter(List<T> data) {
        this.datas = data;
    }

    public XAdapter() {
        this.datas = new ArrayList<>();
        isEdit = false;
    }

    /**
     * The inflater comes from the first context passed in, and later calls return it even if they
     * pass a different context.
     */
    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null rather than throwing for positions outside 0..count-1. For example, with 3
        // items, position 3 and position -1 both give null.
        return (position >= 0 && position <= getCount() - 1) ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRealView(position, convertView, parent);
    }

    protected abstract View getRealView(int position, View convertView, ViewGroup parent);

    private boolean indexOutOfBounds(int position) {
        return position < 0 || position > getCount() - 1;
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the current data untouched. Otherwise the contents are replaced in place,
     * so the list reference returned by getDatas stays the same.
     */
    public void reLoad(List<T> newDatas) {
        if (newDatas != null) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.clear();
            datas.addAll(newDatas);
            notifyDataSetChanged();
        }
    }

    public List<T> getDatas() {
        return datas;
    }

    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Ignores a null object or an out-of-range position instead of throwing.
     */
    public void replace(T object, int position) {
        if (object != null && !indexOutOfBounds(position)) {
            datas.set(position, object);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the order of the new items ahead of the old ones. For example, [a, b] with [x, y]
     * added becomes [x, y, a, b].
     */
    public void append2Top(List<T> newDatas) {
        if (newDatas != null && !newDatas.isEmpty()) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.addAll(0, newDatas);
            notifyDataSetChanged();
        }
    }

    public void append2Top(T object) {
        if (object != null) {
            List<T> newDatas = new ArrayList<>();
            newDatas.add(object);
            append2Top(newDatas);
        }
    }

    /**
     * Wraps the object in a one-item list and calls the list overload, so a subclass that
     * overrides this single-item method still reaches the shared list logic.
     */
    public void append2Bottom(T object) {
        if (object != null) {
            List<T> newDatas = new ArrayList<>();
            newDatas.add(object);
            append2Bottom(newDatas);
        }
    }

    public void append2Bottom(List<T> newDatas) {
        if (newDatas != null && !newDatas.isEmpty()) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            datas.addAll(newDatas);
            notifyDataSetChanged();
        }
    }

    /**
     * Accepts positions 0 through size, with size meaning append. For example, with 3 items, 0..3
     * are inserted and 4 is ignored. A null item is accepted here, unlike in the append methods.
     */
    public void add(int position, T newData) {
        if (datas == null) {
            datas = new ArrayList<>();
        }

        if (!(position < 0 || position > datas.size())) {
            datas.add(position, newData);
            // The subclass hook runs after the insertion and before the redraw, so any reordering
            // is shown at once.
            changeSort();
            notifyDataSetChanged();
        }
    }

    protected void changeSort() {
    }

    /**
     * Redraws right away, so every row picks up the new edit mode.
     */
    public void changeEidt(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setInnerListener(InnerListener innerListener) {
        this.innerListener = innerListener;
    }

    /**
     * Row-level click callback set by the owner of the adapter; subclasses pass the clicked view
     * and its row position.
     */
    public interface InnerListener {
        void innerOnClick(View v, int position);
    }
}
