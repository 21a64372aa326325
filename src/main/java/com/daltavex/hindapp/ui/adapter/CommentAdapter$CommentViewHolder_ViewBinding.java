/*
 * Connects a CommentViewHolder to the views of one inflated comment row. The constructor finds
 * each required view by id inside source, casts it into the matching holder field and, for the
 * eight clickable views, keeps its own reference and sets a DebouncingOnClickListener that
 * forwards the click to a holder method. Both report views lead to the same reportClicked handler.
 * unbind may run only once: it nulls the holder's view fields, removes each listener and drops the
 * references, and a second call throws IllegalStateException.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.CustomImageView;

public class CommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is also how a repeated unbind is detected.
   */
  private CommentAdapter.CommentViewHolder target;

  /**
   * Each of the eight View fields keeps a clickable view so unbind can still remove its listener
   * after the holder's own field has been cleared.
   */
  private View viewRepliesView;

  private View likeIconView;

  private View reportTextView;

  private View reportIconView;

  private View replyButtonView;

  private View userImageView;

  private View userNameView;

  private View moreIconView;

  public CommentAdapter$CommentViewHolder_ViewBinding(CommentAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws when the id is absent from source, using the
    // description string in its error message, so a layout missing this view fails at bind time
    // rather than later.
    view = Utils.findRequiredView(source, R.id.view_replies_to_comment, "field 'viewRepliesToCommentTv' and method 'loadInnerComments'");
    // castView checks that the found view is a TextView and reports the field description on a
    // mismatch.
    target.viewRepliesToCommentTv = Utils.castView(view, R.id.view_replies_to_comment, "field 'viewRepliesToCommentTv'", TextView.class);
    viewRepliesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.loadInnerComments();
      }
    });
    // The like count is not clickable, so lookup and cast happen in one call and no reference is
    // kept for unbind.
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.like_icon, "field 'likeIcon' and method 'likeIconClicked'");
    target.likeIcon = Utils.castView(view, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    likeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the replies handler, likeIconClicked takes a View parameter, so the clicked view
        // is passed through.
        target.likeIconClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_text, "field 'reportText' and method 'reportClicked'");
    target.reportText = Utils.castView(view, R.id.report_text, "field 'reportText'", TextView.class);
    reportTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reportClicked(clicked);
      }
    });
    // The report icon gets its own listener but calls the same reportClicked as the report text,
    // so both views behave the same.
    view = Utils.findRequiredView(source, R.id.report_icon, "field 'reportIcon' and method 'reportClicked'");
    target.reportIcon = Utils.castView(view, R.id.report_icon, "field 'reportIcon'", ImageView.class);
    reportIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reportClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_bt, "field 'replyButton' and method 'onReplyButtonClicked'");
    target.replyButton = Utils.castView(view, R.id.reply_bt, "field 'replyButton'", TextView.class);
    replyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReplyButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_image, "field 'userImage' and method 'onUserImageClicked'");
    target.userImage = Utils.castView(view, R.id.user_image, "field 'userImage'", CustomImageView.class);
    userImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onUserNameClicked'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onUserNameClicked();
      }
    });
    // Time, comment text and distance are display-only fields with no listener, so unbind only has
    // to null them.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentTv'", TextView.class);
    target.userDistance = Utils.findRequiredViewAsType(source, R.id.user_distance, "field 'userDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'moreIcon' and method 'onMoreClicked'");
    target.moreIcon = Utils.castView(view, R.id.more, "field 'moreIcon'", ImageView.class);
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CommentAdapter.CommentViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRepliesToCommentTv = null;
    target.likeCountTv = null;
    target.likeIcon = null;
    target.reportText = null;
    target.reportIcon = null;
    target.replyButton = null;
    target.userImage = null;
    target.userName = null;
    target.time = null;
    target.commentTv = null;
    target.userDistance = null;
    target.moreIcon = null;

    // Removing each listener breaks the link from the row's views back to the now-released holder
    // through the anonymous listeners.
    viewRepliesView.setOnClickListener(null);
    viewRepliesView = null;
    likeIconView.setOnClickListener(null);
    likeIconView = null;
    reportTextView.setOnClickListener(null);
    reportTextView = null;
    reportIconView.setOnClickListener(null);
    reportIconView = null;
    replyButtonView.setOnClickListener(null);
    replyButtonView = null;
    userImageView.setOnClickListener(null);
    userImageView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
  }
}
