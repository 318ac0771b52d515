package com.lannedex.ble.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannedex.ble.R;
import com.lannedex.ble.adapter.AdapterImage;
import com.lannedex.ble.bean.LeEnvironment;
import com.lannedex.ble.bean.SingleBackPage;
import com.lannedex.ble.ui.SingleBackActivity;
import com.lannedex.ble.ui.widgets.CGridView;
import com.lannedex.ble.ui.widgets.crop.CropOption;
import com.lannedex.ble.utils.DialogHelp;
import com.lannedex.ble.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import permissions.dispatcher.PermissionRequest;

/**
 * 添加环境：选择内置图片，或拍照/相册选择照片并裁剪
 */
public class SelectEnvironmentFragment extends SingleBackFragment implements AdapterView.OnItemClickListener {

    private static final int REQ_CAMERA = 0x31;
    private static final int REQ_ALBUM = 0x32;
    private static final int REQ_CROP = 0x33;
    private static final int REQ_EDIT_ENVIRONMENT = 0x34;
    private static final int CROP_SIZE = 480;
    private static final Integer[] IMG_RES = {R.drawable.environment1, R.drawable.environment2,
            R.drawable.environment4, R.drawable.environment5};

    @Bind(R.id.fragment_select_environment_gvw)
    CGridView gridView;

    private AdapterImage mAdapter;
    private int photoSource;
    private File cameraFile;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_environment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mAdapter = new AdapterImage();
        mAdapter.reLoad(Arrays.asList(IMG_RES));
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("camera_file");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("camera_file", cameraFile);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LeEnvironment leEnvironment = new LeEnvironment(getString(R.string.environment_new_name));
        leEnvironment.setResId(mAdapter.getItem(position));
        editEnvironment(leEnvironment);
    }

    @OnClick({R.id.fragment_select_environment_btn_camera, R.id.fragment_select_environment_btn_album})
    void onClickView(View v) {
        photoSource = v.getId();
        SelectEnvironmentFragmentPermissionsDispatcher.needsPermissionWithCheck(this);
    }

    void needsPermission() {
        if (photoSource == R.id.fragment_select_environment_btn_camera) {
            cameraFile = newPhotoFile("camera");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName() + ".fileprovider", cameraFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQ_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQ_ALBUM);
        }
    }

    void onShowRationale(PermissionRequest request) {
        DialogHelp.getRationaleDialog(getContext(), request).show();
    }

    void onPermissionDenied() {
        mBaseActivity.showShortToast(R.string.permission_denied);
    }

    void onNeverAskAgain() {
        mBaseActivity.showShortToast(R.string.permission_denied);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SelectEnvironmentFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CAMERA:
                cropPhoto(cameraFile.getPath());
                break;
            case REQ_ALBUM:
                if (data != null && data.getData() != null) {
                    cropPhoto(getPath(data.getData()));
                }
                break;
            case REQ_CROP:
                LeEnvironment leEnvironment = new LeEnvironment(getString(R.string.environment_new_name));
                leEnvironment.setPhothPath(data.getStringExtra(ImageCropFragment.CROP_OUT_PATH));
                editEnvironment(leEnvironment);
                break;
            case REQ_EDIT_ENVIRONMENT:
                mBaseActivity.setResult(Activity.RESULT_OK);
                mBaseActivity.finish();
                break;
        }
    }

    private File newPhotoFile(String prefix) {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    /** 相册返回的Uri转为文件路径 */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContext().getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        if (path == null) {//没有文件路径时，复制其内容
            File file = newPhotoFile("album");
            try {
                InputStream in = getContext().getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                in.close();
                out.close();
                path = file.getPath();
            } catch (IOException e) {
                LogUtils.e(e.toString());
            }
        }
        return path;
    }

    private void cropPhoto(String srcPath) {
        Bundle b = new Bundle();
        b.putSerializable(ImageCropFragment.CROP_OPTION,
                new CropOption(srcPath, newPhotoFile("environment").getPath(), CROP_SIZE, CROP_SIZE));
        SingleBackActivity.showSimpleBackForResult(this, REQ_CROP, SingleBackPage.IMAGE_CROP, b);
    }

    private void editEnvironment(LeEnvironment leEnvironment) {
        Bundle b = new Bundle();
        b.putSerializable(EditEnvironmentFragment.ARGU_TAG_ENVIRONMENT, leEnvironment);
        SingleBackActivity.showSimpleBackForResult(this, REQ_EDIT_ENVIRONMENT, SingleBackPage.EDIT_ENVIRONMENT, b);
    }
}
