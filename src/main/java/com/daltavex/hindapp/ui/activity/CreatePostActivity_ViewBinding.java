/*
 * Wires the views of the create-post screen into fields of a CreatePostActivity, routes their
 * clicks to the activity's handler methods, and undoes all of it on unbind. The constructor looks
 * up every view by resource id under the given root and casts it where the field has a narrower
 * type. It then attaches click listeners that call back into the activity. Each clickable view is
 * also kept in a private field here so that unbind can detach its listener. unbind works once
 * after construction; a second call throws.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;

public class CreatePostActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private CreatePostActivity target;

  /**
   * Each private View field keeps a clickable view so unbind can remove its listener even after
   * the matching activity field has been nulled.
   */
  private View viewShadow;

  private View viewBottom;

  private View viewSubmitButton;

  private View viewPlayIcon;

  private View viewDiscardButton;

  private View viewCancelButton;

  private View viewVoiceRecord;

  private View viewBreakingNews;

  private View viewNoButton;

  private View viewYesImageText;

  private View viewYesVideoText;

  private View viewYesImage;

  private View viewYesVideo;

  private View viewNoImage;

  /**
   * The activity has no field for the location view, only a click handler, so this is its only
   * stored reference.
   */
  private View viewLocation;

  private View viewBackArrow;

  /**
   * Any id missing from the layout under source makes the lookup throw IllegalStateException,
   * naming the field or method from the description string; a view of the wrong class fails the
   * same way. Assignments run in the order shown, so a failure leaves earlier fields set and later
   * ones unset.
   */
  public CreatePostActivity_ViewBinding(CreatePostActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that has both a field and a click handler: it is
    // looked up once as a plain View, cast for the field, and kept for listener removal.
    View view;
    target.titleErrorView = Utils.findRequiredViewAsType(source, R.id.title_length_error_view, "field 'titleErrorView'", TextView.class);
    target.titleSuggestionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.tags_suggestions_recyclerview, "field 'titleSuggestionsRecyclerView'", RecyclerView.class);
    // The shadow field is a plain View, so the found view is assigned with no cast.
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'shadowOnClicked'");
    target.shadowView = view;
    viewShadow = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a re-enable
    // step, posted after an accepted click, has run on the main thread, so a quick double tap does
    // not run the handler twice; doClick is called only for the accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target here is the constructor parameter captured by the listener, not the field, so
        // clicks still reach the activity after unbind clears this.target; only removing the
        // listener in unbind stops them.
        target.shadowOnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    // castView checks that the already found view is a LinearLayout and throws
    // IllegalStateException otherwise, so the field and the listener refer to the same object.
    target.bottomView = Utils.castView(view, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    viewBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'onSubmitButtonClicked'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", TextView.class);
    viewSubmitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitButtonClicked();
      }
    });
    target.authorNameTv = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorNameTv'", TextView.class);
    target.charLeft = Utils.findRequiredViewAsType(source, R.id.char_left, "field 'charLeft'", TextView.class);
    target.charLeftCount = Utils.findRequiredViewAsType(source, R.id.char_left_count, "field 'charLeftCount'", TextView.class);
    target.changeButton = Utils.findRequiredViewAsType(source, R.id.change_button, "field 'changeButton'", TextView.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", EditText.class);
    target.thumbView = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumbView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.thumb_progress_bar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.play_icon, "field 'playIcon' and method 'onPlayIconClicked'");
    target.playIcon = Utils.castView(view, R.id.play_icon, "field 'playIcon'", ImageView.class);
    viewPlayIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayIconClicked();
      }
    });
    // The layout's view at this id must be an AppRecyclerView or a subclass of it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
    target.suggestionsProgress = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'suggestionsProgress'", ProgressBar.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    target.discardWarning = Utils.findRequiredViewAsType(source, R.id.discard_warning, "field 'discardWarning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discard_bt, "field 'discardButton' and method 'onDiscardButtonClicked'");
    target.discardButton = Utils.castView(view, R.id.discard_bt, "field 'discardButton'", TextView.class);
    viewDiscardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscardButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelButtonClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
    viewCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    target.voiceRecordTextTv = Utils.findRequiredViewAsType(source, R.id.voice_record_text, "field 'voiceRecordTextTv'", TextView.class);
    target.locationTextTv = Utils.findRequiredViewAsType(source, R.id.location_text, "field 'locationTextTv'", TextView.class);
    // bottomOptionsView, postTypeView and postTypeChooserView are bound without a type, so any
    // View class in the layout satisfies them.
    target.bottomOptionsView = Utils.findRequiredView(source, R.id.bottom_options, "field 'bottomOptionsView'");
    view = Utils.findRequiredView(source, R.id.voice_record_view, "field 'voiceRecordView' and method 'onVoiceRecordClicked'");
    target.voiceRecordView = view;
    viewVoiceRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoiceRecordClicked();
      }
    });
    target.postTypeView = Utils.findRequiredView(source, R.id.post_type_view, "field 'postTypeView'");
    view = Utils.findRequiredView(source, R.id.breaking_news_view, "field 'breakingNewsView' and method 'onBreakingNewsViewClicked'");
    target.breakingNewsView = view;
    viewBreakingNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBreakingNewsViewClicked();
      }
    });
    target.postTypeChooserView = Utils.findRequiredView(source, R.id.post_type_chooser, "field 'postTypeChooserView'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_bar, "field 'scrollView'", ScrollView.class);
    target.postTypeHeaderTv = Utils.findRequiredViewAsType(source, R.id.post_type_header, "field 'postTypeHeaderTv'", TextView.class);
    target.postTypeNoteTv = Utils.findRequiredViewAsType(source, R.id.post_type_note, "field 'postTypeNoteTv'", TextView.class);
    target.postTypeQuestionTv = Utils.findRequiredViewAsType(source, R.id.post_type_question, "field 'postTypeQuestionTv'", TextView.class);
    // noChoosed is reached from two views, this text and the no_bt_image icon below. Likewise
    // yesImageChoosed and yesVideoChoosed each have a text and an image trigger, so tapping either
    // half of a choice runs the same handler.
    view = Utils.findRequiredView(source, R.id.no_bt, "field 'noBtTv' and method 'noChoosed'");
    target.noBtTv = Utils.castView(view, R.id.no_bt, "field 'noBtTv'", TextView.class);
    viewNoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noChoosed();
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_bt_image_txt, "field 'imageYesTv' and method 'yesImageChoosed'");
    target.imageYesTv = Utils.castView(view, R.id.yes_bt_image_txt, "field 'imageYesTv'", TextView.class);
    viewYesImageText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesImageChoosed();
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_bt_video_txt, "field 'videoYesTv' and method 'yesVideoChoosed'");
    target.videoYesTv = Utils.castView(view, R.id.yes_bt_video_txt, "field 'videoYesTv'", TextView.class);
    viewYesVideoText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesVideoChoosed();
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_bt_image, "field 'imageYesBt' and method 'yesImageChoosed'");
    target.imageYesBt = Utils.castView(view, R.id.yes_bt_image, "field 'imageYesBt'", ImageView.class);
    viewYesImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesImageChoosed();
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_bt_video, "field 'videoYesBt' and method 'yesVideoChoosed'");
    target.videoYesBt = Utils.castView(view, R.id.yes_bt_video, "field 'videoYesBt'", ImageView.class);
    viewYesVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesVideoChoosed();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_bt_image, "field 'noBtImage' and method 'noChoosed'");
    target.noBtImage = Utils.castView(view, R.id.no_bt_image, "field 'noBtImage'", ImageView.class);
    viewNoImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noChoosed();
      }
    });
    target.breakingNewsCheckbox = Utils.findRequiredViewAsType(source, R.id.breaking_news_checkbox, "field 'breakingNewsCheckbox'", ImageView.class);
    target.breakingNewsText = Utils.findRequiredViewAsType(source, R.id.breaking_news_text, "field 'breakingNewsText'", TextView.class);
    // Method-only binding: the view gets a click handler but no activity field, and is kept solely
    // in viewLocation for unbinding.
    view = Utils.findRequiredView(source, R.id.location_view, "method 'onLocationViewClicked'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationViewClicked();
      }
    });
    // Same method-only pattern as the location view; the back arrow triggers onBackArrowClicked.
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'onBackArrowClicked'");
    viewBackArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackArrowClicked();
      }
    });
  }

  /**
   * Clears the activity's view fields and detaches every listener attached by the constructor, so
   * the views stop calling into the activity.
   */
  @Override
  public void unbind() {
    CreatePostActivity target = this.target;
    // A second call finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the guard above fires on any later call even if a step
    // below throws.
    this.target = null;

    // Only fields assigned in the constructor are reset; other state of the activity is left
    // untouched.
    target.titleErrorView = null;
    target.titleSuggestionsRecyclerView = null;
    target.shadowView = null;
    target.bottomView = null;
    target.submitButton = null;
    target.authorNameTv = null;
    target.charLeft = null;
    target.charLeftCount = null;
    target.changeButton = null;
    target.videoTitle = null;
    target.thumbView = null;
    target.progressBar = null;
    target.playIcon = null;
    target.recyclerView = null;
    target.suggestionsProgress = null;
    target.headerTv = null;
    target.discardWarning = null;
    target.discardButton = null;
    target.cancelButton = null;
    target.voiceRecordTextTv = null;
    target.locationTextTv = null;
    target.bottomOptionsView = null;
    target.voiceRecordView = null;
    target.postTypeView = null;
    target.breakingNewsView = null;
    target.postTypeChooserView = null;
    target.scrollView = null;
    target.postTypeHeaderTv = null;
    target.postTypeNoteTv = null;
    target.postTypeQuestionTv = null;
    target.noBtTv = null;
    target.imageYesTv = null;
    target.videoYesTv = null;
    target.imageYesBt = null;
    target.videoYesBt = null;
    target.noBtImage = null;
    target.breakingNewsCheckbox = null;
    target.breakingNewsText = null;

    // Listeners are removed through the private references, because the location and back-arrow
    // views have no activity field and the activity fields were already nulled above. Each
    // reference is dropped after its listener is cleared.
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewBottom.setOnClickListener(null);
    viewBottom = null;
    viewSubmitButton.setOnClickListener(null);
    viewSubmitButton = null;
    viewPlayIcon.setOnClickListener(null);
    viewPlayIcon = null;
    viewDiscardButton.setOnClickListener(null);
    viewDiscardButton = null;
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
    viewVoiceRecord.setOnClickListener(null);
    viewVoiceRecord = null;
    viewBreakingNews.setOnClickListener(null);
    viewBreakingNews = null;
    viewNoButton.setOnClickListener(null);
    viewNoButton = null;
    viewYesImageText.setOnClickListener(null);
    viewYesImageText = null;
    viewYesVideoText.setOnClickListener(null);
    viewYesVideoText = null;
    viewYesImage.setOnClickListener(null);
    viewYesImage = null;
    viewYesVideo.setOnClickListener(null);
    viewYesVideo = null;
    viewNoImage.setOnClickListener(null);
    viewNoImage = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
  }
}
