/*
 * Connects a HashTagAdapter header holder to its layout through ButterKnife. The constructor looks
 * up the tag name, image and post-count views and the follow button, and stores them in the
 * holder's fields. It also attaches debounced click listeners that send follow, back and options
 * taps to the holder's handler methods. The three clicked views are kept here so unbind can detach
 * their listeners. Unbind works once; a second call finds target null and throws.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class HashTagAdapter$HashHeaderViewHolder_ViewBinding implements Unbinder {
  private HashTagAdapter.HashHeaderViewHolder target;

  private View followUserView;

  private View backIconView;

  private View optionsIconView;

  public HashTagAdapter$HashHeaderViewHolder_ViewBinding(HashTagAdapter.HashHeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.hashTagName = Utils.findRequiredViewAsType(source, R.id.hash_tag_name, "field 'hashTagName'", TextView.class);
    target.hashImage = Utils.findRequiredViewAsType(source, R.id.hashImage, "field 'hashImage'", ImageView.class);
    target.postsCountTv = Utils.findRequiredViewAsType(source, R.id.posts_count, "field 'postsCountTv'", TextView.class);
    // The follow view is both a field and a click target, so it is looked up once as a plain View
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowUserClicked'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowUserClicked();
      }
    });
    // The back and options icons are only click targets, so no holder field receives them.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.options_icon, "method 'onMoreOptionsClicked'");
    optionsIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreOptionsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HashTagAdapter.HashHeaderViewHolder target = this.target;
    // Setting target to null first makes any later unbind throw instead of clearing the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashTagName = null;
    target.hashImage = null;
    target.postsCountTv = null;
    target.followUserBt = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the released holder.
    followUserView.setOnClickListener(null);
    followUserView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
    optionsIconView.setOnClickListener(null);
    optionsIconView = null;
  }
}
