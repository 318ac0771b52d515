package com.lannedex.ble.ui.widgets.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 图片裁剪布局：铺满的 ImageView（CENTER_CROP）+ 居中的裁剪框。
 * 裁剪框宽高比为 cropWidth:cropHeight，在布局内尽可能大，可在布局内拖动。
 * cropBitmap() 把裁剪框经 ImageView 的 image matrix 反算到原图像素，再缩放到 cropWidth x cropHeight。
 */
public class CropLayout extends FrameLayout {
    private ImageView imageView;
    private View frameView;
    private int cropWidth = 0;
    private int cropHeight = 0;
    private boolean started = false;
    private final Rect frameRect = new Rect(); // 裁剪框，本布局坐标

    // 拖动
    private boolean dragging = false;
    private float lastX, lastY;

    public CropLayout(Context context) {
        super(context);
        init(context);
    }

    public CropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke((int) (2 * getResources().getDisplayMetrics().density + 0.5f), Color.WHITE);
        frameView = new View(context);
        frameView.setBackground(border);
        frameView.setVisibility(GONE);
        addView(frameView, new LayoutParams(0, 0, Gravity.TOP | Gravity.LEFT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
        if (started) placeFrame();
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
        if (started) placeFrame();
    }

    /**
     * 显示裁剪框（居中）。topOffset 为上方标题栏高度；裁剪框按本布局自身坐标放置，所以不需要用到它。
     */
    public void start(int topOffset) {
        started = true;
        placeFrame();
    }

    // 布局内可用区域（即 match_parent 的 ImageView 所在区域）
    private Rect area() {
        return new Rect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    // 在 bounds 内按 cropWidth:cropHeight 取最大的居中矩形
    private Rect centredRect(Rect bounds) {
        int cw = cropWidth > 0 ? cropWidth : 1;
        int ch = cropHeight > 0 ? cropHeight : 1;
        int w = bounds.width(), h = bounds.height();
        if (w <= 0 || h <= 0) return new Rect();
        int fw, fh;
        if ((long) w * ch <= (long) h * cw) {
            fw = w;
            fh = (int) ((long) w * ch / cw);
        } else {
            fh = h;
            fw = (int) ((long) h * cw / ch);
        }
        int left = bounds.left + (w - fw) / 2;
        int top = bounds.top + (h - fh) / 2;
        return new Rect(left, top, left + fw, top + fh);
    }

    private void placeFrame() {
        frameRect.set(centredRect(area()));
        applyFrame();
    }

    private void applyFrame() {
        LayoutParams lp = (LayoutParams) frameView.getLayoutParams();
        lp.width = frameRect.width();
        lp.height = frameRect.height();
        lp.leftMargin = frameRect.left;
        lp.topMargin = frameRect.top;
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        frameView.setLayoutParams(lp);
        frameView.setVisibility(frameRect.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (started) {
            // 尺寸变化后重新居中（onSizeChanged 在布局过程中，延后再改布局参数）
            post(new Runnable() {
                @Override
                public void run() {
                    placeFrame();
                }
            });
        }
    }

    /** 裁剪：返回裁剪框下的原图部分，大小为 cropWidth x cropHeight（未设置时为原图像素大小） */
    public Bitmap cropBitmap() {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            throw new IllegalStateException("CropLayout: no bitmap to crop");
        }
        Bitmap src = ((BitmapDrawable) drawable).getBitmap();
        int bw = src.getWidth(), bh = src.getHeight();

        Rect frame = started && !frameRect.isEmpty() ? new Rect(frameRect) : centredRect(area());
        Rect r = null;
        Matrix inverse = new Matrix();
        if (!frame.isEmpty() && imageView.getWidth() > 0 && imageView.getHeight() > 0
                && imageView.getImageMatrix().invert(inverse)) {
            // 布局坐标 -> ImageView 内容坐标 -> drawable 坐标 -> 位图像素
            RectF f = new RectF(frame);
            f.offset(-(imageView.getLeft() + imageView.getPaddingLeft()),
                    -(imageView.getTop() + imageView.getPaddingTop()));
            inverse.mapRect(f);
            int dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
            float sx = dw > 0 ? bw / (float) dw : 1f;
            float sy = dh > 0 ? bh / (float) dh : 1f;
            r = new Rect(Math.round(f.left * sx), Math.round(f.top * sy),
                    Math.round(f.right * sx), Math.round(f.bottom * sy));
            if (!r.intersect(0, 0, bw, bh)) r = null;
        }
        if (r == null || r.isEmpty()) {
            // 还没有布局：直接在原图中取居中的最大区域
            r = centredRect(new Rect(0, 0, bw, bh));
        }
        if (r.width() < 1) r.right = Math.min(bw, r.left + 1);
        if (r.height() < 1) r.bottom = Math.min(bh, r.top + 1);

        int outW = cropWidth > 0 ? cropWidth : r.width();
        int outH = cropHeight > 0 ? cropHeight : r.height();
        Bitmap sub = Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
        Bitmap out = (sub.getWidth() == outW && sub.getHeight() == outH)
                ? sub : Bitmap.createScaledBitmap(sub, outW, outH, true);
        if (sub != out && sub != src) sub.recycle();
        if (out == src) {
            // 调用方会 recycle 返回值，不能把 ImageView 正在显示的位图交出去
            out = src.copy(src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        return out;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = started && frameRect.contains((int) x, (int) y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // 拖动裁剪框，限制在布局（即图片显示区域，CENTER_CROP 铺满）内
                    Rect a = area();
                    int dx = Math.round(x - lastX), dy = Math.round(y - lastY);
                    dx = Math.max(a.left - frameRect.left, Math.min(a.right - frameRect.right, dx));
                    dy = Math.max(a.top - frameRect.top, Math.min(a.bottom - frameRect.bottom, dy));
                    if (dx != 0 || dy != 0) {
                        frameRect.offset(dx, dy);
                        applyFrame();
                    }
                    lastX += dx;
                    lastY += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging || super.onTouchEvent(event);
    }
}
