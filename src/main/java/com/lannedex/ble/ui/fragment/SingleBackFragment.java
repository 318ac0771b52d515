/*
 * Base class for pages hosted in SingleBackActivity. onCreateView inflates the subclass's
 * getLayoutId layout, binds its annotated views with ButterKnife and only then calls initView, so
 * subclasses can use bound fields there; onDestroyView unbinds them. modifyTitle writes to the
 * host's title view, puts an icon at its right, and makes a tap on the title open a rename dialog
 * whose confirmed text goes to a ModifyListener.
 */
package com.lannedex.ble.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.LeBleLight;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.utils.DialogHelp;
import com.lannedex.ble.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public abstract class SingleBackFragment extends XFragment {
    public abstract int getLayoutId();

    protected SingleBackActivity tagActivity = null;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity. modifyTitle relies
        // on tagActivity, so it must not run before onCreate.
        tagActivity = (SingleBackActivity) getActivity();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);
        initView(savedInstanceState);
        return rootView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void initView(Bundle savedInstanceState) {
    }

    /**
     * 标题修改后的回调
     */
    public interface ModifyListener {
        /**
         * Receives the trimmed, non-empty new name; the only caller here, the rename dialog,
         * passes -1 as groupId.
         */
        void onModify(String name, int groupId);
    }

    @Override public boolean onBackPressed() {
        mBaseActivity.finish();
        return super.onBackPressed();
    }

    public void modifyTitle(int newTitleRedId, int iconResId, final boolean callModify,
        final ModifyListener listener) {
        // Resource ids of 0 or below are ignored, so a caller can pass 0 to leave the title
        // unchanged.
        if (newTitleRedId > 0)
            modifyTitle(getResources().getString(newTitleRedId), iconResId, callModify, listener);
    }

    /**
     * 设置标题并在标题右侧显示图标，点击标题弹出重命名对话框
     *
     * @param newTitle 新的标题
     * @param iconResId  图标
     * @param callModifyView  为true时同步修改标题
     * @param listener  监听器
     */
    public void modifyTitle(String newTitle, int iconResId, final boolean callModifyView,
        final ModifyListener listener) {
        if (TextUtils.isEmpty(newTitle)) {
            LogUtils.w("modify tilte is null or empty");
            return;
        }
        tagActivity.tvTitle.setText(newTitle);
        Drawable drawable = getResources().getDrawable(iconResId);
        // setCompoundDrawables does not size the drawable, so its bounds are set to the icon's
        // intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tagActivity.tvTitle.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.space10));
        tagActivity.tvTitle.setCompoundDrawables(null, null, drawable, null);

        // Each call replaces the previous click listener, so only the latest listener and
        // callModifyView take effect.
        tagActivity.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                final EditText editText = (EditText) ((LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.input, null, false);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                    }

                    @Override public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                        // The limit is checked on the trimmed name in UTF-8 bytes, so a multibyte
                        // character counts more than once and leading or trailing spaces do not
                        // count.
                        String name = s.toString().trim();
                        try {
                            // 名称超过18字节时撤销本次输入
                            if (name.getBytes("utf-8").length > LeBleLight.NAME_MAX_LENGTH) {
                                // Deleting from start to start+count removes exactly the text just
                                // inserted. For example, with "ab" and "c" typed at the end, start
                                // is 2 and count is 1, so delete(2, 3) restores "ab" and the
                                // cursor goes back to 2. The setText call runs this watcher again
                                // with the reduced text.
                                editText.setText(new StringBuilder(s).delete(start, start + count));
                                editText.setSelection(start);
                            }
                        } catch (UnsupportedEncodingException ignored) {
                        }
                    }

                    @Override public void afterTextChanged(Editable s) {
                    }
                });
                // The dialog's own positive listener is empty. The real handler is attached to the
                // button after show(), which keeps the dialog open on empty input instead of
                // letting it dismiss.
                final AlertDialog dialog =
                    DialogHelp.getInputDialog(getContext(), R.string.monify_name, editText, false,
                        new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            String text = editText.getText().toString().trim();
                            // Empty or all-space input shows a toast and leaves the dialog open
                            // for another try.
                            if (TextUtils.isEmpty(text)) {
                                mBaseActivity.showShortToast(R.string.hit_input);
                            } else {
                                if (callModifyView) {
                                    tagActivity.tvTitle.setText(text);
                                }
                                InputMethodManager inputManager =
                                    (InputMethodManager) getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                                // The keyboard is hidden before the dialog is dismissed, using the
                                // EditText's window token.
                                inputManager.hideSoftInputFromWindow(editText.getWindowToken(),
                                    0);
                                if (listener != null) {
                                    listener.onModify(text, -1);
                                }
                                dialog.dismiss();
                            }
                        }
                    });
            }
        });
    }
}
