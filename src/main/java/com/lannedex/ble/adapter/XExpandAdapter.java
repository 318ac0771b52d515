/*
 * Generic group-list storage behind a BaseExpandableListAdapter, with the same add, replace,
 * remove and reload operations as the flat list adapter. Subclasses provide the group and child
 * views and counts. Mutators notify the expandable list after a change. Index checks use
 * getGroupCount, so they rely on the subclass reporting one group per item in datas.
 */
package com.lannedex.ble.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 泛型的BaseExpandableListAdapter
 */

public abstract class XExpandAdapter<T> extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    protected List<T> datas = null;
    /**
     * A protected flag left for subclasses; nothing shown here reads it.
     */
    protected boolean isSwipeEnabled;

    public XExpandAdapter(List<T> data) {
        this.datas = data;
    }

    public XExpandAdapter() {
        // Starts with an empty list, so clear and remove work on a fresh adapter.
        this(new ArrayList<T>());
    }

    protected LayoutInflater getLayoutInflater(Context context) {
        if (mInflater == null) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return mInflater;
    }

    /**
     * Bounds come from the subclass's getGroupCount, not from datas.size, so the check is only
     * accurate when the two agree.
     */
    private boolean indexOutOfBounds(int position) {
        return position < 0 || position > getGroupCount() - 1;
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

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

    /**
     * Unlike XAdapter.remove, an out-of-range position is ignored here instead of being passed to
     * the list.
     */
    public void remove(int position) {
        if (!indexOutOfBounds(position)) {
            datas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void replace(T object, int position) {
        if (object != null && !indexOutOfBounds(position)) {
            datas.set(position, object);
            notifyDataSetChanged();
        }
    }

    /**
     * New items go in front and keep their order. For example, [a] with [x, y] added becomes [x,
     * y, a].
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
}
