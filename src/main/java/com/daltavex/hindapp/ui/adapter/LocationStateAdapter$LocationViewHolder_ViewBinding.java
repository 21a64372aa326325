/*
 * Connects a LocationStateAdapter.LocationViewHolder to its row. district_name becomes displayName
 * and forwards debounced clicks to onDistrictClicked, and the image view is assigned to image.
 * unbind clears both fields and the listener, and throws if called a second time.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class LocationStateAdapter$LocationViewHolder_ViewBinding implements Unbinder {
  private LocationStateAdapter.LocationViewHolder target;

  private View districtNameView;

  public LocationStateAdapter$LocationViewHolder_ViewBinding(final LocationStateAdapter.LocationViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.district_name, "field 'displayName' and method 'onDistrictClicked'");
    target.displayName = Utils.castView(view, R.id.district_name, "field 'displayName'", TextView.class);
    // Held separately so unbind can detach the listener from the same view it was set on.
    districtNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onDistrictClicked();
      }
    });
    // If a required view is absent or of the wrong type, this constructor throws with the field
    // name in the message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationStateAdapter.LocationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayName = null;
    target.image = null;

    districtNameView.setOnClickListener(null);
    districtNameView = null;
  }
}
