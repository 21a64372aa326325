/*
 * Binds a HindCardView's layout to its fields and click handlers in the way ButterKnife binders
 * do. The constructor looks up each required child of the source view by resource id, checks or
 * casts it to the field's type, and stores it on the target. Views that carry a handler also get a
 * DebouncingOnClickListener that forwards taps to a target method, and the binder keeps its own
 * reference to each of them. unbind reverses this: it nulls the target's view fields, removes
 * every listener it set and forgets the target, so it may be called only once after construction.
 */
package com.daltavex.hindapp.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.CommentView;
import com.daltavex.hindapp.ui.customviews.HomePugmarkView;
import com.daltavex.hindapp.ui.customviews.MaxLinesTextView;
import com.daltavex.hindapp.ui.customviews.StateInfoView;
import com.daltavex.hindapp.ui.customviews.TopBarView;
import com.daltavex.hindapp.ui.customviews.VideoForwardView;
import com.daltavex.hindapp.ui.customviews.VideoRewindView;
import com.daltavex.hindapp.ui.shapeimage.RoundedImageView;

/**
 * Implements Unbinder so the owner can release the bindings later with a single unbind call.
 * Before that call, this binder and the target share the bound views.
 */
public class HindCardView_ViewBinding implements Unbinder {
  /**
   * Holds the bound card until unbind. A null value marks the bindings as cleared, and unbind uses
   * that to reject a second call.
   */
  private HindCardView target;

  /**
   * The view fields that follow hold only the views that got a click listener. unbind uses them to
   * detach each listener even after the target's own fields have been nulled. viewLike needs one
   * because the like view has no target field at all.
   */
  private View viewContainer;

  private View viewShare;

  private View viewByLine;

  private View viewSave;

  private View viewFollowUser;

  private View viewLeftClick;

  private View viewRightClick;

  private View viewVolume;

  private View viewComments;

  private View viewLikedBy;

  private View viewState;

  private View viewPlayPause;

  private View viewVideoTitle;

  private View viewLeftIcon;

  private View viewUserIcon;

  private View viewReport;

  private View viewBio;

  private View viewAuthorNameContainer;

  private View viewChat;

  private View viewReply;

  private View viewMore;

  private View viewCancelTimer;

  private View viewAutoPlayTimer;

  private View viewPlayerParent;

  private View viewLike;

  /**
   * Runs every lookup eagerly, in the order written. If any id is missing from the source
   * hierarchy, or has an incompatible type, the constructor throws partway through. The target's
   * fields set before that point stay filled, and no binder is returned to unbind them.
   */
  public HindCardView_ViewBinding(HindCardView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the child by id and casts it to the given class. The quoted
    // description only names the field in the exception message when the view is missing or of the
    // wrong type.
    target.seekBackView = Utils.findRequiredViewAsType(source, R.id.seek_back, "field 'seekBackView'", VideoRewindView.class);
    target.seekFrwdView = Utils.findRequiredViewAsType(source, R.id.seek_frwd, "field 'seekFrwdView'", VideoForwardView.class);
    target.seekOptionsParent = Utils.findRequiredViewAsType(source, R.id.seek_options_parent, "field 'seekOptionsParent'", RelativeLayout.class);
    // For a view that also has a handler, the lookup description names both the field and the
    // method. A missing container id therefore reports "field 'container' and method
    // 'onClickViewClicked'". castView then checks the type separately.
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onClickViewClicked'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", ViewGroup.class);
    // This reference is kept apart from target.container so that unbind can still detach the
    // listener after nulling the target's field.
    viewContainer = view;
    // DebouncingOnClickListener drops a tap that arrives before the main thread has finished the
    // previous one. Two quick taps on this card, even on different debounced views, then call at
    // most one handler per frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures the constructor's target parameter, not this.target.
        // Nulling the binder's field therefore does not stop clicks; only removing the listener in
        // unbind does.
        target.onClickViewClicked();
      }
    });
    // The share view is stored as a plain View, so no cast is needed. Its handler receives the
    // tapped view itself rather than no argument.
    view = Utils.findRequiredView(source, R.id.share_view, "field 'shareView' and method 'onVideoShareClicked'");
    target.shareView = view;
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes clickedView, which here is always the share view, so the handler can use it, for
        // example as an anchor.
        target.onVideoShareClicked(clickedView);
      }
    });
    // playerShadow is bound as a plain View with no type check, so any view class under that id is
    // accepted.
    target.playerShadow = Utils.findRequiredView(source, R.id.player_shadow, "field 'playerShadow'");
    view = Utils.findRequiredView(source, R.id.by_line, "field 'byLine' and method 'onByLineClicked'");
    target.byLine = Utils.castView(view, R.id.by_line, "field 'byLine'", TextView.class);
    viewByLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onByLineClicked();
      }
    });
    // playerLayout must be a FrameLayout. A layout change to another container type fails at bind
    // time rather than at first use.
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", FrameLayout.class);
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    view = Utils.findRequiredView(source, R.id.save_view, "field 'saveView' and method 'onSaveViewClicked'");
    target.saveView = view;
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveViewClicked();
      }
    });
    target.saveIcon = Utils.findRequiredViewAsType(source, R.id.save_icon, "field 'saveIcon'", ImageView.class);
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.msg_icon, "field 'commentIcon'", ImageView.class);
    target.topView = Utils.findRequiredView(source, R.id.top_layout, "field 'topView'");
    target.emptyLayer = Utils.findRequiredViewAsType(source, R.id.empty_layer, "field 'emptyLayer'", LinearLayout.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.progressbar_layout, "field 'progressBarLayout'", LinearLayout.class);
    // The volume button is cast to ImageView, and its handler receives the button itself as
    // clickedView.
    view = Utils.findRequiredView(source, R.id.volume_bt, "field 'volumeBt' and method 'onVolumeClick'");
    target.volumeBt = Utils.castView(view, R.id.volume_bt, "field 'volumeBt'", ImageView.class);
    viewVolume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVolumeClick(clickedView);
      }
    });
    target.saveTextTv = Utils.findRequiredViewAsType(source, R.id.save_text, "field 'saveTextTv'", TextView.class);
    // VideoPlayer is referenced without an import, so it resolves from this class's own package.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'videoPlayer'", VideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.play_pause_button, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(view, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
    viewPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayPauseButtonClicked();
      }
    });
    target.shareText = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'shareText'", TextView.class);
    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.video_title, "field 'videoTitle' and method 'onVideoTitleClicked'");
    target.videoTitle = Utils.castView(view, R.id.video_title, "field 'videoTitle'", MaxLinesTextView.class);
    viewVideoTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVideoTitleClicked();
      }
    });
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'viewCount'", TextView.class);
    // The left button, bound as leftIcon, forwards to onbackClicked. The field name and the
    // handler name differ, so search for the method name when tracing back navigation.
    view = Utils.findRequiredView(source, R.id.left_bt, "field 'leftIcon' and method 'onbackClicked'");
    target.leftIcon = Utils.castView(view, R.id.left_bt, "field 'leftIcon'", ImageView.class);
    viewLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onbackClicked();
      }
    });
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'commentView'", CommentView.class);
    target.stateInfoView = Utils.findRequiredViewAsType(source, R.id.state_info_view, "field 'stateInfoView'", StateInfoView.class);
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'questionIcon'", ImageView.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_action_view, "field 'bottomView'", LinearLayout.class);
    // The msg_view container becomes commentsContainer. Taps on it go to onComentCountClick, while
    // the separate commentView and commentIcon fields get no listener.
    view = Utils.findRequiredView(source, R.id.msg_view, "field 'commentsContainer' and method 'onComentCountClick'");
    target.commentsContainer = Utils.castView(view, R.id.msg_view, "field 'commentsContainer'", LinearLayout.class);
    viewComments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onComentCountClick();
      }
    });
    target.authorNameTv = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorNameTv'", TextView.class);
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.msg_text, "field 'commentTv'", TextView.class);
    target.likeTv = Utils.findRequiredViewAsType(source, R.id.like_text, "field 'likeTv'", TextView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.likedByText = Utils.findRequiredViewAsType(source, R.id.liked_by_text, "field 'likedByText'", TextView.class);
    target.likedByImage = Utils.findRequiredViewAsType(source, R.id.liked_by_image, "field 'likedByImage'", RoundedImageView.class);
    // The liked-by row is clickable as a whole. Its text and image children, bound on the lines
    // above, have no listeners of their own.
    view = Utils.findRequiredView(source, R.id.liked_by_container, "field 'likedByContainer' and method 'onLikedByClick'");
    target.likedByContainer = Utils.castView(view, R.id.liked_by_container, "field 'likedByContainer'", LinearLayout.class);
    viewLikedBy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLikedByClick();
      }
    });
    // The id and field are spelled stateTextConatiner in both the layout and the target. Renaming
    // either one alone breaks the lookup or the compile.
    view = Utils.findRequiredView(source, R.id.state_text_conatiner, "field 'stateTextConatiner' and method 'onStateClick'");
    target.stateTextConatiner = Utils.castView(view, R.id.state_text_conatiner, "field 'stateTextConatiner'", LinearLayout.class);
    viewState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStateClick();
      }
    });
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarView'", TopBarView.class);
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    viewFollowUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.followUser();
      }
    });
    // The left_click and right_click views get separate handlers, onLeftClicked and
    // onRightClicked. Both share the debounce described above, so near-simultaneous taps on the
    // two sides run only the first.
    view = Utils.findRequiredView(source, R.id.left_click, "field 'leftClick' and method 'onLeftClicked'");
    target.leftClick = view;
    viewLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLeftClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_click, "field 'rightClick' and method 'onRightClicked'");
    target.rightClick = view;
    viewRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRightClicked();
      }
    });
    target.reportTextTv = Utils.findRequiredViewAsType(source, R.id.report_text, "field 'reportTextTv'", TextView.class);
    // chatView is kept as a plain View. Its icon and text children are bound separately below
    // without listeners, so a tap on them reaches this container only if they themselves do not
    // consume the click.
    view = Utils.findRequiredView(source, R.id.chat_view, "field 'chatView' and method 'onChatViewClicked'");
    target.chatView = view;
    viewChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChatViewClicked();
      }
    });
    target.chatIcon = Utils.findRequiredViewAsType(source, R.id.chat_icon, "field 'chatIcon'", ImageView.class);
    target.chatTextTv = Utils.findRequiredViewAsType(source, R.id.chat_text, "field 'chatTextTv'", TextView.class);
    // The report handler takes the clicked view, like the share, volume and more handlers. The
    // other handlers take no argument.
    view = Utils.findRequiredView(source, R.id.report_view, "field 'reportView' and method 'onReportViewClicked'");
    target.reportView = view;
    viewReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onReportViewClicked(clickedView);
      }
    });
    // reportIcon is bound as a plain View, unlike the other icons, which are checked as ImageView.
    target.reportIcon = Utils.findRequiredView(source, R.id.report_icon, "field 'reportIcon'");
    target.homePugmarkView = Utils.findRequiredViewAsType(source, R.id.home_pugmark_view, "field 'homePugmarkView'", HomePugmarkView.class);
    target.replyText = Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'replyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reply_view, "field 'replyView' and method 'replyViewClicked'");
    target.replyView = Utils.castView(view, R.id.reply_view, "field 'replyView'", LinearLayout.class);
    viewReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.replyViewClicked();
      }
    });
    target.replyIcon = Utils.findRequiredViewAsType(source, R.id.reply_icon, "field 'replyIcon'", ImageView.class);
    // moreIconClicked receives the more icon as clickedView, which lets the handler position UI
    // against it.
    view = Utils.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moreIconClicked(clickedView);
      }
    });
    target.timerTextTv = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'timerTextTv'", TextView.class);
    // The cancel-timer text and the auto-play timer view have separate handlers,
    // cancelTimerClicked and onAutoPlayTimerClicked. A tap on the inner cancel text runs only its
    // own handler, as long as that view consumes the click.
    view = Utils.findRequiredView(source, R.id.cancel_timer, "field 'cancelTimerTv' and method 'cancelTimerClicked'");
    target.cancelTimerTv = Utils.castView(view, R.id.cancel_timer, "field 'cancelTimerTv'", TextView.class);
    viewCancelTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelTimerClicked();
      }
    });
    target.timerHeaderTv = Utils.findRequiredViewAsType(source, R.id.timer_header, "field 'timerHeaderTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auto_play_timer_view, "field 'autoPlayTimerView' and method 'onAutoPlayTimerClicked'");
    target.autoPlayTimerView = view;
    viewAutoPlayTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAutoPlayTimerClicked();
      }
    });
    // The player parent FrameLayout has its own handler, apart from the container's
    // onClickViewClicked. The two taps are routed independently.
    view = Utils.findRequiredView(source, R.id.player_parent_view, "field 'playerParentView' and method 'onPlayerParentClicked'");
    target.playerParentView = Utils.castView(view, R.id.player_parent_view, "field 'playerParentView'", FrameLayout.class);
    viewPlayerParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayerParentClicked();
      }
    });
    // Three views forward to the same onAuthorNameClicked: the user icon, the bio text and the
    // author name container. Each still gets its own listener instance and its own reference for
    // unbind.
    view = Utils.findRequiredView(source, R.id.verified_user_icon, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(view, R.id.verified_user_icon, "field 'userIcon'", ImageView.class);
    viewUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAuthorNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bio, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(view, R.id.bio, "field 'bioTv'", TextView.class);
    viewBio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAuthorNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.author_name_container, "field 'authorNameContainer' and method 'onAuthorNameClicked'");
    target.authorNameContainer = view;
    viewAuthorNameContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAuthorNameClicked();
      }
    });
    // The like view is bound only for its click. The description names just the method because no
    // target field receives it, and only viewLike keeps it reachable.
    view = Utils.findRequiredView(source, R.id.like_view, "method 'onLikeClick'");
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLikeClick();
      }
    });
  }

  /**
   * Must run at most once and only after a successful constructor. A repeat call throws, and the
   * fields in unbind are dereferenced without null checks.
   */
  @Override
  public void unbind() {
    // Copies the field into a local so the binder's own reference can be cleared at once, while
    // the local is still used to null the card's fields below.
    HindCardView target = this.target;
    // On a second call this.target is already null, so the check throws. First call: target is
    // non-null, it is cleared on the next line, and later calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before touching the views means that if a later step throws, a retry fails
    // fast instead of repeating part of the work.
    this.target = null;

    // Nulls each view field the constructor filled, in the same order, so the card stops referring
    // to views of a layout it no longer owns.
    target.seekBackView = null;
    target.seekFrwdView = null;
    target.seekOptionsParent = null;
    target.container = null;
    target.shareView = null;
    target.playerShadow = null;
    target.byLine = null;
    target.playerLayout = null;
    target.bottomLayout = null;
    target.saveView = null;
    target.saveIcon = null;
    target.commentIcon = null;
    target.topView = null;
    target.emptyLayer = null;
    target.progressBarLayout = null;
    target.volumeBt = null;
    target.saveTextTv = null;
    target.videoPlayer = null;
    target.playPauseBt = null;
    target.shareText = null;
    target.shareIcon = null;
    target.videoTitle = null;
    target.viewCount = null;
    target.leftIcon = null;
    target.commentView = null;
    target.stateInfoView = null;
    target.questionIcon = null;
    target.bottomView = null;
    target.commentsContainer = null;
    target.authorNameTv = null;
    target.verifiedBadge = null;
    target.likeIcon = null;
    target.commentTv = null;
    target.likeTv = null;
    target.stateText = null;
    target.likedByText = null;
    target.likedByImage = null;
    target.likedByContainer = null;
    target.stateTextConatiner = null;
    target.topBarView = null;
    target.followUserBt = null;
    target.leftClick = null;
    target.rightClick = null;
    target.reportTextTv = null;
    target.chatView = null;
    target.chatIcon = null;
    target.chatTextTv = null;
    target.reportView = null;
    target.reportIcon = null;
    target.homePugmarkView = null;
    target.replyText = null;
    target.replyView = null;
    target.replyIcon = null;
    target.moreIcon = null;
    target.timerTextTv = null;
    target.cancelTimerTv = null;
    target.timerHeaderTv = null;
    target.autoPlayTimerView = null;
    target.playerParentView = null;
    target.userIcon = null;
    target.bioTv = null;
    target.authorNameContainer = null;

    // Removes each listener the constructor installed and drops the binder's reference to that
    // view. Without this, every view would keep a listener holding the card through the captured
    // constructor parameter.
    viewContainer.setOnClickListener(null);
    viewContainer = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewByLine.setOnClickListener(null);
    viewByLine = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewVolume.setOnClickListener(null);
    viewVolume = null;
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewVideoTitle.setOnClickListener(null);
    viewVideoTitle = null;
    viewLeftIcon.setOnClickListener(null);
    viewLeftIcon = null;
    viewComments.setOnClickListener(null);
    viewComments = null;
    viewLikedBy.setOnClickListener(null);
    viewLikedBy = null;
    viewState.setOnClickListener(null);
    viewState = null;
    viewFollowUser.setOnClickListener(null);
    viewFollowUser = null;
    viewLeftClick.setOnClickListener(null);
    viewLeftClick = null;
    viewRightClick.setOnClickListener(null);
    viewRightClick = null;
    viewChat.setOnClickListener(null);
    viewChat = null;
    viewReport.setOnClickListener(null);
    viewReport = null;
    viewReply.setOnClickListener(null);
    viewReply = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewCancelTimer.setOnClickListener(null);
    viewCancelTimer = null;
    viewAutoPlayTimer.setOnClickListener(null);
    viewAutoPlayTimer = null;
    viewPlayerParent.setOnClickListener(null);
    viewPlayerParent = null;
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewBio.setOnClickListener(null);
    viewBio = null;
    viewAuthorNameContainer.setOnClickListener(null);
    viewAuthorNameContainer = null;
    // The like view is cleared last. It was the last one bound, and this binder is its only
    // holder.
    viewLike.setOnClickListener(null);
    viewLike = null;
  }
}
