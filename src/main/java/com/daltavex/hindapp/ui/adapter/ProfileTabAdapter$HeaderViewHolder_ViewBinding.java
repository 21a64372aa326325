/*
 * Connects ProfileTabAdapter.HeaderViewHolder to its inflated layout. The constructor looks up
 * each required view by resource id and stores typed references in the holder's fields. It also
 * installs click listeners that forward to the holder's handler methods. Every view that gets a
 * listener is also kept in a private field of this binder, including three the holder has no field
 * for, so that unbind can detach the listeners later. unbind is meant to run once after the
 * constructor: it nulls every holder field, clears each listener and drops the holder, and a
 * second call throws.
 */
package com.daltavex.hindapp.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;

public class ProfileTabAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is set in the constructor and nulled by unbind, which
   * uses that null to detect a repeated call.
   */
  private ProfileTabAdapter.HeaderViewHolder target;

  /**
   * Each View field below keeps one view that received a click listener, so unbind can remove that
   * listener. They stay set from the constructor until unbind.
   */
  private View userNameView;

  private View bioView;

  private View userImageView;

  private View postsTabView;

  private View savesTabView;

  private View tagsTabView;

  private View repliesTabView;

  private View settingsIconView;

  private View earningContainerView;

  private View editProfileView;

  private View performanceView;

  private View documentView;

  private View newPollView;

  private View myPollsView;

  private View followersView;

  private View followingView;

  private View displayNameContainerView;

  /**
   * Every lookup is a required find, which throws IllegalStateException naming the description
   * string when the id is absent from source. castView throws when the view has a different class.
   * So the header layout must contain every id used here with the matching widget type. Fields and
   * listeners are set in one pass, so a failure midway leaves the holder partly bound.
   */
  public ProfileTabAdapter$HeaderViewHolder_ViewBinding(ProfileTabAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Display-only views use findRequiredViewAsType, which does the lookup and the cast in one
    // call and attaches no listener.
    target.pollCreatedAlertTv = Utils.findRequiredViewAsType(source, R.id.poll_created_alert, "field 'pollCreatedAlertTv'", TextView.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast
    // for the field. The same instance is stored in this binder and given the listener.
    View viewSource = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onEditProfileClicked'");
    target.userName = Utils.castView(viewSource, R.id.user_name, "field 'userName'", TextView.class);
    userNameView = viewSource;
    // The anonymous listener captures the constructor parameter target, not the binder field, so
    // it can still reach the holder after unbind nulls this.target; only removing the listener
    // breaks that link. DebouncingOnClickListener suppresses rapid repeat clicks before calling
    // doClick.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClicked();
      }
    });
    // user_name, bio, edit_profile and display_name_container all route to the same
    // onEditProfileClicked handler, so tapping any of them opens profile editing.
    viewSource = Utils.findRequiredView(source, R.id.bio, "field 'userBio' and method 'onEditProfileClicked'");
    target.userBio = Utils.castView(viewSource, R.id.bio, "field 'userBio'", TextView.class);
    bioView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClicked();
      }
    });
    // The user_image click goes to onImageClicked, which acts only when the user is logged in and
    // account switching is enabled in prefs.
    viewSource = Utils.findRequiredView(source, R.id.user_image, "field 'userImage' and method 'onImageClicked'");
    target.userImage = Utils.castView(viewSource, R.id.user_image, "field 'userImage'", ImageView.class);
    userImageView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
    target.followersCount = Utils.findRequiredViewAsType(source, R.id.followers_count, "field 'followersCount'", TextView.class);
    target.followingCount = Utils.findRequiredViewAsType(source, R.id.following_count, "field 'followingCount'", TextView.class);
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    // The four tab containers (posts, saves, tags, replies) each forward to their own handler.
    // That handler recolours the tab icons and reports the tab index to the adapter's listener.
    viewSource = Utils.findRequiredView(source, R.id.posts, "field 'postsTab' and method 'onPostsTabClicked'");
    target.postsTab = Utils.castView(viewSource, R.id.posts, "field 'postsTab'", LinearLayout.class);
    postsTabView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostsTabClicked();
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.saves, "field 'savesTab' and method 'onSavesTabClicked'");
    target.savesTab = Utils.castView(viewSource, R.id.saves, "field 'savesTab'", LinearLayout.class);
    savesTabView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavesTabClicked();
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.tags, "field 'tagsTab' and method 'onTagsTabClicked'");
    target.tagsTab = Utils.castView(viewSource, R.id.tags, "field 'tagsTab'", LinearLayout.class);
    tagsTabView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTagsTabClicked();
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.replies, "field 'repliesTab' and method 'onRepliesTabClicked'");
    target.repliesTab = Utils.castView(viewSource, R.id.replies, "field 'repliesTab'", LinearLayout.class);
    repliesTabView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepliesTabClicked();
      }
    });
    target.postsCountTv = Utils.findRequiredViewAsType(source, R.id.posts_count, "field 'postsCountTv'", TextView.class);
    target.savesCountTv = Utils.findRequiredViewAsType(source, R.id.saves_count, "field 'savesCountTv'", TextView.class);
    target.tagsCountTv = Utils.findRequiredViewAsType(source, R.id.tags_count, "field 'tagsCountTv'", TextView.class);
    target.repliesCountTv = Utils.findRequiredViewAsType(source, R.id.replies_count, "field 'repliesCountTv'", TextView.class);
    target.postsTabIcon = Utils.findRequiredViewAsType(source, R.id.posts_tab_icon, "field 'postsTabIcon'", ImageView.class);
    target.savesTabIcon = Utils.findRequiredViewAsType(source, R.id.saves_tab_icon, "field 'savesTabIcon'", ImageView.class);
    target.tagsTabIcon = Utils.findRequiredViewAsType(source, R.id.tags_tab_icon, "field 'tagsTabIcon'", ImageView.class);
    target.repliesTabIcon = Utils.findRequiredViewAsType(source, R.id.replies_tab_icon, "field 'repliesTabIcon'", ImageView.class);
    viewSource = Utils.findRequiredView(source, R.id.settings_icon, "field 'settingsIcon' and method 'onSettingsClicked'");
    target.settingsIcon = Utils.castView(viewSource, R.id.settings_icon, "field 'settingsIcon'", ImageView.class);
    settingsIconView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
    target.tabsRootView = Utils.findRequiredViewAsType(source, R.id.tabs_root_view, "field 'tabsRootView'", LinearLayout.class);
    // earning_container is cast to RelativeLayout. Its click goes to openEarnings, which itself
    // returns early when logged out or when no profile is set.
    viewSource = Utils.findRequiredView(source, R.id.earning_container, "field 'earningContainer' and method 'openEarnings'");
    target.earningContainer = Utils.castView(viewSource, R.id.earning_container, "field 'earningContainer'", RelativeLayout.class);
    earningContainerView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEarnings();
      }
    });
    target.rupeeIcon = Utils.findRequiredViewAsType(source, R.id.rupee_icon, "field 'rupeeIcon'", TextView.class);
    target.totalEarnings = Utils.findRequiredViewAsType(source, R.id.total_earnings, "field 'totalEarnings'", TextView.class);
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_profile_header, "field 'userHeader'", RelativeLayout.class);
    viewSource = Utils.findRequiredView(source, R.id.edit_profile, "field 'editProfileBt' and method 'onEditProfileClicked'");
    target.editProfileBt = Utils.castView(viewSource, R.id.edit_profile, "field 'editProfileBt'", TextView.class);
    editProfileView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClicked();
      }
    });
    // performanceReportView and documentView are declared as plain View in the holder, so the
    // found view is assigned without a cast.
    viewSource = Utils.findRequiredView(source, R.id.performance_View, "field 'performanceReportView' and method 'onPerformanceViewClicked'");
    target.performanceReportView = viewSource;
    performanceView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPerformanceViewClicked();
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.document_view, "field 'documentView' and method 'onDocumentViewClicked'");
    target.documentView = viewSource;
    documentView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDocumentViewClicked();
      }
    });
    // pollView is also a plain View with no click handler, so a single lookup is all it needs.
    target.pollView = Utils.findRequiredView(source, R.id.poll_view, "field 'pollView'");
    target.profileTabHeaderTv = Utils.findRequiredViewAsType(source, R.id.profile_tab_header_text, "field 'profileTabHeaderTv'", TextView.class);
    target.perfTitleTv = Utils.findRequiredViewAsType(source, R.id.perf_title, "field 'perfTitleTv'", TextView.class);
    target.perfScoreTv = Utils.findRequiredViewAsType(source, R.id.perf_score, "field 'perfScoreTv'", TextView.class);
    target.perfRightIcon = Utils.findRequiredViewAsType(source, R.id.perf_right_icon, "field 'perfRightIcon'", ImageView.class);
    target.perfIcon = Utils.findRequiredViewAsType(source, R.id.perf_icon, "field 'perfIcon'", ImageView.class);
    target.followersTv = Utils.findRequiredViewAsType(source, R.id.followers_tv, "field 'followersTv'", TextView.class);
    target.followingTv = Utils.findRequiredViewAsType(source, R.id.following_tv, "field 'followingTv'", TextView.class);
    viewSource = Utils.findRequiredView(source, R.id.new_poll_bt, "field 'newPollBt' and method 'onNewPollBtClicked'");
    target.newPollBt = Utils.castView(viewSource, R.id.new_poll_bt, "field 'newPollBt'", TextView.class);
    newPollView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewPollBtClicked();
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.my_polls_bt, "field 'myPollsBt' and method 'onMyPollsBtClicked'");
    target.myPollsBt = Utils.castView(viewSource, R.id.my_polls_bt, "field 'myPollsBt'", TextView.class);
    myPollsView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyPollsBtClicked();
      }
    });
    target.profileInfoParent = Utils.findRequiredView(source, R.id.profile_info_view, "field 'profileInfoParent'");
    target.settingsPugmark = Utils.findRequiredViewAsType(source, R.id.settings_pug_text, "field 'settingsPugmark'", TextView.class);
    target.createPollPugmark = Utils.findRequiredViewAsType(source, R.id.create_poll_pug_text, "field 'createPollPugmark'", TextView.class);
    target.uploadDocumentsTv = Utils.findRequiredViewAsType(source, R.id.upload_documents_tv, "field 'uploadDocumentsTv'", TextView.class);
    // followers_view, following_view and display_name_container have a click handler but no holder
    // field. The binder's own field is the only reference kept, and unbind uses it.
    viewSource = Utils.findRequiredView(source, R.id.followers_view, "method 'onFollowersViewClicked'");
    followersView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowersViewClicked();
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.following_view, "method 'onFollowingViewClicked'");
    followingView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowingViewClicked();
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.display_name_container, "method 'onEditProfileClicked'");
    displayNameContainerView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClicked();
      }
    });
  }

  /**
   * Reads target into a local before clearing the member, so the holder's fields can still be
   * nulled after this binder is marked as spent.
   */
  @Override
  public void unbind() {
    ProfileTabAdapter.HeaderViewHolder target = this.target;
    // A null target means unbind already ran. The exception makes a second call fail at once
    // instead of working on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any view is touched, so the guard above marks this binder as spent.
    this.target = null;

    // Nulls every holder field set in the constructor. A holder used after unbind then hits null
    // references rather than views of a detached layout.
    target.pollCreatedAlertTv = null;
    target.displayName = null;
    target.userName = null;
    target.userBio = null;
    target.userImage = null;
    target.followersCount = null;
    target.followingCount = null;
    target.verifiedBadge = null;
    target.postsTab = null;
    target.savesTab = null;
    target.tagsTab = null;
    target.repliesTab = null;
    target.postsCountTv = null;
    target.savesCountTv = null;
    target.tagsCountTv = null;
    target.repliesCountTv = null;
    target.postsTabIcon = null;
    target.savesTabIcon = null;
    target.tagsTabIcon = null;
    target.repliesTabIcon = null;
    target.settingsIcon = null;
    target.tabsRootView = null;
    target.earningContainer = null;
    target.rupeeIcon = null;
    target.totalEarnings = null;
    target.userHeader = null;
    target.editProfileBt = null;
    target.performanceReportView = null;
    target.documentView = null;
    target.pollView = null;
    target.profileTabHeaderTv = null;
    target.perfTitleTv = null;
    target.perfScoreTv = null;
    target.perfRightIcon = null;
    target.perfIcon = null;
    target.followersTv = null;
    target.followingTv = null;
    target.newPollBt = null;
    target.myPollsBt = null;
    target.profileInfoParent = null;
    target.settingsPugmark = null;
    target.createPollPugmark = null;
    target.uploadDocumentsTv = null;

    // Each listener is removed before its reference is dropped. The views may outlive this binder,
    // and a listener left in place would still call into the holder.
    userNameView.setOnClickListener(null);
    userNameView = null;
    bioView.setOnClickListener(null);
    bioView = null;
    userImageView.setOnClickListener(null);
    userImageView = null;
    postsTabView.setOnClickListener(null);
    postsTabView = null;
    savesTabView.setOnClickListener(null);
    savesTabView = null;
    tagsTabView.setOnClickListener(null);
    tagsTabView = null;
    repliesTabView.setOnClickListener(null);
    repliesTabView = null;
    settingsIconView.setOnClickListener(null);
    settingsIconView = null;
    earningContainerView.setOnClickListener(null);
    earningContainerView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    performanceView.setOnClickListener(null);
    performanceView = null;
    documentView.setOnClickListener(null);
    documentView = null;
    newPollView.setOnClickListener(null);
    newPollView = null;
    myPollsView.setOnClickListener(null);
    myPollsView = null;
    followersView.setOnClickListener(null);
    followersView = null;
    followingView.setOnClickListener(null);
    followingView = null;
    displayNameContainerView.setOnClickListener(null);
    displayNameContainerView = null;
  }
}
