/*
 * Connects the earnings header row's views to its holder using ButterKnife. The constructor finds
 * each required view in the inflated row and stores it in a holder field. It also attaches click
 * listeners to the payment-request container and the back icon, and these call back into the
 * holder. unbind undoes this: it nulls the holder fields and detaches both listeners. It can
 * succeed only once per binding.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class EarningAdapter$EarningHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in. unbind sets it to null, which is how a second unbind call is detected.
   */
  private EarningAdapter.EarningHeaderViewHolder target;

  /**
   * Kept only so unbind can detach the container's click listener. The same view is both the bound
   * requestContainer field and the click source.
   */
  private View requestContainerView;

  private View backIconView;

  public EarningAdapter$EarningHeaderViewHolder_ViewBinding(final EarningAdapter.EarningHeaderViewHolder target, View source) {
    this.target = target;
    // ButterKnife puts the quoted description into its error if the id is missing from the row.
    // The lookup therefore fails with a message instead of leaving a null field behind.
    View view = Utils.findRequiredView(source, R.id.request_payment_container, "field 'requestContainer' and method 'onRequestPaymentClicked'");
    target.requestContainer = Utils.castView(view, R.id.request_payment_container, "field 'requestContainer'", RelativeLayout.class);
    this.requestContainerView = view;
    // The debouncing listener drops rapid repeat taps, so a quick burst of taps produces a single
    // onRequestPaymentClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRequestPaymentClicked();
      }
    });
    target.totalEarnings = Utils.findRequiredViewAsType(source, R.id.total_earnings, "field 'totalEarnings'", TextView.class);
    target.totalEarningsText = Utils.findRequiredViewAsType(source, R.id.total_earnings_text, "field 'totalEarningsText'", TextView.class);
    target.totalEarningsSubText = Utils.findRequiredViewAsType(source, R.id.total_earnings_sub_text, "field 'totalEarningsSubText'", TextView.class);
    target.remainingText = Utils.findRequiredViewAsType(source, R.id.remaining_text, "field 'remainingText'", TextView.class);
    target.bonusText = Utils.findRequiredViewAsType(source, R.id.bonus_text, "field 'bonusText'", TextView.class);
    target.paymentHeader = Utils.findRequiredViewAsType(source, R.id.payment_header, "field 'paymentHeader'", TextView.class);
    target.remainingEarnings = Utils.findRequiredViewAsType(source, R.id.remaining_earnings, "field 'remainingEarnings'", TextView.class);
    target.requestImage = Utils.findRequiredViewAsType(source, R.id.request_image, "field 'requestImage'", ImageView.class);
    target.requestheading = Utils.findRequiredViewAsType(source, R.id.request_heading, "field 'requestheading'", TextView.class);
    target.requestSubHeading = Utils.findRequiredViewAsType(source, R.id.request_sub_heading, "field 'requestSubHeading'", TextView.class);
    target.bonusEarnings = Utils.findRequiredViewAsType(source, R.id.bonus_earnings, "field 'bonusEarnings'", TextView.class);
    target.paymentHistory = Utils.findRequiredViewAsType(source, R.id.payment_history, "field 'paymentHistory'", TextView.class);
    // The back icon has no field on the holder. It is looked up only to attach its click handler,
    // so the description names just the method.
    View backIcon = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    this.backIconView = backIcon;
    backIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackIconClicked();
      }
    });

  }

  public void unbind() {
    EarningAdapter.EarningHeaderViewHolder target = this.target;
    if(target != null) {
      this.target = null;
      target.requestContainer = null;
      target.totalEarnings = null;
      target.totalEarningsText = null;
      target.totalEarningsSubText = null;
      target.remainingText = null;
      target.bonusText = null;
      target.paymentHeader = null;
      target.remainingEarnings = null;
      target.requestImage = null;
      target.requestheading = null;
      target.requestSubHeading = null;
      target.bonusEarnings = null;
      target.paymentHistory = null;
      // The anonymous listeners capture target, so removing them stops the views from keeping the
      // holder reachable through its click handlers.
      this.requestContainerView.setOnClickListener(null);
      this.requestContainerView = null;
      this.backIconView.setOnClickListener(null);
      this.backIconView = null;
    } else {
      // A second unbind on the same binding ends up here, because the first call already nulled
      // target.
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
