package com.lannedex.ble.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lannedex.ble.R;

/**
 * Binds the single image field of AdapterImage and clears it in unbind.
 */
public class AdapterImage$ViewHolder$$ViewBinder<T extends com.lannedex.ble.adapter.AdapterImage.ViewHolder>
  implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_image_content, "field 'adapterImageContent'");
    target.adapterImageContent = finder.castView(view, R.id.adapter_image_content, "field 'adapterImageContent'");
  }

  @Override public void unbind(T target) {
    target.adapterImageContent = null;
  }
}
