/*
 * An ImageView that stores a left/top pair without moving itself. The pair is taken from the
 * view's position when XML inflation finishes and can later be read or replaced through the
 * accessors.
 */
package com.lannedex.ble.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressWarnings("unused")
public class NewPointView extends ImageView {
    private int oldLeft, oldTop;

    public NewPointView(Context context) {
        this(context, null);
    }

    public NewPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Views created in code never get onFinishInflate, so their stored pair stays at 0 until
        // set.
        oldTop = oldLeft = 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after XML inflation but before the first layout pass, so getLeft and getTop
        // normally still read 0 here.
        oldLeft = getLeft();
        oldTop = getTop();
    }

    public int getOldLeft() {
        return oldLeft;
    }

    public void setOldLeft(int oldLeft) {
        this.oldLeft = oldLeft;
    }

    public int getOldTop() {
        return oldTop;
    }

    public void setOldTop(int oldTop) {
        this.oldTop = oldTop;
    }
}
