/*
 * Connects HashTagActivity's recyclerView field to the hashtag_recyclerview view in the source,
 * and unbind() nulls it so the activity no longer holds that view.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;

public class HashTagActivity_ViewBinding implements Unbinder {
  private HashTagActivity target;

  public HashTagActivity_ViewBinding(HashTagActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.hashtag_recyclerview, "field 'recyclerView'", AppRecyclerView.class);
  }

  @Override
  public void unbind() {
    HashTagActivity target = this.target;
    // A second unbind() call throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
