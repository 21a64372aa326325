/*
 * Connects an MMILocationActivity to its layout. The constructor finds the search field, list and
 * progress bar by id, stores them in the activity's fields, and wires a debounced click on the
 * back arrow to onBackArrowClicked. unbind undoes this once by clearing the fields and the
 * listener.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class MMILocationActivity_ViewBinding implements Unbinder {
  private MMILocationActivity target;

  /**
   * Kept only so unbind can detach the back arrow's click listener; the activity has no field for
   * this view.
   */
  private View backArrowView;

  public MMILocationActivity_ViewBinding(final MMILocationActivity target, View source) {
    this.target = target;

    View view;
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'onBackArrowClicked'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackArrowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MMILocationActivity target = this.target;
    // Nulling target on the first call makes any second unbind fail here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEt = null;
    target.recyclerView = null;
    target.progressBar = null;

    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}
