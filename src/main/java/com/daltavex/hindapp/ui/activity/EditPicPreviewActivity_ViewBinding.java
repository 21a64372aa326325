/*
 * Assigns each view EditPicPreviewActivity binds from the layout to its field; unbind nulls them
 * and throws if called twice.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public class EditPicPreviewActivity_ViewBinding implements Unbinder {
  private EditPicPreviewActivity target;

  public EditPicPreviewActivity_ViewBinding(EditPicPreviewActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name in its message if the id is missing from the
    // layout or the view has another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", CropImageView.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.doneButton, "field 'doneButton'", TextView.class);
    target.previewButton = Utils.findRequiredViewAsType(source, R.id.previewButton, "field 'previewButton'", TextView.class);
    target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditPicPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails at the null check above.
    this.target = null;

    target.imageView = null;
    target.doneButton = null;
    target.previewButton = null;
    target.crossButton = null;
  }
}
