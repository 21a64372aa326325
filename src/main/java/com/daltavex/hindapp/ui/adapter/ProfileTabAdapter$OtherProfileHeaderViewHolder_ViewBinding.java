/*
 * Connects ProfileTabAdapter.OtherProfileHeaderViewHolder to its layout in the same way. The
 * constructor finds required views by id, fills the holder's typed fields and attaches debounced
 * click listeners that forward to the holder; unbind reverses this once. This layout has posts,
 * tags and replies tabs but no saves tab, and adds follow, options and back controls. Six views
 * carry listeners and are kept in this binder's fields. Two of them, the options and back icons,
 * are kept only so their listeners can be removed.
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

public class ProfileTabAdapter$OtherProfileHeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is null after unbind, which is how a second unbind is detected.
   */
  private ProfileTabAdapter.OtherProfileHeaderViewHolder target;

  /**
   * The fields below hold views that have a click listener. They are kept until unbind removes
   * that listener.
   */
  private View postsTabView;

  private View tagsTabView;

  private View repliesTabView;

  private View followUserView;

  private View optionsIconView;

  private View backIconView;

  /**
   * A required id missing from source, or a view of another class, makes the lookup throw. So the
   * other-profile layout must define every id used here, including the follow, options and back
   * controls.
   */
  public ProfileTabAdapter$OtherProfileHeaderViewHolder_ViewBinding(
      ProfileTabAdapter.OtherProfileHeaderViewHolder target, View source) {
    this.target = target;

    // Display-only fields use the single typed lookup, and none of these views get a listener.
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userBio = Utils.findRequiredViewAsType(source, R.id.bio, "field 'userBio'", TextView.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.followersCount = Utils.findRequiredViewAsType(source, R.id.followers_count, "field 'followersCount'", TextView.class);
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    target.followingCount = Utils.findRequiredViewAsType(source, R.id.following_count, "field 'followingCount'", TextView.class);
    // Each tab is both a field and a click target. It is found once, cast for the field, kept
    // here, and given a listener that captures the constructor's target parameter.
    View viewSource = Utils.findRequiredView(source, R.id.posts, "field 'postsTab' and method 'onPostsTabClicked'");
    target.postsTab = Utils.castView(viewSource, R.id.posts, "field 'postsTab'", LinearLayout.class);
    postsTabView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostsTabClicked();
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
    target.tagsCountTv = Utils.findRequiredViewAsType(source, R.id.tags_count, "field 'tagsCountTv'", TextView.class);
    target.repliesCountTv = Utils.findRequiredViewAsType(source, R.id.replies_count, "field 'repliesCountTv'", TextView.class);
    target.postsTabIcon = Utils.findRequiredViewAsType(source, R.id.posts_tab_icon, "field 'postsTabIcon'", ImageView.class);
    target.tagsTabIcon = Utils.findRequiredViewAsType(source, R.id.tags_tab_icon, "field 'tagsTabIcon'", ImageView.class);
    target.repliesTabIcon = Utils.findRequiredViewAsType(source, R.id.replies_tab_icon, "field 'repliesTabIcon'", ImageView.class);
    target.tabsRootView = Utils.findRequiredViewAsType(source, R.id.tabs_root_view, "field 'tabsRootView'", LinearLayout.class);
    target.otherPersonHeader = Utils.findRequiredViewAsType(source, R.id.other_person_profile_header, "field 'otherPersonHeader'", RelativeLayout.class);
    target.userTagName = Utils.findRequiredViewAsType(source, R.id.user_tag_name, "field 'userTagName'", TextView.class);
    // follow_user forwards to onFollowUserClicked. After network and login checks, that handler
    // toggles the follow state locally and updates the button.
    viewSource = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowUserClicked'");
    target.followUserBt = Utils.castView(viewSource, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowUserClicked();
      }
    });
    target.followersTv = Utils.findRequiredViewAsType(source, R.id.followers_tv, "field 'followersTv'", TextView.class);
    target.followingTv = Utils.findRequiredViewAsType(source, R.id.following_tv, "field 'followingTv'", TextView.class);
    // options_icon and back_icon have handlers but no holder field, so this binder's field is
    // their only stored reference.
    viewSource = Utils.findRequiredView(source, R.id.options_icon, "method 'onMoreOptionsClicked'");
    optionsIconView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreOptionsClicked();
      }
    });
    viewSource = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = viewSource;
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
  }

  /**
   * Takes the holder into a local, marks this binder spent, then nulls the holder's fields and
   * detaches listeners.
   */
  @Override
  public void unbind() {
    ProfileTabAdapter.OtherProfileHeaderViewHolder target = this.target;
    // Throws on a second call rather than touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset, so stale view references do not survive on
    // the holder.
    target.displayName = null;
    target.userName = null;
    target.userBio = null;
    target.userImage = null;
    target.followersCount = null;
    target.verifiedBadge = null;
    target.followingCount = null;
    target.postsTab = null;
    target.tagsTab = null;
    target.repliesTab = null;
    target.postsCountTv = null;
    target.tagsCountTv = null;
    target.repliesCountTv = null;
    target.postsTabIcon = null;
    target.tagsTabIcon = null;
    target.repliesTabIcon = null;
    target.tabsRootView = null;
    target.otherPersonHeader = null;
    target.userTagName = null;
    target.followUserBt = null;
    target.followersTv = null;
    target.followingTv = null;

    // Detaches each listener before dropping the reference. The anonymous listeners hold the
    // holder, and they keep it reachable for as long as the views live.
    postsTabView.setOnClickListener(null);
    postsTabView = null;
    tagsTabView.setOnClickListener(null);
    tagsTabView = null;
    repliesTabView.setOnClickListener(null);
    repliesTabView = null;
    followUserView.setOnClickListener(null);
    followUserView = null;
    optionsIconView.setOnClickListener(null);
    optionsIconView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
