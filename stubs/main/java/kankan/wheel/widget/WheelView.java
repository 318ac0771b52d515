// Stand-in for android-wheel (kankan.wheel), written for this project (not the maker's code).
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical picker: shows visibleItems rows with the current item in the middle (selected).
 * Dragging up by one row height moves to the next item; a fling moves further. Rows past the
 * ends are empty unless the wheel is cyclic, in which case the indexes wrap around.
 */
public class WheelView extends LinearLayout {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ROW_HEIGHT_DP = 40;
    /** Seconds of fling velocity turned into extra rows. */
    private static final float FLING_FACTOR = 0.1f;

    private final List<View> itemViews = new ArrayList<View>();
    private final List<View> emptyViews = new ArrayList<View>();
    private final Runnable rebuildTask = new Runnable() {
        @Override
        public void run() {
            rebuild();
        }
    };
    private final GestureDetector gestureDetector;
    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    private int currentItem;
    private int rowHeight;
    private float lastY;
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        rowHeight = Math.max(1, Math.round(DEFAULT_ROW_HEIGHT_DP * getResources().getDisplayMetrics().density));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int rows = Math.round(-velocityY * FLING_FACTOR / rowHeight);
                if (rows != 0) {
                    // A fling jumps straight to the new item and rebuilds the rows at once, while
                    // android-wheel scrolls there with an animation.
                    setCurrentItem(currentItem + rows);
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        removeAllViews();
        itemViews.clear();
        emptyViews.clear();
        setCurrentItem(currentItem);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        setCurrentItem(currentItem);
    }

    /** Clamped to 0..count-1, or wrapped when cyclic; kept as given until there is an adapter. */
    public void setCurrentItem(int index) {
        // android-wheel does nothing without an adapter or items, and ignores an index outside
        // 0..count-1 on a wheel that is not cyclic. This stub instead stores the index while there
        // are no items and clamps it otherwise; for example, index 9 with 5 items becomes 4.
        int count = itemsCount();
        if (count == 0) {
            currentItem = Math.max(0, index);
        } else if (cyclic) {
            currentItem = ((index % count) + count) % count;
        } else {
            currentItem = Math.max(0, Math.min(index, count - 1));
        }
        // The new item shows only through the rebuilt child views, and no changing or scrolling
        // listeners are told, as they would be by android-wheel.
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                int rows = (int) (dragged / rowHeight);
                if (rows != 0) {
                    dragged -= rows * rowHeight;
                    setCurrentItem(currentItem + rows);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int measured = itemViews.isEmpty() ? 0 : itemViews.get(0).getMeasuredHeight();
        if (measured > 0 && measured != rowHeight) {
            rowHeight = measured;
            if (!emptyViews.isEmpty()) {
                post(rebuildTask);
            }
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void rebuild() {
        List<View> oldItems = new ArrayList<View>(itemViews);
        List<View> oldEmpty = new ArrayList<View>(emptyViews);
        itemViews.clear();
        emptyViews.clear();
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = itemsCount();
        int middle = visibleItems / 2;
        for (int row = 0; row < visibleItems; row++) {
            int index = currentItem + row - middle;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            View view = null;
            if (index >= 0 && index < count) {
                view = viewAdapter.getItem(index, take(oldItems), this);
                if (view != null) {
                    itemViews.add(view);
                }
            }
            if (view == null) {
                View convert = take(oldEmpty);
                view = viewAdapter.getEmptyItem(convert, this);
                if (view == null) {
                    view = convert != null ? convert : new View(getContext());
                }
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
                emptyViews.add(view);
            }
            view.setSelected(row == middle);
            addView(view);
        }
    }

    private static View take(List<View> pool) {
        return pool.isEmpty() ? null : pool.remove(0);
    }
}
