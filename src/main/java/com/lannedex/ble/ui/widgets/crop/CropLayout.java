/*
 * Shows an image that fills the layout with a white-bordered frame over it, and cuts the framed
 * area out of the bitmap. Set the crop width and height first, call start once the layout has its
 * size to place the frame, and call cropBitmap after an image is set on getImageView. start and
 * cropBitmap both take the frame from frameRect, so the frame drawn and the area cut come from the
 * same calculation.
 */
package com.lannedex.ble.ui.widgets.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 图片裁剪布局：铺满的 ImageView（CENTER_CROP）+ 居中的裁剪框。
 * 裁剪框宽高比为 cropWidth:cropHeight，在布局内尽可能大。
 * cropBitmap() 把裁剪框经 ImageView 的 image matrix 反算到原图像素，再缩放到 cropWidth x cropHeight。
 */
public class CropLayout extends FrameLayout {
    private ImageView imageView;
    private View frameView;
    /**
     * Both values must be positive, because frameRect divides by each of them; the default of 1:1
     * gives a square frame.
     */
    private int cropWidth = 1;
    private int cropHeight = 1;

    public CropLayout(Context context) {
        this(context, null);
    }

    public CropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        // A 2dp white stroke with a transparent fill, so the image shows through the frame.
        border.setStroke((int) (2 * getResources().getDisplayMetrics().density + 0.5f), Color.WHITE);
        frameView = new View(context);
        frameView.setBackground(border);
        frameView.setVisibility(GONE);
        // The frame starts hidden with size 0; top-left gravity makes its margins absolute offsets
        // for start to set.
        addView(frameView, new LayoutParams(0, 0, Gravity.TOP | Gravity.LEFT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    /**
     * 显示居中的裁剪框。topOffset 为上方标题栏高度；裁剪框按本布局自身坐标放置，所以不需要用到它。
     */
    public void start(int topOffset) {
        // This needs a laid-out view: before layout, frameRect returns an empty 0x0 rectangle.
        Rect frame = frameRect();
        LayoutParams lp = (LayoutParams) frameView.getLayoutParams();
        lp.width = frame.width();
        lp.height = frame.height();
        lp.leftMargin = frame.left;
        lp.topMargin = frame.top;
        frameView.setLayoutParams(lp);
        frameView.setVisibility(VISIBLE);
    }

    // 布局内按 cropWidth:cropHeight 取最大的居中矩形
    private Rect frameRect() {
        int w = getWidth(), h = getHeight();
        // 16:9 in a 1080x1500 layout: fh = 1080 * 9 / 16 = 607, which fits, so the frame starts at
        // top (1500 - 607) / 2 = 446. 1:1 in a 1080x900 layout: fh = 1080 is too tall, so the
        // frame is 900x900 starting at left 90.
        int fw = w, fh = w * cropHeight / cropWidth;
        if (fh > h) {
            fh = h;
            fw = h * cropWidth / cropHeight;
        }
        return new Rect((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    /** 裁剪：返回裁剪框下的原图部分，大小为 cropWidth x cropHeight */
    public Bitmap cropBitmap() {
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap src = drawable.getBitmap();
        // 布局坐标 -> drawable 坐标 -> 位图像素
        RectF f = new RectF(frameRect());
        Matrix inverse = new Matrix();
        // The image matrix maps drawable coordinates to view coordinates under CENTER_CROP, so its
        // inverse takes the frame back to drawable coordinates.
        imageView.getImageMatrix().invert(inverse);
        inverse.mapRect(f);
        // BitmapDrawable's intrinsic size is scaled by density and can differ from the bitmap's
        // pixel size; for example, a 400 px bitmap with an intrinsic width of 200 gives sx = 2.
        float sx = src.getWidth() / (float) drawable.getIntrinsicWidth();
        float sy = src.getHeight() / (float) drawable.getIntrinsicHeight();
        Rect r = new Rect(Math.round(f.left * sx), Math.round(f.top * sy),
                Math.round(f.right * sx), Math.round(f.bottom * sy));
        // Clipping to the source bounds keeps rounding from reaching pixels outside the bitmap.
        r.intersect(0, 0, src.getWidth(), src.getHeight());
        Bitmap part = Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
        // The cut is scaled with filtering to exactly cropWidth x cropHeight, whatever its size;
        // for example, a 300x300 cut becomes 480x480 if that size was asked for.
        return Bitmap.createScaledBitmap(part, cropWidth, cropHeight, true);
    }
}
