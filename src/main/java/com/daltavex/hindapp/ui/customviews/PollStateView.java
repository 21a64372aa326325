/*
 * Shows the moderation state of a poll as one of two panels, each with a title and subtitle. The
 * "under moderation" panel is for the unpublished state and the "rejected" panel is for the
 * admin-deleted state. Every constructor runs initViews, which inflates the layout and binds the
 * fields before showState can touch them. showState records the row position and a close listener.
 * The cross button reports back to the caller through that listener.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.PostStatus;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;

public class PollStateView extends FrameLayout{
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sub_title)
    TextView subTitle;
    @BindView(R.id.moderation_container)
    LinearLayout moderationContainer;
    @BindView(R.id.rejected_container)
    LinearLayout rejectedConatiner;
    /**
     * Boxed, so it stays null until showState stores a position.
     */
    Integer position;
    /**
     * Set by showState; onCloseClicked skips the callback while it is still null.
     */
    StateInfoView.OnCloseListener listener;

    public PollStateView(@NonNull Context context) {
        super(context);
        initViews();
    }
    public PollStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public PollStateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    public PollStateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews(){
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which is where ButterKnife.bind(this) then looks them up.
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_poll_state_view, this, true);
        ButterKnife.bind(this);
        if(getContext() instanceof HomeNewActivity) {
            // Converts 60dp to whole pixels, rounding to nearest by adding 0.5 before the cast. At
            // density 2.75, 60 * 2.75 + 0.5 = 165.5, which casts to 165. Contexts other than
            // HomeNewActivity keep the layout's own padding.
            int bottomSizeInPixels = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
            container.setPadding(0, 0, 0, bottomSizeInPixels);
        }
    }

    public void showState(String rawState, String infoText, int position, StateInfoView.OnCloseListener listener) {
        this.position = position;
        this.listener = listener;
        // Calling equalsIgnoreCase on the constant means a null or unknown rawState matches
        // neither branch. In that case the panels and texts stay as they were, though position and
        // listener are still replaced.
        if (PostStatus.UNPUBLISHED.getString().equalsIgnoreCase(rawState)) {
            moderationContainer.setVisibility(VISIBLE);
            rejectedConatiner.setVisibility(GONE);
            title.setText(AppUtils.getStringOrNull(getContext(), R.string.poll_under_moderation_title));
            subTitle.setText(AppUtils.getStringOrNull(getContext(), R.string.poll_under_moderation_sub_title));
        } else if (PostStatus.ADMIN_DELETED.getString().equalsIgnoreCase(rawState)) {
            moderationContainer.setVisibility(GONE);
            rejectedConatiner.setVisibility(VISIBLE);
            String defaultString = AppUtils.getStringOrNull(getContext(), R.string.poll_rejected_sub_title);
            // A null or empty infoText falls back to the default rejected subtitle. Otherwise the
            // caller's text is shown as given.
            String description = TextUtils.isEmpty(infoText) ? defaultString : infoText;
            title.setText(AppUtils.getStringOrNull(getContext(),R.string.poll_rejected_title));
            subTitle.setText(description);
        }
    }

    @OnClick(R.id.cross_button)
    public void onCloseClicked() {
        // The click is logged before the listener is called, so it is recorded even when no
        // listener is set.
        AnalyticsHelper.logButtonClicked("state_dialog_close_arrow_down");
        if (listener != null) {
            listener.onClose();
        }
    }
}
