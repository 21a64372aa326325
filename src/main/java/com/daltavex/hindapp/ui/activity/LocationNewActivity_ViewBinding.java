/*
 * Connects LocationNewActivity's view fields and click methods to the inflated layout, and
 * disconnects them again. The constructor looks up each view by id and attaches a debouncing click
 * listener that calls the matching @OnClick method of the activity. unbind sets every field to
 * null and removes the four listeners, so the views no longer call into the activity. Field
 * assignment happens only in the constructor, so the activity's views can be used only after it
 * runs.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class LocationNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind checks it to tell whether the bindings are
   * still in place.
   */
  private LocationNewActivity target;

  /**
   * The four clickable views are kept so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View viewSkipBt;

  private View viewManualSelectionBt;

  private View viewSubmitOk;

  private View viewYesBt;

  public LocationNewActivity_ViewBinding(final LocationNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout. The description string names
    // the field or method involved, for that error message.
    target.permissionView = Utils.findRequiredView(source, R.id.permission_screen, "field 'permissionView'");
    target.confirmationView = Utils.findRequiredView(source, R.id.confirmation_screen, "field 'confirmationView'");
    target.areaName = Utils.findRequiredViewAsType(source, R.id.area_name, "field 'areaName'", TextView.class);
    target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", TextView.class);
    target.centerText = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'centerText'", TextView.class);
    // A view that is both a field and a click target is looked up once. castView checks its type
    // for the field, and the listener goes on the same view.
    view = Utils.findRequiredView(source, R.id.skip_bt, "field 'skipButton' and method 'onSkipBtClicked'");
    target.skipButton = Utils.castView(view, R.id.skip_bt, "field 'skipButton'", TextView.class);
    viewSkipBt = view;
    // The debouncing listener ignores further clicks until the next frame, so a fast double tap on
    // Skip causes one hand-off, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipBtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.manual_selection_bt, "field 'skipButtonInConfirmation' and method 'onSkipClicked'");
    target.skipButtonInConfirmation = Utils.castView(view, R.id.manual_selection_bt, "field 'skipButtonInConfirmation'", TextView.class);
    viewManualSelectionBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_ok, "field 'submitOkBt' and method 'onSubmitOkClicked'");
    target.submitOkBt = Utils.castView(view, R.id.submit_ok, "field 'submitOkBt'", Button.class);
    viewSubmitOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_bt, "field 'yesBt' and method 'onYesClicked'");
    target.yesBt = Utils.castView(view, R.id.yes_bt, "field 'yesBt'", TextView.class);
    viewYesBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LocationNewActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionView = null;
    target.confirmationView = null;
    target.areaName = null;
    target.cityName = null;
    target.centerText = null;
    target.skipButton = null;
    target.skipButtonInConfirmation = null;
    target.title = null;
    target.subTitle = null;
    target.submitOkBt = null;
    target.yesBt = null;

    // Each listener is removed before its reference is dropped, so the views no longer call the
    // activity's methods.
    viewSkipBt.setOnClickListener(null);
    viewSkipBt = null;
    viewManualSelectionBt.setOnClickListener(null);
    viewManualSelectionBt = null;
    viewSubmitOk.setOnClickListener(null);
    viewSubmitOk = null;
    viewYesBt.setOnClickListener(null);
    viewYesBt = null;
  }
}
