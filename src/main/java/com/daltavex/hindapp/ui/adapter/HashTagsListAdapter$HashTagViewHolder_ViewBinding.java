/*
 * Connects a HashTagsListAdapter row holder to its layout through ButterKnife. It fills the image,
 * name, count and follow-button fields, then installs debounced listeners. The follow button calls
 * onFollowClicked, while both the image container and the details area call onHashClicked. The
 * three clicked views are kept so unbind can remove their listeners after nulling the holder's
 * fields, and a second unbind throws.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.CustomImageView;

public class HashTagsListAdapter$HashTagViewHolder_ViewBinding implements Unbinder {
  private HashTagsListAdapter.HashTagViewHolder target;

  private View followTagView;

  private View hashtagImageView;

  private View hashDetailsView;

  public HashTagsListAdapter$HashTagViewHolder_ViewBinding(
      final HashTagsListAdapter.HashTagViewHolder target, View source) {
    this.target = target;

    View view;
    target.hashTagImage = Utils.findRequiredViewAsType(source, R.id.hashtag_image, "field 'hashTagImage'", CustomImageView.class);
    target.hashDisplayName = Utils.findRequiredViewAsType(source, R.id.hash_display_name, "field 'hashDisplayName'", TextView.class);
    target.opinionCount = Utils.findRequiredViewAsType(source, R.id.opinion_count, "field 'opinionCount'", TextView.class);
    // The follow view is both a field and a click target, so it is looked up once as a plain View
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.follow_tag, "field 'followTagBt' and method 'onFollowClicked'");
    target.followTagBt = Utils.castView(view, R.id.follow_tag, "field 'followTagBt'", TextView.class);
    followTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowClicked();
      }
    });
    // Two separate views call the same handler, so tapping either the image or the details opens
    // the tag.
    view = Utils.findRequiredView(source, R.id.hashtag_image_view, "method 'onHashClicked'");
    hashtagImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHashClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hash_details, "method 'onHashClicked'");
    hashDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHashClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HashTagsListAdapter.HashTagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashTagImage = null;
    target.hashDisplayName = null;
    target.opinionCount = null;
    target.followTagBt = null;

    // Listeners are cleared so the retained views no longer call into the released holder.
    followTagView.setOnClickListener(null);
    followTagView = null;
    hashtagImageView.setOnClickListener(null);
    hashtagImageView = null;
    hashDetailsView.setOnClickListener(null);
    hashDetailsView = null;
  }
}
