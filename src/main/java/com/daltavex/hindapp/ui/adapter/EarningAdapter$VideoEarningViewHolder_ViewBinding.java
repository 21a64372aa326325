/*
 * Fills the four views of an earnings list row into its holder with ButterKnife and clears them
 * again in unbind. No click handlers are wired here; the holder registers its own row click
 * listener.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class EarningAdapter$VideoEarningViewHolder_ViewBinding implements Unbinder {

  private EarningAdapter.VideoEarningViewHolder target;

  public EarningAdapter$VideoEarningViewHolder_ViewBinding(EarningAdapter.VideoEarningViewHolder target, View source) {
    this.target = target;
    // Each lookup fails with the quoted description if the id is absent from the row or the view
    // is not of the given class.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field \'image\'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.byLine = Utils.findRequiredViewAsType(source, R.id.by_line, "field \'byLine\'", TextView.class);
    target.earning = Utils.findRequiredViewAsType(source, R.id.video_earning, "field 'earning'", TextView.class);
  }

  public void unbind() {
    EarningAdapter.VideoEarningViewHolder target = this.target;
    if(target != null) {
      this.target = null;
      target.image = null;
      target.title = null;
      target.byLine = null;
      target.earning = null;
    } else {
      // A repeat unbind lands here, since the first call already nulled target.
      throw new IllegalStateException("Bindings already cleared.");
    }
  }
}
