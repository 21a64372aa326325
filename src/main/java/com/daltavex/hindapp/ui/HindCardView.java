/*
 * Drives one feed item that holds a root video post followed by its replies, showing one card at a
 * time in a single VideoPlayer. The bind methods fill cardsByKey (key "0" for the root, "1" onward
 * for each reply) and build one progress bar per card in progressBarsByKey. currentIndex selects
 * both the entry and the bar. Left and right taps step through the cards. loadCurrentCard rebinds
 * every label, icon and player setting for the card at currentIndex. Like, save and follow state
 * is written to RealmHelper and broadcast on EventBus, so every registered card view, this one
 * included, refreshes itself. setSelected(true) and setSelected(false) start and stop playback,
 * the hint overlays, the settings observer and the per-card bookkeeping, and the comment and
 * state-info panels shrink the player while they are open.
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
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.MultiTransformation;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.tasks.download.DownloadManager;
import com.daltavex.hindapp.tasks.download.DownloadPriority;
import com.daltavex.hindapp.tasks.download.DownloadStatus;
import com.daltavex.hindapp.tasks.download.DownloadTask;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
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
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.observer.CardViewObserver;
import com.daltavex.hindapp.ui.activity.HashTagActivity;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.activity.LikeListActivity;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.activity.SavedContentActivity;
import com.daltavex.hindapp.ui.activity.SingleCardActivity;
import com.daltavex.hindapp.ui.activity.UserRecordActivity;
import com.daltavex.hindapp.ui.activity.VideoFeedActivity;
import com.daltavex.hindapp.ui.callbacks.GenericCardHolder;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.daltavex.hindapp.ui.callbacks.PlaybackController;
import com.daltavex.hindapp.ui.callbacks.BoundsProvider;
import com.daltavex.hindapp.ui.callbacks.PlayerControls;
import com.daltavex.hindapp.ui.callbacks.UrlListener;
import com.daltavex.hindapp.ui.callbacks.PlayerEventListener;
import com.daltavex.hindapp.ui.customviews.ClickableSpanTouchListener;
import com.daltavex.hindapp.ui.customviews.CommentView;
import com.daltavex.hindapp.ui.customviews.HomePugmarkView;
import com.daltavex.hindapp.ui.customviews.MaxLinesTextView;
import com.daltavex.hindapp.ui.customviews.StateInfoView;
import com.daltavex.hindapp.ui.customviews.TopBarView;
import com.daltavex.hindapp.ui.customviews.VideoForwardView;
import com.daltavex.hindapp.ui.customviews.VideoRewindView;
import com.daltavex.hindapp.ui.fragments.ChatAlertDialog;
import com.daltavex.hindapp.ui.shapeimage.RoundedImageView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself to its child views as a callback: VideoPlayer gets it as player provider and
 * progress listener, the seek views as seek info, the pugmark view as communicator, and each
 * LinkSpan as the UrlListener that receives tapped mention labels.
 */
public class HindCardView extends GenericCardHolder implements BoundsProvider, PlaybackController, PlayerEventListener, PlayerControls, UrlListener {
    @BindView(R.id.rightClick)
    View rightClick;
    @BindView(R.id.chat_view)
    View chatView;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.leftClick)
    View leftClick;
    @BindView(R.id.author_name_tv)
    TextView authorNameTv;
    @BindView(R.id.author_name_container_cv)
    View authorNameContainer;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.playerParentView)
    FrameLayout playerParentView;
    @BindView(R.id.emptyLayer)
    LinearLayout emptyLayer;
    @BindView(R.id.state_text_container)
    LinearLayout stateTextConatiner;
    @BindView(R.id.questionIcon)
    ImageView questionIcon;
    @BindView(R.id.stateInfoView)
    StateInfoView stateInfoView;
    @BindView(R.id.playerLayout)
    FrameLayout playerLayout;
    @BindView(R.id.bioTv)
    TextView bioTv;
    @BindView(R.id.moreIcon)
    ImageView moreIcon;
    @BindView(R.id.play_pause_bt)
    ImageView playPauseBt;
    @BindView(R.id.video_title_tv)
    MaxLinesTextView videoTitle;
    @BindView(R.id.commentView)
    CommentView commentView;
    @BindView(R.id.playerShadow)
    View playerShadow;
    /**
     * True once the player reports onPlay. It is cleared when a card without video loads, when a
     * card is preloaded, and on recycle, and it gates play-button restoring, auto-hiding and
     * onClick resumes.
     */
    boolean videoFocused;
    @BindView(R.id.container)
    ViewGroup container;
    @BindView(R.id.byline_title_tv)
    TextView byLine;
    @BindView(R.id.topView)
    View topView;
    @BindView(R.id.topBarView)
    TopBarView topBarView;
    @BindView(R.id.bottomLayout)
    View bottomLayout;
    @BindView(R.id.likedByText)
    TextView likedByText;
    @BindView(R.id.save_text_tv)
    TextView saveTextTv;
    @BindView(R.id.chatTextTv)
    TextView chatTextTv;
    @BindView(R.id.reportTextTv)
    TextView reportTextTv;
    @BindView(R.id.user_verified_badge)
    ImageView verifiedBadge;
    @BindView(R.id.save_view)
    View saveView;
    @BindView(R.id.report_screenshot_icon)
    View reportIcon;
    @BindView(R.id.report_view)
    View reportView;
    @BindView(R.id.chat_icon)
    ImageView chatIcon;
    @BindView(R.id.homePugmarkView)
    HomePugmarkView homePugmarkView;
    @BindView(R.id.player)
    VideoPlayer videoPlayer;
    @BindView(R.id.saveIcon)
    ImageView saveIcon;
    @BindView(R.id.shareText)
    TextView shareText;
    @BindView(R.id.shareIcon)
    ImageView shareIcon;
    @BindView(R.id.share_view)
    View shareView;
    @BindView(R.id.leftIcon)
    ImageView leftIcon;
    @BindView(R.id.likeTv)
    TextView likeTv;
    @BindView(R.id.likeIcon)
    ImageView likeIcon;
    @BindView(R.id.commentTv)
    TextView commentTv;
    @BindView(R.id.commentIcon)
    ImageView commentIcon;
    @BindView(R.id.replyIcon)
    ImageView replyIcon;
    @BindView(R.id.replyText)
    TextView replyText;
    @BindView(R.id.progressBarLayout)
    LinearLayout progressBarLayout;
    @BindView(R.id.seekFrwdView)
    VideoForwardView seekFrwdView;
    @BindView(R.id.seekBackView)
    VideoRewindView seekBackView;
    @BindView(R.id.volumeBt)
    ImageView volumeBt;
    @BindView(R.id.followUserBt)
    TextView followUserBt;
    @BindView(R.id.seekOptionsParent)
    RelativeLayout seekOptionsParent;
    @BindView(R.id.viewCount)
    TextView viewCount;
    @BindView(R.id.replyView)
    LinearLayout replyView;
    @BindView(R.id.auto_play_timer_view)
    View autoPlayTimerView;
    @BindView(R.id.cancel_timer_tv)
    TextView cancelTimerTv;
    @BindView(R.id.upcoming_video_bt)
    TextView timerHeaderTv;
    @BindView(R.id.timer_num_text)
    TextView timerTextTv;
    @BindView(R.id.liked_by_icon)
    RoundedImageView likedByImage;
    @BindView(R.id.liked_by_container)
    LinearLayout likedByContainer;
    @BindView(R.id.comments_container)
    LinearLayout commentsContainer;
    @BindView(R.id.bottomView)
    LinearLayout bottomView;
    /**
     * Loaded in inflateView and set to null in recycle, after which scheduleFollowAnimation and
     * followAnimationRunnable both return at once.
     */
    private Animation followHintAnimation;

    private String authorId;

    /**
     * Set through setEnabled and read only in inflateView, so it must be set before inflation to
     * change the 56 dp bottom margin to 0.
     */
    private boolean compactMode;
    private boolean pendingFlag;
    private String pendingId;
    private boolean isUserPost;
    private boolean moreOptionsFlag;
    /**
     * Reset on each bindCards and set by the volume button. Once true, a tap on a muted playing
     * video pauses it instead of unmuting.
     */
    private boolean volumeUserChanged;

    private Handler animationHandler;

    /**
     * Non-null only while an auto-play countdown exists; cancelTimerClicked, stopAutoPlayTimer and
     * recycle set it back to null.
     */
    private AutoPlayTimer autoPlayTimer;

    private boolean saved;
    private String authorName;
    private ArrayList<String> tagsList;
    private CardScreenListener cardActions;
    private View rootView;
    private int lastPosition;
    private String lastFeedKey;
    /**
     * Adapter position from bindCards, passed to every CardScreenListener callback and to the
     * comment and state-info panels.
     */
    private int feedPosition;
    private Context context;
    /**
     * Created fresh in each bindCards; setSelected(true) registers it for system settings changes
     * and setSelected(false) unregisters it.
     */
    private CardViewObserver contentObserver;

    /**
     * Makes the top and bottom bars visible, and does so only when neither the comment panel nor
     * the state-info panel is open.
     */
    private void hideTopAndBottomViews() {
        if (!isExpanded()) {
            topView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    private AnimatorSet controlsAnimator;

    /**
     * Slides the header down from above and the footer and more icon up from below while fading
     * them in. The remote always-show-bottom flag turns this off.
     */
    private void showControlsAnimated() {
        if (!RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            playerShadow.setVisibility(View.VISIBLE);
            // Cancelling first matters: a running hide fires its cancel listener, which sets these
            // views GONE or INVISIBLE. That has to happen before the visibility below is set, or
            // it would override it.
            if (controlsAnimator != null) controlsAnimator.cancel();

            // Start values are set before the view becomes visible so no frame draws the header at
            // its resting place.
            topView.setAlpha(0);
            topView.setTranslationY(-topView.getLayoutParams().height);
            topView.setVisibility(View.VISIBLE);

            ObjectAnimator presentationHeaderAlpha = ObjectAnimator.ofFloat(topView, View.ALPHA, 0f, 1f);
            ObjectAnimator presentationHeaderA = ObjectAnimator.ofFloat(topView, View.TRANSLATION_Y, -topView.getLayoutParams().height, 0f);

            ObjectAnimator presentationFooterAlpha = ObjectAnimator.ofFloat(bottomView, View.ALPHA, 0f, 1f);
            bottomView.setAlpha(0);
            bottomView.setVisibility(View.VISIBLE);
            // Uses the measured height, which is 0 until the footer has been measured once, so on
            // a first pass the footer only fades and does not slide.
            bottomView.setTranslationY(bottomView.getMeasuredHeight());
            ObjectAnimator presentationFooter = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, bottomView.getMeasuredHeight(), 0);
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setTranslationY(bottomView.getMeasuredHeight());
            ObjectAnimator presentationMore = ObjectAnimator.ofFloat(moreIcon, View.TRANSLATION_Y, bottomView.getMeasuredHeight(), 0);

            controlsAnimator = new AnimatorSet();
            controlsAnimator.playTogether(presentationHeaderAlpha, presentationHeaderA, presentationFooterAlpha,
                    presentationFooter, presentationMore);
            controlsAnimator.start();
        }
    }

    /**
     * Reverses showControlsAnimated. When it ends, the header goes GONE and the footer and more
     * icon go INVISIBLE, so they keep their space.
     */
    private void hideControlsAnimated() {
        if (!RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            playerShadow.setVisibility(View.GONE);
            ObjectAnimator presentationHeaderAlpha = ObjectAnimator.ofFloat(topView, View.ALPHA, 1f, 0f);
            ObjectAnimator presentationHeaderA = ObjectAnimator.ofFloat(topView, View.TRANSLATION_Y, 0f, -topView.getLayoutParams().height);

            ObjectAnimator presentationFooterAlpha = ObjectAnimator.ofFloat(bottomView, View.ALPHA, 1f, 0f);
            ObjectAnimator presentationFooter = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0f, bottomView.getMeasuredHeight());
            ObjectAnimator presentationMore = ObjectAnimator.ofFloat(moreIcon, View.TRANSLATION_Y, 0f, bottomView.getMeasuredHeight());

            // The previous set is cancelled only after the new animators exist, and its listener
            // may hide the views at once.
            if (controlsAnimator != null) controlsAnimator.cancel();
            AnimatorSet animatorset = new AnimatorSet();
            controlsAnimator = animatorset;
            animatorset.playTogether(presentationHeaderAlpha, presentationHeaderA, presentationFooterAlpha, presentationFooter,
                    presentationMore);
            animatorset.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                // End and cancel do the same thing, so an interrupted hide never leaves the bars
                // half shown.
                @Override
                public void onAnimationEnd(Animator animation) {
                    topView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.INVISIBLE);
                    moreIcon.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    topView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.INVISIBLE);
                    moreIcon.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorset.start();
        }
    }

    /**
     * Fills four action labels and, when a translation wraps, pins its min lines so the row keeps
     * the same height. Example: a two-line "share" string sets shareText to two min lines.
     */
    private void updateActionLabels() {
        shareText.setText(AppUtils.getStringOrNull(context, R.string.share));

        int linesToUse = AppUtils.countLines(shareText.getText().toString());
        if (linesToUse > 1) {
            shareText.setMinLines(AppUtils.countLines(shareText.getText().toString()));
        }

        replyText.setText(AppUtils.getStringOrNull(context, R.string.reply));

        linesToUse = AppUtils.countLines(replyText.getText().toString());
        if (linesToUse > 1) {
            replyText.setMinLines(AppUtils.countLines(replyText.getText().toString()));
        }

        reportTextTv.setText(AppUtils.getStringOrNull(context, R.string.report));

        linesToUse = AppUtils.countLines(reportTextTv.getText().toString());
        if (linesToUse > 1) {
            reportTextTv.setMinLines(AppUtils.countLines(reportTextTv.getText().toString()));
        }

        chatTextTv.setText(AppUtils.getStringOrNull(context, R.string.support));
        linesToUse = AppUtils.countLines(chatTextTv.getText().toString());
        if (linesToUse > 1) {
            chatTextTv.setMinLines(AppUtils.countLines(chatTextTv.getText().toString()));
        }

        // Save and unsave share one label, so the wider of the two sizes it.
        linesToUse = Math.max(AppUtils.countLines(AppUtils.getStringOrNull(context, R.string.unsave)), AppUtils.countLines(AppUtils.getStringOrNull(context, R.string.save)));

        if (linesToUse > 1) {
            // Size the label for the longer of the two texts, then clear it
            saveTextTv.setText(AppUtils.countLines(AppUtils.getStringOrNull(context, R.string.unsave)) > AppUtils.countLines(AppUtils.getStringOrNull(context, R.string.save))
                    ? AppUtils.getStringOrNull(context, R.string.unsave) : AppUtils.getStringOrNull(context, R.string.save));
            // measure(0, 0) passes UNSPECIFIED in both directions, so the measured size is the
            // text's natural size. That size becomes the minimum, and the label does not jump when
            // save toggles to unsave.
            saveTextTv.measure(0, 0);
            saveTextTv.setMinWidth(saveTextTv.getMeasuredWidth());
            saveTextTv.setMinHeight(saveTextTv.getMeasuredHeight());
            // The label is left empty here; updateSaveUi later sets the proper text.
            saveTextTv.setText("");
        }
    }

    /**
     * Resets the share and like labels to their word forms only when there is no card or its count
     * is negative. Otherwise the count text set by loadCurrentCard is kept.
     */
    private void refreshActionTexts() {
        if (currentCard == null || currentCard.getShareCount() < 0) {
            shareText.setText(AppUtils.getStringOrNull(context, R.string.share));
        }

        if (currentCard == null || currentCard.getLikeCount() < 0)
            likeTv.setText(AppUtils.getStringOrNull(context, R.string.like));

        replyText.setText(AppUtils.getStringOrNull(context, R.string.reply));

        reportTextTv.setText(AppUtils.getStringOrNull(context, R.string.report));

        chatTextTv.setText(AppUtils.getStringOrNull(context, R.string.support));

        timerHeaderTv.setText(AppUtils.getStringOrNull(context, R.string.upcoming_video));
    }

    /**
     * Closes the state-info panel and undoes showStateInfo: tap zones, bars and mirrored circular
     * thumb come back, and the player weight returns to 3.
     */
    private void restoreNormalLayout() {
        leftClick.setVisibility(View.VISIBLE);
        rightClick.setVisibility(View.VISIBLE);
        videoPlayer.setMirrored(true);
        videoPlayer.setCircleThumb(true);
        topBarView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        seekOptionsParent.setVisibility(View.GONE);
        // The header returns only when the footer is on screen and a video is shown, so a bar
        // hidden by hideControlsAnimated stays hidden.
        if (bottomView.getVisibility() == View.VISIBLE && videoShown)
            topView.setVisibility(View.VISIBLE);
        // Clearing the stored open-comment card id stops loadCurrentCard from reopening the
        // comment panel on the next load of this card.
        MainApplication.getPrefs().setOpenCommentCardId(null);
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
        // Weight 3 restores the player's share of the column; showStateInfo and hide set it to 1
        // while a panel is open.
        parms.weight = 3;
        playerLayout.setLayoutParams(parms);
        if (stateInfoView.getVisibility() == View.VISIBLE) {
            Animation slideUp = AnimationUtils.loadAnimation(context.getApplicationContext(),
                    R.anim.slide_down);
            stateInfoView.startAnimation(slideUp);
            stateInfoView.setVisibility(View.GONE);
        }
        // A user-paused video gets its play button back, since opening the panel hid it.
        if (videoFocused && videoPlayer != null && videoPlayer.isUserPaused()) {
            playPauseBt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the comment panel, which hide() opened. It restores the same layout as
     * restoreNormalLayout and also turns fullscreen back on.
     */
    private void restoreAfterComments() {
        leftClick.setVisibility(View.VISIBLE);
        rightClick.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        seekOptionsParent.setVisibility(View.GONE);
        topBarView.setVisibility(View.VISIBLE);
        // Pairs with hide(), which turns fullscreen off when the panel opens.
        cardActions.setFullscreen(true);
        if (bottomView.getVisibility() == View.VISIBLE && videoShown)
            topView.setVisibility(View.VISIBLE);
        videoPlayer.setMirrored(true);
        videoPlayer.setCircleThumb(true);
        commentView.reset();
        MainApplication.getPrefs().setOpenCommentCardId(null);
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
        parms.weight = 3;

        playerLayout.setLayoutParams(parms);
        // The panel's count is copied back to the root card and the comment label, so a comment
        // posted in the panel shows without a reload. A negative count leaves both untouched.
        if (commentView.getCommentCount() >= 0) {
            if (cardsByKey.get("0") != null && cardsByKey.get("0").getCard() != null)
                cardsByKey.get("0").getCard().setCommentCount(commentView.getCommentCount());

            commentTv.setText(AppUtils.formatCount(commentView.getCommentCount(), 0));
        }
        if (commentView.getVisibility() == View.VISIBLE) {
            Animation slideUp = AnimationUtils.loadAnimation(context.getApplicationContext(),
                    R.anim.slide_down);
            commentView.startAnimation(slideUp);
            commentView.setVisibility(View.GONE);
        }
        if (videoFocused && videoPlayer != null && videoPlayer.isUserPaused()) {
            playPauseBt.setVisibility(View.VISIBLE);
        }
    }

    private CardData currentCard;

    private boolean liked;
    private int likeCount;
    private int replyCount;

    private String videoUrl;

    private TagModel currentTag;

    private AppConstants.ActionSource pugmarkSource;

    /**
     * Requires login, or it starts the login flow tagged with the like action and returns. It
     * flips liked, refreshes the icon, then stores and broadcasts the result.
     */
    private void toggleLike() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLogin((Activity) context, CardAction.LIKE.getString());
            return;
        }

        if (currentCard == null) {
            return;
        }

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        likeIcon.startAnimation(hyperspaceJumpAnimation);

        liked = !liked;
        // The incremented or decremented count here is replaced inside updateLikeUi, whose
        // recalculateLikeCount derives it from the card's own flag and count.
        likeCount = liked ? likeCount + 1 : likeCount - 1;
        likeCount = Math.max(0, likeCount);

        updateLikeUi();
        // The recalculated count is what gets cached and broadcast. This view receives its own
        // event through onLikeChanged, and other views showing the same card id update too.
        EventBus.getDefault().post(new CardModels.LikeCacheHolder(new LikeCacheModel(currentCard.getCardId(), liked, likeCount)));
        RealmHelper.getInstance().saveLikeCache(currentCard.getCardId(), liked, likeCount);

        AnalyticsHelper.logLike(currentCard.getCardId(), liked);
    }


    private void setPugmarkSource(AppConstants.ActionSource pugmarkSource) {
        this.pugmarkSource = pugmarkSource;
    }

    /**
     * Refreshes the root card's data in place and sizes the bars to replies + 1. The on-screen
     * labels are only rebound when the root is the card being shown, that is, at currentIndex 0.
     * replyOffset is taken before that check, so it updates either way.
     */
    private void bindUgcCard(GenericCard card) {

        if (card == null) return;
        replyOffset = card.getReplyOffset();

        // The root entry is updated in place when present, so reply entries under "1" and above
        // survive the refresh.
        if (cardsByKey.get("0") == null)
            cardsByKey.put("0", new CardData(card));
        else
            cardsByKey.get("0").setCard(card);

        int cardReplyCount = card.getReplyCount();
        // Bars are rebuilt only when the count changes. Example: a root with 2 replies needs 3
        // bars, and with 3 bars already present nothing is rebuilt and progress is kept.
        if (cardReplyCount + 1 != progressBarsByKey.size()) buildProgressBars(cardReplyCount + 1);

        int totalCount = 1 + progressBarsByKey.size();
        if (currentIndex != 0) return;
        currentCard = cardsByKey.get("0");

        bindTitle(currentCard.getTitle());

        if (!TextUtils.isEmpty(currentCard.getByLine())) {
            bindByLine(currentCard.getByLine());
            byLine.setVisibility(View.VISIBLE);
        } else {
            byLine.setVisibility(View.GONE);
        }

        authorName = currentCard.getAuthorName();

        boolean isRoot = !currentCard.isReply();
        saveView.setVisibility(isRoot ? View.VISIBLE : View.GONE);
        reportView.setVisibility(currentCard.isUserPost() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(currentCard.isUserPost() ? View.VISIBLE : View.GONE);
        commentsContainer.setVisibility(MainApplication.getPrefs().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        // Newlines in the author name become spaces so the single-line "@name" label stays on one
        // line.
        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }
        bindAuthorInfo();

        verifiedBadge.setVisibility(currentCard.isUserVerified() ? View.VISIBLE : View.GONE);

        // The locally stored like choice wins over the server flag, and the server flag is only
        // the fallback.
        liked = AppUtils.getStoredOption(currentCard.getCardId(), currentCard.isLike());
        likeCount = currentCard.getLikeCount();

        updateLikeUi();

        if (currentCard.getCommentCount() >= 0)
            commentTv.setText(AppUtils.formatCount(currentCard.getCommentCount(), 0));

        if (!currentCard.isUserPost() && MainApplication.getPrefs().isShowAuthorNames()) {
            if (authorId != null) {
                // The stored follow choice for authorId wins over the card's flag; authorId is the
                // value last set by loadCurrentCard.
                following = AppUtils.getStoredFlag(authorId, currentCard.isUserFollowing());
            }
            updateFollowButton();
        } else {
            hideFollowButton();
        }

        if ((currentCard.getViewCount() >= 0 && !currentCard.isReply())) {
            viewCount.setVisibility(View.VISIBLE);
            viewCount.setText(AppUtils.formatCount(currentCard.getViewCount(), 0) + " " + AppUtils.getStringOrNull(context, R.string.views));
        } else
            viewCount.setVisibility(View.GONE);

        // Saved state is read only for logged-in users; otherwise the label keeps whatever it
        // showed.
        if (UserDataHelper.isLoggedIn()) {
            saved = RealmHelper.getInstance().isBookmarked(currentCard.getCardId());
            updateSaveUi();
        }
    }

    /**
     * Rebuilds cardsByKey with the root at "0" and each reply at its one-based position as a
     * decimal string, e.g. three replies give keys "0" to "3".
     */
    private void fillCardList(List<GenericCard> cards, GenericCard question) {

        cardsByKey.clear();

        // With a null reply list the count is 1, so the loop only adds the root and never reads
        // from cards.
        int totalCount = 1 + (cards != null ? cards.size() : 0);

        for (int i = 0; i < totalCount; i++) {

            CardData cardData = i == 0 ? new CardData(question) : new CardData(cards.get(i - 1));
            cardsByKey.put(i + "", cardData);
        }
    }

    /**
     * Opens a card from a tapped mention in its own screen. When the id is the root of this item,
     * the view first wraps back to the root so it is not left mid-reply.
     */
    private void openSingleCard(String cardId, String label) {
        if (TextUtils.isEmpty(cardId))
            return;

        if (cardsByKey != null && cardsByKey.size() > 0 && cardsByKey.get("0") != null && cardId.equalsIgnoreCase(cardsByKey.get("0").getCardId())) {
            // Setting the index to the last bar makes goToNextCard take its wrap branch, landing
            // on index 0.
            currentIndex = progressBarsByKey.size() - 1;
            goToNextCard();
        }
        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", cardId);
        context.startActivity(intent);
    }

    /**
     * Zeroes every bar's progress; goToNextCard calls it when it wraps back to the root.
     */
    private void resetProgressBars() {
        for (ProgressBar progIndicator : progressBarsByKey.values()) {
            progIndicator.setProgress(0);
        }
    }

    /**
     * One bar per card, the root then each reply, splitting the display width less 12 dp evenly
     * with a 3 dp gap between bars. A bar freed by resetProgressFlags is reused.
     */
    private void buildProgressBars(int totalBars) {
        progressBarsByKey.clear();
        progressBarLayout.removeAllViews();
        // Example: if the display is 1080 px wide and dipToPx(12) and dipToPx(3) give 36 and 9,
        // three bars get (1080 - 36 - 18) / 3 = 342 px each.
        int individualWidth = (Resources.getSystem().getDisplayMetrics().widthPixels - AppUtils.dipToPx(12) - AppUtils.dipToPx(3) * (totalBars - 1)) / totalBars;
        for (int i = 0; i < totalBars; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(individualWidth, AppUtils.dipToPx(3));
            // Only the last bar drops its right margin, so totalBars - 1 gaps are subtracted
            // above.
            params.setMargins(0, 0, i == totalBars - 1 ? 0 : AppUtils.dipToPx(3), 0);
            ProgressBar progIndicator = obtainProgressBar();
            progIndicator.setLayoutParams(params);
            progressBarLayout.addView(progIndicator);
            progressBarsByKey.put("" + i, progIndicator);
            // Marking the bar true keeps obtainProgressBar from handing it out again until
            // resetProgressFlags frees it.
            progressBarFlags.put(progIndicator, true);
        }
    }

    /**
     * Returns the first bar flagged false in progressBarFlags, or else a new horizontal bar with
     * the app's progress drawable. A new bar is added to the map by the caller.
     */
    private ProgressBar obtainProgressBar() {
        for (ProgressBar progIndicator : progressBarFlags.keySet()) {
            if (progressBarFlags.get(progIndicator)) continue;
            // A freed bar may still sit in the layout of an earlier inflate.
            if (progIndicator.getParent() != null) ((ViewGroup) progIndicator.getParent()).removeView(progIndicator);
            return progIndicator;
        }
        ProgressBar progIndicator = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progIndicator.setProgressDrawable(AppUtils.getDrawableCompat(context, R.drawable.progress_bg));
        return progIndicator;
    }

    /**
     * Shown when the card has no playable video: the player is hidden behind the empty layer, and
     * the chat and header are hidden too. The progress bars stay, so the user can still step
     * through replies.
     */
    private void showEmptyState() {
        videoShown = false;
        videoPlayer.setVisibility(View.GONE);
        emptyLayer.setVisibility(View.VISIBLE);
        chatView.setVisibility(View.INVISIBLE);
        topView.setVisibility(View.GONE);
        seekOptionsParent.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the empty layer for the player. The seek row is hidden only while no panel is open.
     */
    private void showVideoState() {
        videoShown = true;
        emptyLayer.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        if (!isExpanded()) seekOptionsParent.setVisibility(View.GONE);
    }


    /**
     * Runs only while the listener says this card may play. In picture-in-picture it strips the
     * overlay with expand and notifies the screen, and otherwise it restores the overlay with
     * collapse.
     */
    private void updatePlayerMode() {
        if (isPlayingAllowed()) {
            if (isInPipMode()) {
                expand();
                cardActions.onResume2();
            } else {
                collapse();
            }
        }
    }

    private void bindAuthorInfo() {

        if (currentCard.isUserVerified() && currentCard.shouldShowNewVerifiedView() && MainApplication.getPrefs().isShowAuthorNames()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topView.getLayoutParams();
            // The card carries its author as a JSON string, parsed into UserItem with Gson.
            UserItem userPojo = new Gson().fromJson(currentCard.getUserInfoString(), UserItem.class);
            params.height = AppUtils.dipToPx(80);
            topView.setLayoutParams(params);

            userIcon.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userPojo.getBio())) {
                bioTv.setText(userPojo.getBio());
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userPojo.getName())) {
                authorNameTv.setText(userPojo.getName());
            } else {
                // Falls back to the handle form when the parsed name is empty.
                authorNameTv.setText("@" + authorName);
            }
            authorNameContainer.setPadding(0, 0, 0, 0);
            viewCount.setPadding(0, 0, 0, 0);
            GlideRequests.withApplication(context).load(currentCard.getAuthorImageUrl())
                    .apply(new com.bumptech.glide.request.RequestOptions().transform(new MultiTransformation(new CircleCrop()))).placeholder(R.drawable.ic_user)
                    .into(userIcon);
        } else {

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) topView.getLayoutParams();
            params.height = AppUtils.dipToPx(60);
            topView.setLayoutParams(params);
            userIcon.setVisibility(View.GONE);
            bioTv.setVisibility(View.GONE);
            int paddingTop;
            if (MainApplication.getPrefs().isShowAuthorNames()) {
                authorNameContainer.setVisibility(View.VISIBLE);
                authorNameTv.setText("@" + authorName);
                authorNameContainer.setPadding(AppUtils.dipToPx(15), 0, 0, 0);
                paddingTop = 0;
            } else {
                authorNameContainer.setVisibility(View.GONE);
                // With names off, the view count takes 10 dp top padding to sit where the name row
                // was.
                paddingTop = AppUtils.dipToPx(10);
            }
            viewCount.setPadding(AppUtils.dipToPx(15), paddingTop, 0, 0);
        }
    }

    /**
     * Fades the button out over 200 ms; the shared listener sets it GONE at the end or on cancel.
     */
    private void fadePlayPauseButton() {
        playPauseBt.animate().alpha(0f).setDuration(200L)
                .setInterpolator(interpolator)
                .setListener(playPauseFadeListener)
                .start();
    }

    /**
     * Derives the shown count from the card's server values rather than from the running field.
     * Example: server count 10 and not liked; liking gives 11, unliking again gives 10, because
     * liked then matches isLike.
     */
    private void recalculateLikeCount() {
        likeCount = liked != currentCard.isLike() ?
                (liked ? currentCard.getLikeCount() + 1 : currentCard.getLikeCount() - 1) : currentCard.getLikeCount();
    }

    private void hideFollowButton() {
        followUserBt.setVisibility(View.GONE);
    }

    /**
     * Swaps the filled or outline icon and recomputes likeCount. A negative count shows the word
     * "like" instead of a number, and currentCard must be non-null here.
     */
    private void updateLikeUi() {
        if (liked) {
            likeIcon.setImageDrawable(androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), R.drawable.ic_like_black_xml, null));
        } else {
            likeIcon.setImageDrawable(androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), R.drawable.ic_unlike_black_xml, null));
        }

        recalculateLikeCount();

        likeTv.setText(likeCount >= 0 ? AppUtils.formatCount(likeCount, 0) :
                AppUtils.getStringOrNull(context, R.string.like));
    }

    /**
     * Shows the filled bookmark and "unsave" when saved, else the outline bookmark and "save".
     */
    private void updateSaveUi() {
        if (saved) {
            saveTextTv.setText(AppUtils.getStringOrNull(context, R.string.unsave));
            saveIcon.setImageDrawable(androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bookmark_done_black_xml, null));
        } else {
            saveIcon.setImageDrawable(androidx.vectordrawable.graphics.drawable.VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bookmark_black_xml, null));
            saveTextTv.setText(AppUtils.getStringOrNull(context, R.string.save));
        }
    }

    /**
     * Shows the moderation badge only for the unpublished and admin-deleted states, each with its
     * own background and question icon, and hides it for every other state.
     */
    private void updateStateBadge() {
        if (currentCard != null && (PostStatus.UNPUBLISHED.getString().equalsIgnoreCase(currentCard.getState())
                || PostStatus.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getState()))) {
            if (PostStatus.UNPUBLISHED.getString().equalsIgnoreCase(currentCard.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.rectangle_moderation_bg);
                questionIcon.setImageResource(R.drawable.question_black);
            } else if (PostStatus.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.rectangle_rejected_bg);
                questionIcon.setImageResource(R.drawable.question_red);
            }
            stateTextConatiner.setVisibility(View.VISIBLE);
            stateText.setText(String.format("%s", currentCard.getStateText()));
        } else {
            stateTextConatiner.setVisibility(View.GONE);
        }
    }

    /**
     * Both are filled by onProgress and emptied by flushWatchStats.
     */
    private int watchedMillis;
    private int watchPosition;

    /**
     * Records the totals gathered by onProgress, but only when a player exists and the remote
     * buffer-analytics flag is on. Nothing is recorded when the total is 0, and both fields and
     * the player's buffer time reset after each flush.
     */
    private void flushWatchStats() {
        if (exoPlayerInstance == null)
            return;
        if (!RemoteConfigManager.getInstance().isBufferAnalyticsEnabled())
            return;
        // If still buffering when the card is deselected, that buffering time is added and the
        // position is taken as the full duration.
        if (videoPlayer.isBuffering()) {
            watchedMillis += videoPlayer.getBufferingTime();
            watchPosition = (int) exoPlayerInstance.getDuration();
        }
        if (watchedMillis > 0) {
            MainApplication.getPrefs().recordBuffering(watchedMillis, watchPosition);
        }
        videoPlayer.resetBufferTime();
        watchedMillis = 0;
        watchPosition = 0;
    }

    /**
     * Frees every bar for reuse by obtainProgressBar; recycle and onAttach call it before clearing
     * progressBarsByKey.
     */
    private void resetProgressFlags() {
        for (ProgressBar progIndicator : progressBarFlags.keySet()) {
            progressBarFlags.put(progIndicator, false);
        }
    }

    /**
     * Hashes the current card's reply flag, id, parent and feed with AppUtils.getTabHash, or uses
     * -1 when there is no card, and lets the screen listener say whether that card is the visible
     * one.
     */
    private boolean isPlayingAllowed() {
        long tabHash = currentCard != null && currentCard.getCard() != null ? AppUtils.getTabHash(
                currentCard.isReply(), currentCard.getCard().getId(),
                currentCard.getParentId(), currentCard.getFeedId()) : -1L;

        return cardActions.isCardVisible(tabHash);
    }

    /**
     * Stops the follow hint both mid-run and while waiting in the handler, so onAnimationEnd
     * cannot reschedule it.
     */
    private void cancelPendingAnimations() {
        if (followHintAnimation != null) {
            followHintAnimation.cancel();
        }

        if (animationHandler != null) {
            animationHandler.removeCallbacks(followAnimationRunnable);
        }
    }

    /**
     * Tapping follow while the follow hint shows hides it and turns that hint off for good in
     * preferences.
     */
    private void hidePugmarkFollow() {
        if (homePugmarkView.isFollowPugShown()) {
            onRecycle();
            MainApplication.getPrefs().setShowFollowPugmark(false);
        }
    }

    /**
     * After a right tap on a card with replies, the right-tap hint is swapped for the left-tap
     * hint. The swap is posted so it runs after the current click is handled.
     */
    private void schedulePugmarkHide() {
        if (homePugmarkView.isRightClickPugShown()) {
            videoPlayer.post(new Runnable() {
                @Override
                public void run() {
                    homePugmarkView.showLeftClickPugmark();
                    MainApplication.getPrefs().setShowRightclickPugmark(false);
                }
            });
        }
    }


    /**
     * Tapping reply while the comment hint shows hides it and turns it off in preferences.
     */
    private void hidePugmarkSwipe() {
        if (homePugmarkView.isCommentPugShown()) {
            onRecycle();
            MainApplication.getPrefs().setShowCommentPugmark(false);
        }
    }

    /**
     * The left-tap hint is only hidden; no preference is cleared for it here.
     */
    private void hidePugmarkLeft() {
        if (homePugmarkView.isLeftClickPugShown()) {
            onRecycle();
        }
    }

    /**
     * Shows at most one hint, and only inside HomeNewActivity, by priority: swipe, then right tap
     * (only when the card has replies), then follow (only when author names are shown), then the
     * plus button. With none left, the global hint flag is recomputed and the view hidden.
     */
    private void showHomePugmark() {
        if (context instanceof HomeNewActivity) {
            if (MainApplication.getPrefs().isShowSwipePugmark()) {
                homePugmarkView.showSwipePugmark();
                setPugmarkSource(AppConstants.ActionSource.HOME_SWIPE);
            } else if (replyCount > 0 && MainApplication.getPrefs().isShowRightclickPugmark()) {
                homePugmarkView.showRightClickPugmark();
                setPugmarkSource(AppConstants.ActionSource.RIGHT_CLICK);
            } else if (MainApplication.getPrefs().isShowFollowPugmark() && MainApplication.getPrefs().isShowAuthorNames()) {
                homePugmarkView.showFollowPugmark();
                setPugmarkSource(AppConstants.ActionSource.FOLLOW);
            } else if (MainApplication.getPrefs().isShowPlusbuttonPugmark() && MainApplication.getPrefs().isEnablePlusTab()) {
                homePugmarkView.showPlusPugmark();
                setPugmarkSource(AppConstants.ActionSource.PLUS_BUTTON);
            } else {
                updatePugmarkFlags();
                homePugmarkView.setVisibility(View.GONE);
                return;
            }
            // This timestamp is what setSelected compares against the remote interval before
            // showing another hint.
            MainApplication.getPrefs().setLastPugmarkShownTime(System.currentTimeMillis());
            homePugmarkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The global hint flag stays on while any one of the four hint flags is still set.
     */
    private void updatePugmarkFlags() {
        if (MainApplication.getPrefs().isShowSwipePugmark() || MainApplication.getPrefs().isShowFollowPugmark() ||
                MainApplication.getPrefs().isShowPlusbuttonPugmark() || MainApplication.getPrefs().isShowRightclickPugmark()) {
            MainApplication.getPrefs().setShowHomePugmarks(true);
        } else {
            MainApplication.getPrefs().setShowHomePugmarks(false);
        }
    }

    /**
     * Runs on deselect, so the hint shown during this visit is marked done and will not appear
     * again.
     */
    private void clearPugmarkFlag() {
        if (AppConstants.ActionSource.HOME_SWIPE == pugmarkSource) {
            MainApplication.getPrefs().setShowSwipePugmark(false);
        } else if (AppConstants.ActionSource.FOLLOW == pugmarkSource) {
            MainApplication.getPrefs().setShowFollowPugmark(false);
        } else if (AppConstants.ActionSource.PLUS_BUTTON == pugmarkSource) {
            MainApplication.getPrefs().setShowPlusbuttonPugmark(false);
        } else if (AppConstants.ActionSource.RIGHT_CLICK == pugmarkSource) {
            MainApplication.getPrefs().setShowRightclickPugmark(false);
        }
    }

    /**
     * On deselect, raises an existing download request for this video to MEDIUM priority. It
     * returns without change when there is no url, the file is cached, the download is running or
     * no request exists, and it never creates a request.
     */
    private void startVideoDownload() {
        if (TextUtils.isEmpty(videoUrl)) return;
        if (AppUtils.isCachedFile(videoUrl)) return;

        int id;

        // Uses the player's own download id when it has one, else derives the id from the url, the
        // video folder and the file name.
        if (videoPlayer != null && videoPlayer.getDownloadId() != 0) {
            id = videoPlayer.getDownloadId();
            if (DownloadManager.getInstance().getStatus(id) == DownloadStatus.RUNNING) {
                return;
            }
            DownloadTask task = DownloadManager.getInstance().getRequest(id);
            if (task == null) {
                return;
            }
            task.setPriority(DownloadPriority.MEDIUM);
        } else {
            String saveDir = AppUtils.getVideoDir().getAbsolutePath();
            String fileName = AppUtils.getFileName(videoUrl);
            id = AppUtils.getDownloadId(videoUrl, saveDir, fileName);
            if (DownloadManager.getInstance().getStatus(id) == DownloadStatus.RUNNING) {
                return;
            }
            DownloadTask task = DownloadManager.getInstance().getRequest(id);
            if (task == null) {
                return;
            }
            task.setPriority(DownloadPriority.MEDIUM);
        }
    }

    private void hidePlayPause() {
        playPauseBt.setVisibility(View.GONE);
    }

    /**
     * Casts context to Activity, so it needs an Activity host.
     */
    private boolean isInPipMode() {
        return AppUtils.isOreoOrLater() && ((Activity) context).isInPictureInPictureMode();
    }

    /**
     * Login is required first. Then the follow state flips, the button updates, and the choice is
     * saved to Realm and broadcast so every card by the same author refreshes through
     * onFollowStatusChanged.
     */
    private void toggleFollow() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsHelper.logButtonClicked("LOGIN_FROM_FOLLOW");
            AppUtils.startLogin((Activity) context, CardAction.FOLLOW.getString());
            return;
        }
        following = !following;
        updateFollowButton();
        AnalyticsHelper.logFollow(authorId, following, "FEED");
        RealmHelper.getInstance().saveFollowStatus(authorId, following);
        EventBus.getDefault().post(new CardModels.LabeledFlag(authorId, following));
    }

    private void updateFollowButton() {
        followUserBt.setVisibility(View.VISIBLE);
        if (following) {
            followUserBt.setText(AppUtils.getStringOrNull(context, R.string.following));
            followUserBt.setBackground(null);
        } else {
            followUserBt.setText(AppUtils.getStringOrNull(context, R.string.follow));
            followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
        }
    }

    /**
     * Runs followAnimationRunnable at once or after 1 s. The handler is created lazily on the
     * calling thread's looper, and nothing happens once recycle has cleared the animation.
     */
    private void scheduleFollowAnimation(boolean delayed) {
        if (followHintAnimation == null) {
            return;
        }
        followHintAnimation.setFillAfter(true);
        if (animationHandler == null) {
            animationHandler = new Handler();
        }
        animationHandler.postDelayed(followAnimationRunnable, delayed ? 1000L : 0L);
    }

    @Override
    public List<String> getTags() {
        return tagsList;
    }

    public boolean isCommentViewShown() {
        return commentView != null && commentView.getVisibility() == View.VISIBLE;
    }

    public boolean isStateInfoShown() {
        return stateInfoView != null && stateInfoView.getVisibility() == View.VISIBLE;
    }

    /**
     * True while either the comment panel or the state-info panel is open; many tap handlers close
     * the panel instead of acting.
     */
    @Override
    public boolean isExpanded() {
        return isCommentViewShown() || isStateInfoShown();
    }

    /**
     * Closes any open panel first, then hides every overlay and clears the player margins so only
     * the video remains, as used in picture-in-picture.
     */
    @Override
    public void expand() {
        if (isCommentViewShown()) restoreAfterComments();
        if (isStateInfoShown()) restoreNormalLayout();

        bottomLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        seekOptionsParent.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        playPauseBt.setVisibility(View.GONE);
        leftClick.setVisibility(View.GONE);
        rightClick.setVisibility(View.GONE);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerParentView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        playerParentView.setLayoutParams(params);
    }

    @Override
    public void collapse() {

        // Overlays come back only when no panel is open and a video is shown. The play button
        // returns only while the app session is active.
        if (!isExpanded() && videoShown) {
            bottomLayout.setVisibility(View.VISIBLE);
            progressBarLayout.setVisibility(View.VISIBLE);
            seekOptionsParent.setVisibility(View.GONE);
            topView.setVisibility(View.VISIBLE);
            topBarView.setVisibility(View.VISIBLE);
            leftClick.setVisibility(View.VISIBLE);
            rightClick.setVisibility(View.VISIBLE);
            if (MainApplication.isSessionActive()) {
                playPauseBt.setVisibility(View.VISIBLE);
            }
            MainApplication.getPrefs().setOpenCommentCardId(null);

        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerParentView.getLayoutParams();
        params.setMargins(0, 0, 0, AppUtils.dipToPx(0));
        playerParentView.setLayoutParams(params);

        // setSelected(false) ends in updatePlayerMode, which does nothing while playing is not
        // allowed, so this does not loop back here.
        if (!isPlayingAllowed()) {
            setSelected(false);
        }
    }

    /**
     * Reports the size of the player's texture view, 0 by 0 before layout.
     */
    @Override
    public CardBounds getCardState() {
        int width = videoPlayer.textureView.getWidth();
        int height = videoPlayer.textureView.getHeight();

        return new CardBounds(width, height);
    }

    /**
     * True only while the video plays, the user has not paused it and autoplay is on.
     */
    @Override
    public boolean isVisibleOnScreen() {
        return videoPlayer != null && !videoPlayer.isUserPaused() && videoPlayer.isPlaying() && MainApplication.getPrefs().isAutoplayEnabled();
    }

    /**
     * Keeps the texture view's global left and right but moves the rect to top 0, with bottom
     * equal to its visible height. Example: a texture visible from y=200 to y=900 gives top 0,
     * bottom 700.
     */
    @Override
    public Rect getVisibleRect() {
        Rect rect = new Rect();
        Point p = new Point();
        Rect contentRect = new Rect();
        videoPlayer.getGlobalVisibleRect(contentRect);
        videoPlayer.textureView.getGlobalVisibleRect(rect, p);
        int diff = rect.height();
        rect.top = 0;
        rect.bottom = diff;
        return rect;
    }

    @Override
    public long getPosition() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return videoPlayer.getTotalDuration();
    }

    /**
     * Reports videoFocused.
     */
    @Override
    public boolean isSeeking() {
        return videoFocused;
    }

    /**
     * Reloads the current card: stepping back one and forward again lands on the same index.
     * Example: at index 0 the index becomes -1 and then 0 again, so the root is reloaded and
     * shown.
     */
    @Override
    public void refresh() {
        currentIndex--;
        goToNextCard();
    }

    /**
     * The follow button and the card container serve as header and footer rects for callers of
     * these methods.
     */
    @Override
    public Rect getHeaderRect() {
        Rect rect = new Rect();
        followUserBt.getGlobalVisibleRect(rect);
        return rect;
    }

    @Override
    public Rect getFooterRect() {
        Rect rect = new Rect();
        container.getGlobalVisibleRect(rect);
        return rect;
    }

    @Override
    public Rect getContentRect() {
        Rect playerRect = new Rect();
        videoPlayer.getGlobalVisibleRect(playerRect);
        return playerRect;
    }

    /**
     * For a reply this returns the root's author, not the reply's. It also overwrites authorName,
     * which the share callback and the author-name click read afterwards.
     */
    @Override
    public String getTitle() {
        if (currentCard.isReply()) {
            if (cardsByKey != null && cardsByKey.get("0") != null) {
                authorName = cardsByKey.get("0").getAuthorName();
            }
        } else {
            authorName = currentCard.getAuthorName();
        }
        return authorName;
    }

    /**
     * A card whose version is -1 counts as inactive; replyViewClicked also refuses to start a
     * reply for it.
     */
    @Override
    public boolean isActive() {
        return currentCard != null && currentCard.getCard() != null && currentCard.getVersion() != -1;
    }

    /**
     * Builds one ExoPlayer on first use and returns the same one afterwards. onError drops it so
     * the next call builds a new one.
     */
    @Override
    public SimpleExoPlayer providePlayer(TrackSelector trackSelector, com.google.android.exoplayer2.LoadControl loadControl) {
        if (exoPlayerInstance == null) {
            exoPlayerInstance = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        }
        return exoPlayerInstance;
    }

    /**
     * Returns each match's [start, end) range mapped to its text. Arrays hash by identity, so maps
     * from both symbols merge without collisions.
     */
    public HashMap<int[], String> findMentions(String text, char symbol) {
        HashMap<int[], String> mentions = new HashMap<>();
        Pattern MY_PATTERN = null;
        if (symbol == '@') {
            // Needs at least three characters after '@' that start and end with a word character.
            // "@ab" does not match, "@a.b" does.
            MY_PATTERN = Pattern.compile("@\\w[\\w.]+\\w");
        } else {
            // Either two or more characters that start and end with a word character, or a single
            // ASCII letter or digit, so "#a" and "#a.b" both match.
            MY_PATTERN = Pattern.compile("#\\w[\\w.]*\\w|#[a-zA-Z0-9]");
        }

        Matcher mat = MY_PATTERN.matcher(text);

        while (mat.find()) {
            int[] location = {mat.start(), mat.end()};
            mentions.put(location, mat.group());
        }

        return mentions;
    }

    /**
     * In the user-replies tab the parent card opens in its own screen. Elsewhere the view wraps
     * back to the root card.
     */
    public void openGuidelineOrNext() {
        if (currentCard != null && AppConstants.ScreenTab.USER_REPLIES_TAB.toString().equalsIgnoreCase(currentCard.getFeedId())) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", currentCard.getParentId());
            context.startActivity(intent);
        } else {
            currentIndex = progressBarsByKey.size() - 1;
            goToNextCard();
        }
    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void seekTo(long progress) {

    }

    /**
     * Adds the time given by the player and keeps its latest position for flushWatchStats.
     */
    @Override
    public void onProgress(long progressMillis, int position) {
        watchedMillis += progressMillis;
        watchPosition = position;
    }


    /**
     * Counts down on the handler's own thread before the next item plays. A finished countdown
     * notifies the screen through stopAutoPlayTimer, and a cancel returns to this card and resumes
     * it.
     */
    class AutoPlayTimer extends Handler {
        /**
         * Example with 5 seconds: startCountdown shows 5, ticks at 1 s intervals show 4, 3, 2 and
         * 1, and the fifth tick reaches 0 and finishes without reposting.
         */
        Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                remainingSeconds--;
                if (remainingSeconds == 0) {
                    finishAutoPlay();
                } else {
                    prepareTimerText();
                    timerTextTv.setText(String.valueOf(remainingSeconds));
                    animateTimerText();
                    postDelayed(this, 1000L);
                }
            }
        };

        int durationSeconds;
        int remainingSeconds;

        /**
         * Resets the number to half size and transparent so animateTimerText can grow and fade it
         * in on each tick.
         */
        private void prepareTimerText() {
            timerTextTv.setAlpha(0f);
            timerTextTv.setScaleX(0.5f);
            timerTextTv.setScaleY(0.5f);
        }

        private void animateTimerText() {
            timerTextTv.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).start();
        }

        private void finishAutoPlay() {
            autoPlayTimerView.setVisibility(View.GONE);
            stopAutoPlayTimer();
        }

        public AutoPlayTimer(int durationSecs) {
            this.durationSeconds = durationSecs;
            remainingSeconds = durationSeconds;
        }

        public void startCountdown() {
            prepareTimerText();
            timerTextTv.setText(String.valueOf(durationSeconds));
            animateTimerText();
            postDelayed(tickRunnable, 1000L);
        }

        /**
         * Stops the ticks and hides the overlay. When the card has replies the screen is told
         * about the card at currentIndex. It logs the elapsed seconds and starts playback again.
         */
        public void cancelAutoPlay() {
            autoPlayTimerView.setVisibility(View.GONE);
            removeCallbacks(tickRunnable);
            if (replyCount > 0) {
                showCardAt(currentIndex);
            }
            if (currentCard != null) {
                // Elapsed seconds, e.g. 5 - 3 = 2 when cancelled while 3 is shown.
                AnalyticsHelper.logAutoPlayCancel(currentCard.getCardId(), durationSeconds - remainingSeconds);
            }
            togglePlayback(true);
        }
    }

    /**
     * Inflates the card, binds views with ButterKnife before anything touches them, and sets up
     * labels, tap zones, margins and seek controls.
     */
    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup root) {
        this.rootView = inflater.inflate(R.layout.video_card_view, root, false);
        context = root.getContext();
        ButterKnife.bind(this, rootView);
        followHintAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(),
                R.anim.zoom_in_out_infinite);

        likeTv.setText(AppUtils.getStringOrNull(context, R.string.like));
        commentTv.setText(AppUtils.getStringOrNull(context, R.string.comment));
        saveTextTv.setText(AppUtils.getStringOrNull(context, R.string.save));
        followUserBt.setText(AppUtils.getStringOrNull(context, R.string.follow));

        // updateActionLabels runs after the texts are set, since it counts the lines of those
        // labels and may clear the save label.
        refreshActionTexts();
        updateActionLabels();

        // The back icon shows only in the saved, video feed and single-card screens.
        if (root.getContext() instanceof SavedContentActivity || root.getContext() instanceof VideoFeedActivity || root.getContext() instanceof SingleCardActivity) {
            leftIcon.setVisibility(View.VISIBLE);
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        int bottomMargin = compactMode ? 0 : 56;
        params.setMargins(0, 0, 0, AppUtils.dipToPx(bottomMargin));
        container.setLayoutParams(params);

        homePugmarkView.setCommunicator(this);
        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) leftClick.getLayoutParams();
        // Left and right tap zones each take a quarter of the display, e.g. 270 px on a 1080 px
        // screen, with the right one pinned to the right edge.
        int quarterWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 4;
        params1.width = quarterWidth;
        leftClick.setLayoutParams(params1);
        videoShown = false;

        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) rightClick.getLayoutParams();
        params2.width = quarterWidth;
        params2.gravity = Gravity.RIGHT;
        rightClick.setLayoutParams(params2);

        // The reply button is hidden on the home screen and in the user-replies tab of the video
        // feed.
        if (context instanceof HomeNewActivity || (context instanceof VideoFeedActivity && ((VideoFeedActivity) context).isUserRepliesTab())) {
            replyView.setVisibility(View.GONE);
        } else
            replyView.setVisibility(View.VISIBLE);

        videoTitle.setMinTextSize(AppUtils.spToPx(15));
        videoTitle.setFixedHeight(true);
        videoTitle.setAutoFit(MainApplication.getPrefs().shouldAutoFitTitle());

        // With seek buttons off, the volume button is moved to the left edge of the seek row.
        if (RemoteConfigManager.getInstance().isSeekButtonsEnabled()) {
            seekBackView.setVisibility(View.VISIBLE);
            seekFrwdView.setVisibility(View.VISIBLE);

            seekBackView.setSeekInfo(this);
            seekFrwdView.setSeekInfo(this);
        } else {
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) volumeBt.getLayoutParams();
            params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            volumeBt.setLayoutParams(params3);
        }
    }

    /**
     * A seek in one direction cancels the other direction's animation.
     */
    @Override
    public void onInfo(AppConstants.NavDirection navDirection) {
        if (navDirection == AppConstants.NavDirection.BACK) {
            seekFrwdView.cancelAnimation();
        } else
            seekBackView.cancelAnimation();
    }


    /**
     * Binds the root with its replies read from Realm.
     */
    @Override
    public void bind(GenericCard card, int position) {
        bindCards(card, position, RealmHelper.getInstance().getReplies(card));
    }

    /**
     * Fully rebinds for a new item: it resets per-item flags, builds the bars and card map, shows
     * the card at currentIndex without preloading, and registers on EventBus.
     */
    @Override
    public void bindCards(GenericCard question, int position, List<GenericCard> cards) {
        volumeUserChanged = false;
        feedPosition = position;
        cardVisibleOnScreen = true;
        pendingId = null;
        // Here this only sets the volume icon, on when the app is not in the foreground and off
        // otherwise.
        setPlayWhenReady(!MainApplication.isForeground());
        contentObserver = new CardViewObserver(new Handler(), this);
        replyOffset = question == null ? "" : question.getReplyOffset();
        replyCount = question == null ? 0 : question.getReplyCount();
        buildProgressBars(replyCount + 1);
        fillCardList(cards, question);

        loadCurrentCard(false);
        topBarView.bind(context, question, position, null, currentCard.getBundle(), false);
        // greenrobot EventBus throws when a subscriber registers twice, so a rebind of the same
        // holder checks first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Refreshes the root, then adds the given replies.
     */
    @Override
    public void bindSection(GenericCard card, List<GenericCard> cards, boolean bindSelectedCardOnly) {
        bindUgcCard(card);
        applyCards(card, cards, bindSelectedCardOnly);
    }

    @Override
    public void setListener2(CardScreenListener cardActions) {
        this.cardActions = cardActions;
    }

    /**
     * Like bindSection, but reads replies from Realm and raises replyCount to their number when
     * any exist.
     */
    @Override
    public void setCardSelected(GenericCard card, boolean bindSelectedCardOnly) {
        bindUgcCard(card);
        List<GenericCard> originalList = RealmHelper.getInstance().getReplies(card);
        if (!AppUtils.isEmptyCollection(originalList))
            replyCount = originalList.size();
        applyCards(card, originalList, bindSelectedCardOnly);
    }

    /**
     * Without bindSelectedCardOnly it appends after the last key, e.g. with "0" and "1" present,
     * three cards become "2", "3" and "4", and it loads only when nothing is shown yet. With it,
     * the map is rebuilt from the root and the root loads.
     */
    public void applyCards(GenericCard card, List<GenericCard> cards, boolean bindSelectedCardOnly) {
        int start = cardsByKey.size();
        if (bindSelectedCardOnly) {
            start = 1;
            cardsByKey.clear();
            cardsByKey.put("0", new CardData(card));
        }
        for (int i = 0; i < cards.size(); i++) {
            CardData cardData = new CardData(cards.get(i));
            cardsByKey.put(start + "", cardData);
            start++;
        }
        if (bindSelectedCardOnly) {
            currentIndex = 0;
            loadCurrentCard(true);
        } else if (currentCard == null) {
            loadCurrentCard(true);
        }
    }

    /**
     * Receives a tapped mention label, maps it to its key and type through mentionMap, and opens a
     * hashtag, profile or card screen. Labels with no key or an unknown type do nothing.
     */
    @Override
    public void onUrlChanged(String url) {
        if (TextUtils.isEmpty(url))
            return;

        String key = findMentionKey(url);

        if (TextUtils.isEmpty(key))
            return;

        String type = lookupMentionText(key);

        if (AppUtils.isTagType(type)) {
            openHashtag(key, url);
        } else if (AppUtils.isUserType(type)) {
            openProfile(key, url);
        } else if (AppUtils.isCardType(type))
            openSingleCard(key, url);
    }

    /**
     * show=true means playing and sets the pause icon. Any pending auto-hide is dropped first.
     * Unless forced, the button fades in and, when playing, fades out after 1 s.
     */
    public void setPlayPauseIcon(boolean show, boolean force) {
        playPauseBt.removeCallbacks(hideButtonRunnable);
        playPauseBt.setImageResource(show ? R.drawable.ic_pause_icon : R.drawable.ic_play_icon);
        if (!force)
            showPlayPauseFeedback(show);
    }

    /**
     * Resumes with true only when the video has already played.
     */
    @Override
    public void onClick() {
        if (videoPlayer != null && videoFocused) {
            videoPlayer.resume(true);
        }
    }

    @Override
    public void seekPlayerTo(long position) {
        videoPlayer.seekTo(position);
    }

    /**
     * Before the video has played, only the icon is swapped and no fade runs.
     */
    @Override
    public void setControlsVisible(boolean playing) {
        setPlayPauseIcon(playing, !videoFocused);
    }

    /**
     * A long press only closes whichever panel is open.
     */
    @Override
    public void onLongClick() {
        if (isCommentViewShown())
            restoreAfterComments();
        if (isStateInfoShown())
            restoreNormalLayout();
    }

    /**
     * Only the volume icon changes: on for true, off for false.
     */
    @Override
    public void setPlayWhenReady(boolean shouldPlayWhenReady) {
        volumeBt.setImageResource(shouldPlayWhenReady ? R.drawable.ic_volume_on_xml : R.drawable.ic_volume_off_xml);
    }

    /**
     * Also runs on every deselect; the null check makes repeated calls harmless.
     */
    @OnClick(R.id.cancel_timer_tv)
    public void cancelTimerClicked() {
        if (autoPlayTimer == null) return;
        autoPlayTimer.cancelAutoPlay();

        autoPlayTimer = null;
    }

    /**
     * The volume button shows only when shouldLoop is true, outside picture-in-picture and with no
     * panel open.
     */
    @Override
    public void setLooping(boolean shouldLoop) {
        volumeBt.setVisibility(shouldLoop && !isInPipMode() && !isExpanded() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasContent() {
        return isExpanded();
    }

    /**
     * When the stored card id for posting a comment is the current card, the comment view posts
     * its shared text.
     */
    @Override
    public void show() {
        if (commentView != null && currentCard != null && currentCard.getCardId().equalsIgnoreCase(MainApplication.getPrefs().getPostCommentCardId())) {
            commentView.postSharedText();
        }
    }

    @Override
    public void setClickable(boolean enabled) {
        pendingFlag = enabled;
    }

    @Override
    public void setTitle(String type) {
    }

    /**
     * Opens the state-info panel. An open comment panel closes first, the overlay hides, and the
     * player shrinks to weight 1 while the panel slides up. Closing calls restoreNormalLayout.
     */
    public void showStateInfo() {
        if (isCommentViewShown()) restoreAfterComments();
        progressBarLayout.setVisibility(View.GONE);
        leftClick.setVisibility(View.INVISIBLE);
        rightClick.setVisibility(View.INVISIBLE);
        seekOptionsParent.setVisibility(View.GONE);
        playPauseBt.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        stateInfoView.setVisibility(View.VISIBLE);
        videoPlayer.setMirrored(false);
        videoPlayer.setCircleThumb(false);

        // onRecycle here only hides the hint overlay.
        onRecycle();
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
        parms.weight = 1;
        playerLayout.setLayoutParams(parms);
        Animation slideUp = AnimationUtils.loadAnimation(context.getApplicationContext(),
                R.anim.slide_up);
        stateInfoView.startAnimation(slideUp);
        stateInfoView.showState(currentCard.getCard(), currentCard.getBundle(), feedPosition, new StateInfoView.OnCloseListener() {
            @Override
            public void onClose() {
                restoreNormalLayout();
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        compactMode = enabled;
    }

    @OnClick(R.id.followUserBt)
    public void followUser() {
        hidePugmarkFollow();
        toggleFollow();
    }

    /**
     * Opens the comment panel. Despite the name, it hides the overlay, turns fullscreen off,
     * shrinks the player to weight 1 and binds the panel to the root card.
     */
    @Override
    public void hide() {
        leftClick.setVisibility(View.INVISIBLE);
        rightClick.setVisibility(View.INVISIBLE);
        progressBarLayout.setVisibility(View.GONE);
        seekOptionsParent.setVisibility(View.GONE);
        playPauseBt.setVisibility(View.GONE);
        cardActions.setFullscreen(false);
        topBarView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        commentView.setVisibility(View.VISIBLE);
        videoPlayer.setMirrored(false);
        videoPlayer.setCircleThumb(false);

        onRecycle();
        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
        parms.weight = 1;
        playerLayout.setLayoutParams(parms);
        Animation slideUp = AnimationUtils.loadAnimation(context.getApplicationContext(),
                R.anim.slide_up);
        commentView.startAnimation(slideUp);
        // Comments always belong to the root card, even while a reply is shown.
        if (cardsByKey.get("0") != null && cardsByKey.get("0").getCard() != null) {
            commentView.bindCard(cardsByKey.get("0").getCard(), feedPosition, new CommentView.CloseListener() {
                @Override
                public void onClose() {
                    restoreAfterComments();
                }
            });
        }
    }

    /**
     * pausedByUser becomes true when either argument or the player's user pause is true. With
     * autoplay off, the player is also marked user-paused.
     */
    @Override
    public void setExpandable(boolean enabled) {
        if (videoPlayer != null) {
            enabled = videoPlayer.isUserPaused() || enabled;
        }

        pausedByUser = enabled;

        if (!MainApplication.getPrefs().isAutoplayEnabled() && videoPlayer != null) {
            videoPlayer.setUserPaused(true);
        }
    }

    /**
     * Posted by showPlayPauseFeedback 1 s after showing and removed by setPlayPauseIcon when the
     * icon changes again.
     */
    Runnable hideButtonRunnable = new Runnable() {
        @Override
        public void run() {
            fadePlayPauseButton();
        }
    };

    /**
     * Hides the button after a fade-out ends or is cancelled.
     */
    Animator.AnimatorListener playPauseFadeListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Fades the button only while videoFocused is true.
     */
    Runnable hideIfPlayingRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoFocused) fadePlayPauseButton();
        }
    };

    /**
     * Key "0" is the root, "1" onward each reply in order. currentIndex turned into a string picks
     * the shown entry.
     */
    Map<String, CardData> cardsByKey = new HashMap<>();

    /**
     * Detaches the holder: it unregisters from EventBus, stops the countdown and hint, frees all
     * bars, clears the cards and releases the player.
     */
    @Override
    public void recycle() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (autoPlayTimer != null)
            autoPlayTimer.removeCallbacks(autoPlayTimer.tickRunnable);
        autoPlayTimer = null;
        resetProgressFlags();
        progressBarsByKey.clear();
        cardsByKey.clear();
        currentIndex = 0;
        replyOffset = null;
        currentTag = null;
        cancelPendingAnimations();
        followHintAnimation = null;

        liked = false;
        likeCount = 0;
        replyCount = 0;
        cardVisibleOnScreen = true;
        isUserPost = false;
        hidePlayPause();
        lastFeedKey = null;
        if (commentAnimator != null) commentAnimator.cancel();
        // Releases the player and then detaches it, so a later bind starts without the old media.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer.detachPlayer();
        }
        videoFocused = false;
        lastPosition = 0;
        topBarView.reset();
    }

    @Override
    public void setMuted(boolean muted) {
    }

    /**
     * Hides whichever hint is showing; the hidePugmark methods use it for that.
     */
    @Override
    public void onRecycle() {
        homePugmarkView.hide();
    }

    @Override
    public void onShow() {
        playPauseBt.setVisibility(View.GONE);
    }

    /**
     * Restores full opacity and scale, since a fade or the feedback animation may have left the
     * button transparent.
     */
    @Override
    public void onHide() {
        playPauseBt.setImageResource(R.drawable.ic_play_icon);
        playPauseBt.setAlpha(1f);
        playPauseBt.setScaleX(1f);
        playPauseBt.setScaleY(1f);
        playPauseBt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlay() {
        videoFocused = true;
    }

    /**
     * Advances to the next reply or wraps to the root.
     */
    @Override
    public void onPauseRequested() {
        goToNextCard();
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onStart() {

    }

    /**
     * Both return the root card's data, never a reply's, and null before any bind.
     */
    @Override
    public String getCardKey() {
        return cardsByKey.get("0") == null ? null : cardsByKey.get("0").getCardId();
    }

    @Override
    public GenericCard getCard2() {
        return cardsByKey.get("0") == null ? null : cardsByKey.get("0").getCard();
    }

    /**
     * Starts the follow hint on the follow button; its listener reschedules it after each run.
     */
    Runnable followAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            if (followHintAnimation == null) {
                return;
            }
            followHintAnimation.setAnimationListener(followAnimationListener);
            followUserBt.startAnimation(followHintAnimation);
        }
    };

    // Repeats the follow hint while the card is still shown and the author is not followed
    Animation.AnimationListener followAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (isPlayingAllowed() && !following) {
                scheduleFollowAnimation(true);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * authorId and authorName are the values from the last loadCurrentCard or getTitle.
     */
    @OnClick(R.id.author_name_tv)
    public void onAuthorNameClicked() {
        openProfile(authorId, "@" + authorName);
    }

    /**
     * Splits the raw title into display text and a mention table with parseNisLinks, then turns
     * each @ or # match that resolves to a mention key into a LinkSpan. Matches with no key stay
     * plain text.
     */
    private String bindTitle(String title) {

        RequestConfig requestConfig = AppUtils.parseNisLinks(title);
        // Replaces the whole table; bindByLine adds to it, so the title must be bound first.
        mentionMap = requestConfig.getHeaders();

        String token = requestConfig.getToken();

        HashMap<int[], String> mentions = new HashMap<>();
        mentions.putAll(findMentions(token, '@'));
        mentions.putAll(findMentions(token, '#'));

        String parsedString = null;

        spannableTitle = new SpannableString(token);

        if (mentions.size() > 0) {
            for (int[] location : mentions.keySet()) {
                String label = mentions.get(location);
                if (TextUtils.isEmpty(findMentionKey(label)))
                    continue;

                int start = location[0];
                int end = location[1];
                spannableTitle.setSpan(new LinkSpan(label, this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            videoTitle.setText(spannableTitle);
            // The touch listener lets taps on the spans reach LinkSpan.
            videoTitle.setOnTouchListener(new ClickableSpanTouchListener());

            String titleLabel = videoTitle.getText().toString();

            parsedString = spannableTitle.toString();
        } else {
            videoTitle.setText(token);
            parsedString = token;
        }

        return parsedString;
    }

    /**
     * The tag key and the tapped label both go to the hashtag screen, and the click is logged with
     * source video_title.
     */
    private void openHashtag(String tag, String label) {
        AnalyticsHelper.logHashtagClick(tag, label, "video_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", tag);
        intent.putExtra("hash_tag", label);
        context.startActivity(intent);
    }

    private void openProfile(String id, String label) {
        AnalyticsHelper.logProfileClick(id, label, "video_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, id);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, label);
        context.startActivity(intent);
    }

    /**
     * Same parsing as bindTitle, but it merges its mentions into the table the title built.
     */
    private String bindByLine(String byLineString) {

        RequestConfig requestConfig = AppUtils.parseNisLinks(byLineString);
        // putAll needs mentionMap set by bindTitle first.
        mentionMap.putAll(requestConfig.getHeaders());

        byLineString = requestConfig.getToken();

        HashMap<int[], String> mentions = new HashMap<>();
        mentions.putAll(findMentions(byLineString, '@'));
        mentions.putAll(findMentions(byLineString, '#'));
        Spannable byLineText = null;
        String byLineLabelString = null;

        byLineText = new SpannableString(byLineString);

        if (mentions.size() > 0) {
            for (int[] location : mentions.keySet()) {
                String label = mentions.get(location);
                if (TextUtils.isEmpty(findMentionKey(label)))
                    continue;
                int start = location[0];
                int end = location[1];
                byLineText.setSpan(new LinkSpan(label, this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            byLine.setText(byLineText);

            byLineLabelString = byLineText.toString();
        } else {
            byLine.setText(byLineString);
            byLineLabelString = byLineString;
        }

        return byLineLabelString;
    }

    /**
     * Maps a mention key to a pair of type (first) and label (second).
     */
    private Map<String, Pair<String, String>> mentionMap;
    private Spannable spannableTitle;

    /**
     * Returns the type of a mention key, or null when no title has been parsed.
     */
    private String lookupMentionText(String mentionKey) {
        if (mentionMap == null)
            return null;
        return mentionMap.get(mentionKey).first;
    }

    private String findMentionKey(String label) {
        String checkLabel = label.substring(1, label.length());

        String key = null;
        if (mentionMap == null)
            return key;

        for (String tempKey : mentionMap.keySet()) {
            if (checkLabel.equalsIgnoreCase(mentionMap.get(tempKey).second) ||
                    label.equalsIgnoreCase(mentionMap.get(tempKey).second)) {
                key = tempKey;
                break;
            }
        }

        return key;
    }

    /**
     * The central play/pause tap. With autoplay off and the video not yet played, the button hides
     * and shows the pause icon.
     */
    private void togglePlayback(boolean log) {
        if (currentCard == null) return;
        if (!MainApplication.getPrefs().isAutoplayEnabled()) {
            if (!videoFocused) {
                playPauseBt.setVisibility(View.GONE);
                setPlayPauseIcon(true, true);
            }
        }
        if (videoPlayer != null) {
            // A normal toggle runs when the user has touched volume, the video is paused or it
            // already has sound. Controls slide in when pausing a playing video and slide out when
            // resuming.
            if (volumeUserChanged || videoPlayer.isUserPaused() || !videoPlayer.isMuted()) {
                if (!videoPlayer.isUserPaused()) {
                    showControlsAnimated();
                } else {
                    hideControlsAnimated();
                }
                videoPlayer.togglePlayPause(videoPlayer.isUserPaused(), log);
            } else {
                // A tap on a muted, playing video unmutes it instead of pausing
                EventBus.getDefault().post(new CardModels.SwitchFlag(false));
                videoPlayer.setMute(false);
            }
        }
    }

    /**
     * Fades the button in from transparent over 200 ms and, for autoHide, schedules the fade-out 1
     * s later.
     */
    private void showPlayPauseFeedback(boolean autoHide) {
        playPauseBt.setAlpha(0f);
        playPauseBt.setVisibility(View.VISIBLE);

        if (autoHide) {
            playPauseBt.postDelayed(hideButtonRunnable, 1000L);
        }
        // ViewPropertyAnimator keeps its listener between animations, so clearing it stops the
        // fade-out listener from hiding the button when this fade-in ends.
        playPauseBt.animate().alpha(1.0f).setDuration(200L)
                .setInterpolator(interpolator)
                .setListener(null)
                .start();
    }

    @OnClick(R.id.play_pause_bt)
    public void onPlayPauseButtonClicked() {
        togglePlayback(false);
    }


    /**
     * The failed player is dropped and the view reset, so the next providePlayer builds a new
     * one.
     */
    @Override
    public void onError() {
        if (exoPlayerInstance == null) return;
        exoPlayerInstance.release();
        exoPlayerInstance = null;
        videoPlayer.resetForReuse(false);
    }

    /**
     * Held here so the player survives card changes; only onError clears it.
     */
    private SimpleExoPlayer exoPlayerInstance;
    private TimeInterpolator interpolator = new AccelerateInterpolator();

    /**
     * Set from the player's user-paused flag on each load and cleared on attach.
     */
    boolean wasPlayingBeforeLoad;
    /**
     * Indexes both cardsByKey and progressBarsByKey, from 0 up to the bar count minus 1.
     */
    int currentIndex = 0;
    /**
     * Taken from the root card. goToNextCard sends it to the feed repository for the root id while
     * it is non-empty.
     */
    private String replyOffset;
    boolean cardVisibleOnScreen;
    /**
     * Set by setExpandable and passed to the player's resume in setSelected.
     */
    private boolean pausedByUser;

    /**
     * One bar per card, keyed like cardsByKey.
     */
    private Map<String, ProgressBar> progressBarsByKey = new HashMap<>();
    /**
     * true means the bar is placed in the current strip, false means obtainProgressBar may reuse
     * it.
     */
    private Map<ProgressBar, Boolean> progressBarFlags = new HashMap<>();

    /**
     * Login is required. Then saved flips, the icon and label update, and the bookmark is stored
     * in Realm.
     */
    @OnClick({R.id.save_view})
    public void onSaveViewClicked() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLogin((Activity) context, CardAction.SAVE.getString());
            return;
        }


        if (currentCard == null) return;

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        saveIcon.startAnimation(hyperspaceJumpAnimation);

        saved = !saved;
        updateSaveUi();
        RealmHelper.getInstance().setBookmark(currentCard.getCardId(), saved);
        AnalyticsHelper.logSaveToGallery(currentCard.getCardId(), saved);
    }

    @OnClick(R.id.state_text_container)
    public void onStateClick() {
        AnalyticsHelper.logButtonClicked("state_info_dialog_open");
        showStateInfo();
    }

    /**
     * After the 150 ms icon animation, an existing chat is reloaded. Otherwise the chat dialog
     * opens with the card id and either the title, when sharing is disabled, or the share url.
     */
    @OnClick(R.id.chat_view)
    public void onChatViewClicked() {
        Animation animation =
                AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        chatIcon.startAnimation(animation);
        AnalyticsHelper.logButtonClicked("CHAT_CLICK");
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCard != null && currentCard.getCard() != null) {
                    boolean hasChat = RealmHelper.getInstance().hasChat(currentCard.getCardId());
                    if (hasChat) {
                        AppUtils.reloadChat();
                    } else {
                        ChatAlertDialog fragment = new ChatAlertDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("card_id", currentCard.getCardId());
                        bundle.putString("title", currentCard.isDisableShare() ?
                                currentCard.getTitle() : currentCard.getShareUrl());
                        fragment.setArguments(bundle);
                        fragment.show(((AppCompatActivity) context).getSupportFragmentManager().beginTransaction(), "Chat_Dialog");
                    }
                } else {
                    AppUtils.reloadChat();
                }
            }
        }, 150L);
    }

    /**
     * Shows the card at currentIndex. Missing data shows the empty state. Otherwise it binds
     * header, title, counts and buttons, configures the player, optionally preloads it, and
     * reopens the comment panel when this card's comments were open.
     */
    private void loadCurrentCard(boolean preload) {
        lastLoadTime = System.currentTimeMillis();
        wasPlayingBeforeLoad = videoPlayer.isUserPaused();
        currentCard = cardsByKey.get("" + currentIndex);
        videoPlayer.restart();

        // Any of these missing means no playable video, so only the title and share button are
        // bound and the player stays hidden.
        if (currentCard == null || currentCard.getCard() == null || TextUtils.isEmpty(currentCard.getCard().getId()) ||
                TextUtils.isEmpty(currentCard.getCardId()) || TextUtils.isEmpty(currentCard.getVideoUrl())) {
            videoFocused = false;
            showEmptyState();
            if (currentCard != null && currentCard.getCard() != null && !TextUtils.isEmpty(currentCard.getTitle())) {
                bindTitle(currentCard.getTitle());
                shareView.setVisibility(currentCard.isDisableShare() ? View.GONE : View.VISIBLE);
            }
            return;
        }
        showVideoState();

        authorName = currentCard.getAuthorName();
        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }
        bindAuthorInfo();
        shareView.setVisibility(currentCard.isDisableShare() ? View.GONE : View.VISIBLE);

        boolean isRoot = !currentCard.isReply();
        videoTitle.setVisibility(View.VISIBLE);
        viewCount.setVisibility(isRoot ? View.VISIBLE : View.GONE);
        saveView.setVisibility(isRoot ? View.VISIBLE : View.GONE);
        reportView.setVisibility(currentCard.isUserPost() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(currentCard.isUserPost() ? View.VISIBLE : View.GONE);
        commentsContainer.setVisibility(MainApplication.getPrefs().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        bindTitle(currentCard.getTitle());

        if (!TextUtils.isEmpty(currentCard.getByLine())) {
            bindByLine(currentCard.getByLine());
            byLine.setVisibility(View.VISIBLE);
        } else {
            byLine.setVisibility(View.GONE);
        }

        isUserPost = currentCard.isUserPost();
        chatView.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getPrefs().isChatEnabled() && isUserPost ? View.VISIBLE : View.GONE);
        tagsList = currentCard.getTagsList();
        authorId = currentCard.getAuthorId();

        // Only the root adjusts title lines: an empty title gets zero lines, a non-empty one 1 to
        // 4. A reply keeps the previous setting.
        if (isRoot) {
            if (TextUtils.isEmpty(videoTitle.getText().toString())) {
                videoTitle.setMaxLines(0);
                videoTitle.setMinLines(0);
            } else {
                videoTitle.setMaxLines(4);
                videoTitle.setMinLines(1);
            }
        }

        if (currentCard.getViewCount() >= 0 && isRoot) {
            viewCount.setVisibility(View.VISIBLE);
            viewCount.setText(AppUtils.formatCount(currentCard.getViewCount(), 0) + " " + AppUtils.getStringOrNull(context, R.string.views));
        } else
            viewCount.setVisibility(View.GONE);

        // Logged-out users keep the previous saved value, but the label is still refreshed.
        if (UserDataHelper.isLoggedIn()) {
            saved = RealmHelper.getInstance().isBookmarked(currentCard.getCardId());
        }
        updateSaveUi();

        if (!currentCard.isUserPost() && MainApplication.getPrefs().isShowAuthorNames()) {
            followUserBt.setVisibility(View.VISIBLE);
            following = AppUtils.getStoredFlag(authorId, currentCard.isUserFollowing());
            updateFollowButton();
        } else {
            hideFollowButton();
        }

        verifiedBadge.setVisibility(currentCard.isUserVerified() ? View.VISIBLE : View.GONE);
        liked = AppUtils.getStoredOption(currentCard.getCardId(), currentCard.isLike());
        updateLikeUi();

        String shareCount = currentCard.getShareCount() >= 0 ? AppUtils.formatCount(currentCard.getShareCount(), 0) : AppUtils.getStringOrNull(context, R.string.share);
        shareText.setText(shareCount);

        // The comment label always shows the root's count, so it is only set at index 0.
        if (currentIndex == 0) {
            String commentCount = currentCard.getCommentCount() >= 0 ? AppUtils.formatCount(currentCard.getCommentCount(), 0) : "0";
            commentTv.setText(commentCount);
        }

        videoUrl = currentCard.getVideoUrl();
        boolean downloaded = AppUtils.isCachedFile(videoUrl);
        if (RemoteConfigManager.getInstance().isAlwaysShowBottomView()) hideTopAndBottomViews();
        // Stops the current playback before the player is reconfigured for the new card.
        videoPlayer.onStop();
        videoPlayer.setType(VideoPlayer.ContentType.VIDEO)
                .setMirrored(true)
                .setRepeat(false)
                .setVideoWidth(feedPosition)
                .setStartOffset(Long.parseLong(currentCard.getCard().getId().hashCode() + "898"))
                .setCardTimestamp(Long.parseLong("" + AppUtils.getTabHash(currentCard.isReply(),
                        currentCard.getCard().getId(), currentCard.getParentId(), currentCard.getFeedId())))
                .setControls(true)
                .setAudioFocus(true)
                .setCircleThumb(true)
                .setCardId(currentCard.getCard().getId())
                .setShowTime(false)
                .setPlayerProvider(this)
                .setSourceName(currentCard.getCard().getVideoSource())
                .setAspectRatio(currentCard.getCard().getHwRatio())
                .setVisibilityChecker(cardActions);

        videoPlayer.setProgressListener(this);
        videoPlayer.setImageUrl(currentCard.getThumbUrl());
        videoPlayer.setVideoUrl(videoUrl);
        // Preloading marks the video not yet played and prepares it, so the play button stays
        // hidden until onPlay.
        if (preload)  {
            videoFocused = false;
            videoPlayer.prepareForPlay();
        }
        videoPlayer.resetForReuse(false);

        updateStateBadge();

        // The panel reopens when the stored open-comment id is this card's id;
        // restoreAfterComments clears that id.
        if (currentCard.getCard().getId().equalsIgnoreCase(MainApplication.getPrefs().getOpenCommentCardId())) {
            hide();
        }
        updatePlayerMode();
    }

    /**
     * Does nothing at the root. Otherwise it steps back, notifies the screen and loads that card
     * with preloading.
     */
    private void goToPreviousCard() {
        if (currentIndex == 0) {
            return;
        }

        int lastIndex = currentIndex;
        currentIndex--;

        if (lastIndex != currentIndex) {
            showCardAt(currentIndex);
        }
        loadCurrentCard(true);
    }

    /**
     * Moves to the next reply, or wraps to the root after the last one. Wrapping is decided
     * against progressBarsByKey, one bar per card, not cardsByKey.
     */
    private void goToNextCard() {

        // The root's reply offset is saved before each move.
        if (!TextUtils.isEmpty(replyOffset) && cardsByKey.get("0").getCard() != null) {
            MainApplication.getInstance().getAppComponent().getFeedRepository().updateReplyOffset(cardsByKey.get("0").getCard().getId(), replyOffset);
        }
        int lastIndex = currentIndex;

        // Example with 2 replies: 3 bars, so index 2 (the last reply) wraps to 0 and the bars are
        // zeroed.
        if (currentIndex >= progressBarsByKey.size() - 1) {
            currentIndex = 0;
            resetProgressBars();
            // After wrapping, outside the single-card screen, with no panel open and while the
            // screen reports this item is not visible, playback stops here instead of reloading
            // the root.
            if (!(context instanceof SingleCardActivity) && !isExpanded() && !cardActions.isCardVisible(feedPosition)) {
                // In picture-in-picture the video rewinds and pauses with no countdown, and the
                // screen is told playback stopped.
                if (isInPipMode()) {
                    if (videoPlayer != null) {
                        videoPlayer.restart();
                        videoPlayer.pause(true);
                    }
                    stopAutoPlayTimer();
                    return;
                }
                // With the countdown and autoplay both enabled, the video rewinds and pauses, and
                // the countdown starts.
                if (MainApplication.getPrefs().isEnableAutoplayTimer() && MainApplication.getPrefs().isAutoplayEnabled()) {
                    if (videoPlayer != null) {
                        videoPlayer.restart();
                        videoPlayer.pause(true);
                    }
                    startAutoPlayTimer();
                    return;
                }
            }
        } else {
            currentIndex++;
        }

        if (lastIndex != currentIndex) {
            showCardAt(currentIndex);
        }
        loadCurrentCard(true);
    }

    /**
     * The countdown length comes from remote config.
     */
    private void startAutoPlayTimer() {
        autoPlayTimerView.setVisibility(View.VISIBLE);
        autoPlayTimer = new AutoPlayTimer(RemoteConfigManager.getInstance().getAutoplaySeconds());
        autoPlayTimer.startCountdown();
    }

    /**
     * Drops the timer reference and tells the screen playback stopped; it is also the timer's
     * finish step.
     */
    private void stopAutoPlayTimer() {
        autoPlayTimer = null;
        cardActions.onPlaybackStopped();
    }

    /**
     * Tells the screen which card is now shown; indexes with no card data are skipped.
     */
    private void showCardAt(int index) {
        CardData card = cardsByKey.get("" + index);
        if (card == null || card.getCard() == null) return;
        cardActions.onCardUpdated(feedPosition, false, card.getCard());
    }

    /**
     * Opens the comment panel after the 150 ms icon animation.
     */
    @OnClick(R.id.comment_icon)
    public void onComentCountClick() {
        AnalyticsHelper.logButtonClicked("comments_dialog_open");
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        commentIcon.startAnimation(hyperspaceJumpAnimation);
        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 150L);
    }


    /**
     * True while the player is shown rather than the empty layer; collapse and the panel-close
     * methods check it.
     */
    private boolean videoShown;

    /**
     * A SwitchFlag that is on means muted, so the volume icon shows off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSettingsChangedEvent(CardModels.SwitchFlag flag) {
        setPlayWhenReady(!flag.isOn());
    }

    /**
     * Follow broadcasts for other authors are ignored; the author id match ignores case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(CardModels.LabeledFlag flag) {
        if (flag == null || flag.getLabel() == null

                || !flag.getLabel().equalsIgnoreCase(authorId)) return;

        following = flag.isChecked();

        updateFollowButton();

    }

    /**
     * Follow state for authorId, read from stored choices when a card loads and updated by taps
     * and broadcasts.
     */
    boolean following;

    /**
     * After the 150 ms animation, a logged-out user is sent to login; otherwise the report dialog
     * opens for the current card id, or an empty id when no card is shown.
     */
    @OnClick({R.id.report_view})
    public void onReportViewClicked(View view) {
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        reportIcon.startAnimation(hyperspaceJumpAnimation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!UserDataHelper.isLoggedIn()) {
                    AnalyticsHelper.logButtonClicked("LOGIN_FROM_REPORT");
                    AppUtils.startLogin((Activity) context, CardAction.REPORT.getString());
                    return;
                }
                AnalyticsHelper.logButtonClicked("REPORT_BUTTON");
                UiHelper.showReportDialogWithType((Activity) context,
                        currentCard != null ? currentCard.getCardId() : "", feedPosition, "video");
            }
        }, 150L);
    }

    /**
     * Ignored while the screen reports it is playing. Otherwise it closes a panel if one is open;
     * a card with no replies toggles playback, and one with replies steps back.
     */
    @OnClick({R.id.leftClick})
    public void onLeftClicked() {
        hidePugmarkLeft();

        if (cardActions.isPlaying()) return;

        if (isCommentViewShown())
            restoreAfterComments();
        else if (isStateInfoShown())
            restoreNormalLayout();
        else if (replyCount == 0) {
            togglePlayback(false);
        } else {
            onShow();
            goToPreviousCard();
        }
    }

    /**
     * Events for other card ids are ignored. updateLikeUi then recomputes the count from the
     * card's own values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(CardModels.LikeCacheHolder cacheModel) {

        if (cacheModel.getLikeCache() == null) return;

        if (currentCard == null || currentCard.getCardId() == null || (!currentCard.getCardId().equalsIgnoreCase(cacheModel.getLikeCache().getId())))
            return;

        liked = cacheModel.getLikeCache().isLike();
        updateLikeUi();
    }

    @OnClick({R.id.likeIcon, R.id.likeTv})
    public void onLikeClick() {
        toggleLike();
    }

    /**
     * Toggles mute and broadcasts the new state first, so every card's volume icon matches. Before
     * unmuting, the music stream volume is written back at its current level with no flags, so no
     * system volume UI shows.
     */
    @OnClick(R.id.volumeBt)
    public void onVolumeClick(View view) {
        if (videoPlayer != null && videoPlayer.getMediaPlayer() != null) {
            volumeUserChanged = true;
            EventBus.getDefault().post(new CardModels.SwitchFlag(!videoPlayer.isMuted()));
            boolean volOn = !videoPlayer.isMuted();
            if (!volOn && context != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamVolume, 0);
                }
            }

            videoPlayer.setMute(volOn);

        }
    }

    @OnClick(R.id.shareIcon)
    public void onVideoShareClicked(View view) {
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        shareIcon.startAnimation(hyperspaceJumpAnimation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCard != null && currentCard.getCard() != null)
                    cardActions.onCardAction(currentCard.getCard(), feedPosition, "@" + authorName);
            }
        }, 150L);
    }

    /**
     * Opens the recorder as a reply to the root: for a reply card the parent id and the root's
     * author are used, for the root its own id and author. Cards with version -1 are skipped.
     */
    @OnClick(R.id.replyIcon)
    public void replyViewClicked() {
        hidePugmarkSwipe();

        if (currentCard == null || currentCard.getCard() == null)
            return;

        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        replyIcon.startAnimation(hyperspaceJumpAnimation);

        AnalyticsHelper.logVideoReplyButton(currentCard.getCardId());
        replyIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCard != null && currentCard.getCard() != null && context != null) {

                    String parentId = "";
                    String authorName = "";

                    if (currentCard.getVersion() == -1) return;

                    if (currentCard.isReply()) {
                        parentId = currentCard.getParentId();

                        if (cardsByKey != null && cardsByKey.get("0") != null) {
                            authorName = cardsByKey.get("0").getAuthorName();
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
            }
        }, 150L);
    }

    long lastLoadTime;

    private AnimatorSet commentAnimator;

    /**
     * Pauses the player, then after the 150 ms animation gives the more-options callback the
     * current card and whether it is the user's post.
     */
    @OnClick(R.id.moreIcon)
    public void moreIconClicked(View view) {
        if (videoPlayer != null) {
            videoPlayer.pause(false);
        }
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in_out));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                cardActions.onMoreClicked(isUserPost, currentCard, feedPosition, moreOptionsFlag);
            }
        }, 150L);
    }

    /**
     * Opens the list of likers for the root card.
     */
    @OnClick(R.id.liked_by_container)
    public void onLikedByClick() {
        if (getCard2() == null || context == null) {
            return;
        }

        AnalyticsHelper.logButtonClicked("liked_by_click");
        Intent intent =
                new Intent(context, LikeListActivity.class);
        intent.putExtra("card_id", getCard2().getId());
        context.startActivity(intent);

    }

    /**
     * Clears all per-item state before a new bind, including freeing the bars, without releasing
     * the player.
     */
    @Override
    public void onAttach() {
        wasPlayingBeforeLoad = false;
        resetProgressFlags();
        progressBarsByKey.clear();
        cardsByKey.clear();
        currentIndex = 0;
        replyOffset = null;
        isUserPost = false;
        currentTag = null;
        currentCard = null;
        likeCount = 0;
        liked = false;
        pausedByUser = false;
        videoPlayer.resetState();
    }

    /**
     * Blanks the id on the current card data, so later id comparisons against it no longer match
     * this card.
     */
    @Override
    public void onDetach() {
        if (currentCard != null)
            currentCard.setCardId(null);
    }

    @OnClick(R.id.auto_play_timer_view)
    public void onAutoPlayTimerClicked() {
    }

    /**
     * The shadow layer hides a showing hint or closes an open panel, and never toggles playback.
     */
    @OnClick({R.id.shaddow_view})
    public void onClickViewClicked() {
        if (cardActions.isPlaying()) return;

        if (homePugmarkView.isShowing()) {
            homePugmarkView.hide();
            return;
        }

        if (isCommentViewShown())
            restoreAfterComments();
        else if (isStateInfoShown())
            restoreNormalLayout();
    }

    /**
     * The same as the shadow tap, except that with nothing to close it toggles playback.
     */
    @OnClick(R.id.playerParentView)
    public void onPlayerParentClicked() {
        if (cardActions.isPlaying()) return;

        if (homePugmarkView.isShowing()) {
            homePugmarkView.hide();
            return;
        }

        if (isCommentViewShown())
            restoreAfterComments();
        else if (isStateInfoShown())
            restoreNormalLayout();
        else
            togglePlayback(false);
    }

    @OnClick(R.id.video_title_tv)
    public void onVideoTitleClicked() {
        // Only treat it as a plain click when no link text is selected
        if (videoTitle.getSelectionStart() == -1 && videoTitle.getSelectionEnd() == -1) {
            onClickViewClicked();
        }
    }

    /**
     * On a reply the byline leads to the parent card; on the root it acts like a shadow tap.
     */
    @OnClick({R.id.byline_title_tv})
    public void onByLineClicked() {
        if (currentCard != null && currentCard.isReply()) {
            openGuidelineOrNext();
        } else {
            onClickViewClicked();
        }
    }

    /**
     * Mirrors onLeftClicked, but advances only when there is more than one bar, and it always
     * checks the right-tap hint afterwards.
     */
    @OnClick(R.id.rightClick)
    public void onRightClicked() {
        if (cardActions.isPlaying()) return;

        if (isCommentViewShown())
            restoreAfterComments();
        else if (isStateInfoShown())
            restoreNormalLayout();
        else if (replyCount == 0) {
            togglePlayback(false);
        } else {
            if (progressBarsByKey.size() > 1) {
                onShow();
                goToNextCard();
            }
        }
        schedulePugmarkHide();
    }

    @OnClick({R.id.leftIcon})
    public void onbackClicked() {
        cardActions.onBackPressed();
    }

    /**
     * Selecting starts hints, the settings observer and playback. Deselecting winds everything
     * down in order: countdown, hint animations, stats, hint overlay and flags, download priority,
     * panels, observer, player and children. Both paths end in updatePlayerMode.
     */
    @Override
    public void setSelected(boolean selected) {
        if (videoPlayer == null) {
            return;
        }
        if (selected) {
            topBarView.onSelected();
            refreshActionTexts();
            if (currentCard != null && currentCard.isUserVerified() && currentCard.shouldShowNewVerifiedView() && !following) {
                scheduleFollowAnimation(false);
            }
            // Hints show only when enabled, outside picture-in-picture and once the remote
            // interval has passed, e.g. 30 minutes gives 30 × 60000 = 1,800,000 ms.
            if (MainApplication.getPrefs().isShowHomePugmarks() && !isInPipMode()
                    && AppUtils.hasTimePassed(MainApplication.getPrefs().getLastPugmarkShownTime(),
                    RemoteConfigManager.getInstance().getPugmarkIntervalMinutes() * 60000L)) {
                showHomePugmark();
            }
            MainApplication.getInstance().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, contentObserver);
            // With autoplay on, a playing video hides the controls and a user-paused one shows
            // them with the play icon. It resumes only while this card may play and is not already
            // playing.
            if (MainApplication.getPrefs().isAutoplayEnabled()) {
                if (!videoPlayer.isUserPaused()) {
                    onShow();
                    hideControlsAnimated();
                } else {
                    onHide();
                    if (topView.getVisibility() != View.VISIBLE) {
                        showControlsAnimated();
                    }
                    videoPlayer.updatePauseState(false);
                }
                if (isPlayingAllowed() && !videoPlayer.isPlaying()) {
                    videoPlayer.resume(pausedByUser);
                }
            } else {
                MainApplication.setPlaybackStarted(true);
                if (!videoPlayer.isPlaying()) {
                    onHide();
                    showControlsAnimated();
                    videoPlayer.play();
                }
            }
        } else {
            cancelTimerClicked();
            cancelPendingAnimations();
            flushWatchStats();
            onRecycle();
            clearPugmarkFlag();
            startVideoDownload();
            if (isCommentViewShown()) {
                restoreAfterComments();
            }
            if (isStateInfoShown()) {
                restoreNormalLayout();
            }
            MainApplication.getInstance().getContentResolver().unregisterContentObserver(contentObserver);
            if (commentAnimator != null) {
                commentAnimator.cancel();
            }
            videoPlayer.pause(true);
            commentView.onDeselected();
            topBarView.onDeselected();
        }
        updatePlayerMode();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Always reports the user-generated video card type.
     */
    @Override
    public String getCardType() {
        return AppConstants.CardType.UGC_VIDEO.toString();
    }

    @Override
    public VideoPlayer getPlayer() {
        return videoPlayer;
    }

    @Override
    public void onShown() {
    }
}
