/*
 * Plays a feed card as a chain of segments: the root video at index 0, then its reply videos. Each
 * segment has a bar in a progress strip, and side tap zones step between segments. Overlays handle
 * like, follow, save, share, report, comments, state info and chat. Binding fills cardsByIndex and
 * builds one progress bar per segment; loadCard then sets up the VideoPlayer for currentSegment.
 * goToNextSegment and goToPreviousSegment move that index and reload. After the last reply the
 * card wraps to the root, and on the home feed this can start an AutoPlayTimer countdown. The
 * host's CardScreenListener drives setSelected, which starts playback, hints and observers when
 * the card is shown and tears them down when it is hidden. Like and follow changes are persisted
 * through RealmHelper and posted on the EventBus, where other registered instances showing the
 * same post or author update themselves.
 */
package com.daltavex.hindapp.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.LinkSpan;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.RequestConfig;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.CardBounds;
import com.daltavex.hindapp.models.CardData;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.LikeCacheModel;
import com.daltavex.hindapp.models.PostStatus;
import com.daltavex.hindapp.models.BookmarkCard;
import com.daltavex.hindapp.models.UserDetails;
import com.daltavex.hindapp.observer.CardViewObserver;
import com.daltavex.hindapp.tasks.download.DownloadManager;
import com.daltavex.hindapp.tasks.download.DownloadPriority;
import com.daltavex.hindapp.tasks.download.DownloadStatus;
import com.daltavex.hindapp.tasks.download.DownloadTask;
import com.daltavex.hindapp.ui.activity.HashTagActivity;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.LikeListActivity;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.activity.SavedContentActivity;
import com.daltavex.hindapp.ui.activity.SingleCardActivity;
import com.daltavex.hindapp.ui.activity.UserRecordActivity;
import com.daltavex.hindapp.ui.activity.VideoFeedActivity;
import com.daltavex.hindapp.ui.callbacks.BoundsProvider;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.daltavex.hindapp.ui.callbacks.GenericCardHolder;
import com.daltavex.hindapp.ui.callbacks.PlaybackController;
import com.daltavex.hindapp.ui.callbacks.PlayerControls;
import com.daltavex.hindapp.ui.callbacks.PlayerEventListener;
import com.daltavex.hindapp.ui.callbacks.UrlListener;
import com.daltavex.hindapp.ui.customviews.BottomBarView;
import com.daltavex.hindapp.ui.customviews.ClickableSpanTouchListener;
import com.daltavex.hindapp.ui.customviews.CommentView;
import com.daltavex.hindapp.ui.customviews.HomePugmarksViewAdDesign;
import com.daltavex.hindapp.ui.customviews.MaxLinesTextView;
import com.daltavex.hindapp.ui.customviews.StateInfoView;
import com.daltavex.hindapp.ui.customviews.TopBarView;
import com.daltavex.hindapp.ui.customviews.VideoForwardView;
import com.daltavex.hindapp.ui.customviews.VideoRewindView;
import com.daltavex.hindapp.ui.fragments.ChatAlertDialog;
import com.daltavex.hindapp.ui.shapeimage.RoundedImageView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements several callback interfaces, so the video player, seek views, pugmark view and title
 * link spans all call back into this one holder. Most of those callbacks read or change the shared
 * currentSegment, currentCard and the visibility of the control overlays.
 */
public class NewVideoCardView extends GenericCardHolder
        implements PlaybackController, PlayerEventListener, PlayerControls, BoundsProvider, UrlListener {
    @BindView(R.id.video_title)
    MaxLinesTextView videoTitle;
    @BindView(R.id.video_player)
    VideoPlayer videoPlayer;
    @BindView(R.id.like_count)
    TextView likeTv;
    @BindView(R.id.share_tv)
    TextView shareText;
    @BindView(R.id.reply_tv)
    TextView replyText;
    @BindView(R.id.report_tv)
    TextView reportTextTv;
    @BindView(R.id.chat_tv)
    TextView chatTextTv;
    @BindView(R.id.save_tv)
    TextView saveTextTv;
    @BindView(R.id.comment_count)
    TextView commentTv;
    @BindView(R.id.volume_icon)
    ImageView volumeBt;
    @BindView(R.id.right_click)
    View rightClick;
    @BindView(R.id.left_click)
    View leftClick;
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.author_name_tv)
    TextView authorNameTv;
    @BindView(R.id.user_image)
    ImageView userIcon;
    @BindView(R.id.verified_icon)
    ImageView verifiedBadge;
    @BindView(R.id.follow_user)
    TextView followUserBt;
    @BindView(R.id.music_layout)
    View shareView;
    @BindView(R.id.report_layout)
    View reportView;
    @BindView(R.id.save_layout)
    View saveView;
    @BindView(R.id.chat_view)
    View chatView;
    @BindView(R.id.like_layout)
    ImageView likeIcon;
    @BindView(R.id.share_icon)
    ImageView shareIcon;
    @BindView(R.id.message_icon)
    ImageView chatIcon;
    @BindView(R.id.save_icon)
    ImageView saveIcon;
    @BindView(R.id.comment_icon)
    ImageView commentIcon;
    @BindView(R.id.more_icon)
    ImageView moreIcon;
    @BindView(R.id.left_icon)
    ImageView leftIcon;
    @BindView(R.id.play_pause)
    ImageView playPauseBt;
    @BindView(R.id.comments_parent)
    LinearLayout commentsContainer;
    @BindView(R.id.layer)
    LinearLayout emptyLayer;
    @BindView(R.id.standalone_tv)
    TextView subDetailView;
    @BindView(R.id.bottom_layout)
    View bottomLayout;
    @BindView(R.id.progress_bar_layout)
    LinearLayout progressBarLayout;
    @BindView(R.id.author_bio_tv)
    TextView bioTv;
    @BindView(R.id.comment_view)
    CommentView commentView;
    @BindView(R.id.reply_view)
    LinearLayout replyView;
    @BindView(R.id.reply_icon)
    ImageView replyIcon;
    @BindView(R.id.up_opt_layer)
    Group topGroup;
    @BindView(R.id.verified_icon_group)
    Group verifiedIconViewGroup;
    @BindView(R.id.follow_group)
    Group followGroup;
    @BindView(R.id.question_icon)
    ImageView questionIcon;
    @BindView(R.id.state_tv)
    TextView stateText;
    @BindView(R.id.state_text_container)
    LinearLayout stateTextConatiner;
    @BindView(R.id.report_icon)
    View reportIcon;
    @BindView(R.id.state_layer)
    StateInfoView stateInfoView;
    @BindView(R.id.player_parent)
    FrameLayout playerParentView;
    @BindView(R.id.player)
    CardView playerLayout;
    @BindView(R.id.player_shadow)
    View playerShadow;
    @BindView(R.id.timer_text)
    TextView timerTextTv;
    @BindView(R.id.timer_header_text)
    TextView timerHeaderTv;
    @BindView(R.id.cancel_timer_text)
    TextView cancelTimerTv;
    @BindView(R.id.seek_bwd_options)
    VideoRewindView seekBackView;
    @BindView(R.id.seek_fwd_options)
    VideoForwardView seekFrwdView;
    @BindView(R.id.seek_options_parent)
    RelativeLayout seekOptionsParent;
    @BindView(R.id.bottom_bar)
    BottomBarView bottomBarView;
    @BindView(R.id.top_buttons_container)
    TopBarView topBarView;
    @BindView(R.id.auto_play_timer_container)
    View autoPlayTimerView;
    @BindView(R.id.home_custom_view)
    HomePugmarksViewAdDesign homePugmarkView;
    @BindView(R.id.liked_by_image)
    RoundedImageView likedByImage;
    @BindView(R.id.liked_by_text)
    TextView likedByText;
    @BindView(R.id.liked_by_container)
    LinearLayout likedByContainer;

    private AnimatorSet fadeAnimator;
    private CardViewObserver settingsObserver;
    /**
     * Index of the segment on screen: 0 is the root card and 1..n are its replies. Its decimal
     * string is the key into both cardsByIndex and progressBars, so the three must stay in step or
     * lookups return null.
     */
    int currentSegment = 0;
    private TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private String lastCardId;
    private String authorId;
    private CardData currentCard;
    private View rootView;
    private int cardPosition;
    private int replyCount;
    private boolean isUserPost;
    boolean isCardShown;
    private BookmarkCard savedCard;
    private String replyOffset;
    private CardScreenListener navigator;
    private boolean isLiked;
    private boolean isSaved;
    private Handler followHandler;
    private Animation followAnimation;
    private int likeCount;
    private Context context;
    /**
     * Maps a segment index string ("0", "1", …) to the bar drawn for it in progressBarLayout.
     * buildProgressBars fills it. loadCard reads the entry for currentSegment without a null
     * check, so a bar must exist for every index loadCard can reach.
     */
    private Map<String, ProgressBar> progressBars = new HashMap<>();
    /**
     * Pool of every bar ever handed out. True marks a bar currently placed in the strip; false
     * marks one that obtainProgressBar may take again. resetProgressBars flips every entry to
     * false, and the entries are never removed.
     */
    private Map<ProgressBar, Boolean> progressBarStates = new HashMap<>();
    private boolean isCardHidden;
    private Spannable titleSpannable;
    private String authorName;
    /**
     * Maps a link key to a pair: first is the link's target type, which onUrlChanged classifies,
     * and second is the visible name that findMentionKey matches. formatVideoTitle replaces the
     * map and buildByLineText adds to it.
     */
    private Map<String, Pair<String, String>> mentionPairs;
    private ArrayList<String> tagsList;
    private boolean isFromReplies;
    /**
     * Set through setEnabled and read only in inflateView for bottom margins, so it has to be set
     * before inflation to have any effect.
     */
    private boolean hasBottomBar;
    private String videoUrl;
    /**
     * True only after showVideoState. showAllControls, hideCommentView and collapse check it
     * before bringing back topGroup or the whole overlay, so an empty segment keeps that chrome
     * hidden.
     */
    private boolean isVideoShown;
    boolean isFollowing;
    private AutoPlayTimer autoPlayTimer;
    /**
     * onPlay sets it true. loadCard clears it whenever a segment is prepared or turns out empty.
     * onClick, isSeeking and hideControlsWhenCompletedRunnable read it.
     */
    boolean isVideoCompleted;
    /**
     * URL of the liker avatar currently loaded. updateLikedByUi compares against it to skip
     * redundant Glide loads, and bindCards clears it so a new card always loads its own avatar.
     */
    private String likedByPhotoUrl;

    /**
     * Countdown shown after the last segment when the autoplay timer is on. As a Handler it runs
     * on the looper of the thread that creates it in startAutoPlayTimer, and each tick reposts
     * itself one second later. Starting with 5, the text shows 5 at once, then 4, 3, 2 and 1 on
     * the next ticks. The fifth tick reaches 0 and calls finishTimer without showing a number, so
     * the whole countdown lasts five seconds.
     */
    class AutoPlayTimer extends Handler {
        Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                remainingSeconds--;
                if (remainingSeconds == 0) {
                    finishTimer();
                    return;
                }

                // Each new number starts transparent at half size, then animates back to full size
                // and opacity, giving the pulse on every tick.
                prepareTick();
                timerTextTv.setText(String.valueOf(remainingSeconds));
                animateTick();
                postDelayed(this, 1000);
            }
        };
        int startSeconds;
        int remainingSeconds;

        public AutoPlayTimer(int seconds) {
            this.startSeconds = seconds;
            this.remainingSeconds = startSeconds;
        }

        private void prepareTick() {
            timerTextTv.setAlpha(0f);
            timerTextTv.setScaleX(.5f);
            timerTextTv.setScaleY(.5f);
        }

        private void animateTick() {
            timerTextTv
                    .animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .start();
        }

        /**
         * Unlike cancel, finishing neither resumes the player nor reports a segment change. It
         * only hides the view and lets clearAutoPlayTimer tell the navigator through
         * onPlaybackStopped.
         */
        private void finishTimer() {
            autoPlayTimerView.setVisibility(View.GONE);
            clearAutoPlayTimer();
        }

        /**
         * The starting number appears immediately. The first decrement runs one second later, so
         * the displayed value always matches remainingSeconds.
         */
        public void start() {
            prepareTick();
            timerTextTv.setText(String.valueOf(startSeconds));
            animateTick();
            postDelayed(tickRunnable, 1000);
        }

        /**
         * Stops the countdown and resumes the player that goToNextSegment rewound and paused. The
         * segment change to index 0 is reported only when the card has replies. The elapsed
         * seconds are logged: a timer started at 5 and cancelled while 3 is shown logs 2.
         */
        public void cancel() {
            autoPlayTimerView.setVisibility(View.GONE);
            removeCallbacks(tickRunnable);

            if (replyCount > 0) {
                notifySegmentChanged(currentSegment);
            }

            if (currentCard != null) {
                AnalyticsHelper.logAutoplayTimer(currentCard.getCardId(), startSeconds - remainingSeconds);
            }
            togglePlayback(true);
        }
    }

    /**
     * Does nothing when no timer exists. setSelected(false) calls it too, so leaving the card
     * stops the countdown; the pause that follows in setSelected overrides the resume done inside
     * cancel.
     */
    @OnClick
    public void cancelTimerClicked() {
        if (autoPlayTimer == null) {
            return;
        }

        autoPlayTimer.cancel();
        autoPlayTimer = null;
    }

    /**
     * Uses playPauseBt's visibility as the shown or hidden state. Visible controls vanish at once;
     * hidden ones fade in through showPlayerControls(false). Without a current card taps do
     * nothing.
     */
    private void togglePlayerControls() {
        if (currentCard == null) {
            return;
        }

        if (playPauseBt.getVisibility() == View.VISIBLE) {
            dismissControls(true);
        } else {
            showPlayerControls(false);
        }
    }

    /**
     * showPlayerControls posts this on playPauseBt with a 2000 ms delay while video plays. Each
     * show removes any earlier post first, so only the most recent show decides when the fade-out
     * happens.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            dismissControls(false);
        }
    };

    // Fades the controls out only once playback has completed.
    Runnable hideControlsWhenCompletedRunnable = new Runnable() {
        @Override
        public void run() {
            if (isVideoCompleted) {
                dismissControls(false);
            }
        }
    };

    /**
     * Leaves the overlay hidden while comments or state info are open (isExpanded), because those
     * screens keep topGroup and bottomView out of the way.
     */
    private void showOverlayIfAllowed() {
        if (isExpanded()) {
            return;
        }

        topGroup.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Only on the home screen. Picks at most one hint, in a fixed priority: swipe first, then
     * right tap (only when there are replies to step to), then follow (only when the follow button
     * can show), then the plus button (only when that tab is enabled). The chosen type is
     * remembered so resetPugmarkFlag can clear its flag on deselection, and the time is stored for
     * the interval check in setSelected. If nothing is pending, the pending flag is recomputed and
     * the view hidden.
     */
    private void showPugmarkIfNeeded() {
        if (!(context instanceof HomeNewActivity)) {
            return;
        }

        if (MainApplication.getPrefs().isShowSwipePugmark()) {
            homePugmarkView.showSwipeAnimation();
            setPugmarkType(AppConstants.ActionSource.HOME_SWIPE);
        } else if (replyCount > 0 && MainApplication.getPrefs().isShowRightclickPugmark()) {
            homePugmarkView.showRightClickAnimation();
            setPugmarkType(AppConstants.ActionSource.RIGHT_CLICK);
        } else if (MainApplication.getPrefs().isShowFollowPugmark() && canShowFollow()) {
            homePugmarkView.showFollowAnimation();
            setPugmarkType(AppConstants.ActionSource.FOLLOW);
        } else if (MainApplication.getPrefs().isShowPlusbuttonPugmark() && MainApplication.getPrefs().isEnablePlusTab()) {
            homePugmarkView.showPlusAnimation();
            setPugmarkType(AppConstants.ActionSource.PLUS_BUTTON);
        } else {
            updatePugmarkFlag();
            homePugmarkView.setVisibility(View.GONE);
            return;
        }

        MainApplication.getPrefs().setLastPugmarkShownTime(System.currentTimeMillis());
        homePugmarkView.setVisibility(View.VISIBLE);

    }

    /**
     * Pending stays true while any of the swipe, follow, plus-button or right-tap flags is still
     * set. The comment flag cleared by dismissFollowPugmark is not part of this check.
     */
    private void updatePugmarkFlag() {
        boolean hasPendingPugmarks = MainApplication.getPrefs().isShowSwipePugmark()
                || MainApplication.getPrefs().isShowFollowPugmark()
                || MainApplication.getPrefs().isShowPlusbuttonPugmark()
                || MainApplication.getPrefs().isShowRightclickPugmark();
        MainApplication.getPrefs().setPugmarksPending(hasPendingPugmarks);
    }

    /**
     * Called from the follow button. It acts only while the follow hint is visible, hiding it
     * through onRecycle and clearing the follow flag so that hint is not chosen again.
     */
    private void dismissHomeSwipePugmark() {
        if (homePugmarkView.isFollowVisible()) {
            onRecycle();
            MainApplication.getPrefs().setShowFollowPugmark(false);
        }
    }

    /**
     * After a right tap over the right-tap hint, the next main-thread message swaps in the
     * left-tap hint and clears the right-tap flag. A later left tap then hides it through
     * hidePugmarkIfShown, which completes the two-step tutorial.
     */
    private void dismissRightClickPugmark() {
        if (homePugmarkView.isRightClickVisible()) {

            videoPlayer.post(new Runnable() {
                @Override
                public void run() {
                    homePugmarkView.showLeftClickAnimation();
                    MainApplication.getPrefs().setShowRightclickPugmark(false);
                }
            });
        }
    }

    /**
     * Called from the reply button. It reacts to the comment hint, hides it and clears the comment
     * flag.
     */
    private void dismissFollowPugmark() {
        if (homePugmarkView.isCommentVisible()) {
            onRecycle();
            MainApplication.getPrefs().setShowCommentPugmark(false);
        }
    }

    private void hidePugmarkIfShown() {
        if (homePugmarkView.isLeftClickVisible()) {
            onRecycle();
        }
    }

    /**
     * Gives each action label a minimum line count equal to its localized text's line count when
     * that exceeds one, so the action row keeps aligned heights. For save, the longer of "save"
     * and "unsave" is measured with unspecified specs (0, 0) and its size fixed as the minimum.
     * Toggling between the two words then never resizes the view. The text is cleared afterwards;
     * updateSaveUi fills it later.
     */
    private void setActionLabels() {
        shareText.setText(AppUtils.getStringOrNull(context, R.string.share));
        if (AppUtils.countLines(shareText.getText().toString()) > 1) {
            shareText.setMinLines(AppUtils.countLines(shareText.getText().toString()));
        }

        replyText.setText(AppUtils.getStringOrNull(context, R.string.reply));
        if (AppUtils.countLines(replyText.getText().toString()) > 1) {
            replyText.setMinLines(AppUtils.countLines(replyText.getText().toString()));
        }

        reportTextTv.setText(AppUtils.getStringOrNull(context, R.string.report));
        if (AppUtils.countLines(reportTextTv.getText().toString()) > 1) {
            reportTextTv.setMinLines(AppUtils.countLines(reportTextTv.getText().toString()));
        }

        chatTextTv.setText(AppUtils.getStringOrNull(context, R.string.support));
        if (AppUtils.countLines(chatTextTv.getText().toString()) > 1) {
            chatTextTv.setMinLines(AppUtils.countLines(chatTextTv.getText().toString()));
        }

        int unsaveLines = AppUtils.countLines(AppUtils.getStringOrNull(context, R.string.unsave));
        int saveLines = AppUtils.countLines(AppUtils.getStringOrNull(context, R.string.save));
        if (unsaveLines > 1 || saveLines > 1) {
            saveTextTv.setText(unsaveLines > saveLines ?
                    AppUtils.getStringOrNull(context, R.string.unsave) :
                    AppUtils.getStringOrNull(context, R.string.save));

            saveTextTv.measure(0, 0);
            saveTextTv.setMinWidth(saveTextTv.getMeasuredWidth());
            saveTextTv.setMinHeight(saveTextTv.getMeasuredHeight());
            saveTextTv.setText("");

        }
    }

    /**
     * Re-applies the fixed labels on selection. Share and like fall back to their words only when
     * there is no card or the count is negative; otherwise the counts set by loadCard and
     * updateLikeUi stay.
     */
    private void refreshActionLabels() {
        if (currentCard == null || currentCard.getShareCount() < 0) {
            shareText.setText(AppUtils.getStringOrNull(context, R.string.share));
        }

        if (currentCard == null || currentCard.getLikeCount() < 0) {
            likeTv.setText(AppUtils.getStringOrNull(context, R.string.like));
        }


        replyText.setText(AppUtils.getStringOrNull(context, R.string.reply));

        reportTextTv.setText(AppUtils.getStringOrNull(context, R.string.report));

        chatTextTv.setText(AppUtils.getStringOrNull(context, R.string.support));

        timerHeaderTv.setText(AppUtils.getStringOrNull(context, R.string.upcoming_video));
    }

    /**
     * Starts the pulsing follow animation loaded in inflateView. recycle nulls that animation, so
     * a run still queued after recycling does nothing.
     */
    Runnable followAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (followAnimation == null) {
                return;
            }

            followAnimation.setAnimationListener(followAnimListener);
            followUserBt.startAnimation(followAnimation);
        }
    };

    /**
     * Ending a pulse, including when cancel stops it, schedules another one second later. It does
     * so only while the navigator still reports this card visible and the author is not followed,
     * so the loop stops once the card leaves the screen or the user follows.
     */
    Animation.AnimationListener followAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (isCardPlayable() && !isFollowing) {
                scheduleFollowAnimation(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Closes the state info sheet and restores everything showStateInfo hid. topGroup returns only
     * when bottomView is visible and a video is shown. Clearing the open comment id stops loadCard
     * from reopening comments. A user-paused video gets its controls back at once.
     */
    private void showAllControls() {
        progressBarLayout.setVisibility(View.VISIBLE);
        leftClick.setVisibility(View.VISIBLE);
        rightClick.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomBarView.setVisibility(View.VISIBLE);
        topBarView.setVisibility(View.VISIBLE);
        if (bottomView.getVisibility() == View.VISIBLE && isVideoShown) {
            topGroup.setVisibility(View.VISIBLE);
        }
        followGroup.setVisibility(canShowFollow() ? View.VISIBLE : View.GONE);
        verifiedIconViewGroup.setVisibility(shouldShowVerifiedView() ? View.VISIBLE : View.GONE);

        MainApplication.getPrefs().setOpenCommentCardId(null);
        if (stateInfoView.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.slide_down);
            stateInfoView.startAnimation(animation);
            stateInfoView.setVisibility(View.GONE);
        }

        if (videoPlayer != null && videoPlayer.isUserPaused()) {
            showPlayerControls(true);
        }
    }

    /**
     * Opens the liker list for the root card from getCard2, even while a reply segment plays.
     * Nothing happens before a card is bound.
     */
    @OnClick
    public void onLikedByClick() {
        if (getCard2() == null || context == null) {
            return;
        }

        AnalyticsHelper.logButtonClicked("liked_by_click");
        Intent intent = new Intent(context, LikeListActivity.class);
        intent.putExtra("card_id", getCard2().getId());
        context.startActivity(intent);
    }

    @OnClick
    public void onLikeClick() {
        toggleLike();
    }

    /**
     * Requires login; logged-out users go to login carrying the LIKE action. The clamp keeps
     * likeCount at zero or above. updateLikeUi then recomputes likeCount through updateLikeCount
     * from the card's own count, and the recomputed value is what gets broadcast, cached in Realm
     * and logged. Example: a card reporting 10 likes and not liked goes to 11 on like and back to
     * 10 on unlike.
     */
    private void toggleLike() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLogin((Activity) context, CardAction.LIKE.getString());
            return;
        }

        if (currentCard == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        likeIcon.startAnimation(animation);

        isLiked = !isLiked;
        likeCount = isLiked ? likeCount + 1 : likeCount - 1;
        likeCount = Math.max(0, likeCount);

        updateLikeUi();

        // This instance's onLikeChanged receives the same event and repeats updateLikeUi with
        // unchanged state. Other registered instances showing this card id pick up the new flag.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CardModels.LikeCacheHolder(new LikeCacheModel(currentCard.getCardId(), isLiked, likeCount)));
        RealmHelper.getInstance().saveLikeCache(
                currentCard.getCardId(), isLiked, likeCount);
        AnalyticsHelper.logVideoLike(currentCard.getCardId(), isLiked);
    }


    /**
     * Adds this session's difference to the card's stored count. When the local isLiked differs
     * from the card's isLike, one is added or removed; when they match, the card's count stands. A
     * card with 10 likes and isLike true that the user unlikes shows 9. Needs currentCard to be
     * non-null.
     */
    private void updateLikeCount() {
        if (isLiked != currentCard.isLike()) {
            likeCount = isLiked ? currentCard.getLikeCount() + 1 : currentCard.getLikeCount() - 1;
        } else {
            likeCount = currentCard.getLikeCount();
        }
    }

    private void hideFollowButton() {
        followGroup.setVisibility(View.GONE);
    }

    /**
     * Reduces two pixel sizes by their greatest common divisor into a ConstraintLayout ratio
     * string: 1080 by 1920 gives gcd 120 and "9:16". One zero size gives "0:1" or "1:0". Both zero
     * make the gcd 0, and the integer division throws ArithmeticException, so the texture view
     * must be laid out first.
     */
    private String computeAspectRatio(int viewWidth, int videoHeight) {
        BigInteger width = new BigInteger(viewWidth + "");
        BigInteger height = new BigInteger(videoHeight + "");
        BigInteger gcd = width.gcd(height);
        int gcdInt = gcd.intValue();
        int aspectWidth = viewWidth / gcdInt;
        int aspectHeight = videoHeight / gcdInt;
        return aspectWidth + ":" + aspectHeight;
    }

    /**
     * Type of the last hint shown. resetPugmarkFlag reads it on deselection to clear exactly that
     * hint's flag.
     */
    private AppConstants.ActionSource pugmarkType;
    private int resetCounter;

    private void setPugmarkType(AppConstants.ActionSource pugmarkType) {
        this.pugmarkType = pugmarkType;
    }


    /**
     * Refreshes the root card's data and header from a newer copy without touching the replies.
     * Slot "0" is updated in place or created. The bar strip is rebuilt only when reply count plus
     * one differs from the current number of bars. While a reply segment is on screen it stops
     * after this, so the reply's header and counts stay.
     */
    private void bindCard(GenericCard card) {
        if (card == null) {
            return;
        }


        replyOffset = card.getReplyOffset();
        if (cardsByIndex.get("0") == null) {
            cardsByIndex.put("0", new CardData(card));
        } else {
            cardsByIndex.get("0").setCard(card);
        }

        if (card.getReplyCount() + 1 != progressBars.size()) {
            buildProgressBars(card.getReplyCount() + 1);
        }

        if (currentSegment != 0) {
            return;
        }

        currentCard = cardsByIndex.get("0");
        String bylineText = "";
        String title = "";
        boolean isSet = false;
        if (!TextUtils.isEmpty(currentCard.getByLine())) {
            bylineText = buildByLineText(currentCard.getByLine());
            isSet = true;
        }

        // Views appear only for non-reply cards and are joined to the byline with " | ". With a
        // view count and byline "X" the line reads "<views> | X"; with only a byline there is no
        // separator.
        if (currentCard.getViewCount() >= 0 && !currentCard.isReply()) {
            title = AppUtils.formatCount(currentCard.getViewCount(), 0) + " " + AppUtils.getStringOrNull(context, R.string.views);
            isSet = true;
        }

        if (isSet) {
            String concatenatedString = title + (TextUtils.isEmpty(title) ? "" : " | ") + bylineText;
            subDetailView.setText(concatenatedString);
            subDetailView.setVisibility(View.VISIBLE);

        } else {
            subDetailView.setVisibility(View.GONE);
        }
        authorName = currentCard.getAuthorName();

        formatVideoTitle(currentCard.getTitle());

        saveView.setVisibility(currentCard.isReply() ? View.GONE : View.VISIBLE);
        reportView.setVisibility(currentCard.isUserPost() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(currentCard.isUserPost() ? View.VISIBLE : View.GONE);

        commentsContainer.setVisibility(MainApplication.getPrefs().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }

        bindAuthorInfo();


        verifiedBadge.setVisibility(currentCard.isUserVerified() ? View.VISIBLE : View.GONE);

        // Reads the stored like choice for this card id, passing the card's own isLike as the
        // second argument, so a like made earlier on another screen is reflected here.
        isLiked = AppUtils.getStoredOption(currentCard.getCardId(), currentCard.isLike());

        likeCount = currentCard.getLikeCount();
        updateLikeUi();

        String countString = "";
        if (currentCard.getCommentCount() >= 0) {
            int cCount = currentCard.getCommentCount();
            countString = AppUtils.formatCount(cCount, 0);
            commentTv.setText(countString);
        }

        // authorId here is still the value from the last loadCard, since bindCard never assigns
        // it. The stored follow flag is consulted only when that id is known.
        if (!canShowFollow()) {
            hideFollowButton();

        } else {
            if (authorId != null) {
                isFollowing = AppUtils.getStoredFlag(authorId, currentCard.isUserFollowing());
            }

            updateFollowButton(true);
        }


        // Bookmark state is read only for logged-in users; otherwise isSaved and the save icon
        // keep their previous values.
        if (UserDataHelper.isLoggedIn()) {
            isSaved = RealmHelper.getInstance().isBookmarked(currentCard.getCardId());
            updateSaveUi();

        }
    }

    /**
     * If the linked card is this card's own root, the segment index is pushed to the last bar so
     * goToNextSegment wraps back to the root. The card screen is opened either way.
     */
    private void openGuidelineCard(String cardId, String label) {
        if (TextUtils.isEmpty(cardId)) {
            return;
        }

        if (cardsByIndex != null && cardsByIndex.size() > 0 && cardsByIndex.get("0") != null &&
                cardId.equalsIgnoreCase(cardsByIndex.get("0").getCardId())) {
            currentSegment = progressBars.size() - 1;
            goToNextSegment();
        }

        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", cardId);
        context.startActivity(intent);
    }

    /**
     * Segment index string ("0", "1", …) to that segment's data. Once bound, "0" is the root.
     * Lookups build keys from currentSegment, so the keys must run contiguously from 0.
     */
    Map<String, CardData> cardsByIndex = new HashMap<>();

    /**
     * Rebuilds the map from scratch: "0" holds the root and "1".."n" hold the replies in list
     * order. A null reply list yields a map with only the root.
     */
    private void rebuildCardMap(List<GenericCard> replyCards, GenericCard originalCard) {
        cardsByIndex.clear();
        int totalCards = replyCards != null ? 1 + replyCards.size() : 1;
        for (int i = 0; i < totalCards; i++) {
            CardData cardData;
            if (i == 0) {
                cardData = new CardData(originalCard);
            } else {
                cardData = new CardData(replyCards.get(i - 1));
            }
            cardsByIndex.put("" + i, cardData);
        }
    }

    /**
     * Used for segments with no playable video. It hides the player, chat, author and follow
     * chrome but keeps the progress strip so taps can still move on. Clearing isVideoShown stops
     * later restore paths from bringing topGroup back.
     */
    private void showEmptyState() {
        isVideoShown = false;
        videoPlayer.setVisibility(View.GONE);
        emptyLayer.setVisibility(View.VISIBLE);
        chatView.setVisibility(View.INVISIBLE);
        topGroup.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        volumeBt.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    private void showVideoState() {
        isVideoShown = true;
        emptyLayer.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
    }

    /**
     * Only acts for the card the navigator reports as visible. In picture-in-picture the overlay
     * is stripped through expand and the navigator is told; otherwise the normal layout is
     * restored through collapse.
     */
    private void syncPlaybackState() {
        if (!isCardPlayable()) {
            return;
        }

        if (isInPictureInPicture()) {
            expand();
            navigator.onPipExpanded();
        } else {
            collapse();
        }
    }

    /**
     * Asks the navigator about the tab hash built from the current segment's reply flag, card id,
     * parent id and feed id. With no card it passes -1.
     */
    private boolean isCardPlayable() {
        return navigator.isCardVisible(currentCard != null && currentCard.getCard() != null
                ? AppUtils.getTabHash(currentCard.isReply(), currentCard.getCard().getId(), currentCard.getParentId(), currentCard.getFeedId())
                : -1L);
    }

    /**
     * All three must hold: the author is verified, the card asks for the new verified header, and
     * author names are enabled in prefs.
     */
    private boolean shouldShowVerifiedView() {
        return currentCard != null && currentCard.isUserVerified()
                && currentCard.shouldShowNewVerifiedView()
                && MainApplication.getPrefs().isShowAuthorNames();
    }

    /**
     * Callers set authorName before calling. Verified authors get the full header from the card's
     * user JSON: bio with trailing whitespace removed by the possessive regex, display name (or
     * "@" plus authorName as fallback), and a circle-cropped avatar with an ic_user placeholder.
     * Other authors only get "@" plus authorName, together with the follow group, when author
     * names are enabled; otherwise both are hidden.
     */
    private void bindAuthorInfo() {

        if (shouldShowVerifiedView()) {
            UserItem userItem = new Gson().fromJson(currentCard.getUserInfoString(), UserItem.class);
            verifiedIconViewGroup.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(userItem.getBio())) {
                bioTv.setText(userItem.getBio().replaceFirst("\\s++$", ""));
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(userItem.getName())) {
                authorNameTv.setText(userItem.getName());
            } else {
                authorNameTv.setText("@" + authorName);
            }
            GlideRequests.withApplication(context).load(currentCard.getAuthorImageUrl())
                    .apply(new com.bumptech.glide.request.RequestOptions().transform(new MultiTransformation(new CircleCrop()))).placeholder(R.drawable.ic_user).into(userIcon);

        } else {
            verifiedIconViewGroup.setVisibility(View.GONE);
            bioTv.setVisibility(View.GONE);
            if (MainApplication.getPrefs().isShowAuthorNames()) {
                authorNameTv.setVisibility(View.VISIBLE);
                followGroup.setVisibility(View.VISIBLE);
                authorNameTv.setText("@" + authorName);
            } else {
                followGroup.setVisibility(View.GONE);
                authorNameTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order matters: the icon follows isLiked, then likeCount is recomputed, then the liked-by row
     * and the count label use that value. A negative count shows the word "like" instead.
     */
    private void updateLikeUi() {
        if (isLiked) {
            likeIcon.setImageDrawable(androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), R.drawable.ic_like_black_xml, null));
        } else {
            likeIcon.setImageDrawable(androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), R.drawable.ic_unlike_grey, null));
        }

        updateLikeCount();

        updateLikedByUi();

        likeTv.setText(likeCount >= 0 ? AppUtils.formatCount(likeCount, 0) : AppUtils.getStringOrNull(context, R.string.like));
    }

    /**
     * Hidden when the feature is off, there is no card, or the count is zero or below. With a
     * known liker, the avatar is reloaded only if its URL changed. The text reads "<liked_by>
     * <Name> (<distance> <away>) " with the name bold, then a phrase for the rest: likeCount 5
     * appends liked_by_others with 4, likeCount 2 appends liked_by_other with 1, and likeCount 1
     * appends nothing. Without a liker the text is "<liked_by> <count> <people>" with the count
     * bold.
     */
    private void updateLikedByUi() {
        if (!MainApplication.getPrefs().isEnableLikedList() || currentCard == null || currentCard.getCard() == null ||
                likeCount <= 0) {
            likedByContainer.setVisibility(View.GONE);
            return;
        }

        likedByContainer.setVisibility(View.VISIBLE);
        SpannableStringBuilder builder = null;

        if (currentCard.getCard().getLikedUser() != null) {
            likedByImage.setVisibility(View.VISIBLE);
            com.bumptech.glide.request.RequestOptions uploadOptions = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .priority(com.bumptech.glide.Priority.HIGH);
            UserDetails likedUser = currentCard.getCard().getLikedUser();
            // Reload the avatar only when the liked user's photo changed
            if (TextUtils.isEmpty(likedByPhotoUrl) ||
                    !likedByPhotoUrl.equalsIgnoreCase(likedUser.getPhotoUrl())) {
                GlideRequests.withApplication(MainApplication.getInstance()).applyDefaultRequestOptions(uploadOptions).load(likedUser.getPhotoUrl())
                        .placeholder(R.drawable.hind_app_icon).error(R.drawable.hind_app_icon)
                        .into(likedByImage);
                likedByPhotoUrl = likedUser.getPhotoUrl();

            }
            builder = new SpannableStringBuilder();
            builder.append(AppUtils.getStringOrNull(context, R.string.liked_by) + " ");
            int begin = builder.length();
            builder.append(likedUser.getName() + " ");
            builder.setSpan(new StyleSpan(Typeface.BOLD), begin, builder.length(), 0);
            if (!TextUtils.isEmpty(likedUser.getDistance())) {
                builder.append("(" + likedUser.getDistance() + " " + AppUtils.getStringOrNull(context, R.string.distance_away) + ") ");
            }

            if (likeCount  > 1) {
                int spanStart = builder.length();
                String othersText = AppUtils.getLocalizedString(context, likeCount > 2 ? R.string.liked_by_others : R.string.liked_by_other, AppUtils.formatCount((double) likeCount - 1, 0));
                builder.append(othersText);
                // Bolding starts three characters into the appended phrase, so its first three
                // characters keep the regular weight.
                builder.setSpan(new StyleSpan(Typeface.BOLD), spanStart + 3, builder.length(), 0);

            }
        } else {
            likedByImage.setVisibility(View.GONE);
            builder = new SpannableStringBuilder();
            builder.append(AppUtils.getStringOrNull(context, R.string.liked_by) + " ");
            int start = builder.length();
            builder.append(AppUtils.formatCount(likeCount, 0) + " " + AppUtils.getStringOrNull(context, R.string.liked_by_people));
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), 0);
        }

        likedByText.setText(builder);
    }

    /**
     * The 150 ms delay lets the zoom animation play before the login screen or report dialog
     * opens. Without a card the dialog gets an empty id.
     */
    @OnClick
    public void onReportViewClicked(View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        reportIcon.startAnimation(animation);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!UserDataHelper.isLoggedIn()) {
                    AnalyticsHelper.logButtonClicked("LOGIN_FROM_REPORT");
                    AppUtils.startLogin((Activity) context, CardAction.REPORT.getString());
                    return;
                }

                AnalyticsHelper.logButtonClicked("REPORT_BUTTON");
                UiHelper.showReportDialogWithType((Activity) context, currentCard != null ? currentCard.getCardId() : "", cardPosition, "video");
            }
        }, 150);

    }

    /**
     * Pauses playback first. After the 150 ms zoom the navigator receives the post-ownership flag,
     * the current segment's card, the position and isFromReplies for its options sheet.
     */
    @OnClick
    public void moreIconClicked(View view) {
        if (videoPlayer != null) {
            videoPlayer.pause(false);
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        view.startAnimation(animation);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigator.onSectionLoaded(isUserPost, currentCard, cardPosition, isFromReplies);

            }
        }, 150);
    }


    /**
     * Same login gate as like. Without a card nothing happens. Otherwise the flag is flipped,
     * shown, persisted as a Realm bookmark for the current segment's card id, and logged.
     */
    @OnClick
    public void onSaveViewClicked() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLogin((Activity) context, CardAction.SAVE.getString());
            return;
        }

        if (currentCard == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        saveIcon.startAnimation(animation);

        isSaved = !isSaved;
        updateSaveUi();

        RealmHelper.getInstance().setBookmark(
                currentCard.getCardId(), isSaved);
        AnalyticsHelper.logSaveToGallery(currentCard.getCardId(), isSaved);
    }

    private void updateSaveUi() {
        if (isSaved) {
            saveTextTv.setText(AppUtils.getStringOrNull(context, R.string.unsave));
            saveIcon.setImageDrawable(androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bookmar_done_grey, null));
        } else {
            saveIcon.setImageDrawable(androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bookmark_grey_xml, null));
            saveTextTv.setText(AppUtils.getStringOrNull(context, R.string.save));
        }
    }

    /**
     * A banner appears only for unpublished or admin-deleted posts, compared case-insensitively.
     * Each state gets its own background and icon. Any other state, or no card, hides it.
     */
    private void updateStateUi() {
        if (currentCard == null || (!PostStatus.UNPUBLISHED.getString().equalsIgnoreCase(currentCard.getState()) &&
                !PostStatus.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getState()))) {
            stateTextConatiner.setVisibility(View.GONE);
            return;
        }

        if (PostStatus.UNPUBLISHED.getString().equalsIgnoreCase(currentCard.getState())) {
            stateTextConatiner.setBackgroundResource(R.drawable.rectangle_moderation_bg);
            questionIcon.setImageResource(R.drawable.question_black);
        } else if (PostStatus.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getState())) {
            stateTextConatiner.setBackgroundResource(R.drawable.rectangle_rejected_bg);
            questionIcon.setImageResource(R.drawable.question_red);
        }


        stateTextConatiner.setVisibility(View.VISIBLE);
        stateText.setText(String.format("%s", currentCard.getStateText()));
    }

    /**
     * Flushes buffering time gathered by onProgress. If the player is buffering right now, its
     * current buffering time is added and the position becomes the media duration. A positive
     * total is recorded in prefs, then all counters reset. With no ExoPlayer, or buffer analytics
     * disabled, it returns early and the counters are left untouched.
     */
    private void reportWatchProgress() {
        if (exoPlayer == null) {
            return;
        }

        if (!RemoteConfigManager.getInstance().isBufferAnalyticsEnabled()) {
            return;
        }

        if (videoPlayer.isBuffering()) {
            bufferedMillis += videoPlayer.getBufferingTime();
            bufferedPosition = (int) exoPlayer.getDuration();
        }

        if (bufferedMillis > 0) {
            MainApplication.getPrefs().recordBuffering(bufferedMillis, bufferedPosition);
        }

        videoPlayer.resetBufferTime();
        bufferedMillis = 0;
        bufferedPosition = 0;
    }

    /**
     * Marks every pooled bar free. It does not detach them; obtainProgressBar removes a bar from
     * its old parent when it reuses it.
     */
    private void resetProgressBars() {
        for (ProgressBar progressBar : progressBarStates.keySet()) {
            progressBarStates.put(progressBar, false);
        }
    }

    /**
     * Runs when the card leaves the screen. It skips empty or already cached URLs. The id is the
     * player's own download id when non-zero; otherwise AppUtils.getPathHash builds it from the
     * URL, cache directory and file name. The method returns when DownloadManager's status for the
     * id equals DownloadStatus.RUNNING or no task comes back. Otherwise it calls the task with
     * DownloadPriority.MEDIUM.
     */
    private void startVideoDownload() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        if (AppUtils.isCachedFile(videoUrl)) {
            return;
        }

        DownloadTask downloadTask = null;
        int id;
        if (videoPlayer != null && videoPlayer.getDownloadId() != 0) {
            id = videoPlayer.getDownloadId();
            if (DownloadManager.a().b(id) == DownloadStatus.RUNNING) {
                return;
            }

            downloadTask = DownloadManager.a().c(id);

            if (downloadTask == null) {
                return;
            }

        } else {
            String directoryPath = AppUtils.getCacheDirectory().getAbsolutePath();
            String fileName = AppUtils.getFileExtension(videoUrl);
            id = AppUtils.getPathHash(videoUrl, directoryPath, fileName);

            if (DownloadManager.a().b(id) == DownloadStatus.RUNNING) {
                return;
            }

            downloadTask = DownloadManager.a().c(id);
            if (downloadTask == null) {
                return;
            }

        }

        downloadTask.a(DownloadPriority.MEDIUM);
    }

    private void hidePlayPause() {
        playPauseBt.setVisibility(View.GONE);
    }

    /**
     * The API level check must come first, since isInPictureInPictureMode only exists from Android
     * O. It also needs context to be an Activity.
     */
    private boolean isInPictureInPicture() {
        return AppUtils.isOreoOrLater() && ((Activity) context).isInPictureInPictureMode();
    }

    /**
     * Dismisses the follow hint before toggling, so the tutorial ends on the first real follow
     * tap.
     */
    @OnClick
    public void followUser() {
        dismissHomeSwipePugmark();
        toggleFollow();
    }

    /**
     * Requires login. Otherwise it flips, redraws without hiding the group, logs and persists the
     * flag. The LabeledFlag event reaches onFollowStatusChanged on every registered instance whose
     * authorId matches, this one included, so other cards by the same author update.
     */
    private void toggleFollow() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsHelper.logButtonClicked("LOGIN_FROM_FOLLOW");
            AppUtils.startLogin((Activity) context, CardAction.FOLLOW.getString());
            return;
        }

        isFollowing = !isFollowing;
        updateFollowButton(false);
        AnalyticsHelper.logFollowUser(authorId, isFollowing, "FEED");
        RealmHelper.getInstance().setFollowUser(authorId, isFollowing);
        org.greenrobot.eventbus.EventBus.getDefault().post(new CardModels.LabeledFlag(authorId, isFollowing));
    }

    /**
     * Follow is offered only on other users' posts, with author names enabled, while not already
     * following. Callers use it both to show and to hide followGroup.
     */
    private boolean canShowFollow() {
        return currentCard != null && !currentCard.isUserPost() && MainApplication.getPrefs().isShowAuthorNames()
                && !isFollowing;
    }


    /**
     * Takes any pooled bar whose state is false, skipping null states, detaches it from its old
     * parent and zeroes its max and progress. If none is free it creates a horizontal bar with the
     * progress_bg drawable. The caller must mark it in use, as buildProgressBars does.
     */
    private ProgressBar obtainProgressBar() {
        for (ProgressBar progressBar : progressBarStates.keySet()) {
            if (progressBarStates.get(progressBar) == null ||
                    progressBarStates.get(progressBar)) {
                continue;
            }

            ViewGroup parent = (ViewGroup) progressBar.getParent();
            if (parent != null) {
                parent.removeView(progressBar);
            }

            progressBar.setMax(0);
            progressBar.setProgress(0);
            return progressBar;
        }

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(AppUtils.getDrawableCompat(context, R.drawable.progress_bg));
        return progressBar;
    }

    /**
     * Buffering milliseconds and position collected by onProgress, flushed and reset by
     * reportWatchProgress when the card is deselected.
     */
    private int bufferedMillis;
    private int bufferedPosition;

    /**
     * At the root nothing happens. Otherwise the bar being left is emptied (forward steps fill it
     * instead), the index drops by one, the navigator gets the new segment's card, and it is
     * loaded with playback prepared. From 2 this lands on 1.
     */
    private void goToPreviousSegment() {
        if (currentSegment == 0) {
            return;
        }

        int oldSegment = currentSegment;
        if (progressBars.get(currentSegment + "") != null) {
            progressBars.get(currentSegment + "").setProgress(0);
        }

        currentSegment--;


        if (oldSegment != currentSegment) {
            notifySegmentChanged(currentSegment);
        }

        loadCard(true);
    }

    /**
     * Persists the reply offset first. With three bars and currentSegment 1, it moves to 2 and
     * fills bar "1". At 2 it returns to 0 and empties every bar. In SingleCardActivity, while
     * expanded, or when the navigator reports the card visible, segment 0 is reloaded. In
     * picture-in-picture the player is rewound, paused and the timer cleared. With autoplay and
     * its timer on, it is rewound, paused and the countdown starts. Those two return without
     * loading; any other case reloads.
     */
    private void goToNextSegment() {

        // Needs slot "0" whenever an offset is set, because its card id keys the stored offset.
        if (!TextUtils.isEmpty(replyOffset) && cardsByIndex.get("0").getCard() != null) {
            MainApplication.getInstance().getAppComponent().getReplyDao().updateReplyOffset(cardsByIndex.get("0").getCard().getId(), replyOffset);
        }

        int oldSegment = currentSegment;


        if (currentSegment >= progressBars.size() - 1) {
            // Last segment reached: wrap around, and hand over to the feed when the card is not visible
            currentSegment = 0;
            resetAllProgress();


            // These empty branches fall through to the common notify and reload of segment 0
            // below.
            if ((context instanceof SingleCardActivity) || isExpanded()) {

            } else if (navigator.isCardVisible(cardPosition)) {

            } else if (isInPictureInPicture()) {
                if (videoPlayer != null) {
                    videoPlayer.restart();
                    videoPlayer.pause(true);


                }
                clearAutoPlayTimer();
                return;
            } else if (MainApplication.getPrefs().isEnableAutoplayTimer() && MainApplication.getPrefs().isAutoplayEnabled()) {
                if (videoPlayer != null) {
                    videoPlayer.restart();
                    videoPlayer.pause(true);
                }

                startAutoPlayTimer();
                return;
            }


        } else {
            currentSegment++;

            if (progressBars.get(oldSegment + "") != null) {
                progressBars.get(oldSegment + "").setProgress(progressBars.get(oldSegment + "").getMax());
            }
        }


        if (oldSegment != currentSegment) {
            notifySegmentChanged(currentSegment);
        }

        loadCard(true);


    }

    /**
     * The countdown length comes from remote config. The view is shown before the first number so
     * the pulse is visible.
     */
    private void startAutoPlayTimer() {
        autoPlayTimerView.setVisibility(View.VISIBLE);
        autoPlayTimer = new AutoPlayTimer(RemoteConfigManager.getInstance().getAutoplaySeconds());
        autoPlayTimer.start();
    }

    /**
     * Drops the timer reference and tells the navigator through onPlaybackStopped. It does not
     * remove pending ticks itself.
     */
    private void clearAutoPlayTimer() {
        autoPlayTimer = null;
        navigator.onPlaybackStopped();
    }

    /**
     * Reports a segment change to the navigator only when that slot holds a real card, so empty or
     * missing segments are not announced.
     */
    private void notifySegmentChanged(int currentSegment) {
        CardData cardData = cardsByIndex.get(currentSegment + "");
        if (cardData == null || cardData.getCard() == null) {
            return;
        }


        navigator.onCardUpdated(cardPosition, false, cardData.getCard());
    }


    private void resetAllProgress() {
        for (ProgressBar progressBar : progressBars.values()) {
            progressBar.setProgress(0);
        }
    }

    /**
     * A count of zero or less still builds one bar. Widths split the screen width minus 12 dp
     * among the bars, after 3 dp gaps between them. If dipToPx gives 36 and 9 on a 1080 px screen,
     * three bars get (1044 − 18) / 3 = 342 px each, and only the last has no right margin. Each
     * bar comes from the pool and is marked in use.
     */
    private void buildProgressBars(int totalBars) {
        if (totalBars <= 0) {
            totalBars = 1;
        }
        progressBars.clear();
        progressBarLayout.removeAllViews();
        int totalWidth = Resources.getSystem().getDisplayMetrics().widthPixels - AppUtils.dipToPx(12);
        int reducedTotalWidth = totalWidth - (AppUtils.dipToPx(3) * (totalBars - 1));
        int individualWidth = reducedTotalWidth / totalBars;
        for (int i = 0; i < totalBars; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(individualWidth, AppUtils.dipToPx(3));
            params.setMargins(0, 0, i == totalBars - 1 ? 0 : AppUtils.dipToPx(3), 0);
            ProgressBar child = obtainProgressBar();
            child.setLayoutParams(params);
            progressBarLayout.addView(child);
            progressBars.put("" + i, child);
            progressBarStates.put(child, true);

        }
    }

    /**
     * Splits the title through AppUtils.parseNisLinks into display text (the token) and link
     * headers, which replace mentionPairs. Each @ or # match that resolves to a key gets a
     * LinkSpan with this view as its UrlListener. ClickableSpanTouchListener lets those spans
     * receive taps. Titles without matches are set as plain text; the plain text is returned
     * either way.
     */
    private String formatVideoTitle(String videoTitle) {
        RequestConfig requestConfig = AppUtils.parseNisLinks(videoTitle);
        mentionPairs = requestConfig.getHeaders();
        videoTitle = requestConfig.getToken();

        HashMap<int[], String> tags = new HashMap<>();
        tags.putAll(parseMentions(videoTitle, '@'));
        tags.putAll(parseMentions(videoTitle, '#'));
        titleSpannable = new SpannableString(videoTitle);

        if (tags.size() > 0) {

            for (int[] indices : tags.keySet()) {
                String text = tags.get(indices);
                String mention = findMentionKey(text);

                if (TextUtils.isEmpty(mention)) {
                    continue;
                }
                int start = indices[0];
                int end = indices[1];

                titleSpannable.setSpan(new LinkSpan(text, this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            this.videoTitle.setText(titleSpannable);
            this.videoTitle.setOnTouchListener(new ClickableSpanTouchListener());
            this.videoTitle.getText().toString();
            return titleSpannable.toString();
        } else {
            this.videoTitle.setText(videoTitle);
            return videoTitle;
        }
    }

    private void openHashTag(String id, String title) {
        AnalyticsHelper.logHashtagClick(id, title, "video_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", id);
        intent.putExtra("hash_tag", title);
        context.startActivity(intent);
    }

    public HashMap<int[], String> parseMentions(String text, char delimiter) {
        HashMap<int[], String> matches = new HashMap<>();
        String regex = delimiter == '@' ? "@\\w[\\w.]+\\w" : "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
        Pattern MY_PATTERN = Pattern.compile(regex);
        Matcher mat = MY_PATTERN.matcher(text);
        while (mat.find()) {
            matches.put(new int[]{mat.start(), mat.end()}, mat.group());
        }
        return matches;
    }

    /**
     * Runs the byline through the same link parsing but adds its headers to mentionPairs rather
     * than replacing them, so byline names can resolve too. mentionPairs must already exist. The
     * returned value is a plain String.
     */
    private String buildByLineText(String videoTitle) {
        RequestConfig requestConfig = AppUtils.parseNisLinks(videoTitle);
        mentionPairs.putAll(requestConfig.getHeaders());
        videoTitle = requestConfig.getToken();

        HashMap<int[], String> tags = new HashMap<>();
        tags.putAll(parseMentions(videoTitle, '@'));
        tags.putAll(parseMentions(videoTitle, '#'));
        Spannable byLineSpannable = new SpannableString(videoTitle);

        if (tags.size() > 0) {

            for (int[] indices : tags.keySet()) {
                String text = tags.get(indices);
                String mention = findMentionKey(text);

                if (TextUtils.isEmpty(mention)) {
                    continue;
                }
                int start = indices[0];
                int end = indices[1];

                byLineSpannable.setSpan(new LinkSpan(text, this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            videoTitle = byLineSpannable.toString();
        }

        return videoTitle;
    }

    /**
     * Returns the first element of the pair stored under a key found by findMentionKey, which
     * onUrlChanged classifies as tag, user or card.
     */
    private String getMentionTarget(String label) {
        if (mentionPairs != null)
            return mentionPairs.get(label).first;
        return null;
    }

    /**
     * Compares the match both without its first character and whole, ignoring case, against each
     * pair's display name. "#Cricket" finds a pair named "cricket" or "#cricket". With no pairs,
     * or no match, it returns null.
     */
    private String findMentionKey(String text) {
        String hashTag = text.substring(1, text.length());
        if (mentionPairs == null) {
            return null;
        }

        for (String key : mentionPairs.keySet()) {
            String name = mentionPairs.get(key).second;
            if (hashTag.equalsIgnoreCase(name) || text.equalsIgnoreCase(name)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Passes whether the user had paused and whether the autoplay countdown triggered this, so the
     * player can tell a countdown-driven resume from a button tap.
     */
    private void togglePlayback(boolean autoPlayFinished) {
        videoPlayer.togglePlayPause(videoPlayer.isUserPaused(), autoPlayFinished);
    }

    /**
     * Closes comments and restores the chrome that hide() removed, switching the navigator back to
     * fullscreen. The comment view's count is copied into the root card and its label, so the
     * count survives rebinding. The slide-down runs only when showControls is true; a deselect
     * closes comments without animation.
     */
    private void hideCommentView(boolean showControls) {
        progressBarLayout.setVisibility(View.VISIBLE);
        leftClick.setVisibility(View.VISIBLE);
        rightClick.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomBarView.setVisibility(View.VISIBLE);
        topBarView.setVisibility(View.VISIBLE);
        navigator.setFullscreen(true);


        if (bottomView.getVisibility() == View.VISIBLE && isVideoShown) {
            topGroup.setVisibility(View.VISIBLE);
        }
        followGroup.setVisibility(canShowFollow() ? View.VISIBLE : View.GONE);
        verifiedIconViewGroup.setVisibility(shouldShowVerifiedView() ? View.VISIBLE : View.GONE);

        videoPlayer.setMirrored(true);
        videoPlayer.setCircleThumb(true);
        commentView.reset();
        MainApplication.getPrefs().setOpenCommentCardId(null);
        String countString = "";
        if (commentView.getCommentCount() >= 0) {
            if (cardsByIndex.get("0") != null && cardsByIndex.get("0").getCard() != null) {
                cardsByIndex.get("0").getCard().setCommentCount(commentView.getCommentCount());
            }

            int cCount = commentView.getCommentCount();
            countString = AppUtils.formatCount(cCount, 0);

            commentTv.setText(countString);
        }

        if (commentView.getVisibility() == View.VISIBLE) {
            if (showControls) {
                Animation animation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.slide_down);
                commentView.startAnimation(animation);
            }

            commentView.setVisibility(View.GONE);
        }

        if (videoPlayer != null && videoPlayer.isUserPaused()) {
            showPlayerControls(true);
        }
    }

    /**
     * The icon reflects the current playing state. If controls are already up, only the 2-second
     * auto-hide is re-armed while playing. With immediate set they appear at full opacity at once.
     * Otherwise the button, seek options and shadow fade in together over 200 ms with
     * acceleration, and playing video schedules the auto-hide.
     */
    private void showPlayerControls(boolean immediate) {
        boolean playing = videoPlayer.isPlaying();
        playPauseBt.removeCallbacks(hideControlsRunnable);
        int iconRes = playing ? R.drawable.ic_pause_icon : R.drawable.ic_play_icon;
        playPauseBt.setImageResource(iconRes);
        if (playPauseBt.getVisibility() == View.VISIBLE) {
            if (playing) {
                playPauseBt.postDelayed(hideControlsRunnable, 2000);
            }
            return;
        }

        if (immediate) {
            playPauseBt.setAlpha(1f);
            playPauseBt.setVisibility(View.VISIBLE);
            seekOptionsParent.setAlpha(1f);
            seekOptionsParent.setVisibility(View.VISIBLE);
            playerShadow.setVisibility(View.VISIBLE);
            return;
        }

        if (playing) {
            playPauseBt.postDelayed(hideControlsRunnable, 2000);
        }

        AnimatorSet animator = new AnimatorSet();
        ObjectAnimator playPauseAlphaAnimator = ObjectAnimator.ofFloat(playPauseBt, View.ALPHA, 0f, 1f)
                .setDuration(200);
        playPauseBt.setAlpha(0f);
        playPauseBt.setVisibility(View.VISIBLE);


        ObjectAnimator seekAlphaAnimator = ObjectAnimator.ofFloat(seekOptionsParent, View.ALPHA, 0f, 1f)
                .setDuration(200);
        seekOptionsParent.setAlpha(0f);
        seekOptionsParent.setVisibility(View.VISIBLE);

        ObjectAnimator shadowAlphaAnimator = ObjectAnimator.ofFloat(playerShadow, View.ALPHA, 0f, 1f)
                .setDuration(200);
        playerShadow.setAlpha(0f);
        playerShadow.setVisibility(View.VISIBLE);

        animator.setInterpolator(accelerateInterpolator);
        animator.playTogether(
                playPauseAlphaAnimator,
                seekAlphaAnimator,
                shadowAlphaAnimator
        );

        animator.start();
    }

    /**
     * Sets the controls to GONE when the fade ends or is cancelled. togglePlayerControls reads
     * playPauseBt's visibility, so faded views must not stay VISIBLE.
     */
    Animator.AnimatorListener hideControlsListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
            seekOptionsParent.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
            seekOptionsParent.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    };

    Animator.AnimatorListener hideSeekListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {

            seekOptionsParent.setVisibility(View.GONE);

        }

        @Override
        public void onAnimationCancel(Animator animation) {

            seekOptionsParent.setVisibility(View.GONE);

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    };

    /**
     * Immediate mode hides everything at once. The animated fade is skipped while either seek view
     * is animating, so the controls stay up until the seek feedback finishes.
     */
    private void dismissControls(boolean immediate) {
        if (immediate) {
            playPauseBt.setVisibility(View.GONE);
            seekOptionsParent.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
            return;
        }

        if (!seekFrwdView.isAnimating() && !seekBackView.isAnimating()) {
            AnimatorSet animator = new AnimatorSet();
            ObjectAnimator playPauseAlphaAnimator = ObjectAnimator.ofFloat(playPauseBt, View.ALPHA, 1f, 0f)
                    .setDuration(200);

            ObjectAnimator seekAlphaAnimator = ObjectAnimator.ofFloat(seekOptionsParent, View.ALPHA, 1f, 0f)
                    .setDuration(200);

            ObjectAnimator shadowAlphaAnimator = ObjectAnimator.ofFloat(playerShadow, View.ALPHA, 1f, 0f)
                    .setDuration(200);

            animator.addListener(hideControlsListener);

            animator.playTogether(
                    playPauseAlphaAnimator,
                    seekAlphaAnimator,
                    shadowAlphaAnimator
            );

            animator.start();
        }
    }

    /**
     * When following, the label turns grey "following", the group hides only if showFollowButton
     * is true, and any scheduled or running pulse stops. When not following, the label is "follow"
     * in the accent color and the group is always shown.
     */
    private void updateFollowButton(boolean showFollowButton) {
        if (isFollowing) {
            followUserBt.setText(AppUtils.getStringOrNull(context, R.string.following));
            followUserBt.setTextColor(Color.parseColor("#b3b3b3"));
            if (showFollowButton) {
                followGroup.setVisibility(View.GONE);
            }
            if (followHandler != null) {
                followHandler.removeCallbacks(followAnimRunnable);
            }

            if (followAnimation != null) {
                followAnimation.cancel();
            }
        } else {
            followUserBt.setText(AppUtils.getStringOrNull(context, R.string.follow));
            followUserBt.setTextColor(AppUtils.getAccentColor(context));
            followGroup.setVisibility(View.VISIBLE);
        }
    }

    boolean wasPlaying;

    /**
     * Needs a bar for currentSegment, because its progress is reset without a null check. A
     * segment missing a card id or video URL shows the empty state with a zero-max bar and keeps
     * only its title and share button. Otherwise header, actions, counts and player are
     * reconfigured. resumeIfPaused true prepares playback and clears isVideoCompleted; false
     * (first bind) only configures. It ends by reopening comments if they were open for this card,
     * then syncing picture-in-picture.
     */
    private void loadCard(boolean resumeIfPaused) {

        lastPlayStartMillis = System.currentTimeMillis();
        wasPlaying = videoPlayer.isUserPaused();
        currentCard = cardsByIndex.get(currentSegment + "");
        progressBars.get(currentSegment + "").setProgress(0);
        videoPlayer.restart();

        if (currentCard == null || currentCard.getCard() == null || TextUtils.isEmpty(currentCard.getCard().getId()) || TextUtils.isEmpty(currentCard.getCardId()) ||
                TextUtils.isEmpty(currentCard.getVideoUrl())) {
            isVideoCompleted = false;
            progressBars.get(currentSegment + "").setMax(0);
            showEmptyState();

            if (currentCard == null || currentCard.getCard() == null || TextUtils.isEmpty(currentCard.getTitle())) {
                return;
            }


            formatVideoTitle(currentCard.getTitle());
            shareView.setVisibility(currentCard.isDisableShare() ? View.GONE : View.VISIBLE);
            return;
        }

        showVideoState();
        authorName = currentCard.getAuthorName();
        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }

        bindAuthorInfo();


        shareView.setVisibility(currentCard.isDisableShare() ? View.GONE : View.VISIBLE);
        boolean showSubDetails = !currentCard.isReply();
        // formatVideoTitle must run before buildByLineText, because the first replaces
        // mentionPairs and the second adds to it. In the other order the byline's links would be
        // dropped.
        formatVideoTitle(currentCard.getTitle());


        videoTitle.setVisibility(View.VISIBLE);
        subDetailView.setVisibility(showSubDetails ? View.VISIBLE : View.GONE);
        saveView.setVisibility(showSubDetails ? View.VISIBLE : View.GONE);
        reportView.setVisibility(currentCard.isUserPost() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(currentCard.isUserPost() ? View.VISIBLE : View.GONE);
        commentsContainer.setVisibility(MainApplication.getPrefs().isCommentsEnabled() ? View.VISIBLE : View.GONE);

        String bylineText = "";
        String title = "";
        boolean isSet = false;
        if (!TextUtils.isEmpty(currentCard.getByLine())) {
            bylineText = buildByLineText(currentCard.getByLine());

            isSet = true;
        }

        if (currentCard.getViewCount() >= 0 && showSubDetails) {
            title = AppUtils.formatCount(currentCard.getViewCount(), 0) + " " + AppUtils.getStringOrNull(context, R.string.views);
            isSet = true;
        }

        if (isSet) {
            String concatenatedString = title + (TextUtils.isEmpty(title) ? "" : " | ") + bylineText;
            subDetailView.setText(concatenatedString);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        isUserPost = currentCard.isUserPost();


        chatView.setVisibility(UserDataHelper.isLoggedIn() &&
                MainApplication.getPrefs().isChatEnabled() && isUserPost ? View.VISIBLE : View.GONE);

        tagsList = currentCard.getTagsList();
        authorId = currentCard.getAuthorId();


        // Only the root card adjusts title lines. An empty title collapses the view to zero lines;
        // otherwise it may take one to four.
        if (showSubDetails) {
            if (TextUtils.isEmpty(videoTitle.getText().toString())) {
                videoTitle.setMaxLines(0);
                videoTitle.setMinLines(0);
            } else {
                videoTitle.setMaxLines(4);
                videoTitle.setMinLines(1);
            }
        }


        // The flag is refreshed only when logged in, but the icon and label are redrawn in every
        // case.
        if (UserDataHelper.isLoggedIn()) {
            isSaved = RealmHelper.getInstance().isBookmarked(currentCard.getCardId());
        }
        updateSaveUi();


        if (!canShowFollow()) {
            hideFollowButton();
        } else {
            isFollowing = AppUtils.getStoredFlag(authorId, currentCard.isUserFollowing());
            updateFollowButton(true);
        }

        verifiedBadge.setVisibility(currentCard.isUserVerified() ? View.VISIBLE : View.GONE);

        isLiked = AppUtils.getStoredOption(currentCard.getCardId(), currentCard.isLike());

        updateLikeUi();

        shareText.setText(currentCard.getShareCount() >= 0 ? AppUtils.formatCount(currentCard.getShareCount(), 0) : AppUtils.getStringOrNull(context, R.string.share));
        // The comment count is written only on the root segment, because comments belong to the
        // root card.
        if (currentSegment == 0) {
            commentTv.setText(currentCard.getCommentCount() >= 0 ? AppUtils.formatCount(currentCard.getCommentCount(), 0) : "0");
        }
        videoUrl = currentCard.getVideoUrl();

        // Streamed videos scale their bar to 100. A cached file keeps whatever max the bar has
        // until setVolume changes it.
        if (!AppUtils.isCachedFile(videoUrl)) {
            progressBars.get(currentSegment + "").setMax(100);
        }


        if (RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            showOverlayIfAllowed();
        }


        // Stops the previous segment's playback before the builder chain swaps type, source and
        // listeners for the new one.
        videoPlayer.onStop();

        // Configure the player for the current segment
        videoPlayer
                .setType(VideoPlayer.ContentType.VIDEO)
                .setMirrored(true)
                .setRepeat(false)
                .setVideoWidth(cardPosition)
                .setStartOffset(Long.parseLong(currentCard.getCard().getId().hashCode() + "898"))
                .setCardTimestamp(Long.parseLong(AppUtils.getTabHash(currentCard.isReply(), currentCard.getCard().getId(), currentCard.getParentId(), currentCard.getFeedId()) + ""))
                .setControls(true)
                .setAudioFocus(true)
                .setCircleThumb(true)
                .setCardId(currentCard.getCard().getId())
                .setShowTime(false)
                .setPlayerProvider(this)
                .setSourceName(currentCard.getCard().getVideoSource())
                .setAspectRatio(currentCard.getCard().getHwRatio())
                .setVisibilityChecker(navigator);
        // Routes buffering progress back into onProgress, which reportWatchProgress later flushes.
        videoPlayer.setProgressListener(this);
        videoPlayer.setImageUrl(currentCard.getThumbUrl());
        videoPlayer.setVideoUrl(videoUrl);

        if (resumeIfPaused) {
            isVideoCompleted = false;
            videoPlayer.prepareForPlay();
        }
        videoPlayer.resetForReuse(false);
        updateStateUi();

        // Reopens the comment sheet when prefs say it was open for this card, for example after
        // the holder is rebound.
        if (currentCard.getCard().getId().equalsIgnoreCase(MainApplication.getPrefs().getOpenCommentCardId())) {
            hide();
        }

        syncPlaybackState();
    }

    /**
     * Lazily creates a Handler on the calling thread. A delay of 0 starts the first pulse right
     * away; the listener's repeats wait 1000 ms.
     */
    private void scheduleFollowAnimation(boolean withDelay) {
        if (followAnimation == null) {
            return;
        }

        if (followHandler == null) {
            followHandler = new Handler();
        }
        followHandler.postDelayed(followAnimRunnable, withDelay ? 1000L : 0L);
    }

    @Override
    public List<String> getTags() {
        return tagsList;
    }

    public boolean isCommentShown() {
        return commentView != null && commentView.getVisibility() == View.VISIBLE;
    }

    public boolean isStateInfoShown() {
        return stateInfoView != null && stateInfoView.getVisibility() == View.VISIBLE;
    }

    /**
     * Either sheet being open counts as expanded, which suppresses overlay restores and the volume
     * button.
     */
    @Override
    public boolean isExpanded() {
        return isCommentShown() || isStateInfoShown();
    }

    /**
     * Closes any open sheet, then strips all chrome and the rounded card look. The player frame
     * takes the texture view's own reduced ratio, e.g. "9:16" for a 1080 by 1920 texture.
     */
    @Override
    public void expand() {
        if (isCommentShown()) {
            hideCommentView(true);
        }

        if (isStateInfoShown()) {
            showAllControls();
        }

        bottomLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.GONE);
        topGroup.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        bottomBarView.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        playerLayout.setUseCompatPadding(false);
        dismissControls(true);


        leftClick.setVisibility(View.GONE);
        rightClick.setVisibility(View.GONE);
        playerLayout.setRadius(0f);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerParentView.getLayoutParams();
        String ratioString = computeAspectRatio(videoPlayer.textureView.getWidth(), videoPlayer.textureView.getHeight());
        layoutParams.dimensionRatio = ratioString;
    }

    /**
     * Restores the overlay and the 16:9 frame only when no sheet is open and a video is shown.
     * Controls reappear only while the app session is active. A card no longer visible is then
     * deselected.
     */
    @Override
    public void collapse() {
        if (!isExpanded() && isVideoShown) {
            bottomLayout.setVisibility(View.VISIBLE);
            progressBarLayout.setVisibility(View.VISIBLE);
            topGroup.setVisibility(View.VISIBLE);
            bottomBarView.setVisibility(View.VISIBLE);
            topBarView.setVisibility(View.VISIBLE);
            followGroup.setVisibility(canShowFollow() ? View.VISIBLE : View.GONE);
            verifiedIconViewGroup.setVisibility(shouldShowVerifiedView() ? View.VISIBLE : View.GONE);
            leftClick.setVisibility(View.VISIBLE);
            rightClick.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) playerParentView.getLayoutParams();
            layoutParams.dimensionRatio = "16:9";
            playerParentView.setLayoutParams(layoutParams);

            if (MainApplication.isSessionActive()) {
                showPlayerControls(true);
            }
            MainApplication.getPrefs().setOpenCommentCardId(null);
        }

        if (!isCardPlayable()) {
            setSelected(false);
        }
    }

    /**
     * Reports the texture view's current pixel size, which is 0 by 0 before layout.
     */
    @Override
    public CardBounds getCardState() {
        int width = videoPlayer.textureView.getWidth();
        int height = videoPlayer.textureView.getHeight();

        return new CardBounds(width, height);
    }

    /**
     * True only while the video is playing, not paused by the user, and autoplay is enabled.
     */
    @Override
    public boolean isVisibleOnScreen() {
        return videoPlayer != null && !videoPlayer.isUserPaused() && videoPlayer.isPlaying()
                && MainApplication.getPrefs().isAutoplayEnabled();
    }

    /**
     * Keeps the texture view's on-screen horizontal extent and height but moves the top to 0. A
     * visible rect with top 300 and bottom 900 comes back with top 0 and bottom 600.
     */
    @Override
    public Rect getVisibleRect() {
        Rect globalVisibleRect = new Rect();
        Point circleCenterPoint = new Point();

        Rect container = new Rect();
        videoPlayer.getGlobalVisibleRect(container);


        videoPlayer.textureView.getGlobalVisibleRect(globalVisibleRect, circleCenterPoint);
        int globalHeight = globalVisibleRect.height();
        globalVisibleRect.top = 0;
        globalVisibleRect.bottom = globalHeight;
        return globalVisibleRect;
    }

    @Override
    public long getPosition() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoPlayer.getTotalDuration();
    }

    @Override
    public boolean isSeeking() {
        return isVideoCompleted;
    }

    /**
     * Reloads the current segment through the normal forward path. At 2 it drops to 1 and steps
     * back to 2. At 0 it drops to -1, takes the non-wrap branch back to 0, and finds no bar "-1"
     * to fill.
     */
    @Override
    public void refresh() {
        currentSegment--;
        goToNextSegment();
    }

    /**
     * Screen-space bounds of the follow button, as filled by getGlobalVisibleRect.
     */
    @Override
    public Rect getHeaderRect() {
        Rect globalVisibleRect = new Rect();
        followUserBt.getGlobalVisibleRect(globalVisibleRect);
        return globalVisibleRect;
    }

    @Override
    public Rect getFooterRect() {
        Rect globalVisibleRect = new Rect();
        progressBarLayout.getGlobalVisibleRect(globalVisibleRect);
        return globalVisibleRect;
    }

    @Override
    public Rect getContentRect() {
        Rect globalVisibleRect = new Rect();
        videoPlayer.getGlobalVisibleRect(globalVisibleRect);
        return globalVisibleRect;
    }

    /**
     * For replies it returns the root card's author name, otherwise the segment's. It also
     * overwrites the authorName field, which share and profile taps later read.
     */
    @Override
    public String getTitle() {
        if (currentCard.isReply()) {
            if (cardsByIndex != null && cardsByIndex.get("0") != null) {
                authorName = cardsByIndex.get("0").getAuthorName();
            }
        } else {
            authorName = currentCard.getAuthorName();
        }

        return authorName;
    }

    long lastPlayStartMillis;

    /**
     * A card counts as active when it has data and its version is not -1; replyViewClicked uses
     * the same -1 check to refuse replies.
     */
    @Override
    public boolean isActive() {
        return currentCard != null && currentCard.getCard() != null && currentCard.getVersion() != -1;
    }

    // Lazily creates the player and reuses it afterwards.
    @Override
    public SimpleExoPlayer providePlayer(TrackSelector trackSelector, LoadControl loadControl) {
        if (exoPlayer == null) {
            exoPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        }
        return exoPlayer;
    }

    private SimpleExoPlayer exoPlayer;

    /**
     * Ignored while the navigator reports isPlaying. A running hint animation absorbs the first
     * tap and only hides. After that the tap closes comments, closes state info, or toggles the
     * play controls, in that order.
     */
    @OnClick
    public void onPlayerParentClicked() {
        if (navigator.isPlaying()) {
            return;
        }

        if (homePugmarkView.isAnimationStarted()) {
            homePugmarkView.hide();
            return;
        }

        if (isCommentShown()) {
            hideCommentView(true);
        } else if (isStateInfoShown()) {
            showAllControls();
        } else {
            togglePlayerControls();
        }
    }

    @OnClick
    public void onPlayPauseButtonClicked() {
        togglePlayback(false);
    }

    /**
     * On a reply, tapping the byline jumps through onCardTapped; on the root it behaves like a tap
     * on the player.
     */
    @OnClick
    public void onByLineClicked() {
        if (currentCard != null && currentCard.isReply()) {
            onCardTapped();
        } else {
            onPlayerParentClicked();
        }
    }

    /**
     * Uses the current authorName, which getTitle may have switched to the root author's name.
     */
    @OnClick
    public void onAuthorNameClicked() {
        openProfile(authorId, "@" + authorName);
    }

    @OnClick
    public void onAutoPlayTimerClicked() {

    }

    private void openProfile(String authorId, String authorHandle) {
        AnalyticsHelper.logUsernameClick(authorId, authorHandle, "video_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, authorId);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, authorHandle);
        context.startActivity(intent);
    }


    /**
     * In the user replies tab it opens the parent card's screen. Elsewhere it jumps to the last
     * bar so goToNextSegment wraps to the root.
     */
    public void onCardTapped() {
        if (currentCard != null && AppConstants.ScreenTab.USER_REPLIES_TAB.toString().equalsIgnoreCase(currentCard.getFeedId())) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", currentCard.getParentId());
            context.startActivity(intent);
            return;
        }

        currentSegment = progressBars.size() - 1;
        goToNextSegment();
    }

    /**
     * Sets the current segment's bar maximum; seekTo below sets its progress. Together, callers
     * drive the segment bar. A missing bar is ignored.
     */
    @Override
    public void setVolume(int maxVolume) {
        if (progressBars.get(currentSegment + "") != null) {
            progressBars.get(currentSegment + "").setMax(maxVolume);
        }
    }

    @Override
    public void seekTo(long duration) {
        if (progressBars.get(currentSegment + "") != null) {
            progressBars.get(currentSegment + "").setProgress((int) duration);
        }
    }

    @Override
    public void onShown() {

    }

    /**
     * Adds each reported buffering interval and keeps only the latest buffered position.
     */
    @Override
    public void onProgress(long millis, int bufferedPos) {
        bufferedMillis += millis;
        bufferedPosition = bufferedPos;
    }

    /**
     * Inflates and binds the views, then sets the fixed labels, margins and tap zones.
     * hasBottomBar must already be set through setEnabled, since the bottom margins read it here.
     * The follow pulse animation is loaded once and reused until recycle.
     */
    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.new_video_card, container, false);
        context = container.getContext();
        ButterKnife.bind(this, rootView);

        isFollowing = false;
        followAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
        likeTv.setText(AppUtils.getStringOrNull(context, R.string.like));
        commentTv.setText(AppUtils.getStringOrNull(context, R.string.comment));
        saveTextTv.setText(AppUtils.getStringOrNull(context, R.string.save));
        followUserBt.setText(AppUtils.getStringOrNull(context, R.string.follow));
        refreshActionLabels();
        setActionLabels();


        if (container.getContext() instanceof SavedContentActivity || container.getContext() instanceof VideoFeedActivity ||
                container.getContext() instanceof SingleCardActivity) {
            leftIcon.setVisibility(View.VISIBLE);
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomBarView.getLayoutParams();
        params.setMargins(0, 0, 0, AppUtils.dipToPx(hasBottomBar ? 0 : 57));
        bottomBarView.setLayoutParams(params);
        bottomBarView.setPadding(0, 0, 0, 0);


        ConstraintLayout.LayoutParams homePugmarkParams = (ConstraintLayout.LayoutParams) homePugmarkView.getLayoutParams();
        homePugmarkParams.setMargins(0, 0, 0, AppUtils.dipToPx(hasBottomBar ? 0 : 56));
        homePugmarkView.setLayoutParams(homePugmarkParams);
        homePugmarkView.setCommunicator(this);

        // Each side tap zone spans a quarter of the screen width: 270 px on a 1080 px display,
        // with the right one pinned to the right edge.
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) leftClick.getLayoutParams();
        params2.width = (Resources.getSystem().getDisplayMetrics().widthPixels / 4);
        leftClick.setLayoutParams(params2);
        isVideoShown = false;

        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) rightClick.getLayoutParams();
        params3.width = (Resources.getSystem().getDisplayMetrics().widthPixels / 4);
        params3.gravity = Gravity.RIGHT;
        rightClick.setLayoutParams(params3);


        // The reply button is hidden on the home screen and in the user replies tab; everywhere
        // else it shows.
        if (context instanceof HomeNewActivity || (context instanceof VideoFeedActivity && ((VideoFeedActivity) context).isUserRepliesTab())) {
            replyView.setVisibility(View.GONE);
        } else {
            replyView.setVisibility(View.VISIBLE);
        }

        videoTitle.setMinTextSize(AppUtils.dpToPx(14));
        videoTitle.setFixedHeight(false);
        videoTitle.setAutoFit(MainApplication.getPrefs().shouldAutoFitTitle());

        // With seek buttons off, the volume button moves to the left edge to take their place.
        if (RemoteConfigManager.getInstance().isSeekButtonsEnabled()) {
            seekBackView.setVisibility(View.VISIBLE);
            seekFrwdView.setVisibility(View.VISIBLE);
            seekBackView.setSeekInfo(this);
            seekFrwdView.setSeekInfo(this);
        } else {
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);

            RelativeLayout.LayoutParams volumeParams = (RelativeLayout.LayoutParams) volumeBt.getLayoutParams();
            volumeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            volumeBt.setLayoutParams(volumeParams);
        }


    }

    /**
     * A backward seek cancels the forward view's animation and any other direction cancels the
     * backward one, so only one seek animation runs at a time.
     */
    @Override
    public void onInfo(AppConstants.NavDirection navDirection) {
        if (navDirection == AppConstants.NavDirection.BACK) {
            seekFrwdView.cancelAnimation();
        } else {
            seekBackView.cancelAnimation();
        }
    }


    /**
     * Loads the replies stored in Realm for this card and binds them as segments.
     */
    @Override
    public void bind(GenericCard card, int cardPosition) {
        List<GenericCard> replyCards = RealmHelper.getInstance().getReplies(card);
        bindCards(card, cardPosition, replyCards);
    }

    /**
     * Order matters: bars are built for replyCount + 1 segments before the map and loadCard, which
     * expects a bar for segment 0. loadCard always finds slot "0", so currentCard is set before
     * the bars read its bundle. A fresh settings observer is created here for setSelected to
     * register. The EventBus registration is guarded against double registration.
     */
    @Override
    public void bindCards(GenericCard card, int cardPosition, List<GenericCard> replyCards) {
        volumeTouched = false;
        this.cardPosition = cardPosition;
        isCardShown = true;
        likedByPhotoUrl = null;
        setPlayWhenReady(!MainApplication.isForeground());
        settingsObserver = new CardViewObserver(new Handler(), this);
        replyOffset = card == null ? "" : card.getReplyOffset();
        replyCount = card == null ? 0 : card.getReplyCount();
        buildProgressBars(replyCount + 1);


        rebuildCardMap(replyCards, card);
        loadCard(false);
        topBarView.bindCard(context, card, cardPosition, null, currentCard.getBundle(), true);
        bottomBarView.bindCard(context, card, cardPosition, null, currentCard.getBundle());


        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

    }

    /**
     * Refreshes the root header, then merges in the given replies.
     */
    @Override
    public void bindSection(GenericCard originalCard, List<GenericCard> replyCards, boolean isAtFront) {
        bindCard(originalCard);
        loadCardList(originalCard, replyCards, isAtFront);
    }

    /**
     * replyCount changes only when Realm returns replies, so an empty result keeps the previous
     * count.
     */
    @Override
    public void setCardSelected(GenericCard card, boolean isSelected) {
        bindCard(card);
        List<GenericCard> replyCards = RealmHelper.getInstance().getReplies(card);
        if (!AppUtils.isEmptyCollection(replyCards)) {
            replyCount = replyCards.size();
        }
        loadCardList(card, replyCards, isSelected);
    }

    @Override
    public void setListener2(CardScreenListener navigator) {
        this.navigator = navigator;
    }

    @Override
    public void setTitle(String title) {

    }

    /**
     * On show: bars and labels are refreshed, a verified and unfollowed author gets a follow
     * pulse, and a hint appears if the last one is older than the remote interval in seconds (3600
     * would mean 3,600,000 ms). The settings observer is registered and playback follows the
     * autoplay pref. On hide: timer, pulse, hints and sheets are cleared, buffering is reported,
     * the video is queued for download, and the player pauses. Both paths end in
     * syncPlaybackState.
     */
    @Override
    public void setSelected(boolean isShownOnScreen) {
        if (videoPlayer == null) {
            return;
        }

        if (isShownOnScreen) {
            topBarView.refresh();
            bottomBarView.refresh();
            refreshActionLabels();
            if (currentCard != null && currentCard.isUserVerified() && currentCard.shouldShowNewVerifiedView() &&
                    !isFollowing) {
                scheduleFollowAnimation(false);
            }
            if (MainApplication.getPrefs().isShowHomePugmarks() && !isInPictureInPicture() && AppUtils.isOutsideWindow(MainApplication.getPrefs().getLastPugmarkShownTime(), RemoteConfigManager.getInstance().getPugmarkShowInterval() * 1000L)) {
                showPugmarkIfNeeded();
            }

            // Registration here pairs with the unregistration in the hidden branch;
            // settingsObserver must already exist from bindCards.
            MainApplication.getInstance().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
            // With autoplay, controls hide unless the user paused, and a visible idle player
            // resumes. Without autoplay the session is marked active and an idle player shows its
            // thumbnail with controls.
            if (MainApplication.getPrefs().isAutoplayEnabled()) {
                if (!videoPlayer.isUserPaused()) {
                    dismissControls(true);
                } else {
                    showPlayerControls(true);
                    videoPlayer.setProgressVisible(false);
                }

                if (isCardPlayable() && !videoPlayer.isPlaying()) {
                    videoPlayer.resume(resumeAfterShow);
                }
            } else {
                MainApplication.setSessionActive(true);
                if (!videoPlayer.isPlaying()) {
                    showPlayerControls(true);
                    videoPlayer.showThumbInstantly();
                }

            }


        } else {
            // Cleanup runs before the pause: the timer is cancelled first, because its cancel path
            // resumes the player.
            cancelTimerClicked();
            cancelFollowAnimation();
            reportWatchProgress();
            onRecycle();
            resetPugmarkFlag();
            startVideoDownload();
            if (isCommentShown()) {
                hideCommentView(false);
            }

            if (isStateInfoShown()) {
                showAllControls();
            }
            topBarView.pause();
            bottomBarView.pause();
            MainApplication.getInstance().getContentResolver().unregisterContentObserver(settingsObserver);
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }

            videoPlayer.pause(true);
            commentView.syncCommentCount();
            // updateFollowButton(true) shows the group whenever not following, restoring follow
            // after a pulse was cancelled.
            if (canShowFollow()) {
                updateFollowButton(true);
            }
        }

        syncPlaybackState();
    }

    /**
     * Clears only the flag of the hint last shown, so each hint is shown once and then retired
     * when the card is left.
     */
    private void resetPugmarkFlag() {
        if (AppConstants.ActionSource.HOME_SWIPE == pugmarkType) {
            MainApplication.getPrefs().setShowSwipePugmark(false);
        } else if (AppConstants.ActionSource.FOLLOW == pugmarkType) {
            MainApplication.getPrefs().setShowFollowPugmark(false);
        } else if (AppConstants.ActionSource.PLUS_BUTTON == pugmarkType) {
            MainApplication.getPrefs().setShowPlusbuttonPugmark(false);
        } else if (AppConstants.ActionSource.RIGHT_CLICK == pugmarkType) {
            MainApplication.getPrefs().setShowRightclickPugmark(false);
        }
    }

    /**
     * Stops both a running pulse and a pending start.
     */
    private void cancelFollowAnimation() {
        if (followAnimation != null) {
            followAnimation.cancel();
        }

        if (followHandler != null) {
            followHandler.removeCallbacks(followAnimRunnable);
        }
    }

    /**
     * Taps resume playback only while isVideoCompleted is true.
     */
    @Override
    public void onClick() {
        if (videoPlayer != null) {

            if (isVideoCompleted) {
                videoPlayer.resume(true);

            }
        }
    }

    @Override
    public void seekPlayerTo(long seekTime) {
        videoPlayer.seekTo(seekTime);
    }

    /**
     * Only swaps the volume icon: true shows volume-on and false volume-off.
     */
    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        int drawable = playWhenReady ? R.drawable.ic_volume_on_xml : R.drawable.ic_volume_off_xml;
        volumeBt.setImageResource(drawable);
    }

    /**
     * With isAtFront the map restarts with the root at "0" and replies from "1", and segment 0
     * reloads. Otherwise replies are appended after the existing keys: a map holding "0".."2"
     * receives two replies as "3" and "4". A load happens then only if nothing is current yet.
     */
    public void loadCardList(GenericCard card, List<GenericCard> replyCards, boolean isAtFront) {
        int i = cardsByIndex.size();
        if (isAtFront) {
            i = 1;
            cardsByIndex.clear();
            cardsByIndex.put("0", new CardData(card));
        }

        for (int j = 0; j < replyCards.size(); j++) {
            CardData cardData = new CardData(replyCards.get(j));
            cardsByIndex.put("" + i, cardData);
            i++;
        }

        if (isAtFront) {
            currentSegment = 0;
            loadCard(true);
        } else {
            if (currentCard == null) {
                loadCard(true);
            }
        }
    }

    /**
     * The volume button shows only when isLooping is true outside picture-in-picture and with no
     * sheet open.
     */
    @Override
    public void setLooping(boolean isLooping) {
        boolean showVolume = isLooping && !isInPictureInPicture() && !isExpanded();
        if (showVolume) {
            volumeBt.setVisibility(View.VISIBLE);
        } else {
            volumeBt.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean hasContent() {
        return isExpanded();
    }

    /**
     * Posts pending shared text into the comment view when this card is the one prefs mark for
     * commenting.
     */
    @Override
    public void show() {
        if (commentView != null && currentCard != null && currentCard.getCardId().
                equalsIgnoreCase(MainApplication.getPrefs().getPostCommentCardId())) {
            commentView.postSharedText();
        }
    }

    @Override
    public void setClickable(boolean isCardHidden) {
        this.isCardHidden = isCardHidden;
    }

    /**
     * Closes comments first, hides all chrome and hints, then slides up the state sheet for the
     * current card. Its close callback restores the chrome through showAllControls. Needs a
     * current card.
     */
    public void showStateInfo() {
        if (isCommentShown()) {
            hideCommentView(true);
        }

        progressBarLayout.setVisibility(View.GONE);
        leftClick.setVisibility(View.INVISIBLE);
        rightClick.setVisibility(View.INVISIBLE);
        dismissControls(true);
        bottomLayout.setVisibility(View.GONE);
        topGroup.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        bottomBarView.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);

        stateInfoView.setVisibility(View.VISIBLE);
        onRecycle();
        Animation animation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.slide_up);
        stateInfoView.startAnimation(animation);
        stateInfoView.showState(currentCard.getCard(), currentCard.getBundle(), cardPosition, new StateInfoView.OnCloseListener() {
            @Override
            public void onClose() {
                showAllControls();
            }
        });
    }

    /**
     * Opens the comment sheet: chrome and hints go away, the navigator leaves fullscreen, and the
     * view slides up. It is bound to the root card, so comments show the root's thread even on a
     * reply segment.
     */
    @Override
    public void hide() {
        leftClick.setVisibility(View.INVISIBLE);
        rightClick.setVisibility(View.INVISIBLE);
        progressBarLayout.setVisibility(View.GONE);
        dismissControls(true);
        navigator.setFullscreen(false);
        bottomLayout.setVisibility(View.GONE);
        topGroup.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        bottomBarView.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        commentView.setVisibility(View.VISIBLE);
        onRecycle();
        Animation animation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.slide_up);
        commentView.startAnimation(animation);
        if (cardsByIndex.get("0") != null && cardsByIndex.get("0").getCard() != null) {
            commentView.bindCard(cardsByIndex.get("0").getCard(), cardPosition, new CommentView.CloseListener() {
                @Override
                public void onClose() {
                    hideCommentView(true);
                }
            });
        }
    }

    @Override
    public void setEnabled(boolean hasBottomBar) {
        this.hasBottomBar = hasBottomBar;
    }


    /**
     * Always shows the controls at once; the visible argument is not consulted.
     */
    @Override
    public void setControlsVisible(boolean visible) {
        showPlayerControls(true);
    }


    /**
     * Acts only when the user has not paused: muting hides controls at once, unmuting fades them.
     */
    @Override
    public void setMuted(boolean isMuted) {
        if (!videoPlayer.isUserPaused()) {
            dismissControls(isMuted);
        }
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onShow() {
        dismissControls(true);
    }

    @Override
    public void onHide() {
        showPlayerControls(false);
    }

    /**
     * The player's play callback sets isVideoCompleted, which onClick and
     * hideControlsWhenCompletedRunnable check.
     */
    @Override
    public void onPlay() {
        isVideoCompleted = true;
    }

    /**
     * Advances to the next segment, which may wrap or start the countdown.
     */
    @Override
    public void onPauseRequested() {
        goToNextSegment();
    }

    @Override
    public void onLongClick() {
        if (isCommentShown()) {
            hideCommentView(true);
        }

        if (isStateInfoShown()) {
            showAllControls();
        }
    }

    /**
     * Resolves a tapped link's text to its key and target type, then opens a hashtag screen, a
     * profile, or a card. Unknown text or types do nothing.
     */
    @Override
    public void onUrlChanged(String urlText) {
        if (TextUtils.isEmpty(urlText)) {
            return;
        }

        String url = findMentionKey(urlText);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String type = getMentionTarget(url);


        if (AppUtils.isTagType(type)) {
            openHashTag(url, urlText);
        } else if (AppUtils.isUserType(type)) {
            openProfile(url, urlText);
        } else if (AppUtils.isCardType(type)) {
            openGuidelineCard(url, urlText);
        }
    }

    /**
     * resumeAfterShow becomes true if the user had paused or the argument is true, and setSelected
     * later passes it to resume. With autoplay off the player is marked user-paused, so it waits
     * for a tap.
     */
    @Override
    public void setExpandable(boolean isExpanded) {
        if (videoPlayer != null) {
            isExpanded = videoPlayer.isUserPaused() || isExpanded;
        }

        resumeAfterShow = isExpanded;
        if (!MainApplication.getPrefs().isAutoplayEnabled() && videoPlayer != null) {
            videoPlayer.setUserPaused(true);
        }
    }

    private boolean resumeAfterShow;
    private boolean volumeTouched;

    /**
     * Both keys come from the root slot, whatever segment is playing, and are null before binding.
     */
    @Override
    public String getCardKey() {
        return cardsByIndex.get("0") == null ? null : cardsByIndex.get("0").getCardId();
    }

    @Override
    public GenericCard getCard2() {
        return cardsByIndex.get("0") == null ? null : cardsByIndex.get("0").getCard();
    }

    /**
     * Unregisters events, stops the countdown and pulse, frees pooled bars and clears all per-card
     * state. The player is released and detached, and the top and bottom bars are released.
     * followAnimation is nulled, so inflation must load it again before pulses can resume.
     */
    @Override
    public void recycle() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (autoPlayTimer != null) {
            autoPlayTimer.removeCallbacks(autoPlayTimer.tickRunnable);
        }
        autoPlayTimer = null;
        resetProgressBars();
        progressBars.clear();
        cardsByIndex.clear();
        currentSegment = 0;
        replyOffset = null;
        savedCard = null;
        cancelFollowAnimation();
        followAnimation = null;
        isLiked = false;
        likeCount = 0;
        replyCount = 0;
        isCardShown = true;
        isUserPost = false;
        hidePlayPause();
        lastCardId = null;
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }

        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer.detachPlayer();

        }
        isVideoCompleted = false;
        resetCounter = 0;
        bottomBarView.release();
        topBarView.release();
    }

    @Override
    public void onRecycle() {
        homePugmarkView.hide();
    }

    /**
     * Clears per-card state when the holder is attached again, without releasing the player or
     * unregistering events; bars go back to the pool.
     */
    @Override
    public void onAttach() {
        wasPlaying = false;
        resetProgressBars();
        progressBars.clear();
        cardsByIndex.clear();
        currentSegment = 0;
        replyOffset = null;
        isUserPost = false;
        savedCard = null;
        currentCard = null;
        likeCount = 0;
        isLiked = false;
        resumeAfterShow = false;
        videoPlayer.resetState();


    }

    /**
     * Nulls the current segment's card id, so later like events no longer match this card in
     * onLikeChanged.
     */
    @Override
    public void onDetach() {
        if (currentCard != null) {
            currentCard.setCardId(null);
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onStart() {

    }


    @Override
    public VideoPlayer getPlayer() {
        return videoPlayer;
    }

    @Override
    public void onPrepared() {

    }

    /**
     * Drops the player so the next providePlayer call builds a new one.
     */
    @Override
    public void onError() {
        if (exoPlayer == null) {
            return;
        }

        exoPlayer.release();
        exoPlayer = null;
        videoPlayer.resetForReuse(false);

    }

    @OnClick
    public void onbackClicked() {
        navigator.onBackClicked();
    }


    /**
     * Skipped while the navigator reports isPlaying. After closing any sheet, a card without
     * replies toggles controls; otherwise it hides the controls and advances. A right-tap hint is
     * then swapped for the left-tap one.
     */
    @OnClick
    public void onRightClicked() {
        if (navigator.isPlaying()) {
            return;
        }

        if (isCommentShown()) {
            hideCommentView(true);
        } else if (isStateInfoShown()) {
            showAllControls();
        } else if (replyCount == 0) {
            togglePlayerControls();
        } else if (progressBars.size() > 1) {
            onShow();
            goToNextSegment();
        }
        dismissRightClickPugmark();
    }

    /**
     * The left-tap hint is hidden even while the navigator reports isPlaying. Otherwise it mirrors
     * onRightClicked but steps back, which does nothing at the root.
     */
    @OnClick
    public void onLeftClicked() {
        hidePugmarkIfShown();
        if (navigator.isPlaying()) {
            return;
        }

        if (isCommentShown()) {
            hideCommentView(true);
        } else if (isStateInfoShown()) {
            showAllControls();
        } else if (replyCount == 0) {
            togglePlayerControls();
        } else {
            onShow();
            goToPreviousSegment();
        }
    }

    /**
     * After the zoom delay the navigator receives the current segment's card with "@" plus
     * authorName prefixed for the share text.
     */
    @OnClick
    public void onVideoShareClicked(View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        shareIcon.startAnimation(animation);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCard == null || currentCard.getCard() == null) {
                    return;
                }
                String prependAuthorName = "@" + authorName;

                navigator.onCardAction(currentCard.getCard(), cardPosition, prependAuthorName);
            }
        }, 150);
    }


    @OnClick
    public void onStateClick() {
        AnalyticsHelper.logButtonClicked("state_info_dialog_open");
        showStateInfo();
    }

    /**
     * Dismisses the comment hint, then opens recording after the 150 ms zoom. A reply is recorded
     * against the parent card with the root author's name; a root card uses itself. Cards with
     * version -1 are refused. tagsList comes from loadCard and must be set.
     */
    @OnClick
    public void replyViewClicked() {

        dismissFollowPugmark();

        if (currentCard == null || currentCard.getCard() == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        replyIcon.startAnimation(animation);

        AnalyticsHelper.logVideoReplyButton(currentCard.getCardId());
        replyIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCard == null || currentCard.getCard() == null || context == null) {
                    return;
                }

                String parentId = "";
                String authorName = "";
                if (currentCard.getVersion() == -1) {
                    return;
                }

                if (currentCard.isReply()) {
                    parentId = currentCard.getParentId();
                    if (cardsByIndex != null && cardsByIndex.get("0") != null) {
                        authorName = cardsByIndex.get("0").getAuthorName();
                    }
                } else {
                    parentId = currentCard.getCardId();
                    authorName = currentCard.getAuthorName();
                }

                Intent intent = new Intent(context, UserRecordActivity.class);
                intent.putExtra(UserRecordActivity.IS_REPLY_VIDEO_EXTRA, true);
                intent.putExtra(UserRecordActivity.PARENT_CARD_ID_EXTRA, parentId);
                intent.putExtra(UserRecordActivity.AUTHOR_NAME_EXTRA, authorName);
                intent.putExtra(UserRecordActivity.TAGS_LIST_EXTRA, tagsList.toArray(new String[tagsList.size()]));
                context.startActivity(intent);
            }
        }, 150);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public String getCardType() {
        return AppConstants.CardType.UGC_VIDEO.toString();
    }

    /**
     * Posts the flipped mute flag before changing the player, so every registered card, this one
     * included, updates its icon through onVolumeSettingsChangedEvent. When unmuting, STREAM_MUSIC
     * is set to its current level with no flags. Does nothing until the player has a media player.
     */
    @OnClick
    public void onVolumeClick(View view) {
        if (videoPlayer == null || videoPlayer.getMediaPlayer() == null) {
            return;
        }
        volumeTouched = true;
        org.greenrobot.eventbus.EventBus.getDefault().post(new CardModels.SwitchFlag(!videoPlayer.isMuted()));
        boolean mute = !videoPlayer.isMuted();
        if (!mute && context != null) {
            AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (manager != null) {
                int currentVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
                manager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        }
        videoPlayer.setMute(mute);
    }

    /**
     * After the zoom the comment sheet opens through hide().
     */
    @OnClick
    public void onComentCountClick() {
        AnalyticsHelper.logButtonClicked("comments_dialog_open");
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        commentIcon.startAnimation(animation);

        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 150);
    }

    /**
     * If a chat already exists for the card, or there is no card, chat is reloaded. Otherwise a
     * dialog opens with the card id and, as title, either the card title when sharing is disabled
     * or its share URL. Needs context to be an AppCompatActivity.
     */
    @OnClick
    public void onChatViewClicked() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        chatIcon.startAnimation(animation);

        AnalyticsHelper.logButtonClicked("CHAT_CLICK");

        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCard == null || currentCard.getCard() == null) {
                    AppUtils.reloadChat();
                    return;
                }

                if (RealmHelper.getInstance().hasChat(currentCard.getCardId())) {
                    AppUtils.reloadChat();
                } else {

                    ChatAlertDialog alertDialog = new ChatAlertDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("card_id", currentCard.getCardId());
                    bundle.putString("title", currentCard.isDisableShare() ? currentCard.getTitle() : currentCard.getShareUrl());
                    alertDialog.setArguments(bundle);
                    alertDialog.show(((AppCompatActivity) context).getSupportFragmentManager().beginTransaction(), "Chat_Dialog");
                }
            }
        }, 150);


    }

    /**
     * Delivered on the main thread. It applies only to events for the current segment's card id
     * and takes the event's like flag; the count is recomputed from the card in updateLikeUi.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(CardModels.LikeCacheHolder holder) {
        if (holder.getLikeCache() == null || currentCard == null || currentCard.getCardId() == null ||
                !currentCard.getCardId().equalsIgnoreCase(holder.getLikeCache().getId())) {
            return;
        }


        isLiked = holder.getLikeCache().isLike();


        updateLikeUi();
    }

    /**
     * Applies follow changes made on any card by the same author. Passing false keeps the group
     * visible, so the label flips in place.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(CardModels.LabeledFlag labeledFlag) {
        if (labeledFlag == null || labeledFlag.getLabel() == null ||
                !labeledFlag.getLabel().equalsIgnoreCase(authorId)) {
            return;
        }

        isFollowing = labeledFlag.isChecked();
        updateFollowButton(false);
    }

    /**
     * The event carries the new mute state, so muted shows the volume-off icon and unmuted the
     * volume-on icon.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSettingsChangedEvent(CardModels.SwitchFlag switchFlag) {
        setPlayWhenReady(!switchFlag.isOn());
    }

}
