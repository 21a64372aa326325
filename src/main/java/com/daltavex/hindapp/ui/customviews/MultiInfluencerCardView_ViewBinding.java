package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

/**
 * Connects MultiInfluencerCardView's header and grid fields to views looked up by id in the
 * inflated layout, failing with an exception that names the field if either view is absent or of
 * the wrong type. unbind clears both fields and releases the target; a second unbind throws.
 */
public class MultiInfluencerCardView_ViewBinding implements Unbinder {
  private MultiInfluencerCardView target;

  public MultiInfluencerCardView_ViewBinding(MultiInfluencerCardView target, View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MultiInfluencerCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.recyclerView = null;
  }
}
