/*
 * Binds the layout's profile_recyclerview into the target's recyclerView field, failing when it is
 * missing or of another type; unbind clears that field once.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class ProfileTabCustomView_ViewBinding implements Unbinder {
  private ProfileTabCustomView target;

  public ProfileTabCustomView_ViewBinding(ProfileTabCustomView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.profile_recyclerview, "field 'recyclerView'", AppRecyclerView.class);
  }

  @Override
  public void unbind() {
    ProfileTabCustomView target = this.target;
    // A second unbind throws, because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
