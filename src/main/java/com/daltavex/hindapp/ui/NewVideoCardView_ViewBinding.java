/*
 * Connects a NewVideoCardView to the child views of a given layout, one resource id at a time, and
 * routes taps on many of those children to the card's handler methods through debounced click
 * listeners. The constructor does every lookup, cast and listener attachment in one pass, and
 * unbind undoes all of it. Each clickable child is also held in a private reference field, so
 * unbind can still detach its listener after the card's own fields are set to null. The layout
 * passed in must contain every id used here, and unbind can run only once per binding.
 */
package com.daltavex.hindapp.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.BottomBarView;
import com.daltavex.hindapp.ui.customviews.CommentView;
import com.daltavex.hindapp.ui.customviews.HomePugmarksViewAdDesign;
import com.daltavex.hindapp.ui.customviews.MaxLinesTextView;
import com.daltavex.hindapp.ui.customviews.StateInfoView;
import com.daltavex.hindapp.ui.customviews.TopBarView;
import com.daltavex.hindapp.ui.customviews.VideoForwardView;
import com.daltavex.hindapp.ui.customviews.VideoRewindView;
import com.daltavex.hindapp.ui.shapeimage.RoundedImageView;

/**
 * Implements ButterKnife's Unbinder, so whoever creates the binding keeps it and calls unbind once
 * the card's views should be released. A null target field means the binding has already been
 * cleared.
 */
public class NewVideoCardView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a second unbind call detects the
   * null and throws instead of clearing twice.
   */
  private NewVideoCardView target;

  /**
   * This field and the other Ref fields below each keep one clickable view, used only by unbind to
   * remove its listener and drop the reference.
   */
  private View shareViewRef;

  private View saveViewRef;

  private View volumeBtRef;

  private View playPauseBtRef;

  private View subDetailViewRef;

  private View leftIconRef;

  private View commentsContainerRef;

  private View authorNameTvRef;

  private View likedByContainerRef;

  private View stateTextConatinerRef;

  private View followUserBtRef;

  private View leftClickRef;

  private View rightClickRef;

  private View chatViewRef;

  private View reportViewRef;

  private View replyViewRef;

  private View moreIconRef;

  private View cancelTimerTvRef;

  private View autoPlayTimerViewRef;

  private View playerParentViewRef;

  private View userIconRef;

  private View bioTvRef;

  /**
   * The like view is the only clickable view with no matching field on the card, so this reference
   * is the only handle that lets unbind remove its listener.
   */
  private View likeViewRef;

  /**
   * Searches source for each id and writes the result into target. Utils.findRequiredView throws
   * as soon as an id is missing, and Utils.castView throws when a view has the wrong type. In that
   * case the fields and listeners set before the failure stay in place and no binding object is
   * returned, so unbind can't be called for them.
   */
  public NewVideoCardView_ViewBinding(NewVideoCardView target, View source) {
    this.target = target;

    // A scratch variable reused by each clickable lookup: it holds the uncast view long enough to
    // set the card's field, the reference field and the listener.
    View view;
    // findRequiredViewAsType looks up and casts in one call. The quoted text appears only in the
    // error message when the id is missing or has the wrong type, so it should name the field
    // correctly.
    target.followGroup = Utils.findRequiredViewAsType(source, R.id.follow_group, "field 'followGroup'", Group.class);
    target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.verified_user_icon_view_group, "field 'verifiedIconViewGroup'", Group.class);
    target.seekBackView = Utils.findRequiredViewAsType(source, R.id.seek_back, "field 'seekBackView'", VideoRewindView.class);
    target.seekFrwdView = Utils.findRequiredViewAsType(source, R.id.seek_frwd, "field 'seekFrwdView'", VideoForwardView.class);
    target.seekOptionsParent = Utils.findRequiredViewAsType(source, R.id.seek_options_parent, "field 'seekOptionsParent'", RelativeLayout.class);
    // One chained assignment puts the same View into both the card's field and the reference
    // field. No cast is used, so shareView accepts a plain View.
    shareViewRef = target.shareView = Utils.findRequiredView(source, R.id.share_view, "field 'shareView' and method 'onVideoShareClicked'");
    // ButterKnife's DebouncingOnClickListener turns off clicks for all such listeners when one
    // fires and turns them back on in a later main-thread post. A fast second tap is therefore
    // dropped, even when it lands on a different bound view.
    shareViewRef.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed to onVideoShareClicked, while handlers such as
        // onSaveViewClicked are called with no argument; each call must match that handler's
        // signature on the card.
        target.onVideoShareClicked(p0);
      }
    });
    target.playerShadow = Utils.findRequiredView(source, R.id.player_shadow, "field 'playerShadow'");
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.player_layout, "field 'playerLayout'", CardView.class);
    target.bottomLayout = Utils.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
    saveViewRef = target.saveView = Utils.findRequiredView(source, R.id.save_view, "field 'saveView' and method 'onSaveViewClicked'");
    saveViewRef.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveViewClicked();
      }
    });
    target.saveIcon = Utils.findRequiredViewAsType(source, R.id.save_icon, "field 'saveIcon'", ImageView.class);
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.msg_icon, "field 'commentIcon'", ImageView.class);
    target.topGroup = Utils.findRequiredViewAsType(source, R.id.top_group, "field 'topGroup'", Group.class);
    target.emptyLayer = Utils.findRequiredViewAsType(source, R.id.empty_layer, "field 'emptyLayer'", LinearLayout.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.progressbar_layout, "field 'progressBarLayout'", LinearLayout.class);
    // Clickable views typed more narrowly than View take two steps: find the view first, then cast
    // it into the card's field while the reference field keeps the uncast View. The volume button
    // and most buttons below follow this pattern.
    view = Utils.findRequiredView(source, R.id.volume_bt, "field 'volumeBt' and method 'onVolumeClick'");
    // castView checks that the view found under volume_bt is an ImageView and throws if it isn't,
    // so the layout's widget type must match the field's type.
    target.volumeBt = Utils.castView(view, R.id.volume_bt, "field 'volumeBt'", ImageView.class);
    volumeBtRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVolumeClick(p0);
      }
    });
    target.saveTextTv = Utils.findRequiredViewAsType(source, R.id.save_text, "field 'saveTextTv'", TextView.class);
    // VideoPlayer has no import and is resolved from this class's own package.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'videoPlayer'", VideoPlayer.class);
    view = Utils.findRequiredView(source, R.id.play_pause_button, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(view, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
    playPauseBtRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseButtonClicked();
      }
    });
    target.shareText = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'shareText'", TextView.class);
    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", MaxLinesTextView.class);
    // The byline text view sends taps to onByLineClicked, so the whole sub-detail line acts as one
    // tap target.
    view = Utils.findRequiredView(source, R.id.sub_detail_view, "field 'subDetailView' and method 'onByLineClicked'");
    target.subDetailView = Utils.castView(view, R.id.sub_detail_view, "field 'subDetailView'", TextView.class);
    subDetailViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onByLineClicked();
      }
    });
    // The left_bt id is bound to the leftIcon field, and its taps call onbackClicked.
    view = Utils.findRequiredView(source, R.id.left_bt, "field 'leftIcon' and method 'onbackClicked'");
    target.leftIcon = Utils.castView(view, R.id.left_bt, "field 'leftIcon'", ImageView.class);
    leftIconRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onbackClicked();
      }
    });
    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'commentView'", CommentView.class);
    target.stateInfoView = Utils.findRequiredViewAsType(source, R.id.state_info_view, "field 'stateInfoView'", StateInfoView.class);
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'questionIcon'", ImageView.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_action_view, "field 'bottomView'", LinearLayout.class);
    // Ids and field names often differ, as msg_view does from commentsContainer here. A rename has
    // to change the R.id, the field and the quoted description separately.
    view = Utils.findRequiredView(source, R.id.msg_view, "field 'commentsContainer' and method 'onComentCountClick'");
    target.commentsContainer = Utils.castView(view, R.id.msg_view, "field 'commentsContainer'", LinearLayout.class);
    commentsContainerRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComentCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.author_name, "field 'authorNameTv' and method 'onAuthorNameClicked'");
    target.authorNameTv = Utils.castView(view, R.id.author_name, "field 'authorNameTv'", TextView.class);
    authorNameTvRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthorNameClicked();
      }
    });
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    target.likeIcon = Utils.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.msg_text, "field 'commentTv'", TextView.class);
    target.likeTv = Utils.findRequiredViewAsType(source, R.id.like_text, "field 'likeTv'", TextView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.likedByText = Utils.findRequiredViewAsType(source, R.id.liked_by_text, "field 'likedByText'", TextView.class);
    target.likedByImage = Utils.findRequiredViewAsType(source, R.id.liked_by_image, "field 'likedByImage'", RoundedImageView.class);
    view = Utils.findRequiredView(source, R.id.liked_by_container, "field 'likedByContainer' and method 'onLikedByClick'");
    target.likedByContainer = Utils.castView(view, R.id.liked_by_container, "field 'likedByContainer'", LinearLayout.class);
    likedByContainerRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikedByClick();
      }
    });
    // The id, the field and the quoted text all keep the spelling "conatiner". The lookup only
    // needs the id to match the layout, and the field only needs to match the card's declaration.
    view = Utils.findRequiredView(source, R.id.state_text_conatiner, "field 'stateTextConatiner' and method 'onStateClick'");
    target.stateTextConatiner = Utils.castView(view, R.id.state_text_conatiner, "field 'stateTextConatiner'", LinearLayout.class);
    stateTextConatinerRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStateClick();
      }
    });
    // A tap on the follow button calls followUser with no argument, so the handler has to work out
    // from the card's own state whom to follow.
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserBtRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followUser();
      }
    });
    // leftClick, rightClick, chatView and reportView take the found View without a cast, so their
    // card fields are plain View references. Left and right taps call separate handlers.
    view = Utils.findRequiredView(source, R.id.left_click, "field 'leftClick' and method 'onLeftClicked'");
    target.leftClick = view;
    leftClickRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_click, "field 'rightClick' and method 'onRightClicked'");
    target.rightClick = view;
    rightClickRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightClicked();
      }
    });
    target.reportTextTv = Utils.findRequiredViewAsType(source, R.id.report_text, "field 'reportTextTv'", TextView.class);
    // The chat view is found right after reportTextTv and before its own icon and text, but lookup
    // order has no effect on the result because every id is searched separately from source.
    view = Utils.findRequiredView(source, R.id.chat_view, "field 'chatView' and method 'onChatViewClicked'");
    target.chatView = view;
    chatViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatViewClicked();
      }
    });
    target.chatIcon = Utils.findRequiredViewAsType(source, R.id.chat_icon, "field 'chatIcon'", ImageView.class);
    target.chatTextTv = Utils.findRequiredViewAsType(source, R.id.chat_text, "field 'chatTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.report_view, "field 'reportView' and method 'onReportViewClicked'");
    target.reportView = view;
    reportViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The report handler receives the tapped view, as the share, volume and more-icon handlers
        // do.
        target.onReportViewClicked(p0);
      }
    });
    // reportIcon is looked up without a type and stored as a plain View, unlike the other icons,
    // which are cast to ImageView.
    target.reportIcon = Utils.findRequiredView(source, R.id.report_icon, "field 'reportIcon'");
    target.homePugmarkView = Utils.findRequiredViewAsType(source, R.id.home_pugmark_view, "field 'homePugmarkView'", HomePugmarksViewAdDesign.class);
    target.replyText = Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'replyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reply_view, "field 'replyView' and method 'replyViewClicked'");
    target.replyView = Utils.castView(view, R.id.reply_view, "field 'replyView'", LinearLayout.class);
    replyViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.replyViewClicked();
      }
    });
    target.replyIcon = Utils.findRequiredViewAsType(source, R.id.reply_icon, "field 'replyIcon'", ImageView.class);
    // The more icon passes the tapped view to moreIconClicked.
    view = Utils.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    moreIconRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreIconClicked(p0);
      }
    });
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.bottom_bar_container, "field 'bottomBarView'", BottomBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarView'", TopBarView.class);
    target.timerTextTv = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'timerTextTv'", TextView.class);
    // Tapping the cancel label calls cancelTimerClicked, while a tap anywhere on the surrounding
    // timer view calls onAutoPlayTimerClicked.
    view = Utils.findRequiredView(source, R.id.cancel_timer, "field 'cancelTimerTv' and method 'cancelTimerClicked'");
    target.cancelTimerTv = Utils.castView(view, R.id.cancel_timer, "field 'cancelTimerTv'", TextView.class);
    cancelTimerTvRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelTimerClicked();
      }
    });
    target.timerHeaderTv = Utils.findRequiredViewAsType(source, R.id.timer_header, "field 'timerHeaderTv'", TextView.class);
    // The timer container uses the same chained single-step assignment as shareView, so its card
    // field is also a plain View.
    autoPlayTimerViewRef = target.autoPlayTimerView = Utils.findRequiredView(source, R.id.auto_play_timer_view, "field 'autoPlayTimerView' and method 'onAutoPlayTimerClicked'");
    autoPlayTimerViewRef.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoPlayTimerClicked();
      }
    });
    // The player's parent frame takes taps through onPlayerParentClicked. The left and right click
    // views bound earlier have handlers of their own.
    view = Utils.findRequiredView(source, R.id.player_parent_view, "field 'playerParentView' and method 'onPlayerParentClicked'");
    target.playerParentView = Utils.castView(view, R.id.player_parent_view, "field 'playerParentView'", FrameLayout.class);
    playerParentViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayerParentClicked();
      }
    });
    // The verified user icon and the bio text (below) both call onAuthorNameClicked, so three
    // separate views share the author-name handler. Each has its own listener object and its own
    // reference field to clear.
    view = Utils.findRequiredView(source, R.id.verified_user_icon, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(view, R.id.verified_user_icon, "field 'userIcon'", ImageView.class);
    userIconRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthorNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bio, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(view, R.id.bio, "field 'bioTv'", TextView.class);
    bioTvRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthorNameClicked();
      }
    });
    // Only a method binding: the like view is found and given a listener, but no card field is
    // set, which is why unbind has no field line for it.
    view = Utils.findRequiredView(source, R.id.like_view, "method 'onLikeClick'");
    likeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick();
      }
    });
  }

  /**
   * Clears the card's view fields first, then detaches every listener through the reference
   * fields. The listeners can't be reached through the card, whose fields are already null by
   * then, and likeView never had a field.
   */
  @Override
  public void unbind() {
    // Reads the field into a local variable so it can be checked and then nulled, while the local
    // copy is still used to clear the card's fields.
    NewVideoCardView target = this.target;
    // A second unbind, or one after the target was cleared, fails here before anything else is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the clearing below, so the binding stops holding the card even if a later step
    // throws.
    this.target = null;

    // Setting each field to null lets the card stop holding its child views; the card must not use
    // these fields after unbind.
    target.followGroup = null;
    target.verifiedIconViewGroup = null;
    target.seekBackView = null;
    target.seekFrwdView = null;
    target.seekOptionsParent = null;
    target.shareView = null;
    target.playerShadow = null;
    target.playerLayout = null;
    target.bottomLayout = null;
    target.saveView = null;
    target.saveIcon = null;
    target.commentIcon = null;
    target.topGroup = null;
    target.emptyLayer = null;
    target.progressBarLayout = null;
    target.volumeBt = null;
    target.saveTextTv = null;
    target.videoPlayer = null;
    target.playPauseBt = null;
    target.shareText = null;
    target.shareIcon = null;
    target.videoTitle = null;
    target.subDetailView = null;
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
    target.bottomBarView = null;
    target.topBarView = null;
    target.timerTextTv = null;
    target.cancelTimerTv = null;
    target.timerHeaderTv = null;
    target.autoPlayTimerView = null;
    target.playerParentView = null;
    target.userIcon = null;
    target.bioTv = null;

    // Removing the listener also drops the anonymous class that captured target, so the view no
    // longer keeps the card alive. The reference field is then nulled so this binding stops
    // holding the view too.
    shareViewRef.setOnClickListener(null);
    shareViewRef = null;
    saveViewRef.setOnClickListener(null);
    saveViewRef = null;
    volumeBtRef.setOnClickListener(null);
    volumeBtRef = null;
    playPauseBtRef.setOnClickListener(null);
    playPauseBtRef = null;
    subDetailViewRef.setOnClickListener(null);
    subDetailViewRef = null;
    leftIconRef.setOnClickListener(null);
    leftIconRef = null;
    commentsContainerRef.setOnClickListener(null);
    commentsContainerRef = null;
    authorNameTvRef.setOnClickListener(null);
    authorNameTvRef = null;
    likedByContainerRef.setOnClickListener(null);
    likedByContainerRef = null;
    stateTextConatinerRef.setOnClickListener(null);
    stateTextConatinerRef = null;
    followUserBtRef.setOnClickListener(null);
    followUserBtRef = null;
    leftClickRef.setOnClickListener(null);
    leftClickRef = null;
    rightClickRef.setOnClickListener(null);
    rightClickRef = null;
    chatViewRef.setOnClickListener(null);
    chatViewRef = null;
    reportViewRef.setOnClickListener(null);
    reportViewRef = null;
    replyViewRef.setOnClickListener(null);
    replyViewRef = null;
    moreIconRef.setOnClickListener(null);
    moreIconRef = null;
    cancelTimerTvRef.setOnClickListener(null);
    cancelTimerTvRef = null;
    autoPlayTimerViewRef.setOnClickListener(null);
    autoPlayTimerViewRef = null;
    playerParentViewRef.setOnClickListener(null);
    playerParentViewRef = null;
    userIconRef.setOnClickListener(null);
    userIconRef = null;
    bioTvRef.setOnClickListener(null);
    bioTvRef = null;
    // The like view is released only here, because it never had a field on the card.
    likeViewRef.setOnClickListener(null);
    likeViewRef = null;
  }
}
