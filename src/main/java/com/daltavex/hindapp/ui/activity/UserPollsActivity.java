/*
 * Shows the user's own polls and lets them delete one. loadPolls asks the TaskLauncher for the
 * polls, and the result comes back as an EventBus event on the main thread that fills the adapter;
 * the bus registration made in onCreate is dropped in onDestroy. showBottomSheet records the
 * chosen poll and slides up an action sheet over a shadow. Delete starts an ItemStateTask, whose
 * outcome arrives as another event that removes the poll at the reported position. A header title
 * fades in once the list is scrolled past its first item.
 */
package com.daltavex.hindapp.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.tasks.ItemStateTask;
import com.daltavex.hindapp.ui.adapter.UserPollsAdapter;
import com.daltavex.hindapp.ui.bottomsheet.PollInfoBottomSheet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPollsActivity extends AppCompatActivity {

    UserPollsAdapter pollsAdapter;

    private LinearLayoutManager layoutManager;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.poll_delete_bt)
    TextView deletePollBt;

    @BindView(R.id.cancel_bt)
    TextView cancelBt;

    @BindView(R.id.bottom_view)
    View bottomView;

    @BindView(R.id.shadow)
    View shadowView;

    @BindView(R.id.header_text)
    TextView headerTextTv;

    /**
     * Set by showBottomSheet and read by onDeleteClicked; it is not cleared when the sheet closes.
     */
    private CardItem selectedPoll;

    /**
     * Both views end at alpha 0 or below the screen but would still be VISIBLE; hiding them on end
     * or cancel stops the shadow from taking taps meant for the list.
     */
    Animator.AnimatorListener hideAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    };

    private void toggleHeaderText(boolean showTopText) {
        // Returning when already visible keeps each scroll event from restarting the fade.
        if (showTopText && headerTextTv.getVisibility() == View.VISIBLE) {
            return;
        }

        if (!showTopText) {
            // Hiding resets alpha to 0 and scale to 0.9, the state the show branch animates from
            // up to 1.
            headerTextTv.setVisibility(View.GONE);
            headerTextTv.setAlpha(0);
            headerTextTv.setScaleX(0.9f);
            headerTextTv.setScaleY(0.9f);
        } else {
            headerTextTv.setAlpha(0);
            headerTextTv.setVisibility(View.VISIBLE);
            headerTextTv.animate().alpha(1).scaleX(1).scaleY(1).start();
        }
    }

    private void setLocalizedTexts() {
        deletePollBt.setText(AppUtils.getStringOrNull(this, R.string.delete_poll));
        cancelBt.setText(AppUtils.getStringOrNull(this, R.string.cancel));
        headerTextTv.setText(AppUtils.getStringOrNull(this, R.string.your_poll));
    }

    private void loadPolls() {
        MainApplication.getInstance().getAppComponent().getTaskLauncher().fetchUserPolls();
    }

    public void hideBottomSheet() {
        // The shadow fades from its current alpha and the sheet slides down by its measured
        // height, both over 80 ms; the listener then hides them.
        ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(shadowView, View.ALPHA,
                shadowView.getAlpha(), 0f);

        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y,
                0, bottomView.getMeasuredHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, shadowAnimator);
        animatorSet.addListener(hideAnimatorListener);
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    public void updateCard(GenericCard card, int position) {
        pollsAdapter.updateCard(card, position);
    }

    public void showBottomSheet(CardItem cardItem) {
        selectedPoll = cardItem;
        // Both views start at alpha 0 so nothing flashes at full opacity before the animation
        // runs.
        bottomView.setAlpha(0);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0);
        shadowView.setVisibility(View.VISIBLE);
        ObjectAnimator shadowAnimator = ObjectAnimator.ofFloat(shadowView, View.ALPHA,
                shadowView.getAlpha(), 1f);

        // Before the first layout the height is 0, so start far below the screen
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y,
                bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight(), 0);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(bottomView, View.ALPHA,
                bottomView.getAlpha(), 1f);

        // Sheet slide, sheet fade and shadow fade run together over the same 80 ms as hiding.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimator, shadowAnimator, alphaAnimator);
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    public void showPollInfoSheet(String pollName, String reason, int position) {
        PollInfoBottomSheet pollInfoBottomSheet = PollInfoBottomSheet.newInstance(pollName, reason, position);
        pollInfoBottomSheet.show(getSupportFragmentManager(), "poll_state_info_bottom_sheet");
    }

    @OnClick(R.id.back_arrow)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelClicked() {
        hideBottomSheet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_userpolls);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        loadPolls();
        setLocalizedTexts();

        pollsAdapter = new UserPollsAdapter();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(pollsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition gives -1 when no item is shown, for example with an
                // empty list; that case falls to the middle branch and leaves the header
                // unchanged, while 0 hides it and 1 or more shows it.
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem == 0) {
                    toggleHeaderText(false);
                } else if (firstVisibleItem < 1) {
                    return;
                } else {
                    toggleHeaderText(true);
                }

            }
        });
    }

    @OnClick(R.id.poll_delete_bt)
    public void onDeleteClicked() {
        // Nothing happens without a selected poll that has a non-empty id. The progress dialog
        // shown here is hidden in onPollDeleteApi when the result arrives.
        if (selectedPoll != null && !TextUtils.isEmpty(selectedPoll.getId())) {
            UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, R.string.please_wait));
            ItemStateTask itemStateTask = new ItemStateTask(selectedPoll);
            itemStateTask.start();
            AnalyticsHelper.logDeletePollCard(selectedPoll.getId());
            // The sheet closes at once, before the delete result comes back.
            hideBottomSheet();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchPollsApi(CardModels.CardListResult cardListResult) {
        // On failure the current list is kept and only a toast is shown.
        if (cardListResult.isSuccess()) {
            pollsAdapter.setPolls(cardListResult.getPolls());
        } else {
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.error_try_again));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPollDeleteApi(CardModels.FlaggedModel flaggedModel) {
        // The keyboard and progress dialog are dismissed whatever the outcome.
        UiHelper.hideKeyboard(this);
        UiHelper.hideProgressDialog(this);
        int errorTextResource;
        if (flaggedModel.isSuccess()) {
            errorTextResource = R.string.poll_delete_successfull;
            // A row is removed only on success, at the position the result reports.
            pollsAdapter.removePoll(flaggedModel.getResult().getPosition());
        } else {
            errorTextResource = R.string.error_try_again;
        }
        UiHelper.showToast(this, AppUtils.getStringOrNull(this, errorTextResource));
    }

    @OnClick(R.id.shadow)
    public void onShadowClicked() {
        // Tapping the shadow behaves like cancel.
        hideBottomSheet();
    }
}
