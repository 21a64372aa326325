/*
 * Connects a GlobalSearchHashTagViewHolder to its inflated row. The constructor finds four
 * required child views by id, stores each in the holder's matching field and attaches a debounced
 * click listener: the delete icon calls onDeleteButtonClicked and the other three call
 * onItemClick. The views that carry listeners are also kept in private fields so that unbind can
 * detach the listeners and drop every reference. unbind works once, and a second call throws
 * IllegalStateException.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class GlobalSearchAdapter$GlobalSearchHashTagViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets this to null, and a null here marks the binding as
   * already cleared.
   */
  private GlobalSearchAdapter.GlobalSearchHashTagViewHolder target;

  /**
   * Kept only so unbind can remove the listener; the holder reaches the same view through
   * hashTagImage.
   */
  private View hashPicView;

  private View hashTagNameView;

  private View deleteButtonView;

  private View countView;

  public GlobalSearchAdapter$GlobalSearchHashTagViewHolder_ViewBinding(
      final GlobalSearchAdapter.GlobalSearchHashTagViewHolder target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView fails when the row has no view with this id, and the description
    // names the field and method so that the failure points at them.
    view = Utils.findRequiredView(source, R.id.hash_pic, "field 'hashTagImage' and method 'onItemClick'");
    target.hashTagImage = Utils.castView(view, R.id.hash_pic, "field 'hashTagImage'", ImageView.class);
    hashPicView = view;
    // The debouncing listener lets one click through and ignores further clicks until it
    // re-enables itself, so a fast double tap calls onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hash_tag_name, "field 'hashDisplayName' and method 'onItemClick'");
    target.hashDisplayName = Utils.castView(view, R.id.hash_tag_name, "field 'hashDisplayName'", TextView.class);
    hashTagNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    // The delete icon is the only view here routed to onDeleteButtonClicked.
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteButtonClicked'");
    target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", ImageView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.count, "field 'opinionCount' and method 'onItemClick'");
    target.opinionCount = Utils.castView(view, R.id.count, "field 'opinionCount'", TextView.class);
    countView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    GlobalSearchAdapter.GlobalSearchHashTagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashTagImage = null;
    target.hashDisplayName = null;
    target.opinionCount = null;
    target.deleteBt = null;

    // Detaching the listeners drops the anonymous callbacks that capture target, so the views can
    // no longer call into the cleared holder.
    hashPicView.setOnClickListener(null);
    hashPicView = null;
    hashTagNameView.setOnClickListener(null);
    hashTagNameView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    countView.setOnClickListener(null);
    countView = null;
  }
}
