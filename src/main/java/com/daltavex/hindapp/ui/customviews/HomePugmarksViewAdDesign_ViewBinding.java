/*
 * Binds the same seventeen ids into the same field names as the HomePugmarkView binding, but for a
 * HomePugmarksViewAdDesign target, so that class must declare all these fields with compatible
 * types. The constructor assigns every field in one pass. unbind nulls them all and is single-use:
 * a second call throws IllegalStateException. The TextView-typed fields are checked at bind time,
 * while the rest stay plain View.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class HomePugmarksViewAdDesign_ViewBinding implements Unbinder {
    /**
     * Holds the bound view from construction until the first unbind; null afterwards means the
     * bindings are gone.
     */
    private HomePugmarksViewAdDesign target;

    /**
     * Every lookup runs against the supplied root. If an id is absent, Utils throws
     * IllegalStateException and names the field from the description string, so a layout missing
     * even one of these ids cannot be bound.
     */
    public HomePugmarksViewAdDesign_ViewBinding(HomePugmarksViewAdDesign homePugmarksViewAdDesign, View view) {
        this.target = homePugmarksViewAdDesign;
        homePugmarksViewAdDesign.swipePugmarkParentView = Utils.findRequiredView(view, R.id.swipe_pugmark_parent_view, "field 'swipePugmarkParentView'");
        homePugmarksViewAdDesign.container = Utils.findRequiredView(view, R.id.container, "field 'container'");
        homePugmarksViewAdDesign.pugmarkArrowMark = Utils.findRequiredView(view, R.id.pugmark_arrow_mark, "field 'pugmarkArrowMark'");
        // The typed lookup casts the found view as well, so a non-TextView at this id fails
        // immediately during binding.
        homePugmarksViewAdDesign.swipePugText = Utils.findRequiredViewAsType(view, R.id.swipe_pug_text, "field 'swipePugText'", TextView.class);
        homePugmarksViewAdDesign.firstArrow = Utils.findRequiredView(view, R.id.first_arrow, "field 'firstArrow'");
        homePugmarksViewAdDesign.secondArrow = Utils.findRequiredView(view, R.id.second_arrow, "field 'secondArrow'");
        homePugmarksViewAdDesign.commentPugText = Utils.findRequiredViewAsType(view, R.id.comment_pug_text, "field 'commentPugText'", TextView.class);
        homePugmarksViewAdDesign.followPugView = Utils.findRequiredViewAsType(view, R.id.follow_pug_text, "field 'followPugView'", TextView.class);
        homePugmarksViewAdDesign.plusButtonPugmark = Utils.findRequiredViewAsType(view, R.id.plsuButton_pug_text, "field 'plusButtonPugmark'", TextView.class);
        homePugmarksViewAdDesign.videoRightClickPugmark = Utils.findRequiredView(view, R.id.video_right_click_pugmark, "field 'videoRightClickPugmark'");
        homePugmarksViewAdDesign.clickRightGradient = Utils.findRequiredView(view, R.id.right_gradient, "field 'clickRightGradient'");
        homePugmarksViewAdDesign.videoLeftClickPugmark = Utils.findRequiredView(view, R.id.video_left_click_pugmark, "field 'videoLeftClickPugmark'");
        homePugmarksViewAdDesign.clickLeftGradient = Utils.findRequiredView(view, R.id.left_gradient, "field 'clickLeftGradient'");
        homePugmarksViewAdDesign.leftTouchIcon = Utils.findRequiredView(view, R.id.left_touch_icon, "field 'leftTouchIcon'");
        homePugmarksViewAdDesign.leftTouchMsg = Utils.findRequiredViewAsType(view, R.id.left_touch_msg, "field 'leftTouchMsg'", TextView.class);
        homePugmarksViewAdDesign.rightTouchIcon = Utils.findRequiredView(view, R.id.right_touch_icon, "field 'rightTouchIcon'");
        homePugmarksViewAdDesign.rightTouchMsg = Utils.findRequiredViewAsType(view, R.id.right_touch_msg, "field 'rightTouchMsg'", TextView.class);
    }

    /**
     * Releases every child reference held by the target.
     */
    public void unbind() {
        HomePugmarksViewAdDesign homePugmarksViewAdDesign = this.target;
        if (homePugmarksViewAdDesign != null) {
            // Nulling the target first is what turns a repeated call into the exception below
            // rather than a silent second pass.
            this.target = null;
            homePugmarksViewAdDesign.swipePugmarkParentView = null;
            homePugmarksViewAdDesign.container = null;
            homePugmarksViewAdDesign.pugmarkArrowMark = null;
            homePugmarksViewAdDesign.swipePugText = null;
            homePugmarksViewAdDesign.firstArrow = null;
            homePugmarksViewAdDesign.secondArrow = null;
            homePugmarksViewAdDesign.commentPugText = null;
            homePugmarksViewAdDesign.followPugView = null;
            homePugmarksViewAdDesign.plusButtonPugmark = null;
            homePugmarksViewAdDesign.videoRightClickPugmark = null;
            homePugmarksViewAdDesign.clickRightGradient = null;
            homePugmarksViewAdDesign.videoLeftClickPugmark = null;
            homePugmarksViewAdDesign.clickLeftGradient = null;
            homePugmarksViewAdDesign.leftTouchIcon = null;
            homePugmarksViewAdDesign.leftTouchMsg = null;
            homePugmarksViewAdDesign.rightTouchIcon = null;
            homePugmarksViewAdDesign.rightTouchMsg = null;
            return;
        }
        // Only a binding already cleared gets here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
