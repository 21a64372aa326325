/*
 * Wires EditProfileActivity to its layout for ButterKnife. The constructor looks up each view in
 * source, casts it into the activity's fields and attaches debouncing click listeners that call
 * the activity's handlers; unbind undoes all of this. Lookups are required, so a missing or
 * wrongly typed view fails as soon as the binding is built.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the binding has already been released.
   */
  private EditProfileActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners. The image area and back icon
   * are kept only for this, since the activity has no fields for them.
   */
  private View viewSaveIcon;

  private View viewChangePic;

  private View viewProfileImage;

  private View viewBackIcon;

  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.userBio = Utils.findRequiredViewAsType(source, R.id.user_bio, "field 'userBio'", EditText.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", EditText.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    // The save label is both a field and a click target, so it is looked up once, cast into the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.save_icon, "field 'saveIcon' and method 'onSaveIconClicked'");
    target.saveIcon = Utils.castView(view, R.id.save_icon, "field 'saveIcon'", TextView.class);
    viewSaveIcon = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pic, "field 'changePic' and method 'onChangePic'");
    target.changePic = Utils.castView(view, R.id.change_pic, "field 'changePic'", TextView.class);
    viewChangePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePic();
      }
    });
    target.editProfileHeader = Utils.findRequiredViewAsType(source, R.id.edit_profile_header, "field 'editProfileHeader'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameTv'", TextView.class);
    target.bioTv = Utils.findRequiredViewAsType(source, R.id.bio, "field 'bioTv'", TextView.class);
    // Both profile_image_view and change_pic route their clicks to onChangePic.
    view = Utils.findRequiredView(source, R.id.profile_image_view, "method 'onChangePic'");
    viewProfileImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePic();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
  }

  /**
   * Nulls the activity's view fields and detaches every listener so that neither the activity nor
   * its views stay reachable from here. A second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userBio = null;
    target.displayName = null;
    target.userImage = null;
    target.saveIcon = null;
    target.changePic = null;
    target.editProfileHeader = null;
    target.nameTv = null;
    target.usernameTv = null;
    target.bioTv = null;

    viewSaveIcon.setOnClickListener(null);
    viewSaveIcon = null;
    viewChangePic.setOnClickListener(null);
    viewChangePic = null;
    viewProfileImage.setOnClickListener(null);
    viewProfileImage = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
