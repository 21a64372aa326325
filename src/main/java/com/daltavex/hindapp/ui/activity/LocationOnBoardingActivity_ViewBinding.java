/*
 * Connects the OK and Skip buttons of LocationOnBoardingActivity to its click methods, and
 * disconnects them on unbind. No view fields are set on the activity, so the binder keeps only the
 * two clickable views, to remove their listeners later. The target field also guards against
 * calling unbind twice.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class LocationOnBoardingActivity_ViewBinding implements Unbinder {
  private LocationOnBoardingActivity target;

  private View viewSubmitOk;

  private View viewSkipBt;

  public LocationOnBoardingActivity_ViewBinding(final LocationOnBoardingActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names only the method, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.submit_ok, "method 'onSubmitOkClicked'");
    viewSubmitOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_bt, "method 'onSkipBtClicked'");
    viewSkipBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipBtClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LocationOnBoardingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSubmitOk.setOnClickListener(null);
    viewSubmitOk = null;
    viewSkipBt.setOnClickListener(null);
    viewSkipBt = null;
  }
}
