/*
 * Connects CustomAdView's bound fields to views in an inflated layout. The constructor finds each
 * view by id and assigns it, checking its type, and unbind clears every field again. The fields
 * are package-private in CustomAdView, which lets this class in the same package assign them.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.hindapp.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class CustomAdView_ViewBinding implements Unbinder {
  private CustomAdView target;

  /**
   * Each findRequiredViewAsType fails if its id is missing from source or the view has another
   * type; the quoted field name is used in that error message.
   */
  public CustomAdView_ViewBinding(CustomAdView target, View source) {
    this.target = target;

    target.cardContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", ViewGroup.class);
    target.adViewContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adViewContainer'", FrameLayout.class);
    target.publisherAdViewContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.publisher_ad_view_container, "field 'publisherAdViewContainer'", FrameLayout.class);
    target.nativeAdViewContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.native_ad_view_container, "field 'nativeAdViewContainer'", FrameLayout.class);
    target.unifiedNativeAdViewContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.unified_ad_view_container, "field 'unifiedNativeAdViewContainer'", UnifiedNativeAdView.class);
    target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CustomImageView.class);
    target.adTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'adTitle'", MaxLinesTextView.class);
    target.adBody = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ad_body, "field 'adBody'", MaxLinesTextView.class);
    target.adBtnAction = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ad_btn_action, "field 'adBtnAction'", TextView.class);
    target.loadingImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loadingImage'", ImageView.class);
    target.loadingFeedText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingFeedText'", TextView.class);
  }

  public void unbind() {
    // The target reference is cleared before the fields, so a second unbind hits the null check
    // and throws instead of running again.
    CustomAdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardContainer = null;
    target.adViewContainer = null;
    target.publisherAdViewContainer = null;
    target.nativeAdViewContainer = null;
    target.unifiedNativeAdViewContainer = null;
    target.image = null;
    target.adTitle = null;
    target.adBody = null;
    target.adBtnAction = null;
    target.loadingImage = null;
    target.loadingFeedText = null;
  }
}
