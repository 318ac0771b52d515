/*
 * Lets the user drag a pin icon over a centred bitmap and reports the colour of the pixel under
 * the icon's bottom-centre tip. setBitmap supplies the image, and onLayout centres the icon and
 * computes both the view centre and the rectangle the tip may occupy. onTouchEvent drives the
 * drag: a press on the icon captures it, moves beyond a 4 px slop reposition it through moveView,
 * and lifting the finger calls releaseView. Both methods keep the tip inside the bitmap rectangle,
 * and for a circular bitmap they first pull it back onto a ring just inside the circle. The
 * listener gets throttled colours during the drag and one colour on release.
 */
package com.lannedex.ble.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lannedex.ble.R;
import com.lannedex.ble.utils.LogUtils;

import java.util.Locale;

public class ColorPicker extends FrameLayout {

    /**
     * Scale given to the icon while it is held; captureView applies it.
     */
    private static final float MAX_SCALE = 1.0f;

    /**
     * Scale restored on release; moveView and releaseView also multiply the icon height by it when
     * placing the tip.
     */
    private static final float MIN_SCALE = 1.0f;

    /**
     * Used twice: as the drag slop radius in checkTouchSlop (compared squared, 16) and as the
     * inset from the circle edge when a tip is pulled back inside a circular bitmap.
     */
    private static final int AMEND_WIDTH = 4;

    /**
     * Subtracted from half the bitmap's shorter side to get the circle radius in setBitmap.
     */
    private static final int ERROR_WIDTH = 2;

    private static final int DELAYED_RESPOND = 250; // 响应取点的时间间隔,单位：ms

    private Paint mPaint = null;

    /**
     * True from an ACTION_DOWN that lands on the icon until the next ACTION_UP; moves and release
     * act only while it is set.
     */
    private boolean isTouch = false;

    /**
     * Press position, left unchanged during the drag so the slop test always measures from the
     * press point.
     */
    private float lastX = 0;

    private float lastY = 0;

    /**
     * Assigned only when setBitmap is given a circular bitmap.
     */
    private float radius = 0; // 有效范围的半径

    /**
     * View centre in local coordinates, refreshed by onLayout; the reference point for the
     * circular clamp.
     */
    private int centerX = 0;

    private int centerY = 0;

    private int controlWidth = 0;

    private int controlHeight = 0;

    private boolean isCircle = false; // 取色控件是否式圆形

    private Bitmap bitmapControl; // 控件使用的bitmap

    private ColorPickerListener mListener; // 监听接口

    private NewPointView dragView; // 拖动的图标

    /**
     * Allowed range for the icon tip in view coordinates, recomputed by setBorder after each
     * layout.
     */
    private int borderLeft = 0;

    private int borderRight = 0;

    private int borderTop = 0;

    private int borderBottom = 0;

    private int delay = 0; // 响应取色的延迟时间

    /**
     * Time of the press or of the last pickerMove report; zeroed on release.
     */
    private long lastTouchTime = 0;

    public ColorPicker(Context context) {
        super(context);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates the pin icon and adds it as a child, so the layout positions it and onTouchEvent can
     * hit-test it.
     */
    private void init() {
        delay = DELAYED_RESPOND;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);

        dragView = new NewPointView(getContext());
        dragView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dragView.setImageResource(R.drawable.icon_pick);

        // MATRIX draws the icon image through its image matrix instead of fitting it to the view
        // bounds.
        dragView.setScaleType(ImageView.ScaleType.MATRIX);

        addView(dragView);
    }

    /**
     * Minimum milliseconds between pickerMove reports.
     */
    public void setDelayedRespond(int delay) {
        this.delay = delay;
    }

    /**
     * 设置监听
     */
    public void setListener(ColorPickerListener listener) {
        mListener = listener;
    }

    /**
     * 设置Bitmap
     * @param bitmapControl   bitmap
     * @param isCircle  是否是圆形
     */
    public void setBitmap(Bitmap bitmapControl, boolean isCircle) {
        // A null bitmap is ignored and the previous one stays in place.
        if (bitmapControl != null) {
            this.bitmapControl = bitmapControl;
            controlWidth = bitmapControl.getWidth();
            controlHeight = bitmapControl.getHeight();
            this.isCircle = isCircle;
            if (isCircle) {
                // Halving is done in integers first: a 300x200 bitmap gives 200/2 - 2 = 98.
                radius = Math.min(controlWidth, controlHeight)/2 - ERROR_WIDTH;
            }

            // Giving the layout a background makes this FrameLayout run onDraw, which a ViewGroup
            // otherwise skips; being transparent, it shows nothing itself.
            setBackgroundColor(getResources().getColor(android.R.color.transparent));
            invalidate();
        }
    }

    /**
     * 设置图片的边界
     */
    public void setBorder() {
        // Needs the view size, so it only gives sensible values after layout. Example: view width
        // 400 and bitmap width 300 give left 52 and right 350, a 2 px inset on the left and top
        // edges only.
        borderLeft = (getWidth() - controlWidth) / 2 + 2;
        borderRight = borderLeft + controlWidth - 2;
        borderTop = (getHeight() - controlHeight) / 2 + 2;
        borderBottom = borderTop + controlHeight - 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (bitmapControl != null) {
            // Centred in the view; getColor subtracts the same offsets to map view coordinates
            // back to bitmap pixels.
            canvas.drawBitmap(bitmapControl, (getWidth() - controlWidth) / 2, (getHeight() - controlHeight) / 2, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        centerX = (r - l) / 2;
        centerY = (b - t) / 2;
        // Places the icon so its bottom-centre tip sits at the view centre, then recomputes the
        // borders because they depend on the current size.
        dragView.layout(getWidth() / 2 - dragView.getWidth() / 2,
                        getHeight() / 2 - dragView.getHeight(),
                        getWidth() / 2 + dragView.getWidth() / 2,
                        getHeight() / 2);
        setBorder();
    }

    /**
     * 捕获拖动的图标 依据X，Y轴的坐标进行重绘
     */
    private void captureView(float eventX, float eventY) {
        // Remembers where the icon was, so a press outside the borders or a release without
        // movement can put it back.
        dragView.setOldLeft(dragView.getLeft());
        dragView.setOldTop(dragView.getTop());
        dragView.setScaleX(MAX_SCALE);
        dragView.setScaleY(MAX_SCALE);
        // Left and top that put the icon's bottom-centre tip on the touch point.
        int l = (int) (eventX - dragView.getWidth() / 2);
        int t = (int) (eventY - dragView.getHeight());

        // Outside the allowed rectangle the icon stays where it was.
        if (eventX < borderLeft || eventX > borderRight || eventY < borderTop || eventY > borderBottom) {
            l = dragView.getOldLeft();
            t = dragView.getOldTop();
        }
        dragView.layout(l, t, dragView.getWidth() + l, dragView.getHeight() + t);
    }

    /**
     * 释放拖动的图标 根据是否有移动，进行位移，并恢复状态
     */
    private void releaseView(int eventX, int eventY, boolean isMove) {
        int l;
        int t;
        // Without movement past the slop, the icon returns to where the press found it and that
        // spot's colour is reported.
        if (isMove) {
            if (isCircle) {     // 圆形的取色控件
                // Runs only when the tip is outside the circle. atan(dy/dx) gives an angle from
                // -π/2 to π/2, and adding π for points left of the centre covers the other half.
                // The tip is then moved to that angle on a circle AMEND_WIDTH inside the radius.
                // Example: centre (200,150), radius 98 and touch (350,150) give angle 0 and tip
                // (294,150). A dx of 0 divides by zero in float, giving ±infinity and an angle of
                // ±π/2.
                if (isOver(eventX, eventY)) {
                    double dis = Math.atan((eventY - centerY)/(float)(eventX - centerX));
                    if ((eventX - centerX) < 0) {
                        dis+= Math.PI;
                    }
                    eventX = (int) (centerX + (radius - AMEND_WIDTH) * Math.cos(dis));
                    eventY = (int) (centerY + (radius - AMEND_WIDTH) * Math.sin(dis));
                }
            }

            // Clamps the tip to the border rectangle. t is the top edge that puts the icon's
            // bottom edge on the tip, and l centres the icon on the clamped x.
            if (eventY >= borderBottom) {
                t = borderBottom - dragView.getHeight();
            } else if (eventY <= borderTop) {
                t = borderTop - dragView.getHeight();
            } else {
                t = (int) (eventY - dragView.getHeight() * MIN_SCALE);
            }

            if (eventX <= borderLeft) {
                l = borderLeft - dragView.getWidth() / 2;
            } else if (eventX > borderRight) {
                l = borderRight - dragView.getWidth() / 2;
            } else {
                l = (int) (eventX - dragView.getWidth() / 2);
            }
        } else {
            l = dragView.getOldLeft();
            t = dragView.getOldTop();
        }

        dragView.layout(l, t, dragView.getWidth() + l, dragView.getHeight() + t);
        dragView.setScaleX(MIN_SCALE);
        dragView.setScaleY(MIN_SCALE);
        // getColor reads the bitmap, so setBitmap must have run before a drag ends while a
        // listener is set.
        if (mListener != null) {
            mListener.pickerStop(getColor(l, t));
        }
    }

    /**
     * 移动拖动的图标
     */
    private void moveView(int eventX, int eventY) {
        int l;
        int t;
        // Applies the same circular and rectangular clamp as releaseView on every move, so the
        // icon follows the finger only within the allowed area.
        if (isCircle) {
            if (isOver(eventX, eventY)) {
                double dis = Math.atan((eventY - centerY)/(float)(eventX - centerX));
                if ((eventX - centerX) < 0) {
                    dis+= Math.PI;
                }
                eventX = (int) (centerX + (radius - AMEND_WIDTH) * Math.cos(dis));
                eventY = (int) (centerY + (radius - AMEND_WIDTH) * Math.sin(dis));
            }
        }
        if (eventY >= borderBottom) {
            t = borderBottom - dragView.getHeight();
        } else if (eventY <= borderTop) {
            t = borderTop - dragView.getHeight();
        } else {
            t =  (int) (eventY - dragView.getHeight() * MIN_SCALE);
        }

        if (eventX <= borderLeft) {
            l = borderLeft - dragView.getWidth() / 2;
        } else if (eventX > borderRight) {
            l = borderRight - dragView.getWidth() / 2;
        } else {
            l = (int) (eventX - dragView.getWidth() / 2);
        }
        dragView.layout(l, t, dragView.getWidth() + l, dragView.getHeight() + t);
        // Throttle. With delay 250 and a last report at 1000 ms, a move at 1200 ms only
        // repositions the icon. A move at 1300 ms reports a colour and becomes the new reference
        // time.
        boolean need = Math.abs(lastTouchTime - System.currentTimeMillis()) > delay;
        if (need) {
            lastTouchTime = System.currentTimeMillis();
        }
        if (mListener != null && need) {
            mListener.pickerMove(getColor(l, t));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a press off the icon means this view receives no further
                // events of that gesture.
                if (isCaptureView(dragView, (int)event.getX(), (int)event.getY())) {
                    lastX = event.getX();
                    lastY = event.getY();
                    isTouch = true;
                    lastTouchTime = System.currentTimeMillis();
                    // Keeps ancestors from intercepting the drag while the icon is held.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    captureView(lastX, lastY);
                } else {
                    result = false;
                }
            break;
            case MotionEvent.ACTION_UP:
                if (isTouch) {
                    // Movement is judged from the press point to the lift point, so a drag that
                    // ends within 4 px of its start counts as no move.
                    boolean isMove = checkTouchSlop(lastX - event.getX(), lastY - event.getY());
                    getParent().requestDisallowInterceptTouchEvent(false);
                    releaseView((int)event.getX(), (int)event.getY(), isMove);
                }
                // Resets for the next gesture, including presses that never captured the icon.
                isTouch = false;
                lastX = lastY = 0;
                lastTouchTime = 0;
                result = false;
            break;

            case MotionEvent.ACTION_MOVE:
                // Moves are ignored until the finger leaves a 4 px radius around the press point.
                boolean isMove = checkTouchSlop(lastX - event.getX(), lastY - event.getY());
                if (isTouch && isMove) {
                    moveView((int)event.getX(), (int)event.getY());
                }
            break;

            default:
                // Other actions, such as cancel, go to the FrameLayout's own handling.
                result = super.onTouchEvent(event);
            break;
        }


        return result;
    }

    /**
     * 判定是否有移动
     */
    private boolean checkTouchSlop(float x, float y) {
        // Comparing squared distance with AMEND_WIDTH squared avoids a square root: offsets (3,3)
        // give 18 > 16, which counts as a move.
        return (x * x + y * y) > AMEND_WIDTH * AMEND_WIDTH;
    }

    /**
     * Hit test in the parent's coordinates: left and top edges are inclusive, right and bottom
     * edges exclusive. A null view throws.
     */
    public static boolean isCaptureView(View view, int x, int y) {
        if(view == null) throw new NullPointerException();
        return x >= view.getLeft() && x < view.getRight()
                && y >= view.getTop() && y < view.getBottom();
    }

    /**
     * 判断是否超出限定范围
     */
    private boolean isOver(float x, float y) {
        // Compares squared distances, with the point's value truncated to int. Example: centre
        // (200,150), radius 98 and point (300,150) give 10000 >= 9604, so the point is outside.
        // Points exactly on the radius also count as outside.
        float ex = radius;
        ex = ex * ex;
        int sx = (int) ((x - centerX) * (x - centerX) + (y - centerY) * (y - centerY));
        // Logged on every call, which means on each move or release over a circular bitmap.
        LogUtils.i(String.format(Locale.getDefault(), "center=[%d, %d], radius=%f, Point=[%f, %f] %b", centerX, centerY, radius, x, y, sx >= ex));
        return sx >= ex;
    }

    /**
     * 获得color
     */
    private int getColor(int x, int y) {
        // Converts the icon's left and top into the tip's position in bitmap pixels: add half the
        // icon width and its full height, then subtract the bitmap's centring offset.
        int l = x + dragView.getWidth() / 2 - (getWidth() - controlWidth) / 2; // 图标尖端在bitmap上的位置
        int t = y + dragView.getHeight() - (getHeight() - controlHeight) / 2;

        // Only the far edges are clamped; tips left of or above the bitmap are handled by the
        // check below.
        if (l > bitmapControl.getWidth() - 1) {
            l = bitmapControl.getWidth() - 1;
        }

        if (t > bitmapControl.getHeight() - 1) {
            t = bitmapControl.getHeight() - 1;
        }

        // A coordinate of 0 or less yields 0 instead of reading a pixel.
        if (l > 0 && t > 0) {
            return bitmapControl.getPixel(l, t);
        } else {
            return 0;
        }
    }

    /**
     * pickerMove receives throttled colours during a drag, and pickerStop receives the colour
     * where the icon settles.
     */
    public interface ColorPickerListener {
        void pickerStart(int color);
        void pickerStop(int color);
        void pickerMove(int color);
    }

}
