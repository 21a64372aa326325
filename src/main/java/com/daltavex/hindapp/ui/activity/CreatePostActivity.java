/*
 * Screen where the user writes a caption for a recorded or picked video, chooses a place and
 * options, and submits it either as a new upload or as an edit of an existing post. Typing in the
 * caption editor feeds a delayed watcher that spots a #tag or @mention being typed at the cursor
 * and runs paged tag or user searches into one shared suggestion list; picking an entry rewrites
 * the partial word and, for users, records the user id under the name. Submitting runs checks in a
 * fixed order (caption length, location, distance, post type, login, phone verification, optional
 * confirm), then submitPost turns mentions and tags into markup. Edits go to UpdateFieldTask,
 * while new posts save the thumbnail on a background thread, store an UploadVideoModel and start a
 * foreground upload service before returning to the home screen. Sign-in, phone verification,
 * video editing and location picking come back through onActivityResult, and a successful profile
 * fetch resubmits through onStatusReceived.
 */
package com.daltavex.hindapp.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.DelayedTextWatcher;
import com.daltavex.hindapp.helpers.EdgeSpacingDecoration2;
import com.daltavex.hindapp.helpers.GeoUtils;
import com.daltavex.hindapp.helpers.PublicVideoUploadService;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.SpacingItemDecoration2;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.CardAction;
import com.daltavex.hindapp.models.LocationInfo;
import com.daltavex.hindapp.models.PlaceModel;
import com.daltavex.hindapp.models.SearchRequest;
import com.daltavex.hindapp.models.TagModel;
import com.daltavex.hindapp.models.TagsResponseWrapper;
import com.daltavex.hindapp.models.UploadVideoModel;
import com.daltavex.hindapp.models.UserProfile;
import com.daltavex.hindapp.models.UsersResponseWrapper;
import com.daltavex.hindapp.tasks.DeleteFileTask;
import com.daltavex.hindapp.tasks.TagsFetchTask2;
import com.daltavex.hindapp.tasks.UpdateFieldTask;
import com.daltavex.hindapp.tasks.UsersFetchTask2;
import com.daltavex.hindapp.ui.adapter.HashTagSuggestionAdapter;
import com.daltavex.hindapp.ui.adapter.SearchUsersAdapter;
import com.daltavex.hindapp.ui.callbacks.ItemResponseListener;
import com.daltavex.hindapp.ui.callbacks.LoadListener;
import com.daltavex.hindapp.ui.callbacks.ModelResponseListener;
import com.daltavex.hindapp.ui.callbacks.ResultCallback;
import com.daltavex.hindapp.ui.callbacks.StatusListener;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;
import com.daltavex.hindapp.ui.customviews.EndlessScrollListener;
import com.daltavex.hindapp.ui.customviews.OnLoadMoreListener;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TrueSDK;
import com.truecaller.android.sdk.TrueSdkScope;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Passed as the listener to UserDataHelper.handleSignIn and fetchUserProfile, so a finished
 * profile fetch lands in onStatusReceived; suggestion picks arrive through the listener methods
 * onLoaded and onItemSelected.
 */
public class CreatePostActivity extends AppCompatActivity implements StatusListener, LoadListener {

    /**
     * Request codes that onActivityResult uses to route results; any other code is handed to
     * TrueSDK when it is usable and enabled by remote config.
     */
    private static final int RC_SIGN_IN = 200;
    private static final int REQ_VERIFY_PHONE = 159 ;
    private static final int REQ_EDIT_VIDEO = 160 ;
    private static final int REQ_CHOOSE_LOCATION = 161 ;

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // resources can be loaded through the compat path.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Caption editor; its text is the source for the character counter, trigger detection, the raw
     * title and the marked-up caption.
     */
    @BindView(R.id.video_title) EditText videoTitle;
    @BindView(R.id.change_button) TextView changeButton;
    @BindView(R.id.char_left) TextView charLeft;
    /**
     * Shows the remaining character count, updated in the text watcher as max length minus current
     * length.
     */
    @BindView(R.id.char_left_count) TextView charLeftCount;
    @BindView(R.id.play_icon)
    ImageView playIcon;
    @BindView(R.id.thumb_view)
    ImageView thumbView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.author_name_tv) TextView authorNameTv;
    @BindView(R.id.submit_button)
    TextView submitButton;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;

    @BindView(R.id.suggestions_progress)
    ProgressBar suggestionsProgress;

    @BindView(R.id.bottom_options_view)
    View bottomOptionsView;

    @BindView(R.id.header_tv)
    TextView headerTv;

    @BindView(R.id.voice_record_view)
    View voiceRecordView;

    @BindView(R.id.voice_record_text_tv)
    TextView voiceRecordTextTv;

    /**
     * Horizontal quick-insert row holding a "#" entry, an "@" entry and any hashtags passed in by
     * the caller.
     */
    @BindView(R.id.title_suggestions_recycler_view) RecyclerView titleSuggestionsRecyclerView;

    /**
     * Error banner that slides in, waits, then fades to alpha 0; its alpha tells showTitleError
     * whether an error is already on screen.
     */
    @BindView(R.id.title_error_view) TextView titleErrorView;

    /**
     * Discard sheet at the bottom; it and shadowView are shown and hidden together, and
     * shadowView's alpha of 1 marks the sheet as open.
     */
    @BindView(R.id.bottom_view)
    LinearLayout bottomView;

    @BindView(R.id.shadow_view)
    View shadowView;

    @BindView(R.id.discard_button)
    TextView discardButton;

    @BindView(R.id.discard_warning)
    TextView discardWarning;

    @BindView(R.id.cancel_button) TextView cancelButton;

    @BindView(R.id.location_text_tv) TextView locationTextTv;

    @BindView(R.id.breaking_news_view)
    View breakingNewsView;

    @BindView(R.id.breaking_news_text)
    TextView breakingNewsText;

    @BindView(R.id.breaking_news_checkbox)
    ImageView breakingNewsCheckbox;

    @BindView(R.id.post_type_view)
    View postTypeView;

    @BindView(R.id.post_type_checker_view)
    View postTypeChooserView;

    @BindView(R.id.post_type_header_tv)
    TextView postTypeHeaderTv;

    @BindView(R.id.post_type_note_tv) TextView postTypeNoteTv;

    @BindView(R.id.post_type_question_tv)
    TextView postTypeQuestionTv;

    @BindView(R.id.image_yes_tv) TextView imageYesTv;

    @BindView(R.id.video_yes_tv) TextView videoYesTv;

    @BindView(R.id.no_bt_tv) TextView noBtTv;

    @BindView(R.id.image_yes_bt)
    ImageView imageYesBt;

    @BindView(R.id.video_yes_bt) ImageView videoYesBt;

    @BindView(R.id.no_bt_image)
    ImageView noBtImage;

    /**
     * Set in onCreate; sets both sheet views to GONE when the hide animation ends or is cancelled.
     */
    Animator.AnimatorListener hideListener;
    /**
     * Must be true before a new post can be submitted while the post-type feature is on; set by
     * the three choice handlers and never reset.
     */
    boolean postTypeSelected;
    /**
     * Sent to the upload service as the "post_type" extra, with null sent as an empty string.
     */
    AppConstants.AnswerType postType;
    Spannable titleSpannable;

    /**
     * Set by the Glide target; a non-null bitmap enables the submit button and is written to a PNG
     * before upload.
     */
    private Bitmap thumbBitmap;
    /**
     * Current video file; replaced by the edited file after EditVideoActivity returns, while
     * originalVideoPath keeps the path read from the intent.
     */
    private String videoPath;
    private String videoUrl;
    private String locationName;
    /**
     * Height-to-width ratio passed to the preview in edit mode, defaulting to 1.15 when the extra
     * is absent.
     */
    private float hwRatio;

    /**
     * Latest user search; cancelled before a new one starts and by hideSuggestions.
     */
    private UsersFetchTask2 userSearchTask;

    private SearchUsersAdapter userAdapter;

    private EndlessScrollListener scrollPaginator;
    /**
     * Which search the paginator repeats: 0 for users, 1 for tags; the starting -2 matches
     * neither, so onLoadMore does nothing until a search has run.
     */
    private int suggestionType = -2;
    /**
     * Paging cursor shared by user and tag searches; null asks for the first page, and an empty
     * value stops onLoadMore from fetching more.
     */
    private String nextOffset;
    /**
     * Text typed after the trigger; insertSuggestion also uses its length to decide how many
     * characters to replace.
     */
    private String searchQuery;
    /**
     * Maps a mentioned username without its "@" to the user id; filled in onLoaded and read in
     * submitPost, with names not found here getting an empty id.
     */
    private Map<String, String> mentionedUserIds = new HashMap<>();

    /**
     * Caption with mentions and tags converted to markup, built in submitPost and sent with both
     * edits and uploads.
     */
    private String caption;

    DelayedTextWatcher titleWatcher;

    /**
     * Id of the post being edited, passed to UpdateFieldTask.
     */
    private String cardId;

    Gson gson = new Gson();

    private boolean isEditPost;

    /**
     * Hashtags handed in by the caller, shown after the "#" and "@" entries in the quick-insert
     * row.
     */
    private String[] initialTags;
    private boolean isReplyMode;
    private String replyToUser;
    private String sourceId;
    /**
     * Only when the caller sets DELETE_FILE does discarding delete the video file.
     */
    private boolean deleteFileOnDiscard;
    /**
     * Place picked through the location picker; stays null unless one is chosen, and a null place
     * passes both location checks.
     */
    private PlaceModel selectedPlace;

    /**
     * Writes the thumbnail to a PNG off the main thread, then starts the upload on the main
     * thread; if saving fails the upload still starts with a null thumbnail path.
     */
    public class ThumbnailSaveTask extends AsyncTask<Void, Void, File> {

        @Override
        protected File doInBackground(Void... params) {
            return saveThumbnail(params);
        }

        protected File saveThumbnail(Void... params){
            try {
                // File name is the current time in milliseconds with a .png suffix, inside the
                // app's image directory.
                File file = new File(MainApplication.getInstance().getImageDirectory(), System.currentTimeMillis()+".png");
                UserDataHelper.saveBitmap(thumbBitmap, file);
                return file;
            } catch (Exception e){
                Crashlytics.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            uploadSavedThumbnail(file);
        }

        protected void uploadSavedThumbnail(File file) {
            try {
                // A failed save yields a null file, which becomes a null thumbnail path in the
                // upload model.
                String filePath = (file != null) ? file.getPath() : null;
                uploadVideo(filePath);
            } catch (Exception e){
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Glide target built in onCreate before readIntentExtras, since edit mode loads the remote
     * thumbnail into it from there.
     */
    private com.bumptech.glide.request.target.SimpleTarget<Bitmap> thumbTarget;
    /**
     * Key of the stored upload model; the upload service gets only this id and the post type.
     */
    private String uploadId;
    private boolean isGalleryVideo;
    private String recordMode;
    private String originalVideoPath;

    /**
     * Checks the character just before the cursor. Space or newline returns true; '#' also sets
     * suggestionType to 1 and '@' sets it to 0. Example: text "hi #" with the cursor at 4 checks
     * index 3, finds '#', sets 1 and returns true. A cursor at 0 returns false.
     */
    private boolean isCursorOnTrigger(){
        String s = videoTitle.getText().toString();
        int i = videoTitle.getSelectionEnd() - 1;

        if (i < 0 || i >= s.length()){
            return false;
        }

        if (s.charAt(i) == ' ' || s.charAt(i) == '\n') {
            return true;
        } else if (s.charAt(i) == '#'){
            suggestionType = 1;
            return true;
        } else if (s.charAt(i) == '@'){
            suggestionType = 0;
            return true;
        } else {
            return false;
        }
    }

    private boolean hasThumbnail() {
        return thumbBitmap != null;
    }

    /**
     * Colouring the location label with the accent colour points the user at it;
     * updateLocationText sets it back to black.
     */
    private void showNoLocationError() {
        String error = AppUtils.getLocalizedString(this, R.string.no_location_error);
        showTitleError(error);
        locationTextTv.setTextColor(AppUtils.getAccentColor(this));
    }

    private void showLocationTooFarError() {
        String error = AppUtils.getLocalizedString(this, R.string.location_too_far_error);
        showTitleError(error);
        locationTextTv.setTextColor(AppUtils.getAccentColor(this));
    }

    private void showMinCaptionError() {
        String error = AppUtils.getFormattedString(this, R.string.min_caption_error,
                new Object[]{MainApplication.getPreferences().getMinCaptionLength()});
        showTitleError(error);
    }

    private void showMaxCaptionError() {
        String error = AppUtils.getFormattedString(this, R.string.max_caption_error,
                new Object[]{MainApplication.getPreferences().getMaxCaptionLength()});
        showTitleError(error);
    }

    private void insertSuggestion(char trigger, String suggestion) {
        String s = videoTitle.getText().toString();
        int i = videoTitle.getSelectionEnd() - 1;
        while (i >= 0 && i < s.length()){
            if (s.charAt(i) == ' ' ||  (trigger == '#' && s.charAt(i) == '#') || (trigger == '@' && s.charAt(i) == '@')) break;
            i--;
        }

        suggestion += " ";

        if (i >= 0){
            videoTitle.getText().replace(i, searchQuery.length() + i + 1, suggestion, 0, suggestion.length());
        }

    }

    /**
     * replace=true starts a fresh first-page search; false fetches the next page. The spinner
     * replaces the list only when the list is empty or being replaced, so paging keeps current
     * results visible.
     */
    private void searchUsers(final boolean replace){
        suggestionType = 0;
        if (userAdapter.getItemCount() == 0 || replace){
            recyclerView.setVisibility(View.GONE);
            suggestionsProgress.setVisibility(View.VISIBLE);
        }

        if (userSearchTask != null){
            userSearchTask.cancel(true);
        }

        if (replace) nextOffset = null;
        // Fresh id captured by the callback; replies from earlier, cancelled requests carry other
        // ids and are dropped.
        final String requestId = UUID.randomUUID().toString();
        // nextOffset is null for a first page and is cleared before each fresh search.
        SearchRequest searchRequest = new SearchRequest(searchQuery, nextOffset, sourceId);
        userSearchTask = new UsersFetchTask2(requestId, searchRequest, new ItemResponseListener() {
            @Override
            public void onItemResponse(boolean success, String requestId2, UsersResponseWrapper response) {
                if (!requestId2.equalsIgnoreCase(requestId)) return;
                // Cleared on every matching reply, success or not, so the paginator can ask again.
                scrollPaginator.loading = false;
                if (success && response != null && response.getUserResponse() != null){
                    userAdapter.updateItems(replace, response.getUserResponse().getSearchItems());
                    // Offset from the reply drives the next onLoadMore; adapter update and offset
                    // change only on a successful, non-null response.
                    nextOffset = response.getUserResponse().getOffset();
                }

                // On any matching reply the list is shown and the bottom options are hidden, even
                // if no items came back.
                suggestionsProgress.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bottomOptionsView.setVisibility(View.GONE);

            }
        });

        userSearchTask.start();

    }

    private TagsFetchTask2 tagSearchTask;

    /**
     * Same flow as searchUsers, but tag results go into the same userAdapter and share nextOffset.
     */
    private void searchTags(final boolean replace){
        suggestionType = 1;
        if (userAdapter.getItemCount() == 0 || replace){
            recyclerView.setVisibility(View.GONE);
            suggestionsProgress.setVisibility(View.VISIBLE);
        }

        if (tagSearchTask != null){
            tagSearchTask.cancel(true);
        }

        if (replace) nextOffset = null;
        final String requestId = UUID.randomUUID().toString();
        SearchRequest searchRequest = new SearchRequest(searchQuery, nextOffset, sourceId);
        tagSearchTask = new TagsFetchTask2(requestId, searchRequest, new ModelResponseListener() {
            @Override
            public void onModelResponse(boolean success, String requestId2, TagsResponseWrapper response) {
                if (!requestId2.equalsIgnoreCase(requestId)) return;
                scrollPaginator.loading = false;
                if (success && response != null && response.getTagsResponse() != null){
                    userAdapter.updateItems(replace, response.getTagsResponse().getSearchItems());
                    nextOffset = response.getTagsResponse().getOffset();
                }

                suggestionsProgress.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bottomOptionsView.setVisibility(View.GONE);

            }
        });

        tagSearchTask.start();

    }

    private int findMentionStart(String s){
        int i = videoTitle.getSelectionEnd() - 1;
        while (i >= 0 && i < s.length()){
            if (s.charAt(i) == ' ') break;
            if (s.charAt(i) == '@') return i;
            i--;
        }

        return -1;
    }

    /**
     * Stores the enabled state in the button's tag, which submitPost reads; the colour switches
     * between the accent colour and a fixed disabled colour.
     */
    private void setSubmitEnabled(boolean enabled) {
        submitButton.setTag(enabled);
        int color = enabled ? AppUtils.getAccentColor(this) : Color.parseColor("#b3b3b3");
        submitButton.setTextColor(color);
    }

    private int findHashTagStart(String s){
        int i = videoTitle.getSelectionEnd() - 1;
        while (i >= 0 && i < s.length()){
            if (s.charAt(i) == ' ') break;
            if (s.charAt(i) == '#') return i;
            if (s.charAt(i) == '@') break;
            i--;
        }

        return -1;
    }

    /**
     * Deletes videoPath on a separate task, which after editing is the edited file rather than
     * originalVideoPath.
     */
    private void deleteTempFile() {
        if (deleteFileOnDiscard && !TextUtils.isEmpty(videoPath)){
            new DeleteFileTask(videoPath).start();
        }
    }

    /**
     * Called only with regex matches, which always start with '@' or '#', so index 0 exists.
     */
    private boolean isHashTag(String s) {
        return s.charAt(0) == '#';
    }

    /**
     * "Yes" submits and then dismisses; "No" only dismisses.
     */
    private void showConfirmDialog(){
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_post);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleTV = (TextView)dialog.findViewById(R.id.chat_alert_title);
        TextView no = (TextView)dialog.findViewById(R.id.chat_alert_no);
        TextView yes = (TextView)dialog.findViewById(R.id.chat_alert_yes);
        titleTV.setText(AppUtils.getLocalizedString(this, R.string.confirm_dialog_text));
        yes.setText(AppUtils.getLocalizedString(this, R.string.confirm_dialog_yes));
        no.setText(AppUtils.getLocalizedString(this, R.string.confirm_dialog_no));

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fades the banner to alpha 0 but leaves it VISIBLE, so the alpha check in showTitleError sees
     * it as hidden.
     */
    Runnable hideErrorRunnable = new Runnable() {
        @Override
        public void run() {
            titleErrorView.animate().alpha(0f).start();
        }
    };

    /**
     * If the banner is already fully shown, only another fade is scheduled one second later and
     * the text stays as before. Otherwise a pending fade is cancelled, the new text set, and the
     * banner slides down while fading in, then fades one second after the slide ends.
     */
    private void showTitleError(String error) {
        if (titleErrorView.getAlpha() == 1f){
            if (titleErrorView.getHandler() != null) titleErrorView.getHandler().postDelayed(hideErrorRunnable, 1000);
            return;
        }

        if (titleErrorView.getHandler() != null){
            titleErrorView.getHandler().removeCallbacks(hideErrorRunnable);
        }

        titleErrorView.setAlpha(0f);
        titleErrorView.setText(error);
        titleErrorView.setVisibility(View.VISIBLE);

        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(titleErrorView, View.ALPHA, titleErrorView.getAlpha(), 1);
        // Starts above by the banner's bottom edge, or by 1000 px if it has not been laid out;
        // e.g. a bottom of 120 starts the slide at -120.
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(titleErrorView, View.TRANSLATION_Y, -(titleErrorView.getBottom() == 0 ? 1000 : titleErrorView.getBottom()), 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translateAnimation, alphaAnimation);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                titleErrorView.getHandler().postDelayed(hideErrorRunnable, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    private boolean shouldShowConfirm() {
        return MainApplication.getPreferences().shouldConfirmPost();
    }

    /**
     * No place counts as valid. A place with a sub-district code is valid; otherwise it needs a
     * name plus non-null, non-zero latitude and longitude, so a latitude of exactly 0.0 fails.
     */
    private boolean hasValidLocation(){
        if (selectedPlace == null) return true;

        if (selectedPlace == null && isEditPost) return true;

        if (selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getSubDistrictCode())){
            return true;
        }

        return selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getName())
                && selectedPlace.getLatitude() != null && selectedPlace.getLongitude() != null
                && selectedPlace.getLatitude() != 0 && selectedPlace.getLongitude() != 0;
    }

    /**
     * Passes when no place is set, the limit is zero or less, the stored user position is 0,0, or
     * the place has a sub-district code. Otherwise the distance must be under the limit in metres:
     * a limit of 50 gives 50,000 m, so 42,000 m passes.
     */
    private boolean isWithinRange(){
        if (selectedPlace == null) return true;
        if (selectedPlace == null && isEditPost) return true;

        AppPreferences prefs = MainApplication.getPreferences();
        if (prefs.getMaxPostDistanceKm() <= 0 || (prefs.getUserLatitude() == 0 && prefs.getUserLongitude() == 0)
                || selectedPlace == null || !TextUtils.isEmpty(selectedPlace.getSubDistrictCode())) return true;
        double selectedLat = selectedPlace.getLatitude();
        double selectedLng = selectedPlace.getLongitude();
        double distanceInM = GeoUtils.distanceInMeters(prefs.getUserLatitude(), selectedLat, prefs.getUserLongitude(), selectedLng, 0, 0);
        return distanceInM < prefs.getMaxPostDistanceKm() * 1000;
    }

    private void updateBreakingNewsIcon() {
        int resId = isBreakingNews ? R.drawable.ic_box_with_tick : R.drawable.ic_box_without_tick;
        breakingNewsCheckbox.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, resId));
    }

    /**
     * New posts stop here while the submit tag is false, which holds until a thumbnail has loaded;
     * edits skip this gate. Disabling straight away blocks a second tap, and only a failed edit
     * re-enables it.
     */
    private void submitPost(){
        if (!(boolean) submitButton.getTag() && !isEditPost) return;
        setSubmitEnabled(false);
        hideKeyboard();

        // Replace @mentions and #tags in the caption with their markup
        String s = videoTitle.getText().toString();
        // A mention needs at least three name characters and cannot end in a dot, so "@ab" stays
        // plain text while "@abc" is converted. A tag needs two such characters or, by the last
        // branch, one letter or digit; "#news." matches only "#news".
        String mentionHashTagRegex = "@\\w[\\w.]+\\w|#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
        Pattern p = Pattern.compile(mentionHashTagRegex);
        Matcher matcher = p.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()){
            String suggestion = matcher.group();
            // The trigger character is dropped here. The mention key below is the name without
            // "@", which is how onLoaded stores it in mentionedUserIds.
            suggestion = suggestion.substring(1, suggestion.length());
            String replacement;
            if (isHashTag(matcher.group())){
                replacement = AppUtils.toHashTagMarkup(suggestion);
            } else {
                String uuid = "";
                // Names never picked from the user list, or typed by hand, get an empty id in
                // their markup.
                if (!TextUtils.isEmpty(mentionedUserIds.get(suggestion))) uuid = mentionedUserIds.get(suggestion);
                replacement = AppUtils.toMentionMarkup(uuid, suggestion);
            }

            matcher.appendReplacement(sb, replacement);
        }

        matcher.appendTail(sb);
        caption = sb.toString();

        if (isEditPost){
            submitEdit();
        } else {
            UiHelper.showProgressDialog(this, AppUtils.getLocalizedString(this, R.string.please_wait));
            // The upload itself starts from ThumbnailSaveTask.onPostExecute once the PNG is
            // written; the progress dialog stays up until uploadVideo hides it.
            new ThumbnailSaveTask().execute();
        }
    }

    /**
     * The progress dialog is hidden either way; failure re-enables submit and shows a generic
     * error, success shows a confirmation and closes the screen.
     */
    private void submitEdit() {
        UiHelper.showProgressDialog(this, AppUtils.getLocalizedString(this, R.string.please_wait));
        LocationInfo locationInfo = buildPostRequest();
        new UpdateFieldTask(cardId, locationInfo, new ResultCallback<Object>() {
            @Override
            public void onResult(boolean success, Object value) {
                if (!success){
                    setSubmitEnabled(true);
                }
                UiHelper.hideProgressDialog(CreatePostActivity.this);
                UiHelper.showToast(CreatePostActivity.this, AppUtils.getLocalizedString(CreatePostActivity.this, success ? R.string.post_edit_success : R.string.default_error_message) );
                if (success){
                    finish();
                }
            }
        }).start();
    }

    /**
     * Without a picked place only the caption is set; with one, every place field is turned to
     * text with String.valueOf.
     */
    private LocationInfo buildPostRequest() {
        LocationInfo locationInfo = new LocationInfo();
        if (selectedPlace != null) {
            locationInfo.setLatitude(String.valueOf(selectedPlace.getLatitude()));
            locationInfo.setLongitude(String.valueOf(selectedPlace.getLongitude()));
            locationInfo.setLocality(String.valueOf(selectedPlace.getLocality()));
            locationInfo.setAdminArea(String.valueOf(selectedPlace.getAdminArea()));
            locationInfo.setSubAdminArea(String.valueOf(selectedPlace.getSubAdminArea()));
            locationInfo.setPostalCode(String.valueOf(selectedPlace.getPostalCode()));
            locationInfo.setSubDistrict(String.valueOf(selectedPlace.getSubDistrict()));
            locationInfo.setLocationName(String.valueOf(selectedPlace.getName()));
            locationInfo.setLocationId(String.valueOf(selectedPlace.getId()));
            locationInfo.setLocationPlusCode(String.valueOf(selectedPlace.getPlusCode()));
            locationInfo.setLocationAddress(String.valueOf(selectedPlace.getAddress()));
        }
        locationInfo.setCaption(caption);
        return locationInfo;
    }

    /**
     * Runs from onCreate and again from onNewIntent. In edit mode it loads the remote thumbnail
     * and fills the editor with the stored caption's plain text; a notification launch puts
     * raw_title into the editor instead.
     */
    private void readIntentExtras(){
        // for edit post
        isEditPost = getIntent().getBooleanExtra("is_edit_post", false);
        cardId = getIntent().getStringExtra("card_id");
        videoUrl = getIntent().getStringExtra("video_url");
        locationName = getIntent().getStringExtra("location_name");
        hwRatio = getIntent().getFloatExtra("hw_ratio", 1.15f);
        if (isEditPost){
            String thumbUrl = getIntent().getStringExtra("thumb_url");
            GlideRequests.with(this).asBitmap().load(thumbUrl).into(thumbTarget);
            String caption = getIntent().getStringExtra("caption");
            caption = AppUtils.parseCaption(caption).getPlainText();
            videoTitle.setText(caption);
        }

        initialTags = getIntent().getStringArrayExtra(UserRecordActivity.EXTRA_HASH_TAGS);
        isReplyMode = getIntent().getBooleanExtra(UserRecordActivity.EXTRA_IS_REPLY, false);
        if (isReplyMode){
            replyToUser = getIntent().getStringExtra(UserRecordActivity.EXTRA_REPLY_TO_USER);
        }
        sourceId = getIntent().getStringExtra(UserRecordActivity.EXTRA_SOURCE_ID);
        videoPath = getIntent().getStringExtra("video_path");
        // Re-recorded every time extras are read, so openEditVideo always starts from the path the
        // caller supplied.
        originalVideoPath = videoPath;
        deleteFileOnDiscard = getIntent().getBooleanExtra("DELETE_FILE", false);
        isGalleryVideo = getIntent().getBooleanExtra("IS_GALLERY_VIDEO", false);
        uploadId = getIntent().getStringExtra("UPLOAD_ID");
        recordMode = getIntent().getStringExtra(UserRecordActivity.EXTRA_RECORD_MODE);
        if (getIntent().getBooleanExtra("IS_FROM_NOTIFICATION", false)){
            String rawTitle = getIntent().getStringExtra("raw_title");
            videoTitle.setText(rawTitle);
        }
    }

    /**
     * Slides the sheet down by its measured height and fades the shadow out over 150 ms;
     * hideListener then sets both to GONE.
     */
    private void hideBottomView(){
        ObjectAnimator shadowAnimation = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0);
        ObjectAnimator bottomAnimation = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0, bottomView.getMeasuredHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bottomAnimation, shadowAnimation);
        animatorSet.addListener(hideListener);
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    /**
     * Texts are set first and both views start transparent; if the sheet has not been measured, it
     * slides in from 3000 px below instead of its own height.
     */
    private void showBottomView() {
        setDiscardTexts();
        bottomView.setAlpha(0f);
        bottomView.setVisibility(View.VISIBLE);

        shadowView.setAlpha(0f);
        shadowView.setVisibility(View.VISIBLE);

        ObjectAnimator shadowAnimation = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1);
        ObjectAnimator bottomAnimation = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y,
                (bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight()), 0);
        ObjectAnimator bottomAlphaAnimation = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(bottomAnimation, shadowAnimation, bottomAlphaAnimation);
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    private void setDiscardTexts(){
        String warning = AppUtils.getLocalizedString(this, isEditPost ? R.string.discard_edit_warning  : R.string.discard_warning);
        discardWarning.setText(warning);

        String discard = AppUtils.getLocalizedString(this, isEditPost ? R.string.ok : R.string.discard);
        discardButton.setText(discard);

        String cancel = AppUtils.getLocalizedString(this, R.string.cancel);
        cancelButton.setText(cancel);
    }

    /**
     * Must run after readIntentExtras, since the texts depend on isEditPost, isReplyMode and
     * replyToUser.
     */
    private void populateViews(){
        updateAuthorAndSubmit();
        updateLocationText();
        setupBreakingNews();

        String hint = AppUtils.getLocalizedString(this, R.string.caption_hint);
        videoTitle.setHint(hint);

        String header = AppUtils.getLocalizedString(this, isEditPost ? R.string.edit_opinion : R.string.new_opinion);
        headerTv.setText(header);

        String change = AppUtils.getLocalizedString(this, R.string.change_button);
        changeButton.setText(change);

        String charLeft = AppUtils.getLocalizedString(this, R.string.char_left);
        this.charLeft.setText(charLeft);

        // In edit mode the submit label becomes "update" and the voice-record option is hidden.
        if (isEditPost){
            String update = AppUtils.getLocalizedString(this, R.string.update);
            submitButton.setText(update);
            voiceRecordView.setVisibility(View.GONE);
        }

        String voiceRecord = AppUtils.getLocalizedString(this, R.string.add_your_voice);
        voiceRecordTextTv.setText(voiceRecord);
    }

    /**
     * Hidden for edits or when the preference turns it off; otherwise the flag is reset to off and
     * the row shown.
     */
    private void setupBreakingNews() {
        if (isEditPost || !MainApplication.getPreferences().isBreakingNewsEnabled()){
            breakingNewsView.setVisibility(View.GONE);
            return;
        }

        isBreakingNews = false;
        updateBreakingNewsIcon();

        String breakingNewsTextString = AppUtils.getLocalizedString(this, R.string.breaking_news);
        breakingNewsText.setText(breakingNewsTextString);
        breakingNewsView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the picked place's name if it has one, else the stored location name when editing,
     * else the "select location" prompt; the colour reset clears an error highlight.
     */
    private void updateLocationText() {
        String text = selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getName()) ? selectedPlace.getName()
                : (isEditPost ? locationName : AppUtils.getLocalizedString(this, R.string.select_location));
        locationTextTv.setText(text);
        locationTextTv.setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Failure opens phone verification unless the error type is 2; an OTP request always opens it.
     * Success marks the phone verified, stores the number if any, sets the last profile fetch to
     * -1 and fetches the profile with this screen as listener, so onStatusReceived hides the
     * dialog and resubmits.
     */
    private void initTrueCaller() {
        ITrueCallback trueCallback = new ITrueCallback() {

            @Override
            public void onFailureProfileShared(TrueError trueError) {
                if (trueError != null && trueError.getErrorType() != 2) {
                    startActivityForResult(new Intent(CreatePostActivity.this, VerifyPhoneNumberActivity.class), REQ_VERIFY_PHONE);
                }
                AnalyticsHelper.logVerificationFailure("truecaller", trueError != null ? String.valueOf(trueError.getErrorType()) :"");
            }

            @Override
            public void onOtpRequired() {
                startActivityForResult(new Intent(CreatePostActivity.this, VerifyPhoneNumberActivity.class), REQ_VERIFY_PHONE);
            }

            @Override
            public void onSuccessProfileShared(TrueProfile trueProfile) {
                UiHelper.showProgressDialog(CreatePostActivity.this, AppUtils.getLocalizedString(CreatePostActivity.this, R.string.please_wait));
                MainApplication.getPreferences().setPhoneVerified(true);
                MainApplication.getPreferences().setTrueCallerVerified(true);
                if (!TextUtils.isEmpty(trueProfile.phoneNumber)){
                    MainApplication.getPreferences().setPhoneNumber(trueProfile.phoneNumber);
                }
                MainApplication.getPreferences().setLastProfileFetch(-1);
                AnalyticsHelper.logVerificationSuccess("truecaller");
                refreshUserProfile();
                UserDataHelper.fetchUserProfile((UserProfile) null, CreatePostActivity.this);
            }

        };

        // Called from onCreate only when the use_true_caller_verification remote flag is on.
        TrueSDK.init(new TrueSdkScope.Builder(this, trueCallback)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(2)
                .build());
    }

    private void refreshUserProfile() {
        MainApplication.getInstance().getAppComponent().getProfileManager().refreshProfile();
    }

    HashTagSuggestionAdapter hashTagAdapter;

    /**
     * Both branches give the same order: "#", then "@", then any initial tags. Example: tags
     * {"#a","#b"} give "#", "@", "#a", "#b". The row has 20 dp edge spacing and a horizontal
     * bounce on overscroll.
     */
    private void setupTitleSuggestions(){
        hashTagAdapter = new HashTagSuggestionAdapter(this);
        EdgeSpacingDecoration2 edgeSpacingDecoration = new EdgeSpacingDecoration2(AppUtils.dpToPx(20));
        titleSuggestionsRecyclerView.addItemDecoration(edgeSpacingDecoration);
        titleSuggestionsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(titleSuggestionsRecyclerView), 3f, 1f, -5f);

        titleSuggestionsRecyclerView.setAdapter(hashTagAdapter);

        List<String> suggestions = new ArrayList<>();
        if (initialTags != null && initialTags.length > 0){
            Collections.addAll(suggestions, initialTags);
        }
        if (suggestions.size() > 0){
            suggestions.add(0, "#");
            suggestions.add(1, "\ufeff@");
        } else {
            suggestions.add("#");
            suggestions.add("\ufeff@");
        }

        hashTagAdapter.setSuggestions(suggestions);
    }

    private void updateAuthorAndSubmit() {
        if (!UserDataHelper.isLoggedIn()){
            String authorName = AppUtils.getLocalizedString(this, R.string.login_and_submit);
            submitButton.setText(authorName);
            authorNameTv.setVisibility(View.INVISIBLE);

        } else {
            if (TextUtils.isEmpty(UserDataHelper.getPhoneNumber()) && RemoteConfigManager.getInstance().getBoolean("ask_phone_number")){
                String submit = AppUtils.getLocalizedString(this, R.string.verify_and_submit);
                submitButton.setText(submit);
                if (!isReplyMode){
                    String authorName = MainApplication.getPreferences().getUserName();
                    if (!TextUtils.isEmpty(authorName)){
                        authorName = authorName.replaceAll("\n", " ");
                        authorNameTv.setText("@" + authorName);
                    }
                } else {
                    authorNameTv.setText(AppUtils.getLocalizedString(this, R.string.comment_to) + replyToUser);
                }
                authorNameTv.setVisibility(View.VISIBLE);
            } else {
                String submit = AppUtils.getLocalizedString(this, R.string.submit_button);
                submitButton.setText(submit);
                if (!isReplyMode){
                    String authorName = MainApplication.getPreferences().getUserName();
                    if (!TextUtils.isEmpty(authorName)){
                        authorName = authorName.replaceAll("\n", " ");
                        authorNameTv.setText("@" + authorName);
                    }
                } else {
                    authorNameTv.setText(AppUtils.getLocalizedString(this, R.string.comment_to) + replyToUser);
                }
                authorNameTv.setVisibility(View.VISIBLE);
                headerTv.setVisibility(View.VISIBLE);
                return;
            }
        }

        headerTv.setVisibility(View.GONE);
    }

    /**
     * Resets paging so the next search starts from the first page.
     */
    private void clearUserSuggestions(){
        nextOffset = null;
        if (userAdapter != null) userAdapter.clear();
    }

    /**
     * Cancels both searches and restores the bottom options in place of the suggestion list.
     */
    private void hideSuggestions(){
        if (userSearchTask != null){
            userSearchTask.cancel(true);
        }

        if (tagSearchTask != null){
            tagSearchTask.cancel(true);
        }
        suggestionsProgress.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        bottomOptionsView.setVisibility(View.VISIBLE);
    }

    /**
     * More results load only while nextOffset is non-empty. The loading flag is set before the
     * search, and each search's reply clears it; suggestionType decides whether users or tags are
     * fetched.
     */
    private void setupUserSuggestions(){
        userAdapter = new SearchUsersAdapter(this);
        recyclerView.addItemDecoration(new SpacingItemDecoration2(AppUtils.dpToPx(6)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(userAdapter);

        scrollPaginator = recyclerView.addOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(Object context) {
                try {
                    if (!TextUtils.isEmpty(nextOffset)) {
                        scrollPaginator.loading = true;
                        if (suggestionType == 0){
                            searchUsers(false);
                        } else if (suggestionType == 1){
                            searchTags(false);
                        }
                    }
                } catch (Exception e){
                    Crashlytics.logException(e);
                }
            }
        });
        scrollPaginator.loading = false;
    }

    /**
     * Always sends the original path, so a second edit starts again from the caller's recording;
     * the result becomes videoPath in onActivityResult.
     */
    public void openEditVideo(){
        Intent intent = new Intent(this, EditVideoActivity.class);
        intent.putExtra("video_path", originalVideoPath);
        intent.putExtra(UserRecordActivity.EXTRA_IS_REPLY, false);
        intent.putExtra(UserRecordActivity.EXTRA_RECORD_MODE, recordMode);
        intent.putExtra("IS_GALLERY_VIDEO", isGalleryVideo);
        startActivityForResult(intent, REQ_EDIT_VIDEO);
    }

    @Override
    public void onLoaded(UserItem item) {
        if (item == null || item.getUserName() == null){
            return;
        }

        String name = item.getUserName();
        if (!TextUtils.isEmpty(name)) name = name.replaceAll("\n", "");
        if (TextUtils.isEmpty(name)) return;
        name = "@" + name;
        insertSuggestion('@', name);
        mentionedUserIds.put(name.substring(1), item.getId());

        hideSuggestions();
    }

    /**
     * Inserts "#tag " over the partial tag and closes the suggestion list.
     */
    @Override
    public void onItemSelected(TagModel tagModel) {
        videoTitle.getText().toString();
        if (tagModel == null || tagModel.getTag() == null){
            return;
        }

        String tagText = "#" + tagModel.getTag();
        insertSuggestion('#', tagText);
        hideSuggestions();
    }

    /**
     * Refuses text that would push the caption past the max length; e.g. a 200 limit with 198
     * characters accepts one more character. A space follows the text when maxAllowed is greater
     * than 1.
     */
    public void insertTextAtCursor(String text, int maxAllowed) {
        if (videoTitle.getText().length() + text.length() > MainApplication.getPreferences().getMaxCaptionLength()) {
            showMaxCaptionError();
            return;
        }

        int position = videoTitle.getSelectionEnd();
        videoTitle.getText().toString();
        String rightPair = (maxAllowed > 1 ? text + " " : text) ;
        videoTitle.getText().insert(position, rightPair);
    }

    /**
     * Toggled by the breaking-news row, reset to false in setupBreakingNews, and stored in the
     * upload model.
     */
    private boolean isBreakingNews;

    /**
     * Saves the full model to Realm before starting the foreground service, since the intent
     * carries only the upload id and post type. Then it opens the home screen with CLEAR_TOP,
     * hides the progress dialog and finishes; any exception is only logged.
     */
    private void uploadVideo(String thumbPath) {
        try {
            Intent intent = new Intent(this, PublicVideoUploadService.class);
            // Both the marked-up caption and the editor's raw text are stored, the raw text being
            // "" when the editor is empty.
            UploadVideoModel uploadVideoModel = new UploadVideoModel(uploadId, videoPath, caption, !TextUtils.isEmpty(videoTitle.getText())? videoTitle.getText().toString() : "", isGalleryVideo, thumbPath, isReplyMode, recordMode, selectedPlace, sourceId, replyToUser, originalVideoPath, isBreakingNews);
            RealmHelper.getInstance().saveUploadVideo(uploadVideoModel);
            intent.putExtra("upload_id", uploadId);
            intent.putExtra("post_type", postType == null ? "" : postType.toString());
            ContextCompat.startForegroundService(this, intent);

            Intent feedIntent = new Intent(this, HomeNewActivity.class);
            feedIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(feedIntent);
            UiHelper.hideProgressDialog(this);
            finish();

        } catch (Exception e){
            Crashlytics.logException(e);
        }

    }

    /**
     * Reached after a profile fetch or sign-in started with this screen as listener. Success goes
     * straight to submitPost, so the caption, location and post-type checks in
     * onSubmitButtonClicked are not repeated.
     */
    @Override
    public void onStatusReceived(boolean status, boolean tnc, String errorMessage) {
        UiHelper.hideProgressDialog(this);
        if (status){
            submitPost();
        } else {
            UiHelper.showToast(this, AppUtils.getLocalizedString(this, R.string.error_try_again));
        }
    }

    /**
     * Preference 2 picks LocationActivity, 1 picks MMILocationActivity, any other value the Google
     * place search. The current place name is passed along, and the result returns under
     * REQ_CHOOSE_LOCATION.
     */
    public void openLocationPicker() {
        Intent intent;
        if (MainApplication.getPreferences().getLocationPickerType() == 2) intent = new Intent(this, LocationActivity.class);
        else if (MainApplication.getPreferences().getLocationPickerType() == 1) intent = new Intent(this, MMILocationActivity.class);
        else intent = new Intent(this, GooglePlaceSearchActivity.class);
        intent.putExtra(LocationActivity.EXTRA_SELECT_MODE, true);
        intent.putExtra("place_name", selectedPlace == null ? "" : selectedPlace.getName());
        intent.putExtra(LocationNewActivity.EXTRA_LAUNCH_SOURCE, 1);
        startActivityForResult(intent, REQ_CHOOSE_LOCATION);
    }

    public void hideKeyboard(){
        InputMethodManager imm1 = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm1.hideSoftInputFromWindow(videoTitle.getWindowToken(), 0);
    }

    /**
     * Sign-in failure logs the error code, or -1 when none, and shows a toast. Success without a
     * phone number while ask_phone_number is on saves the login and starts phone verification;
     * otherwise handleSignIn gets this as listener so onStatusReceived can submit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN){
            com.firebase.ui.auth.IdpResponse response = com.firebase.ui.auth.IdpResponse.fromResultIntent(data);

            if (resultCode != Activity.RESULT_OK) {
                // Sign in failed, check response for error code
                AnalyticsHelper.logLoginFailure(getClass().getCanonicalName(), response != null && response.getError() != null ? response.getError().getErrorCode() : -1);
                UiHelper.showToast(this, AppUtils.getLocalizedString(this, R.string.please_login_to_continue));
                return;
            }

            if (TextUtils.isEmpty(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber()) && RemoteConfigManager.getInstance().getBoolean("ask_phone_number")){
                MainApplication.getPreferences().setLoggedIn(true);
                MainApplication.getPreferences().setLoginProvider(response.getProviderType());
                UserDataHelper.handleSignIn(this, null);
                updateAuthorAndSubmit();
                if(TrueSDK.getInstance().isUsable() && RemoteConfigManager.getInstance().getBoolean("use_true_caller_verification")) {
                    TrueSDK.getInstance().getUserProfile(this);
                } else {
                    Intent verifyIntent = new Intent(this, VerifyPhoneNumberActivity.class);
                    startActivityForResult(verifyIntent, REQ_VERIFY_PHONE);
                }
            } else {
                UiHelper.showProgressDialog(this, AppUtils.getLocalizedString(this, R.string.please_wait));
                MainApplication.getPreferences().setLoggedIn(true);
                MainApplication.getPreferences().setLoginProvider(response.getProviderType());
                UserDataHelper.handleSignIn(this, this);
                // The dialog is hidden right after the sign-in call, and onStatusReceived hides it
                // again when the status comes back.
                UiHelper.hideProgressDialog(this);
                updateAuthorAndSubmit();
            }
        } else if (requestCode == REQ_VERIFY_PHONE){
            // A verified phone is copied from the Firebase user, and the profile is fetched with
            // this as listener; the submit label is refreshed in every case.
            if (resultCode == Activity.RESULT_OK) {
                UiHelper.showProgressDialog(this, AppUtils.getLocalizedString(this, R.string.please_wait));
                if (UserDataHelper.isLoggedIn()) {
                    MainApplication.getPreferences().setPhoneNumber(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
                }
                MainApplication.getPreferences().setLastProfileFetch(-1);
                UserDataHelper.fetchUserProfile((UserProfile) null, this);
            } else {
                UiHelper.showToast(this, AppUtils.getLocalizedString(this, R.string.verify_phone_num_to_proceed));
            }
            updateAuthorAndSubmit();
        } else if (requestCode == REQ_EDIT_VIDEO){
            if (resultCode == Activity.RESULT_OK){
                // Later previews and uploads use the edited file, and the voice button text
                // switches to the re-record prompt.
                videoPath = data.getStringExtra("edited_path");
                voiceRecordTextTv.setText(AppUtils.getLocalizedString(this, R.string.re_record_voice));
            }
        } else if (requestCode == REQ_CHOOSE_LOCATION){
            if (resultCode == Activity.RESULT_OK){
                selectedPlace = data.getParcelableExtra(LocationNewActivity.EXTRA_PLACE);
                updateLocationText();
            }
        } else if(TrueSDK.getInstance().isUsable()
                && RemoteConfigManager.getInstance().getBoolean("use_true_caller_verification")) {
            TrueSDK.getInstance().onActivityResultObtained(this, resultCode, data);
        }
    }

    /**
     * Toggles the discard sheet: open when the shadow is fully opaque, otherwise the keyboard is
     * hidden and the sheet opened.
     */
    @OnClick(R.id.back_arrow)
    public void onBackArrowClicked() {
        if (shadowView.getAlpha() == 1){
            hideBottomView();
        } else {
            hideKeyboard();
            showBottomView();
        }
    }

    /**
     * Back only toggles the sheet, so leaving the screen goes through the discard button.
     */
    @Override
    public void onBackPressed() {
        onBackArrowClicked();
    }

    /**
     * The empty handler makes the sheet clickable so taps on it do nothing.
     */
    @OnClick(R.id.bottom_view)
    public void onBottomViewClicked() {
    }

    /**
     * Flips the flag and redraws the checkbox; the value is read only when the upload model is
     * built.
     */
    @OnClick(R.id.breaking_news_view)
    public void onBreakingNewsViewClicked() {
        isBreakingNews = !isBreakingNews;
        updateBreakingNewsIcon();
    }

    @OnClick(R.id.cancel_button)
    public void onCancelButtonClicked() {
        hideBottomView();
    }

    /**
     * Order matters: views are bound first, thumbTarget exists before readIntentExtras loads into
     * it, and extras are read before populateViews uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_post);
        ButterKnife.bind(this);

        int SDK_INT = Build.VERSION.SDK_INT;

        voiceRecordView.setVisibility(View.GONE);

        // While a finger is down the parent scroll view is told not to intercept, so the caption
        // scrolls itself; lifting the finger releases it. Returning false lets the editor handle
        // the touch too.
        videoTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() ==R.id.video_title) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        playIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        thumbTarget = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                // A loaded thumbnail enables submit and swaps the progress bar for the play icon.
                thumbBitmap = resource;
                thumbView.setImageBitmap(resource);
                setSubmitEnabled(hasThumbnail());
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    playIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure submit stays enabled only if an earlier thumbnail exists.
                setSubmitEnabled(hasThumbnail());
                UiHelper.showToast(CreatePostActivity.this,"Error in processing. Please try again");
            }
        };

        readIntentExtras();
        populateViews();
        setupUserSuggestions();
        setupTitleSuggestions();
        MainApplication.getPreferences().getUserName();
        videoTitle.requestFocus();
        UserDataHelper.fetchUserProfile((UserProfile) null, null);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Gives the tag a boolean before any thumbnail loads, since submitPost casts it.
        submitButton.setTag(false);

        charLeftCount.setText(String.valueOf(MainApplication.getPreferences().getMaxCaptionLength()));

        titleSpannable = videoTitle.getText();
        // The length filter caps typed input at the preferred maximum, and the counter starts at
        // that maximum.
        videoTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MainApplication.getPreferences().getMaxCaptionLength())});

        videoTitle.setMovementMethod(new ScrollingMovementMethod());

        // Per the setup below, onTriggered shows the max-caption error and accept handles counter
        // updates and suggestion triggers.
        titleWatcher = DelayedTextWatcher.attach(videoTitle)
        .setThreshold(6)
        .setMaxLength(MainApplication.getPreferences().getMaxCaptionLength(), new DelayedTextWatcher.SearchTriggerListener() {
            @Override
            public void onTriggered() {
                showMaxCaptionError();
            }
        }).setTextChangeCallback(new DelayedTextWatcher.TextChangeCallback() {
            boolean ignoreNext = false;
            @Override
            public void accept(String s) {
                // Remaining count is max minus current length; e.g. a 250 limit with 40 characters
                // shows 210.
                if (!TextUtils.isEmpty(videoTitle.getText().toString())){
                    charLeftCount.setText(String.valueOf(MainApplication.getPreferences().getMaxCaptionLength() - videoTitle.getText().toString().length()));
                } else {
                    charLeftCount.setText(String.valueOf(MainApplication.getPreferences().getMaxCaptionLength()));
                }

                // A space, newline or trigger just before the cursor clears the list and paging; a
                // bare trigger still reaches the checks below with an empty query.
                if (isCursorOnTrigger()){
                    clearUserSuggestions();
                    hideSuggestions();
                }
                // Tags are checked before mentions. The text from trigger to cursor loses its
                // trigger characters and is searched only if empty or made of letters, digits,
                // underscore and dot. Example: "#br" searches tags for "br", while "#a-b" searches
                // nothing.
                int hashTagStart = findHashTagStart(s);
                if (hashTagStart != -1){
                    String suggestionText = videoTitle.getText().toString().substring(hashTagStart, videoTitle.getSelectionEnd());
                    if (!TextUtils.isEmpty(suggestionText)) {
                        suggestionText = suggestionText.replace("#", "");

                        if (TextUtils.isEmpty(suggestionText) || suggestionText.matches("[a-zA-Z0-9_.]*")){
                            searchQuery = suggestionText;
                            searchTags(true);
                        }
                        // Returns even when the query is rejected, so the list is left as it was
                        // rather than hidden.
                        return;
                    }
                } else {
                    int mentionStart = findMentionStart(s);
                    if (mentionStart != -1){
                        String suggestionText = videoTitle.getText().toString().substring(mentionStart, videoTitle.getSelectionEnd());
                        if (!TextUtils.isEmpty(suggestionText)) {
                            suggestionText = suggestionText.replace("@", "");

                            if (TextUtils.isEmpty(suggestionText) || suggestionText.matches("[a-zA-Z0-9_.]*")){
                                searchQuery = suggestionText;
                                searchUsers(true);
                            }
                            return;
                        }
                    }
                }

                // No trigger word at the cursor, so the list is closed.
                hideSuggestions();
            }
        }, 200);

        // New posts take the thumbnail from the local video path; edit mode already loaded a
        // remote one in readIntentExtras.
        if (!isEditPost){
            GlideRequests.with(this).asBitmap().load(videoPath).into(thumbTarget);
        }

        hideListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                shadowView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                shadowView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };

        // Set up only when remote config enables it; onActivityResult and onSubmitButtonClicked
        // check the same flag before using TrueSDK.
        if(RemoteConfigManager.getInstance().getBoolean("use_true_caller_verification")) {
            initTrueCaller();
        }

        // The post-type chooser appears only for new posts with the preference on, and
        // onSubmitButtonClicked then blocks until a choice is made.
        if (!isEditPost && MainApplication.getPreferences().isPostTypeEnabled()){
            String text = AppUtils.getLocalizedString(this, R.string.post_type_header);
            postTypeHeaderTv.setText(text);

            text = AppUtils.getLocalizedString(this, R.string.post_type_note);
            postTypeNoteTv.setText(text);

            text = AppUtils.getLocalizedString(this, R.string.post_type_question);
            postTypeQuestionTv.setText(text);

            text = AppUtils.getLocalizedString(this, R.string.post_type_yes_image);
            imageYesTv.setText(text);

            text = AppUtils.getLocalizedString(this, R.string.post_type_yes_video);
            videoYesTv.setText(text);

            text = AppUtils.getLocalizedString(this, R.string.no);
            noBtTv.setText(text);

            postTypeView.setAlpha(1);
            postTypeView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watcher holds the editor, so it is released when the screen is destroyed.
        if (titleWatcher != null) titleWatcher.release();
    }

    /**
     * Logs which action it was, deletes the video file only if the caller asked for it, and closes
     * the screen.
     */
    @OnClick(R.id.discard_button)
    public void onDiscardButtonClicked() {
        AnalyticsHelper.logEvent(isEditPost ? "REVERT_EDIT" : "DISCARD_POST");
        deleteTempFile();
        finish();
    }

    @OnClick(R.id.location_view)
    public void onLocationViewClicked() {
        openLocationPicker();
    }

    /**
     * Replaces the intent and rereads extras; populateViews is not called again, so labels keep
     * their earlier state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenFocusTracker.getInstance().clearScreen();
        hideKeyboard();
    }

    /**
     * Edits preview the remote URL with its ratio; new posts preview videoPath, which is the
     * edited file after editing.
     */
    @OnClick(R.id.play_icon)
    public void onPlayIconClicked() {
        AnalyticsHelper.logEvent("PLAY_PREVIEW");
        Intent intent = new Intent(this, PreviewActivity.class);
        if (isEditPost) {
            intent.putExtra("video_url", videoUrl);
            intent.putExtra("hw_ratio", hwRatio);
        } else{
            intent.putExtra("video_path", videoPath);
        }
        intent.putExtra(UserRecordActivity.EXTRA_IS_REPLY, false);
        intent.putExtra(UserRecordActivity.EXTRA_RECORD_MODE, recordMode);
        intent.putExtra("IS_GALLERY_VIDEO", isGalleryVideo);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenFocusTracker.getInstance().setScreen(this, ScreenFocusTracker.ScreenFocus.POST_CREATE_SCREEN);
    }

    /**
     * Each check shows its own error and stops, in this order: caption length, location, distance,
     * post type, login, phone number, then confirm or submit. A missing phone starts verification,
     * and a later successful profile fetch resubmits through onStatusReceived.
     */
    @OnClick(R.id.submit_button)
    public void onSubmitButtonClicked() {
        AnalyticsHelper.logEvent(isEditPost ? "UPDATE_VIDEO" : "SUBMIT_VIDEO");
        // Measured on the raw editor text before any markup is added.
        if (videoTitle.getText().length() < MainApplication.getPreferences().getMinCaptionLength()){
            showMinCaptionError();
            return;
        }

        if (!hasValidLocation()){
            showNoLocationError();
            return;
        }

        if (!isWithinRange()){
            showLocationTooFarError();
            return;
        }

        if (!isEditPost && MainApplication.getPreferences().isPostTypeEnabled() && !postTypeSelected){
            hideKeyboard();
            showTitleError(AppUtils.getLocalizedString(this, R.string.please_select_post_type));
            return;
        }

        if (!UserDataHelper.isLoggedIn()){
            AppUtils.openLoginScreen(this, CardAction.CREATE_POST.getString());
            return;
        }

        if (TextUtils.isEmpty(UserDataHelper.getPhoneNumber()) && RemoteConfigManager.getInstance().getBoolean("ask_phone_number")){
            if(TrueSDK.getInstance().isUsable() && RemoteConfigManager.getInstance().getBoolean("use_true_caller_verification")) {
                TrueSDK.getInstance().getUserProfile(this);
            } else {
                Intent verifyIntent = new Intent(this, VerifyPhoneNumberActivity.class);
                startActivityForResult(verifyIntent, REQ_VERIFY_PHONE);
            }
            return;
        }

        if (shouldShowConfirm()){
            showConfirmDialog();
        } else {
            submitPost();
        }
    }

    @OnClick(R.id.voice_record_view)
    public void onVoiceRecordClicked() {
        openEditVideo();
    }

    @OnClick(R.id.shadow_view)
    public void shadowOnClicked(){
        onBackArrowClicked();
    }

    /**
     * The three post-type handlers act as one radio group: each sets postType, marks a choice as
     * made and shows only its own button as selected.
     */
    @OnClick(R.id.no_bt_image)
    public void noChoosed(){
        AnalyticsHelper.logEvent("POST_TYPE_NO");
        postType = AppConstants.AnswerType.N;
        postTypeSelected = true;
        imageYesBt.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_unselected));
        videoYesBt.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_unselected));
        noBtImage.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_selected));
    }

    @OnClick(R.id.image_yes_bt)
    public void yesImageChoosed(){
        AnalyticsHelper.logEvent("POST_TYPE_ACTUAL_IMAGE");
        postType = AppConstants.AnswerType.AI;
        postTypeSelected = true;
        imageYesBt.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_selected));
        noBtImage.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_unselected));
        videoYesBt.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_unselected));
    }

    @OnClick(R.id.video_yes_bt)
    public void yesVideoChoosed(){
        AnalyticsHelper.logEvent("POST_TYPE_YES");
        postType = AppConstants.AnswerType.Y;
        postTypeSelected = true;
        videoYesBt.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_selected));
        noBtImage.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_unselected));
        imageYesBt.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.ic_radio_red_unselected));
    }
}
