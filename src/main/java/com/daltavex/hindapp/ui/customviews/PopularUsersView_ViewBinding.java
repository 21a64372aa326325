/*
 * Binds the title TextView and the AppRecyclerView of PopularUsersView by id and clears both in
 * unbind. A missing id makes its lookup throw. A second unbind throws because the target was
 * nulled by the first.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class PopularUsersView_ViewBinding implements Unbinder {
  private PopularUsersView target;

  public PopularUsersView_ViewBinding(PopularUsersView target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularUsersView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes every later unbind fail the check above.
    this.target = null;

    target.titleTv = null;
    target.recyclerView = null;
  }
}
