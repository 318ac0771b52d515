/*
 * Shows one of four hint texts in a dialog and closes it when the user taps anywhere on it.
 * getInstance stores the hint code in the arguments bundle, onCreateView binds the layout with
 * ButterKnife and picks the string for that code, a click on the root view dismisses the dialog,
 * and onDestroyView releases the bindings. The fragment must be built through getInstance, because
 * onCreateView reads the code from getArguments().
 */
package com.lannedex.ble.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannedex.ble.R;

/**
 * 第一次进入页面时的操作提示，点击关闭
 */
public class TipsFragment extends DialogFragment {
    private static final String TIP = "tip";

    @Bind(R.id.fragment_tips_text)
    TextView tvTips;

    public static TipsFragment getInstance(int tip) {
        TipsFragment fragment = new TipsFragment();
        Bundle b = new Bundle();
        b.putInt(TIP, tip);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tips, container, false);
        ButterKnife.bind(this, view);
        // Only the codes 1, 2, 4 and 8 set a text; any other value leaves the TextView with
        // whatever text the layout gives it.
        switch (getArguments().getInt(TIP)) {
            case 1:
                tvTips.setText(R.string.tips_1);
                break;
            case 2:
                tvTips.setText(R.string.tips_2);
                break;
            case 4:
                tvTips.setText(R.string.tips_4);
                break;
            case 8:
                tvTips.setText(R.string.tips_8);
                break;
        }
        return view;
    }

    @OnClick(R.id.fragment_tips_root)
    void onClickTips() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view references set in onCreateView, so the fragment keeps no views
        // after its view is destroyed.
        ButterKnife.unbind(this);
    }
}
