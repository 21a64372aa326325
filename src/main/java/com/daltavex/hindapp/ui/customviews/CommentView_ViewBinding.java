/*
 * Wires a CommentView to its layout. The constructor looks up each required view in the source
 * tree and stores it in the target's fields. It also attaches debounced click listeners that call
 * the target's post, reply-close and close handlers. unbind nulls the stored view fields and may
 * run only once.
 */
package com.daltavex.hindapp.ui.customviews;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class CommentView_ViewBinding implements Unbinder {
    private CommentView target;

    private View postButtonView;

    private View replyUserNameCloseView;

    private View crossButtonView;

    /**
     * Each lookup throws if the id is missing or the view has the wrong type; the quoted text
     * names the field or method in that error message.
     */
    public CommentView_ViewBinding(CommentView target, View source) {
        this.target = target;

        target.replyUserNameView = Utils.findRequiredViewAsType(source, R.id.reply_username_view, "field 'replyUserNameView'", LinearLayout.class);
        target.replyUserNameTv = Utils.findRequiredViewAsType(source, R.id.reply_username, "field 'replyUserNameTv'", TextView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
        // loadingIndicator is taken as a plain View, so any view type under that id is accepted.
        target.loadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicator'");
        target.suggestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'suggestionsRecyclerView'", AppRecyclerView.class);
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CustomImageView.class);
        target.postMessageParent = Utils.findRequiredViewAsType(source, R.id.post_message_parent, "field 'postMessageParent'", RelativeLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", AppRecyclerView.class);
        target.postMessage = Utils.findRequiredViewAsType(source, R.id.post_message, "field 'postMessage'", EditText.class);
        // The post button is found once and serves both as the postButton field and as the view
        // whose click calls onPostClicked.
        View view = Utils.findRequiredView(source, R.id.post_button, "field 'postButton' and method 'onPostClicked'");
        target.postButton = Utils.castView(view, R.id.post_button, "field 'postButton'", TextView.class);
        postButtonView = view;
        // The debouncing listener drops clicks that arrive before it re-enables itself on the main
        // thread, so a quick double tap posts only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPostClicked();
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.suggestionsProgress = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'suggestionsProgress'", ProgressBar.class);
        // The reply-close view binds only a click handler and sets no field on the target.
        view = Utils.findRequiredView(source, R.id.reply_username_close, "method 'replyUserNameClosed'");
        replyUserNameCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.replyUserNameClosed();
            }
        });
        view = Utils.findRequiredView(source, R.id.cross_button, "method 'onCloseClicked'");
        crossButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // target is read and cleared first, so a second unbind finds null and throws instead of
        // clearing the fields twice.
        CommentView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.replyUserNameView = null;
        target.replyUserNameTv = null;
        target.progressLayout = null;
        target.loadingIndicator = null;
        target.suggestionsRecyclerView = null;
        target.profileImage = null;
        target.postMessageParent = null;
        target.list = null;
        target.postMessage = null;
        target.postButton = null;
        target.title = null;
        target.suggestionsProgress = null;
    }
}
