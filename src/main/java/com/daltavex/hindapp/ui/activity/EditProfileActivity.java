/*
 * Lets the signed-in user edit their display name, username and bio, replace their profile photo,
 * and submit the result. onCreate fills the three EditTexts from stored prefs and then attaches an
 * InputWatcher to each. Each watcher keeps a Boolean "changed" flag on its field's tag, and
 * updateSaveButton combines those flags with mediaChanged into the save label's colour and tag. A
 * new photo arrives as a sticky EventBus event in onMediaSaved, which is handled while the
 * activity is registered between onResume and onPause. onSaveIconClicked validates the form and
 * builds a UserProfile, then sends it through the user service or through
 * UserDataHelper.refreshAuthToken, passing this activity as the StatusListener that
 * onStatusReceived implements.
 */
package com.daltavex.hindapp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CaptureExtras;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.ScreenFocusTracker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.UserProfile;
import com.daltavex.hindapp.ui.callbacks.StatusListener;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditProfileActivity extends AppCompatActivity implements StatusListener {

    /**
     * Bound from the activity_edit_profile layout when ButterKnife.bind runs in onCreate. The
     * three EditTexts also carry a Boolean change flag in their tag, which InputWatcher sets.
     */
    @BindView(R.id.user_name)
    EditText userName;

    @BindView(R.id.user_bio)
    EditText userBio;

    @BindView(R.id.display_name)
    EditText displayName;

    @BindView(R.id.user_image)
    ImageView userImage;

    @BindView(R.id.save_icon)
    TextView saveIcon;

    @BindView(R.id.change_pic)
    TextView changePic;

    @BindView(R.id.edit_profile_header)
    TextView editProfileHeader;

    @BindView(R.id.name)
    TextView nameTv;

    @BindView(R.id.username)
    TextView usernameTv;

    @BindView(R.id.bio)
    TextView bioTv;

    /**
     * File URI of the temp.png created in openCamera, or null until the camera has been opened. On
     * save, that file is renamed onto the profile picture file.
     */
    Uri photoUri;

    /**
     * Set to true only by onMediaSaved and never reset here, so after a new photo the save button
     * stays enabled.
     */
    private boolean mediaChanged;

    /**
     * Built on each save. onStatusReceived reads its username, so it must be set before a success
     * callback arrives.
     */
    private UserProfile userProfile;

    /**
     * Keeps one field within its line limit and records on the field's tag whether the text
     * differs from the text it held when the watcher was made. It must be constructed after the
     * field is filled, because originalText is captured in the constructor.
     */
    class InputWatcher implements TextWatcher {

        private final EditText editText;
        private final String originalText;

        public InputWatcher(EditText editText) {
            this.editText = editText;
            // Starting the tag at false keeps the (boolean) casts in updateSaveButton and
            // onSaveIconClicked from unboxing a null.
            this.editText.setTag(false);
            this.originalText = editText.getText().toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The bio may span at most three lines and each name field one. When an edit pushes
            // the line count over the limit, the character just before the cursor is removed: with
            // the cursor at 10 and no selection, delete(9, 10) drops that one character.
            if (this.editText.getId() == userBio.getId()) {
                if (editText.getLineCount() > 3) {
                    this.editText.getText().delete(this.editText.getSelectionEnd()-1,this.editText.getSelectionStart());
                }
            }
            else if (this.editText.getId() == userName.getId()) {
                if (editText.getLineCount() > 1) {
                    this.editText.getText().delete(this.editText.getSelectionEnd()-1,this.editText.getSelectionStart());
                }
            }
            else if (this.editText.getId() == displayName.getId()) {
                if (editText.getLineCount() > 1) {
                    this.editText.getText().delete(this.editText.getSelectionEnd()-1,this.editText.getSelectionStart());
                }
            }
            // The comparison ignores case, so changing "Sam" to "sam" does not count as a change.
            // Empty text clears the flag for the name fields, while an emptied bio keeps whatever
            // flag it last had.
            if (!TextUtils.isEmpty(s)) {
                this.editText.setTag(!s.toString().equalsIgnoreCase(originalText));
            } else {
                if (this.editText.getId() != userBio.getId()) {
                    this.editText.setTag(false);
                }
            }

            // Runs on every keystroke so the save label always reflects the current flags.
            updateSaveButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Storage and camera permissions that relate to taking a profile photo.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /**
     * Replaces each newline with a space so stored names fit the single-line name fields; for
     * example "Ann\nLee" becomes "Ann Lee". Null or empty input is returned unchanged.
     */
    private String stripNewlines(String stringToGetStripped) {
        if (TextUtils.isEmpty(stringToGetStripped)) {
            return stringToGetStripped;
        } else {
            return stringToGetStripped.replaceAll("\n", " ");
        }
    }

    /**
     * Resolves the string resource through AppUtils.getStringOrNull and shows it as a toast.
     */
    private void showMessage(int messageId) {
        UiHelper.showToast(this, AppUtils.getStringOrNull(this, messageId));
    }

    private boolean isMediaChanged() {
        return mediaChanged;
    }

    /**
     * Saving is allowed when a new photo has arrived or any of the three field tags is true. The
     * result sets the label colour (the accent colour when allowed, a fixed parsed colour
     * otherwise) and is also stored as the label's tag, which onSaveIconClicked checks before
     * submitting.
     */
    private void updateSaveButton() {
        boolean allowSave = isMediaChanged() || (boolean) displayName.getTag() ||
                (boolean) userName.getTag() || (boolean) userBio.getTag();
        int color = Color.parseColor("#b3b3b3");
        if (allowSave) {
            color = AppUtils.getAccentColor(this);
        }
        saveIcon.setTextColor(color);
        saveIcon.setTag(allowSave);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);

        // Set before any watcher exists, so a save tap with no edits finds false rather than null.
        saveIcon.setTag(false);

        // A logged-in user with no stored name triggers a profile sync. The fields below are still
        // filled from prefs immediately rather than waiting for it.
        if(UserDataHelper.isLoggedIn() && TextUtils.isEmpty(UserDataHelper.getStoredName())) {
            UserDataHelper.syncUserProfile();
        }

        // Text is set before the InputWatchers are added below, so these calls fire no watcher and
        // each watcher's originalText is the stored value.
        displayName.setText(stripNewlines(MainApplication.getPrefs().getDisplayName()));
        userName.setText(stripNewlines(MainApplication.getPrefs().getUserName()));
        // The bio is not stripped of newlines because its field allows up to three lines.
        userBio.setText(MainApplication.getPrefs().getUserBio());
        changePic.setText(AppUtils.getStringOrNull(this, R.string.change_profile_photo));

        nameTv.setText(AppUtils.getStringOrNull(this, R.string.name));
        usernameTv.setText(AppUtils.getStringOrNull(this, R.string.username));
        bioTv.setText(AppUtils.getStringOrNull(this, R.string.bio));
        editProfileHeader.setText(AppUtils.getStringOrNull(this, R.string.edit_profile_header));

        displayName.addTextChangedListener(new InputWatcher(displayName));
        userName.addTextChangedListener(new InputWatcher(userName));
        userBio.addTextChangedListener(new InputWatcher(userBio));

        saveIcon.setText(AppUtils.getStringOrNull(this, R.string.save));


        // A signature taken from the current time gives Glide a new cache key on each load, so a
        // changed picture is fetched again instead of being served from cache.
        RequestOptions requestOptions = new RequestOptions().signature(new ObjectKey(System.currentTimeMillis()));

        // A non-empty getStoredDob value is loaded as the image; otherwise the local profile
        // picture file from UserDataHelper.getProfilePic is used.
        Object image = !TextUtils.isEmpty(UserDataHelper.getStoredDob()) ? UserDataHelper.getStoredDob() : UserDataHelper.getProfilePic(this);

        GlideRequests.withApplication(MainApplication.getInstance()).load(image).placeholder(R.drawable.ic_user).apply(requestOptions).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).into(userImage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here delivers any pending sticky photo event to onMediaSaved as the screen
        // returns. Unregistering in onPause stops events from being handled while the screen is
        // hidden.
        ScreenFocusTracker.getInstance().focusScreen(this, ScreenFocusTracker.ScreenFocus.EDIT_PROFILE_SCREEN);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        ScreenFocusTracker.getInstance().clearFocus();
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @OnClick(R.id.save_icon)
    public void onSaveIconClicked() {
        // The username must be 3 to 20 characters and the display name 3 to 30, counted by raw
        // length including spaces; "ab" fails and "abc" passes. These checks run before the change
        // check, so an unchanged but invalid stored value still shows the message.
        if (TextUtils.isEmpty(userName.getText()) || userName.getText().toString().length() < 3 || userName.getText().toString().length() > 20) {
            showMessage(R.string.username_invalid_msg);
            return;
        }

        if (TextUtils.isEmpty(displayName.getText()) || displayName.getText().toString().length() < 3 || displayName.getText().toString().length() > 30) {
            showMessage(R.string.displayname_invalid_msg);
            return;
        }

        // A bio made only of whitespace is emptied so blanks are not submitted. This setText call
        // also runs the bio's watcher.
        if (!TextUtils.isEmpty(userBio.getText())) {
            if (userBio.getText().toString().trim().length() == 0) {
                userBio.setText("");
            }
        }

        // Nothing is sent unless updateSaveButton last marked the form as changed.
        if (!(boolean)saveIcon.getTag()) {
            return;
        }

        UiHelper.showProgressDialog(this, AppUtils.getStringOrNull(this, R.string.please_wait));
        // Only the name, username and bio come from the form. Email, phone, gender, location,
        // coordinates and language are copied from prefs, and the Facebook id comes from
        // UserDataHelper.
        this.userProfile = new UserProfile(displayName.getText().toString(),
                MainApplication.getPrefs().getUserEmail(),
                MainApplication.getPrefs().getUserPhone(),
                MainApplication.getPrefs().getUserGender(),
                MainApplication.getPrefs().getUserLocation(),
                userName.getText().toString(),
                userBio.getText().toString(),
                UserDataHelper.getFacebookId(),
                MainApplication.getPrefs().getUserLatitude(),
                MainApplication.getPrefs().getUserLongitude(),
                MainApplication.getPrefs().getUserLanguage());

        userProfile.setIsEdit(true);

        if ((boolean) userName.getTag()) {
            AnalyticsHelper.logUsernameChanged();
        }

        // With a new photo, the captured temp file is moved onto the profile picture file and the
        // profile goes to the user service together with that file. Without a photo, the sync
        // state is set to -1 and the profile goes through refreshAuthToken instead.
        if (this.isMediaChanged()) {
            AnalyticsHelper.logProfilePicChanged();
            File destinationFile = UserDataHelper.getProfilePicFile(this);
            if (photoUri != null) {
                File file = new File(photoUri.getPath());
                if (file.exists()) {
                    file.renameTo(destinationFile);
                }
            }
            File originalFile = UserDataHelper.getProfilePic(getApplicationContext());
            MainApplication.getInstance().getServiceManager().getUserService().updateProfile(userProfile, originalFile, null, this);
            return;
        }

        MainApplication.getPrefs().setProfileSyncState(-1);

        UserDataHelper.refreshAuthToken(this.userProfile, this);
    }

    /**
     * Starts CameraActivity for a 600 by 600 photo and passes the path of a temp.png in the app's
     * external pictures directory. Any old temp file is deleted and a new empty one is created,
     * and photoUri is kept so a later save can move the file. Any exception, for example when the
     * file cannot be created, shows the default error toast instead.
     */
    private void openCamera() {
        try {
            Intent intent = new Intent(EditProfileActivity.this, CameraActivity.class);
            intent.putExtra(CaptureExtras.outputTypeKey, CaptureExtras.photoType);
            intent.putExtra(CaptureExtras.outputHeightKey, 600);
            intent.putExtra(CaptureExtras.outputWidthKey, 600);
            // create a file to save the image
            File photoFile = new File(MainApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp.png");
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoFile.createNewFile();
            photoUri = Uri.fromFile(photoFile);
            intent.putExtra(CaptureExtras.filePathKey, photoFile.toString());
            startActivity(intent);
        } catch (Exception ignored) {
            showMessage(R.string.default_error_message);
        }

    }

    /**
     * On failure, the default error is shown. On success, the profile is marked as updated; if
     * changed is true the new username is stored and the screen closes, otherwise the given
     * message (or the username-taken text when it is empty) is shown and the screen stays open.
     * The progress dialog and keyboard are hidden in every case.
     */
    @Override
    public void onStatusReceived(boolean isSuccess, boolean changed, String message) {
        if (!isSuccess) {
            Toast toast = Toast.makeText(this, AppUtils.getStringOrNull(this, R.string.default_error_message), Toast.LENGTH_LONG);
            toast.show();
        } else {
            MainApplication.getPrefs().setProfileUpdated(true);
            if (changed) {
                MainApplication.getPrefs().setUserName(this.userProfile.getUserName());
                Toast.makeText(this, AppUtils.getStringOrNull(this, R.string.successfully_changed), Toast.LENGTH_SHORT).show();
                this.finish();
            } else {
                String toastMessage = TextUtils.isEmpty(message) ? AppUtils.getStringOrNull(this, R.string.username_taken) : message;
                Toast toast = Toast.makeText(this, toastMessage, Toast.LENGTH_LONG);
                toast.show();
            }
        }
        UiHelper.hideProgressDialog(this);
        UiHelper.hideKeyboard(this);
    }

    /**
     * Both the "change photo" label and the image area open the camera.
     */
    @OnClick({R.id.change_pic, R.id.profile_image_view})
    public void onChangePic() {
        openCamera();
    }

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        this.finish();
    }

    /**
     * Because the event is sticky, a photo posted while this screen was paused is still handled
     * when it registers again. The handler enables save and shows the token as the new picture
     * under a fresh cache signature. It then removes the sticky event so later resumes do not
     * deliver it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMediaSaved(CardModels.TokenHolder tokenHolder) {
        if (tokenHolder != null) {
            this.mediaChanged = true;
            updateSaveButton();

            RequestOptions requestOptions = new RequestOptions().signature(new ObjectKey(System.currentTimeMillis()));

            GlideRequests.with(this).load(tokenHolder.getToken()).placeholder(R.drawable.ic_user).apply(requestOptions).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).into(userImage);
            EventBus.getDefault().removeStickyEvent(tokenHolder);
        }
    }
}
