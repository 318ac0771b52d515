/*
 * Adds pull-to-refresh to a list. Both touch hooks pass every event to handleTouch, which moves
 * state between DONE, PULL, RELEASE and REFRESHING and calls updateHeader to grow or shrink the
 * code-built header through its padding. A drag is counted only once the list is at its top. An
 * ACTION_UP past the threshold switches to REFRESHING and calls the listener. handleTouch ignores
 * drags while refreshing, so the owner must call onRefreshFinished or setRefreshState(STATE_DONE)
 * when its work ends.
 */
package com.lannedex.ble.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * 下拉刷新的 ListView。
 * 列表在顶部时向下拖动超过 60dp 并松手，进入刷新状态并回调 toRefresh()。
 * 头部（位置 0）是一个代码创建的 ProgressBar 容器，空闲时高度为 0。
 */
public class CListView extends ListView {
    public static final int STATE_DONE = 0;       // 空闲/完成
    public static final int STATE_PULL = 1;       // 下拉中，未到阈值
    public static final int STATE_RELEASE = 2;    // 超过阈值，松手即刷新
    public static final int STATE_REFRESHING = 4; // 刷新中

    public interface OnRefreshListener {
        void toRefresh();
    }

    private LinearLayout header;
    private ProgressBar progressBar;
    private OnRefreshListener listener;
    private int state = STATE_DONE;
    private int threshold;       // 触发刷新的拖动距离 px
    /**
     * True while the current gesture counts as a pull, meaning it began at the top or reached the
     * top while no refresh was running; startY is the Y position where the counting began.
     */
    private boolean tracking = false;
    private float startY;

    public CListView(Context context) {
        super(context);
        init(context);
    }

    public CListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Converts 60dp to pixels, rounded to the nearest pixel: density 2.0 gives 120 px and
        // density 1.5 gives 90 px.
        threshold = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        header.addView(progressBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The header is added at position 0 as a non-selectable row with no data object, and
        // updateHeader(0) starts it in the idle layout, with the spinner hidden and no padding.
        addHeaderView(header, null, false);
        updateHeader(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** 设置状态：STATE_DONE/PULL/RELEASE/REFRESHING(4) */
    public void setRefreshState(int state) {
        this.state = state;
        // Clearing tracking on REFRESHING or DONE ends the current gesture, so the next MOVE at
        // the top measures the distance again from its own position.
        if (state == STATE_REFRESHING || state == STATE_DONE) {
            tracking = false;
        }
        // The header is redrawn with a pull of 0, so PULL or RELEASE set from outside show no top
        // padding.
        updateHeader(0);
    }

    /** 刷新结束，回到空闲并隐藏头部 */
    public void onRefreshFinished() {
        setRefreshState(STATE_DONE);
    }

    // 根据状态刷新头部；pull 为下拉距离，用作头部的上边距
    private void updateHeader(int pull) {
        // With a 120 px threshold this gives 20 px above and below the spinner while refreshing.
        int pad = threshold / 6;
        switch (state) {
            case STATE_REFRESHING:
                progressBar.setVisibility(View.VISIBLE);
                header.setPadding(0, pad, 0, pad);
                break;
            case STATE_PULL:
            case STATE_RELEASE:
                progressBar.setVisibility(View.GONE);
                header.setPadding(0, pull, 0, 0);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                header.setPadding(0, 0, 0, 0);
                break;
        }
    }

    /**
     * True when the first visible row is the header at position 0 and its top is not above the
     * list padding, or when the list has no children yet.
     */
    private boolean isAtTop() {
        if (getFirstVisiblePosition() > 0) return false;
        return getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop();
    }

    // 同一事件可能先后经过 onInterceptTouchEvent 和 onTouchEvent，这里的处理可重复调用
    private void handleTouch(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture is counted from DOWN only when no refresh is running and the list is
                // already at the top; otherwise a later MOVE can start it.
                tracking = state != STATE_REFRESHING && isAtTop();
                startY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_REFRESHING) break;
                if (!tracking) {
                    if (!isAtTop()) break;
                    // 滑到顶部后继续下拉，从这里开始计算
                    tracking = true;
                    startY = y;
                }
                // Example with a 120 px threshold: startY 100 and y 250 give dy 150, so the state
                // is RELEASE and the top padding is 75 px; dragging back to dy ≤ 0 returns to DONE
                // with no padding.
                int dy = (int) (y - startY);
                if (dy > 0) {
                    state = dy > threshold ? STATE_RELEASE : STATE_PULL;
                    updateHeader(dy / 2);
                } else if (state != STATE_DONE) {
                    state = STATE_DONE;
                    updateHeader(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                // UP measures the distance from its own Y rather than trusting state, and the test
                // is strictly greater, so a release at exactly 120 px with a 120 px threshold goes
                // back to DONE.
                if (tracking && state != STATE_REFRESHING) {
                    tracking = false;
                    if ((int) (y - startY) > threshold) {
                        // The state becomes REFRESHING before the listener runs, so a listener
                        // that calls onRefreshFinished right away leaves the list idle.
                        setRefreshState(STATE_REFRESHING);
                        if (listener != null) {
                            listener.toRefresh();
                        }
                    } else {
                        setRefreshState(STATE_DONE);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled pull drops back to DONE, while a refresh that is already running is
                // left alone.
                if (tracking && state != STATE_REFRESHING) {
                    setRefreshState(STATE_DONE);
                }
                tracking = false;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pull logic only observes the event; interception and scrolling are still decided by
        // ListView.
        handleTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }
}
