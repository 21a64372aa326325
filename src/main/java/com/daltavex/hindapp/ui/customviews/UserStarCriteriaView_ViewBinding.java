/*
 * Connects UserStarCriteriaView to its layout. Each required view is looked up by id and stored in
 * the holder's fields, and clicks on the video button and the share row go to their handlers.
 * unbind reverses this once, clearing the fields and removing both click listeners.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class UserStarCriteriaView_ViewBinding implements Unbinder {
  private UserStarCriteriaView target;

  private View videoBtView;

  private View shareButtonView;

  public UserStarCriteriaView_ViewBinding(final UserStarCriteriaView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent, naming the field in the message.
    target.cityNameTv = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityNameTv'", TextView.class);
    target.criteriaTextTv = Utils.findRequiredViewAsType(source, R.id.criteria_text, "field 'criteriaTextTv'", TextView.class);
    target.subText1Tv = Utils.findRequiredViewAsType(source, R.id.sub_text1, "field 'subText1Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_bt, "field 'videoBt' and method 'onVideoBtClicked'");
    target.videoBt = Utils.castView(view, R.id.video_bt, "field 'videoBt'", TextView.class);
    videoBtView = view;
    // The debouncing listener ignores a click that comes right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoBtClicked();
      }
    });
    // The share row is bound as a plain View and is also kept here so unbind can remove its
    // listener.
    shareButtonView = target.shareView = Utils.findRequiredView(source, R.id.share_view, "field 'shareView' and method 'onShareViewClicked'");
    shareButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareViewClicked();
      }
    });
    target.shareTitleTv = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'shareTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserStarCriteriaView target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityNameTv = null;
    target.criteriaTextTv = null;
    target.subText1Tv = null;
    target.videoBt = null;
    target.shareView = null;
    target.shareTitleTv = null;

    // Removing the listeners stops the views from calling into the holder after unbind.
    videoBtView.setOnClickListener(null);
    videoBtView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
