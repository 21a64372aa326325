/*
 * Binds GalleryChooseFragment's view fields to the inflated gallery layout in the constructor and
 * clears them in unbind.
 */
package com.daltavex.hindapp.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class GalleryChooseFragment_ViewBinding implements Unbinder {
  private GalleryChooseFragment target;

  /**
   * Each lookup is required and type-checked, so a missing id or wrong view class throws, naming
   * the field.
   */
  public GalleryChooseFragment_ViewBinding(GalleryChooseFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", LinearLayout.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.crossButton = null;
    target.titleTextView = null;
  }
}
