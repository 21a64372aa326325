/*
 * Connects a LocationAdapter.LocationViewHolder to its row view. The constructor finds the
 * district_name view, stores it as the holder's displayName and sends debounced clicks on it to
 * onUserClicked. unbind undoes both. It may run only once per binding, because a second call finds
 * target already cleared and throws.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class LocationAdapter$LocationViewHolder_ViewBinding implements Unbinder {
  private LocationAdapter.LocationViewHolder target;

  private View districtNameView;

  public LocationAdapter$LocationViewHolder_ViewBinding(final LocationAdapter.LocationViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.district_name, "field 'displayName' and method 'onUserClicked'");
    target.displayName = Utils.castView(view, R.id.district_name, "field 'displayName'", TextView.class);
    // Kept so unbind can still remove the click listener after target's view references are
    // nulled.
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
    LocationAdapter.LocationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayName = null;

    districtNameView.setOnClickListener(null);
    districtNameView = null;
  }
}
