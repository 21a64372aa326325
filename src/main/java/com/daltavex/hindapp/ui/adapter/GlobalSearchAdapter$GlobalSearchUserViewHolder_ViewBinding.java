/*
 * Connects a GlobalSearchUserViewHolder to its inflated row. The constructor looks up the required
 * child views by id and stores seven of them in holder fields. Five views get a debounced click
 * listener: the delete icon calls onDeleteButtonClicked, and the name, picture, distance and
 * name-layout views call onItemClick. Those five are also kept in private fields so that unbind
 * can remove their listeners. unbind nulls the seven holder fields and this binding's references,
 * and it throws IllegalStateException if called again.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class GlobalSearchAdapter$GlobalSearchUserViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind finds null here and throws.
   */
  private GlobalSearchAdapter.GlobalSearchUserViewHolder target;

  private View displayNameView;

  private View deleteButtonView;

  private View userPicView;

  private View userDistanceView;

  /**
   * The name layout has no holder field; it is looked up only so that taps on it also reach
   * onItemClick.
   */
  private View nameLayoutView;

  public GlobalSearchAdapter$GlobalSearchUserViewHolder_ViewBinding(
      final GlobalSearchAdapter.GlobalSearchUserViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.display_name, "field 'displayName' and method 'onItemClick'");
    target.displayName = Utils.castView(view, R.id.display_name, "field 'displayName'", TextView.class);
    displayNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    // These three views are stored on the holder without a click listener, so unbind only has to
    // null their fields.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // dot is kept as a plain View, since the holder only toggles its visibility.
    target.dot = Utils.findRequiredView(source, R.id.dot, "field 'dot'");
    target.followingText = Utils.findRequiredViewAsType(source, R.id.following_text, "field 'followingText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_pic, "field 'userImage' and method 'onItemClick'");
    target.userImage = Utils.castView(view, R.id.user_pic, "field 'userImage'", ImageView.class);
    userPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_distance, "field 'userDistanceTv' and method 'onItemClick'");
    target.userDistanceTv = Utils.castView(view, R.id.user_distance, "field 'userDistanceTv'", TextView.class);
    userDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    // Only the delete icon calls onDeleteButtonClicked; the other four listener views call
    // onItemClick.
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteButtonClicked'");
    target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", ImageView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.name_layout, "method 'onItemClick'");
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    GlobalSearchAdapter.GlobalSearchUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayName = null;
    target.userName = null;
    target.dot = null;
    target.followingText = null;
    target.userImage = null;
    target.userDistanceTv = null;
    target.deleteBt = null;

    // Each listener view is detached before its reference is dropped, so no callback can reach the
    // cleared holder.
    displayNameView.setOnClickListener(null);
    displayNameView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    userPicView.setOnClickListener(null);
    userPicView = null;
    userDistanceView.setOnClickListener(null);
    userDistanceView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
  }
}
