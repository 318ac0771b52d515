/*
 * Makes a GridView report the full height of all its cells, so a parent such as a ScrollView
 * scrolls the whole grid. onMeasure swaps the height spec for an AT_MOST bound of
 * Integer.MAX_VALUE >> 2, the largest size that fits beside the two mode bits of a MeasureSpec.
 */
package com.lannedex.ble.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 放在 ScrollView 里使用的 GridView，一次性展示全部格子 */
public class CGridView extends GridView {

    public CGridView(Context context) {
        super(context);
    }

    public CGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取尽可能大，让所有格子都被测量出来
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
