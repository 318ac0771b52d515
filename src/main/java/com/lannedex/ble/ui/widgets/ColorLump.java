/*
 * Draws a ring split into one arc per color from R.array.color_lump and lets a tap pick a color.
 * init derives each arc's sweep and the gap between arcs from the color count. onSizeChanged fits
 * the ring into the view and computes each arc's start angle, and onDraw paints the arcs with the
 * selected one widened. On ACTION_DOWN, whichArcClick maps the touch point to an arc index; a
 * newly chosen arc becomes selectId, triggers a redraw and reports its color to the listener.
 */
package com.lannedex.ble.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lannedex.ble.R;

public class ColorLump extends View{
    // 颜色组
    private int[] mColors = {Color.RED, Color.BLACK, Color.BLUE, Color.YELLOW, Color.DKGRAY, Color.GREEN,
            Color.MAGENTA, Color.CYAN, Color.LTGRAY};
    // 画笔
    private Paint paint;
    // 区域
    private RectF rectF;

    // 中心
    private int centerX = 0;
    private int centerY = 0;
    // 半径
    private float r = 0;
    // 线条宽度
    private float strokeWidth = 0;

    // 弧长度和弧间距(将360度平均分配)
    private float preAngle = 0;
    private float gapAngle = 0;
    // 选中的颜色
    private int selectId = -1;
    // 选中的颜色区域向外推
    private float embossPercent = 1/8f;
    // 各段圆弧的起始角度
    private float[] angles = null;
    // 颜色圆环点击监听
    private OnColorLumpListener listener;

    public interface OnColorLumpListener {
        public void onColorLumpClick(int color);
    }

    public ColorLump(Context context) {
        super(context);
        init();
    }

    public ColorLump(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorLump(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mColors = getResources().getIntArray(R.array.color_lump);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        rectF = new RectF();
        // These are integer divisions: with 8 colors, gapAngle = 360/8/6 = 45/6 = 7 and preAngle =
        // 45 - 7 = 38, so one arc plus one gap covers 45 degrees.
        gapAngle = 360/mColors.length/6;
        preAngle = 360/mColors.length - gapAngle;
        angles = new float[mColors.length];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获得大小
        int tempR = Math.min(w, h)/2;
        centerX = w/2;
        centerY = h/2;
        // The stroke is a third of the half-size, and the ring's center radius sits one stroke
        // inside that half-size, leaving half a stroke of margin outside the ring for the widened
        // selected arc.
        strokeWidth = tempR/3;
        r = tempR - strokeWidth;
        // 设置绘制区域
        rectF.set(centerX-r, centerY-r, centerX-r+r*2, centerY-r + r*2);
        // 计算环
        for (int i=0; i<angles.length; i++) {
            // Arc 0 is centered on 0 degrees (the +x axis), and each later arc starts one
            // arc-plus-gap further, clockwise on screen; with the 8-color numbers the start angles
            // are -19, 26, 71 and so on.
            angles[i] = i * (preAngle+gapAngle) - preAngle/2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i=0; i<mColors.length; i++) {
            rectF.set(centerX-r, centerY-r, centerX-r+r*2, centerY-r + r*2);
            paint.setStrokeWidth(strokeWidth);
            if (selectId >= 0 && i == selectId % mColors.length) {
                // The selected arc's radius grows by strokeWidth/8 and its stroke by
                // strokeWidth/4, so its inner edge stays at r - strokeWidth/2 while its outer edge
                // moves to r + 3*strokeWidth/4, still inside the view.
                rectF.set(centerX-r-(strokeWidth*embossPercent), centerY-r-(strokeWidth*embossPercent),
                        centerX-r+r*2+(strokeWidth*embossPercent), centerY-r + r*2+(strokeWidth*embossPercent));
                paint.setStrokeWidth(strokeWidth + strokeWidth*embossPercent*2);
            }
            paint.setColor(mColors[i]);
            canvas.drawArc(rectF, angles[i], preAngle, false, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获得区域
                int whick = whichArcClick((int)event.getX(), (int)event.getY());
                // Only a tap on a different arc is consumed; a tap outside the ring or on the
                // already selected arc returns false, so later events of that gesture are not
                // delivered to this view.
                if (whick != -1 && whick != selectId) {
                    selectId = whick;
                    invalidate();
                    if (listener != null) {
                        listener.onColorLumpClick(mColors[whick]);
                    }
                    return true;
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return false;
    }

    // 判断点击在那  返回id
    private int whichArcClick(int x, int y) {
        int which = -1;
        // 半径范围圆环内部
        float innerR = r - strokeWidth / 2;
        float outR = r + strokeWidth / 2;
        int distance = (x - centerX) * (x - centerX) + (y - centerY) * (y - centerY);
        boolean lessOutR = distance <= (outR * outR);
        boolean moreInnerR = distance >= (innerR * innerR);
        if (lessOutR && moreInnerR) {
            // 圆环内  判断具体点是哪一个弧内部
            // tan(angle) = (y-centerY)/(x-centerX)
            float x0 = x - centerX;
            float y0 = y - centerY;
            // atan returns -π/2..π/2; the corrections map it to 0..2π, measured clockwise from +x
            // in screen coordinates, which matches drawArc's angles.
            double angle = Math.atan(y0 / x0);
            if (x0 < 0) {
                angle += Math.PI;
            } else if (y0 < 0){
                angle += 2*Math.PI;
            }

            // 依次取范围 求解
            for (int i=0; i<angles.length; i++) {
                // Each arc's window runs from half a gap before its start to a full gap past its
                // end, so neighbouring windows overlap and the break lets the lower index win; the
                // 2π-shifted test lets angles near 2π match arc 0, whose start angle is negative.
                double startAngle = (angles[i] - gapAngle / 2) * Math.PI / 180;
                double endAngle = (angles[i] + preAngle + gapAngle) * Math.PI / 180;
                if ((angle >= startAngle && angle <= endAngle) || (angle - 2*Math.PI >= startAngle && angle - 2*Math.PI <= endAngle)) {
                    which = i;
                    break;
                }
            }
        }
        return which;
    }

    public void setListener(OnColorLumpListener listener) {
        this.listener = listener;
    }
}
