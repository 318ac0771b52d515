package com.lannedex.ble.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedex.ble.R;
import com.lannedex.ble.bean.SingleBackPage;
import com.lannedex.ble.ui.fragment.SingleBackFragment;
import com.lannedex.ble.utils.LogUtils;

/**
 * 带返回按钮的单页面，显示一个SingleBackPage的Fragment
 */
public class SingleBackActivity extends XActivity {
    public static final String BUNDLE_KEY_PAGE = "bundle_key_page";
    public static final String BUNDLE_KEY_ARGS = "bundle_key_args";

    @Bind(R.id.toolbar)
    public Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    public TextView tvTitle;

    private SingleBackFragment fragment;

    public static void showSimpleBack(Context context, SingleBackPage page, Bundle args) {
        context.startActivity(getIntent(context, page, args));
    }

    public static void showSimpleBackForResult(Fragment fragment, int requestCode, SingleBackPage page, Bundle args) {
        fragment.startActivityForResult(getIntent(fragment.getContext(), page, args), requestCode);
    }

    private static Intent getIntent(Context context, SingleBackPage page, Bundle args) {
        Intent intent = new Intent(context, SingleBackActivity.class);
        intent.putExtra(BUNDLE_KEY_PAGE, page);
        intent.putExtra(BUNDLE_KEY_ARGS, args);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_back);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SingleBackPage page = (SingleBackPage) getIntent().getSerializableExtra(BUNDLE_KEY_PAGE);
        tvTitle.setText(page.getTitle());
        if (savedInstanceState == null) {
            Bundle args = getIntent().getBundleExtra(BUNDLE_KEY_ARGS);
            try {
                fragment = page.getClz().newInstance();
            } catch (Exception e) {
                LogUtils.e(e.toString());
                finish();
                return;
            }
            fragment.setArguments(args == null ? new Bundle() : args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_single_back_container, fragment).commit();
        } else {
            fragment = (SingleBackFragment) getSupportFragmentManager().findFragmentById(R.id.activity_single_back_container);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
