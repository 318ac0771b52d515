/*
 * Shows a non-cancelable, centered dialog with a message and an image that spins while the dialog
 * is on screen. The constructor inflates the layout and builds the rotation animator once. show
 * starts the animator and dismiss ends it, so the spin runs only between those two calls.
 */
package com.lannedex.ble.ui.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedex.ble.R;

public class LoadingDialog extends Dialog {

    private TextView loadtext;
    private LayoutInflater inflater;
    /**
     * Built once in the constructor and reused for every show/dismiss pair.
     */
    private ObjectAnimator animator = null;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.loading_dialog, null);
        loadtext = (TextView) rootView.findViewById(R.id.loading_dialog_msg);
        ImageView load = (ImageView) rootView
                .findViewById(R.id.loading_dialog_img);
        // Rotating from 0 to 359 rather than 360 keeps the last frame from matching the restarted
        // first frame, since 0 and 360 degrees look the same.
        animator = ObjectAnimator.ofFloat(load, "rotation", 0f, 359f);
        animator.setDuration(1800);
        // One full turn every 1800 ms, restarted forever at constant speed, so the spin has no
        // easing pause at each restart.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        setContentView(rootView);
        // Back presses and outside touches cannot close the dialog, so code must call dismiss.
        setCancelable(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 透明度
        lp.gravity = Gravity.CENTER;
        // A dimAmount of 0 leaves the screen behind the dialog undimmed, while an alpha of 1 keeps
        // the dialog itself fully opaque.
        lp.dimAmount = 0f;
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    public void setLoadText(String content) {
        // The text changes only while the message view is visible; when it is hidden or gone the
        // call is ignored and the old text stays.
        if (loadtext.getVisibility() == View.VISIBLE)
            loadtext.setText(content);
    }

    @Override
    public void show() {
        super.show();
        animator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Ending the infinite animator stops it from running on after the window is gone.
        animator.end();
    }

}
