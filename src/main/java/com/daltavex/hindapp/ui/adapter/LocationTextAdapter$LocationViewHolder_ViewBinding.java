/*
 * Connects a LocationTextAdapter.LocationViewHolder to its row. district_name is stored as
 * displayName, and its debounced clicks call onUserClicked. unbind nulls the field, removes the
 * listener and throws on a second call because target is already null.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class LocationTextAdapter$LocationViewHolder_ViewBinding implements Unbinder {
  private LocationTextAdapter.LocationViewHolder target;

  private View districtNameView;

  public LocationTextAdapter$LocationViewHolder_ViewBinding(final LocationTextAdapter.LocationViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.district_name, "field 'displayName' and method 'onUserClicked'");
    target.displayName = Utils.castView(view, R.id.district_name, "field 'displayName'", TextView.class);
    // Saved so unbind can still reach the clicked view after target's displayName is cleared.
    districtNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onUserClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationTextAdapter.LocationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the null check above.
    this.target = null;

    target.displayName = null;

    districtNameView.setOnClickListener(null);
    districtNameView = null;
  }
}
