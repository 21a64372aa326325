/*
 * Connects CreatePollActivity's annotated fields and click handlers to views under a given root
 * view. The constructor looks up each view by id and assigns it to the activity's field. For
 * clickable views it also keeps its own reference and sets a DebouncingOnClickListener that calls
 * the matching activity method. unbind nulls every field it assigned and removes every listener it
 * set, and a second call throws.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class CreatePollActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private CreatePollActivity target;

  /**
   * Clickable views are kept here so that unbind can remove their listeners; the clear and back
   * buttons have no field on the activity, so these references are the only way to reach them.
   */
  private View viewSubmitBt;

  private View viewShadow;

  private View viewDiscardBt;

  private View viewCancelBt;

  private View viewAddOption;

  private View viewClearOption3;

  private View viewClearOption4;

  private View viewBackArrow;

  public CreatePollActivity_ViewBinding(CreatePollActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails during binding if the id is missing or the view has another
    // type, and the field description goes into the error message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", EditText.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.poll_tab_header_text, "field 'headerTv'", TextView.class);
    View view;
    // A view that has both a field and a click method is looked up once, then cast, stored and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.submit_bt, "field 'submitBt' and method 'onSubmitBtClicked'");
    target.submitBt = Utils.castView(view, R.id.submit_bt, "field 'submitBt'", TextView.class);
    viewSubmitBt = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, which limits
    // double taps on submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitBtClicked();
      }
    });
    target.userPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'userPic'", ImageView.class);
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.option1Et = Utils.findRequiredViewAsType(source, R.id.option1, "field 'option1Et'", EditText.class);
    target.option2Et = Utils.findRequiredViewAsType(source, R.id.option2, "field 'option2Et'", EditText.class);
    target.option3Et = Utils.findRequiredViewAsType(source, R.id.option3_et, "field 'option3Et'", EditText.class);
    target.option4Et = Utils.findRequiredViewAsType(source, R.id.option4_et, "field 'option4Et'", EditText.class);
    // The option rows are bound as plain View to match the declared field type.
    target.option3View = Utils.findRequiredView(source, R.id.option3, "field 'option3View'");
    target.option4View = Utils.findRequiredView(source, R.id.option4, "field 'option4View'");
    target.addOptionTv = Utils.findRequiredViewAsType(source, R.id.add_option_tv, "field 'addOptionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
    target.shadowView = view;
    viewShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShadowClicked();
      }
    });
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    target.discardWarning = Utils.findRequiredViewAsType(source, R.id.discard_warning, "field 'discardWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discard_bt, "field 'discardButton' and method 'onDiscardButtonClicked'");
    target.discardButton = Utils.castView(view, R.id.discard_bt, "field 'discardButton'", TextView.class);
    viewDiscardBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscardButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelButtonClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
    viewCancelBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked();
      }
    });
    target.titleErrorView = Utils.findRequiredViewAsType(source, R.id.title_length_error_view, "field 'titleErrorView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_option_view, "field 'addOptionView' and method 'addOption'");
    target.addOptionView = view;
    viewAddOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addOption();
      }
    });
    // The clear and back buttons bind only a click method, so they are kept here and never stored
    // on the activity.
    view = Utils.findRequiredView(source, R.id.clear_option3, "method 'onClearOption3'");
    viewClearOption3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearOption3();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_option4, "method 'onClearOption4'");
    viewClearOption4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearOption4();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'onBackArrowClicked'");
    viewBackArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackArrowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreatePollActivity target = this.target;
    // A second call throws, so unbind must run at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds the views after unbinding.
    target.titleTv = null;
    target.headerTv = null;
    target.submitBt = null;
    target.userPic = null;
    target.verifiedBadge = null;
    target.userName = null;
    target.option1Et = null;
    target.option2Et = null;
    target.option3Et = null;
    target.option4Et = null;
    target.option3View = null;
    target.option4View = null;
    target.addOptionTv = null;
    target.shadowView = null;
    target.bottomView = null;
    target.discardWarning = null;
    target.discardButton = null;
    target.cancelButton = null;
    target.titleErrorView = null;
    target.addOptionView = null;

    // Listeners are removed through the kept references, which still work even though the
    // activity's fields were nulled above.
    viewSubmitBt.setOnClickListener(null);
    viewSubmitBt = null;
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewDiscardBt.setOnClickListener(null);
    viewDiscardBt = null;
    viewCancelBt.setOnClickListener(null);
    viewCancelBt = null;
    viewAddOption.setOnClickListener(null);
    viewAddOption = null;
    viewClearOption3.setOnClickListener(null);
    viewClearOption3 = null;
    viewClearOption4.setOnClickListener(null);
    viewClearOption4 = null;
    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
  }
}
