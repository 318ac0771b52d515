/*
 * Makes an ExpandableListView measure every group and child row at once, so an enclosing
 * ScrollView gets its full height. onMeasure swaps the height spec for an AT_MOST bound of
 * Integer.MAX_VALUE >> 2, the largest size that fits beside the two mode bits of a MeasureSpec.
 */
package com.lannedex.ble.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** 放在 ScrollView 里使用的 ExpandableListView，一次性展示全部行 */
public class XExpandableListView extends ExpandableListView {

    public XExpandableListView(Context context) {
        super(context);
    }

    public XExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度取尽可能大，让所有行都被测量出来
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
