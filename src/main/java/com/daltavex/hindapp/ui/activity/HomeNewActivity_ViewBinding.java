/*
 * Fills HomeNewActivity's view fields from the given source layout and routes clicks on its tabs
 * and action buttons to the activity's handler methods. The constructor looks up each required
 * view, casts it where the field has a narrower type, and attaches a debouncing click listener
 * that calls one handler. Views with listeners are also kept in this object's own fields, so
 * unbind() can null every activity field and then detach each listener. Construction has to come
 * before unbind(), and unbind() works once; a second call throws.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.PlusButton;

public class HomeNewActivity_ViewBinding implements Unbinder {
  private HomeNewActivity target;

  /**
   * Each of these holds a view with a click listener, kept only so unbind() can remove that
   * listener.
   */
  private View discoverTabClickView;
  private View bellTabClickView;
  private View actionRecordView;
  private View deleteView;
  private View editView;
  private View reportView;
  private View bottomViewClick;
  private View plusActionShadowView;
  private View replyVideoActionView;
  private View cancelView;
  private View newVideoActionView;
  private View homeTabView;
  private View userTabView;

  /**
   * Any missing required view or wrong view type makes the lookup throw, so binding fails here
   * instead of leaving a null field.
   */
  public HomeNewActivity_ViewBinding(HomeNewActivity target, View source) {
    this.target = target;

    // Reused for every view that has both a field and a handler: it is cast for the field, stored
    // for unbinding, then given the listener.
    View view;
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", ViewGroup.class);
    target.homeIcon = Utils.findRequiredViewAsType(source, R.id.home_icon, "field 'homeIcon'", ImageView.class);
    target.homeBottom = Utils.findRequiredViewAsType(source, R.id.home_bottom, "field 'homeBottom'", ImageView.class);
    target.discoverIcon = Utils.findRequiredViewAsType(source, R.id.discover_icon, "field 'discoverIcon'", ImageView.class);
    target.discoverBottom = Utils.findRequiredViewAsType(source, R.id.discover_bottom, "field 'discoverBottom'", ImageView.class);
    // The description names both the field and the handler, so a lookup failure shows which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.discover_tab_view, "field 'discoverTabView' and method 'onDiscoverClicked'");
    target.discoverTabView = Utils.castView(view, R.id.discover_tab_view, "field 'discoverTabView'", LinearLayout.class);
    discoverTabClickView = view;
    // The debouncing listener collapses rapid repeated taps, so one burst runs onDiscoverClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscoverClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bell_tab_view, "field 'bellTabView' and method 'onBellClicked'");
    target.bellTabView = Utils.castView(view, R.id.bell_tab_view, "field 'bellTabView'", LinearLayout.class);
    bellTabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBellClicked();
      }
    });
    // Display-only views get a field and no listener, so unbind() only nulls them.
    target.bellIcon = Utils.findRequiredViewAsType(source, R.id.bell_icon, "field 'bellIcon'", ImageView.class);
    target.bellBottom = Utils.findRequiredViewAsType(source, R.id.bell_bottom, "field 'bellBottom'", ImageView.class);
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userBottom = Utils.findRequiredViewAsType(source, R.id.user_bottom, "field 'userBottom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.action_record_bt, "field 'actionRecordBt' and method 'onRecordActionClicked'");
    // The field is a plain View, so no cast is needed, unlike the tab and text buttons.
    target.actionRecordBt = view;
    actionRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordActionClicked();
      }
    });
    // Looked up directly as the app's PlusButton type; a different view class under this id fails
    // the binding.
    target.recordIcon = Utils.findRequiredViewAsType(source, R.id.record_icon, "field 'recordIcon'", PlusButton.class);
    target.bottomActionParent = Utils.findRequiredView(source, R.id.bottom_action_parent, "field 'bottomActionParent'");
    target.bottomBarRoot = Utils.findRequiredViewAsType(source, R.id.bottom_bar_root, "field 'bottomBarRoot'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.shadowView = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView'");
    // The delete, edit and report buttons follow the same steps: the TextView field, the stored
    // view and a listener for their own handler.
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteClicked'");
    target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_bt, "field 'editBt' and method 'onEditClicked'");
    target.editBt = Utils.castView(view, R.id.edit_bt, "field 'editBt'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_bt, "field 'reportBt' and method 'onReportClicked'");
    target.reportBt = Utils.castView(view, R.id.report_bt, "field 'reportBt'", TextView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportClicked();
      }
    });
    // Tapping the bottom view calls onBottomViewClicked; the same view fills the bottomView field.
    view = Utils.findRequiredView(source, R.id.home_bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    target.bottomView = Utils.castView(view, R.id.home_bottom_view, "field 'bottomView'", LinearLayout.class);
    bottomViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomViewClicked();
      }
    });
    // The shadow view both fills plusActionShadow and sends taps to onShadowClicked.
    view = Utils.findRequiredView(source, R.id.plus_action_shadow, "field 'plusActionShadow' and method 'onShadowClicked'");
    target.plusActionShadow = view;
    plusActionShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShadowClicked();
      }
    });
    // The heading, subtext and separator views of the action panel are field-only.
    target.plusActionView = Utils.findRequiredView(source, R.id.plus_action_view, "field 'plusActionView'");
    target.videoHeadingTv = Utils.findRequiredViewAsType(source, R.id.video_header, "field 'videoHeadingTv'", TextView.class);
    target.videoSubTextTv = Utils.findRequiredViewAsType(source, R.id.video_subtext, "field 'videoSubTextTv'", TextView.class);
    target.replyHeadingTv = Utils.findRequiredViewAsType(source, R.id.reply_header, "field 'replyHeadingTv'", TextView.class);
    target.replySubTextTv = Utils.findRequiredViewAsType(source, R.id.reply_subtext, "field 'replySubTextTv'", TextView.class);
    target.lineSeparator = Utils.findRequiredView(source, R.id.separator, "field 'lineSeparator'");
    // Taps on the reply action call onReplyVideoActionClicked; the view is stored as a plain View.
    view = Utils.findRequiredView(source, R.id.reply_video_action, "field 'replyVideoAction' and method 'onReplyVideoActionClicked'");
    target.replyVideoAction = view;
    replyVideoActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplyVideoActionClicked();
      }
    });
    target.extraView = Utils.findRequiredView(source, R.id.extra_view, "field 'extraView'");
    // Taps on cancel call onCancelButtonClicked; the view is cast to TextView for cancelBt.
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelButtonClicked'");
    target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClicked();
      }
    });
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.fullStoryContainer = Utils.findRequiredViewAsType(source, R.id.full_story_container, "field 'fullStoryContainer'", FrameLayout.class);
    // Bound for its click only: the activity has no field for it, so this object keeps the only
    // reference used for unbinding.
    view = Utils.findRequiredView(source, R.id.new_video_action, "method 'onNewVideoActionClicked'");
    newVideoActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewVideoActionClicked();
      }
    });
    // Bound for its click only: taps call onHomeClicked, and no activity field receives the view.
    view = Utils.findRequiredView(source, R.id.home_tab_view, "method 'onHomeClicked'");
    homeTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClicked();
      }
    });
    // Bound for its click only: taps call onUserClicked, and no activity field receives the view.
    view = Utils.findRequiredView(source, R.id.user_tab_view, "method 'onUserClicked'");
    userTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClicked();
      }
    });
  }

  /**
   * Clears the target first so a repeat call fails fast, then nulls every activity field.
   */
  @Override
  public void unbind() {
    HomeNewActivity target = this.target;
    // Throws on a second call because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
    target.homeIcon = null;
    target.homeBottom = null;
    target.discoverIcon = null;
    target.discoverBottom = null;
    target.discoverTabView = null;
    target.bellTabView = null;
    target.bellIcon = null;
    target.bellBottom = null;
    target.userIcon = null;
    target.userBottom = null;
    target.actionRecordBt = null;
    target.recordIcon = null;
    target.bottomActionParent = null;
    target.bottomBarRoot = null;
    target.divider = null;
    target.divider2 = null;
    target.shadowView = null;
    target.deleteBt = null;
    target.editBt = null;
    target.reportBt = null;
    target.bottomView = null;
    target.plusActionShadow = null;
    target.plusActionView = null;
    target.videoHeadingTv = null;
    target.videoSubTextTv = null;
    target.replyHeadingTv = null;
    target.replySubTextTv = null;
    target.lineSeparator = null;
    target.replyVideoAction = null;
    target.extraView = null;
    target.cancelBt = null;
    target.rootView = null;
    target.fullStoryContainer = null;

    // Each listener holds the activity, so it is removed here; otherwise the views would keep the
    // activity reachable after unbinding.
    discoverTabClickView.setOnClickListener(null);
    discoverTabClickView = null;
    bellTabClickView.setOnClickListener(null);
    bellTabClickView = null;
    actionRecordView.setOnClickListener(null);
    actionRecordView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    editView.setOnClickListener(null);
    editView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    bottomViewClick.setOnClickListener(null);
    bottomViewClick = null;
    plusActionShadowView.setOnClickListener(null);
    plusActionShadowView = null;
    replyVideoActionView.setOnClickListener(null);
    replyVideoActionView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    newVideoActionView.setOnClickListener(null);
    newVideoActionView = null;
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    userTabView.setOnClickListener(null);
    userTabView = null;
  }
}
