/*
 * Binds seventeen child views of a HomePugmarkView by resource id into the target's fields, and
 * later clears them. The constructor fills every field in one pass. unbind sets each field back to
 * null and may run only once per binding, since a second call throws. Six of the views are typed
 * as TextView and the other eleven are kept as plain View.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class HomePugmarkView_ViewBinding implements Unbinder {
    /**
     * The bound view. It is non-null from construction until the first unbind, and null afterwards
     * marks the binding as spent.
     */
    private HomePugmarkView target;

    /**
     * Each lookup searches the given root view. A missing id makes Utils throw an
     * IllegalStateException whose message quotes the description string, so the layout must
     * contain all seventeen ids before this runs.
     */
    public HomePugmarkView_ViewBinding(HomePugmarkView homePugmarkView, View view) {
        this.target = homePugmarkView;
        homePugmarkView.swipePugmarkParentView = Utils.findRequiredView(view, R.id.swipe_pugmark_parent_view, "field 'swipePugmarkParentView'");
        homePugmarkView.container = Utils.findRequiredView(view, R.id.container, "field 'container'");
        homePugmarkView.pugmarkArrowMark = Utils.findRequiredView(view, R.id.pugmark_arrow_mark, "field 'pugmarkArrowMark'");
        // The AsType lookup also casts. A view under this id that is not a TextView fails here at
        // bind time rather than on first use.
        homePugmarkView.swipePugText = Utils.findRequiredViewAsType(view, R.id.swipe_pug_text, "field 'swipePugText'", TextView.class);
        homePugmarkView.firstArrow = Utils.findRequiredView(view, R.id.first_arrow, "field 'firstArrow'");
        homePugmarkView.secondArrow = Utils.findRequiredView(view, R.id.second_arrow, "field 'secondArrow'");
        homePugmarkView.commentPugText = Utils.findRequiredViewAsType(view, R.id.comment_pug_text, "field 'commentPugText'", TextView.class);
        homePugmarkView.followPugView = Utils.findRequiredViewAsType(view, R.id.follow_pug_text, "field 'followPugView'", TextView.class);
        homePugmarkView.plusButtonPugmark = Utils.findRequiredViewAsType(view, R.id.plsuButton_pug_text, "field 'plusButtonPugmark'", TextView.class);
        homePugmarkView.videoRightClickPugmark = Utils.findRequiredView(view, R.id.video_right_click_pugmark, "field 'videoRightClickPugmark'");
        homePugmarkView.clickRightGradient = Utils.findRequiredView(view, R.id.right_gradient, "field 'clickRightGradient'");
        homePugmarkView.videoLeftClickPugmark = Utils.findRequiredView(view, R.id.video_left_click_pugmark, "field 'videoLeftClickPugmark'");
        homePugmarkView.clickLeftGradient = Utils.findRequiredView(view, R.id.left_gradient, "field 'clickLeftGradient'");
        homePugmarkView.leftTouchIcon = Utils.findRequiredView(view, R.id.left_touch_icon, "field 'leftTouchIcon'");
        homePugmarkView.leftTouchMsg = Utils.findRequiredViewAsType(view, R.id.left_touch_msg, "field 'leftTouchMsg'", TextView.class);
        homePugmarkView.rightTouchIcon = Utils.findRequiredView(view, R.id.right_touch_icon, "field 'rightTouchIcon'");
        homePugmarkView.rightTouchMsg = Utils.findRequiredViewAsType(view, R.id.right_touch_msg, "field 'rightTouchMsg'", TextView.class);
    }

    /**
     * Drops the references to the children so the target no longer holds them.
     */
    public void unbind() {
        HomePugmarkView homePugmarkView = this.target;
        if (homePugmarkView != null) {
            // The target is cleared before the fields, so any later call sees null and falls
            // through to the exception.
            this.target = null;
            homePugmarkView.swipePugmarkParentView = null;
            homePugmarkView.container = null;
            homePugmarkView.pugmarkArrowMark = null;
            homePugmarkView.swipePugText = null;
            homePugmarkView.firstArrow = null;
            homePugmarkView.secondArrow = null;
            homePugmarkView.commentPugText = null;
            homePugmarkView.followPugView = null;
            homePugmarkView.plusButtonPugmark = null;
            homePugmarkView.videoRightClickPugmark = null;
            homePugmarkView.clickRightGradient = null;
            homePugmarkView.videoLeftClickPugmark = null;
            homePugmarkView.clickLeftGradient = null;
            homePugmarkView.leftTouchIcon = null;
            homePugmarkView.leftTouchMsg = null;
            homePugmarkView.rightTouchIcon = null;
            homePugmarkView.rightTouchMsg = null;
            return;
        }
        // Reached only when unbind runs on a binding that was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
