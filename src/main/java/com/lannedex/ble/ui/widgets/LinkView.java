/*
 * Draws an animated status mark. While waiting, a looping arc chases around a circle; for a
 * result, a circle is traced and then followed by either a tick or a two-stroke cross. Colours,
 * stroke width and stage durations come from XML attributes. Every ValueAnimator reports to this
 * view's onAnimationUpdate, which records that stage's progress fraction, invalidates, and starts
 * the next stage when one finishes. onDraw turns each non-zero fraction into a partial path
 * through one shared PathMeasure. The paths use the size from onSizeChanged, so the start methods
 * need to run after the view has been sized.
 */
package com.lannedex.ble.ui.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.lannedex.ble.R;

import java.util.Random;

public class LinkView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Default stroke width in pixels when the XML attribute is absent.
     */
    private static final int LINEWIDTH = 5;

    /**
     * Default colours are opaque ARGB values, used when the matching XML attributes are missing.
     */
    private static final int COLOR_WRONG = 0xFFFF0000;

    private static final int COLOR_RIGHT = 0xFF00FF00;

    private static final int COLOR_CIRLCE = 0xFF00FF00;

    private static final int COLOR_WATING = 0xFF0000FF;

    // 等待动画的实现
    private float mWaitingPercent = 0;
    private Paint mWaitingPaint = null;
    private ValueAnimator mWaitingAnimator;

    // 圈子动画的实现
    private float mCirclePercent = 0;
    private Paint mCirclePaint = null;
    private ValueAnimator mCircleAnimator;

    // 对勾的动画实现
    private float mRightPercent = 0;
    private Paint mRightPaint = null;
    private ValueAnimator mRightAnimator;

    // ×的动画实现
    private float wrongPercent1 = 0;
    private float wrongPercent2 = 0;
    private Paint mWrongPaint = null;
    private ValueAnimator mWrongAnimator1;
    private ValueAnimator mWrongAnimator2;

    /**
     * Shared by all stages; onDraw points it at each stage's path before extracting a segment, so
     * several stages can reuse it in one frame.
     */
    private PathMeasure mPathMeasure; // 路径计算

    private Path mPathCircle;

    /**
     * Scratch path that receives each extracted segment before it is drawn; it is reset before
     * every use.
     */
    private Path mPathCircleDst;

    private Path mPathRight;

    private Path mPathWrong1;

    private Path mPathWrong2;

    /**
     * Half the shorter side, set in onSizeChanged. The tick and cross are sized from it, while the
     * circles use half the width.
     */
    private int radios = 0; // 圆圈的半径

    private int width = 0;

    private int height = 0;

    // 设置属性
    // 动态色，静态色
    private boolean isColorFul = false;

    // 线宽
    private float strokeWidth = LINEWIDTH;

    // 等待动画
    private int colorWating = 0;
    private int durationWaiting = 0;

    // 圆形动画
    private int colorCircle = 0;
    private int durationCircle = 0;

    // 对勾动画
    private int colorRight = 0;
    private int durationRight = 0;

    // ×动画
    private int colorWrong = 0;
    private int durationWrong = 0;

    /**
     * Chooses tick or cross after the circle and sets the circle's colour; assigned by
     * startCirlce.
     */
    boolean isRight = false;

    public LinkView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public LinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public LinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle, 0);
    }

    /**
     * Stroke width is read in pixels and durations in milliseconds. Defaults are 750 ms for
     * waiting, 300 ms for the circle, and 200 ms for the tick and for each cross stroke.
     */
    private void init(AttributeSet attrs, int defStyle, int defStyleDefault) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LinkView, defStyle, defStyleDefault);
        isColorFul = a.getBoolean(R.styleable.LinkView_colorful, false);
        strokeWidth = a.getDimension(R.styleable.LinkView_LinekWidth, LINEWIDTH);

        colorWating = a.getColor(R.styleable.LinkView_lv_WaitingColor, COLOR_WATING);
        durationWaiting = a.getInt(R.styleable.LinkView_lv_WaitingDuration, 750);

        colorCircle = a.getColor(R.styleable.LinkView_lv_CircleColor, COLOR_CIRLCE);
        durationCircle = a.getInt(R.styleable.LinkView_lv_CircleDuration, 300);

        colorWrong = a.getColor(R.styleable.LinkView_lv_WrongColor, COLOR_WRONG);
        durationWrong = a.getInt(R.styleable.LinkView_lv_WrongDuration, 200);

        colorRight = a.getColor(R.styleable.LinkView_lv_RightColor, COLOR_RIGHT);
        durationRight = a.getInt(R.styleable.LinkView_lv_RightDuration, 200);

        a.recycle();

        initAnimator();
    }

    /**
     * Creates the four stroke-only paints and the empty circle and tick paths, so onDraw has
     * objects to use before any stage has started.
     */
    private void initAnimator() {
        // 初始化对勾动画属性
        mRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRightPaint.setStyle(Paint.Style.STROKE);
        mRightPaint.setStrokeWidth(strokeWidth);
        mRightPaint.setColor(colorRight);

        // 初始化×动画属性
        mWrongPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWrongPaint.setStyle(Paint.Style.STROKE);
        mWrongPaint.setStrokeWidth(strokeWidth);
        mWrongPaint.setColor(colorWrong);

        // 初始化圆形动画属性
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(strokeWidth);
        mCirclePaint.setColor(colorCircle);

        // 初始化等待动画属性
        mWaitingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWaitingPaint.setStyle(Paint.Style.STROKE);
        mWaitingPaint.setStrokeWidth(strokeWidth);
        mWaitingPaint.setColor(colorWating);

        mPathCircle = new Path();

        mPathMeasure = new PathMeasure();

        mPathCircleDst = new Path();

        mPathRight = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 120x100 view gives a radius of 50.
        radios = Math.min(w, h) / 2;
        width = w;
        height = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Waiting arc: it ends at fraction p of the circumference, and its length grows from 0 to
        // an eighth of the circle at p = 0.5, then shrinks back. Example with a length of 400: p =
        // 0.25 draws 75..100, and p = 0.5 draws 150..200.
        if (mWaitingPercent > 0) {
            mPathCircleDst.reset();
            mPathMeasure.setPath(mPathCircle, false);
            float stop = mPathMeasure.getLength() * mWaitingPercent; // 结束位置
            float start = (float) (stop - (0.5 - Math.abs(mWaitingPercent - 0.5)) * mPathMeasure.getLength() / 4); // 开始位置
            mPathMeasure.getSegment(start, stop, mPathCircleDst, true);
            canvas.drawPath(mPathCircleDst, mWaitingPaint);
        }

        if (mCirclePercent > 0) {
            mPathCircleDst.reset();
            mPathMeasure.setPath(mPathCircle, false);
            mPathMeasure.getSegment(0, mCirclePercent * mPathMeasure.getLength(), mPathCircleDst, true);
            // The colour follows the outcome on every frame, so the circle appears in the tick or
            // cross colour.
            mCirclePaint.setColor(isRight ? colorRight : colorWrong);
            canvas.drawPath(mPathCircleDst, mCirclePaint);
        }

        /**
         * Path x结束点变化实现绘图动画
         */
        if (isRight) {
            // With a zero tick fraction the extracted segment is empty, so nothing shows until
            // startRight runs.
            mPathCircleDst.reset();
            mPathMeasure.setPath(mPathRight, false);
            mPathMeasure.getSegment(0, mRightPercent * mPathMeasure.getLength(), mPathCircleDst, true);
            canvas.drawPath(mPathCircleDst, mRightPaint);
        } else {
            // Each cross stroke is drawn only once its fraction is above zero, since its path is
            // created only by startWrong1 or startWrong2.
            if (wrongPercent1 > 0) {
                mPathCircleDst.reset();
                mPathMeasure.setPath(mPathWrong1, false);
                float stop = wrongPercent1 * mPathMeasure.getLength();
                mPathMeasure.getSegment(0, stop, mPathCircleDst, true);
                canvas.drawPath(mPathCircleDst, mWrongPaint);
            }

            if (wrongPercent2 > 0) {
                mPathCircleDst.reset();
                mPathMeasure.setPath(mPathWrong2, false);
                float stop = wrongPercent2 * mPathMeasure.getLength();
                mPathMeasure.getSegment(0, stop, mPathCircleDst, true);
                canvas.drawPath(mPathCircleDst, mWrongPaint);
            }
        }
    }

    /**
     * 清空所有动画
     */
    public void clear() {
        // Ends each running animator and forgets it, then zeroes every progress fraction so onDraw
        // draws no waiting arc, circle or cross, and an empty tick. startCirlce and startWaiting
        // both call this first.
        if (mCircleAnimator != null && mCircleAnimator.isRunning()) {
            mCircleAnimator.end();
            mCircleAnimator = null;
        }
        mCirclePercent = 0;
        if (mWaitingAnimator != null && mWaitingAnimator.isRunning()) {
            mWaitingAnimator.end();
            mWaitingAnimator = null;
        }
        mWaitingPercent = 0;

        if (mRightAnimator != null && mRightAnimator.isRunning()) {
            mRightAnimator.end();
            mRightAnimator = null;
        }
        mRightPercent = 0;

        if (mWrongAnimator1 != null && mWrongAnimator1.isRunning()) {
            mWrongAnimator1.end();
            mWrongAnimator1 = null;
        }
        wrongPercent1 = 0;

        if (mWrongAnimator2 != null && mWrongAnimator2.isRunning()) {
            mWrongAnimator2.end();
            mWrongAnimator2 = null;
        }
        wrongPercent2 = 0;
    }

    /**
     * 判断开启哪个一动画
     * @param isRight
     */
    public void startCirlce(boolean isRight) {
        clear();
        // Set before the circle starts because onDraw and onAnimationUpdate read it from the first
        // frame on.
        this.isRight = isRight;
        mPathMeasure = new PathMeasure();
        mPathCircle = new Path();
        // Counter-clockwise circle centred in the view and inset by the stroke width; its radius
        // comes from the width alone.
        mPathCircle.addCircle(width / 2, height / 2, width / 2 - strokeWidth, Path.Direction.CCW);
        mPathMeasure.setPath(mPathCircle, false);
        // Progress runs from 0 to 1 over durationCircle; reaching 1 in onAnimationUpdate starts
        // the tick or the cross.
        mCircleAnimator = ValueAnimator.ofFloat(0, 1);
        mCircleAnimator.setDuration(durationCircle);
        mCircleAnimator.addUpdateListener(this);
        mCircleAnimator.start();
    }

    /**
     * 开始等待动画
     */
    public void startWaiting() {

        clear();
        mWaitingPercent = 0;

        // A fresh paint restores the configured colour that colourful mode may have changed on
        // earlier loops.
        mWaitingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mWaitingPaint.setStyle(Paint.Style.STROKE);
        mWaitingPaint.setStrokeWidth(strokeWidth);
        mWaitingPaint.setColor(colorWating);
        mPathMeasure = new PathMeasure();
        mPathCircle = new Path();
        // Clockwise, so the arc travels the opposite way to the result circle.
        mPathCircle.addCircle(width / 2, height / 2, width / 2 - strokeWidth, Path.Direction.CW);
        mPathMeasure.setPath(mPathCircle, false);
        mWaitingAnimator = ValueAnimator.ofFloat(0, 1);
        mWaitingAnimator.setDuration(durationWaiting);
        // Loops until clear ends it; each repeat may recolour the arc.
        mWaitingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mWaitingAnimator.addUpdateListener(this);
        mWaitingAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (isColorFul) {
                    // Random channel values from 0 to 254 give a new opaque colour on each loop
                    // when colorful is set.
                    int r = new Random().nextInt(255)%255;
                    int g = new Random().nextInt(255)%255;
                    int b = new Random().nextInt(255)%255;
                    mWaitingPaint.setColor(Color.rgb(r, g, b));
                }
            }
        });
        mWaitingAnimator.start();
    }

    /**
     * 开始对勾动画
     */
    private void startRight() {
        mRightPercent = 0;
        // Example for a 120x120 view with stroke 5: radius 60 and ratio 50·sin45° ≈ 35.4, so the
        // tick runs (30,70) → (55,90) → (95.4,35.4).
        float ratio = (float) ((radios - 2 * strokeWidth) * Math.sin(Math.PI / 4));
        mPathRight = new Path();
        mPathRight.moveTo(width / 4, height / 2 + height / 12);
        mPathRight.lineTo(width / 2 - width / 24, height * 3 / 4);
        mPathRight.lineTo(radios + ratio, ratio);
        mPathMeasure = new PathMeasure();
        mPathMeasure.setPath(mPathRight, false);
        mRightAnimator = ValueAnimator.ofFloat(0, 1);
        mRightAnimator.setDuration(durationRight);
        mRightAnimator.addUpdateListener(this);
        mRightAnimator.start();
    }

    /**
     * 开始×动画
     */
    private void startWrong1() {
        mPathWrong1 = new Path();
        wrongPercent1 = 0;
        // Top-right to bottom-left diagonal, inset by three stroke widths. For a 120x120 view with
        // stroke 5: ratio = 45·sin45° ≈ 31.8, giving a stroke from (91.8,28.2) to (28.2,91.8).
        float ratio = (float) ((radios - 3 * strokeWidth) * Math.sin(Math.PI / 4));
        Path rPath = new Path();
        rPath.moveTo(width / 2 + ratio, height / 2 - ratio);
        rPath.lineTo(width / 2 - ratio, height / 2 + ratio);
        mPathWrong1.addPath(rPath);
        mPathMeasure.setPath(mPathWrong1, false);
        mWrongAnimator1 = ValueAnimator.ofFloat(0, 1);
        mWrongAnimator1.setDuration(durationWrong);
        mWrongAnimator1.addUpdateListener(this);
        mWrongAnimator1.start();
    }

    /**
     * 开始×第二部分动画
     */
    private void startWrong2() {
        wrongPercent2 = 0;
        mPathWrong2 = new Path();
        // Same inset as the first stroke but mirrored, top-left to bottom-right, so the two
        // strokes cross at the centre.
        float ratio = (float) ((radios - 3 * strokeWidth) * Math.sin(Math.PI / 4));
        Path lPath = new Path();
        lPath.moveTo(width / 2 - ratio, height / 2 - ratio);
        lPath.lineTo(width / 2 + ratio, height / 2 + ratio);
        mPathWrong2.addPath(lPath);
        mPathMeasure.setPath(mPathWrong2, false);
        mWrongAnimator2 = ValueAnimator.ofFloat(0, 1);
        mWrongAnimator2.setDuration(durationWrong);
        mWrongAnimator2.addUpdateListener(this);
        mWrongAnimator2.start();
    }


    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // ValueAnimator does not override equals, so this is an identity check that routes each
        // update to the stage whose field holds that animator.
        if (valueAnimator.equals(mWaitingAnimator)) { // 等待动画
            mWaitingPercent = (Float) valueAnimator.getAnimatedValue();
            invalidate();
        } else if(valueAnimator.equals(mCircleAnimator)) { // 圆圈
            mCirclePercent = (Float) valueAnimator.getAnimatedValue();
            invalidate();
            // The next stage starts only on the frame whose value reaches 1, the circle's last
            // frame.
            if (mCirclePercent >= 1) {
                if (isRight) {
                    startRight();
                } else {
                    startWrong1();
                }
            }
        } else if (valueAnimator.equals(mRightAnimator)) { // 对勾
            mRightPercent = (Float) valueAnimator.getAnimatedValue();
            invalidate();
        } else if (valueAnimator.equals(mWrongAnimator1)) { // ×
            wrongPercent1 = (Float) valueAnimator.getAnimatedValue();
            invalidate();
            // The second cross stroke starts once the first is complete.
            if (wrongPercent1 >= 1) {
                startWrong2();
            }
        } else if (valueAnimator.equals(mWrongAnimator2)) { // ×第二部分
            wrongPercent2 = (Float) valueAnimator.getAnimatedValue();
            invalidate();
        }
    }

}
