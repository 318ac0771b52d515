/*
 * Keeps a horizontally scrolling row of tab labels in step with a ViewPager. setViewPager builds
 * one equally weighted TextView per adapter page and registers pageListener. Page swipes reach
 * selectTab through that listener, and a tab click both sets the pager's page and calls selectTab.
 * selectTab restyles every label, scrolls the chosen one toward the centre and invalidates, and
 * onDraw then paints the underline beneath the child at index selected. Tabs are built only in
 * setViewPager, so an adapter whose page count changes needs the pager set again.
 */
package com.lannedex.ble.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 跟随 ViewPager 的标签栏：每页一个 TextView 标签，点击切页，选中标签加粗变色并带下划线 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = Color.GRAY;

    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * The value -1 means no tab is selected: getChildAt(-1) returns null, so onDraw draws no
     * underline.
     */
    private int selected = -1;
    private Paint indicatorPaint;
    private int indicatorHeight;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        super(context);
        init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setFillViewport(true); // 标签少时平分整个宽度
        setHorizontalScrollBarEnabled(false);
        // Makes sure onDraw runs, since the underline is painted there.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        indicatorPaint = new Paint();
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager stops its page changes from moving this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        tabsContainer.removeAllViews();
        // Resetting before the rebuild keeps a stale index from being underlined; with a null
        // pager the strip stays empty.
        selected = -1;
        if (pager == null) return;
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A width of 0 with weight 1 splits the width equally among the tabs; a null title
            // becomes an empty label.
            tabsContainer.addView(createTab(i, title == null ? "" : title),
                    new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Selects the pager's current page, so the strip starts in step with it.
        selectTab(pager.getCurrentItem());
    }

    private TextView createTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(dp(12), dp(10), dp(12), dp(10));
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
                // selectTab is also called directly; if the page changes it runs again through
                // onPageSelected, which only restyles the same tab.
                selectTab(position);
            }
        });
        return tab;
    }

    // 标记选中的标签，其余恢复
    private void selectTab(int position) {
        selected = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because createTab is the only thing that adds children to
            // tabsContainer.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean isSelected = i == position;
            tab.setSelected(isSelected);
            tab.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // 让选中的标签可见
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        // Forces a redraw so onDraw moves the underline even when no label changes size.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selected);
        if (tab != null) {
            // 选中标签下方的指示线
            int bottom = getHeight();
            // The bar spans the tab's left and right edges in container coordinates and covers the
            // bottom indicatorHeight pixels of the strip.
            canvas.drawRect(tab.getLeft(), bottom - indicatorHeight, tab.getRight(), bottom, indicatorPaint);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 12dp at density 3 gives 12 * 3 + 0.5 = 36.5, which
        // truncates to 36.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
