/*
 * Binds the suggestion holder's text view by id through ButterKnife and clears it in unbind. The
 * holder reference is dropped on unbind, so calling unbind a second time throws
 * IllegalStateException instead of clearing again.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class HashTagSuggestionAdapter$HashTagViewHolder_ViewBinding implements Unbinder {
  private HashTagSuggestionAdapter.HashTagViewHolder target;

  public HashTagSuggestionAdapter$HashTagViewHolder_ViewBinding(
      HashTagSuggestionAdapter.HashTagViewHolder target, View source) {
    this.target = target;

    target.suggestionTv = Utils.findRequiredViewAsType(source, R.id.suggestion_text, "field 'suggestionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HashTagSuggestionAdapter.HashTagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.suggestionTv = null;
  }
}
