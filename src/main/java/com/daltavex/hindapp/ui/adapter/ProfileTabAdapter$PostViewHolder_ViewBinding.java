/*
 * Fills the five view fields of ProfileTabAdapter.PostViewHolder from its item layout with
 * required id lookups, and clears them in unbind. No listeners are set here, because the holder
 * registers itself as the item's click listener. A missing id or wrong view class throws during
 * construction, and a second unbind throws IllegalStateException.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class ProfileTabAdapter$PostViewHolder_ViewBinding implements Unbinder {
  private ProfileTabAdapter.PostViewHolder target;

  public ProfileTabAdapter$PostViewHolder_ViewBinding(ProfileTabAdapter.PostViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.stateTextContainer = Utils.findRequiredViewAsType(source, R.id.state_text_conatiner, "field 'stateTextContainer'", RelativeLayout.class);
    target.earning = Utils.findRequiredViewAsType(source, R.id.video_earning, "field 'earning'", TextView.class);
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'questionIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfileTabAdapter.PostViewHolder target = this.target;
    // A null target means the fields were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.stateText = null;
    target.stateTextContainer = null;
    target.earning = null;
    target.questionIcon = null;
  }
}
