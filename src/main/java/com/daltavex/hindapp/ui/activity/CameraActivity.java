/*
 * Shows a ViewPager of camera and/or gallery fragments once camera and read-storage permissions
 * are granted. When the user has refused and the system will no longer show a rationale, it shows
 * a panel that links to app settings instead. onCreate and every onResume check
 * requiredPermissions and rebuild the pages through showContent. onRequestPermissionsResult
 * chooses between the panel, a new request and the content. While resumed, the activity is
 * registered on EventBus and keeps the first MediaItemData it receives as sharedData, which
 * fragments read through getSharedData.
 */
package com.daltavex.hindapp.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AnalyticsHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CaptureExtras;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.IntentUtils;
import com.daltavex.hindapp.helpers.PermissionChecker;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.ui.fragments.CameraFragment;
import com.daltavex.hindapp.ui.fragments.GalleryChooseFragment;
import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.Facing;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private final String logTag = this.getClass().getCanonicalName();
    /**
     * The output type from the intent; only the photo type gets the gallery page and the tab
     * strip.
     */
    String source;

    @BindView(R.id.crossButton)
    ImageView crossButton;

    @BindView(R.id.permissionText)
    TextView permissionText;

    @BindView(R.id.permissionSettings)
    TextView permissionSettings;

    @BindView(R.id.permissionView)
    RelativeLayout permissionView;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tabs)
    TabLayout tabs;

    CardModels.MediaItemData sharedData;

    /**
     * This is the set checked in onCreate and onResume and the set requested with code 787.
     */
    String[] requiredPermissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    private String[] writePermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] cameraPermission = {Manifest.permission.CAMERA};
    private String[] cameraAudioPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};


    private int firstRequestCode = 1610;
    private int secondRequestCode = 1908;
    private int thirdRequestCode = 1507;

    private void requestCameraPermissions() {
        // Code 787 is the only one onRequestPermissionsResult inspects.
        ActivityCompat.requestPermissions(this, requiredPermissions, 787);
    }

    private void showContent() {
        permissionView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        ArrayList<Fragment> fragments = new ArrayList<>();

        // The camera page needs the camera permission, both a back and a front camera, and
        // AppUtils.isCameraAvailable. A device with only one facing gets no camera page.
        if(PermissionChecker.hasPermissions(Manifest.permission.CAMERA) && CameraUtils.hasCameras(this, Facing.BACK)
                && CameraUtils.hasCameras(this, Facing.FRONT) && AppUtils.isCameraAvailable()) {

            fragments.add(CameraFragment.newInstance(getIntent().getExtras()));
        }

        // equalsIgnoreCase on the constant side keeps a null source from throwing; a null source
        // just hides the tabs.
        if(CaptureExtras.photoType.equalsIgnoreCase(source)) {
            if(PermissionChecker.hasPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                fragments.add(GalleryChooseFragment.newInstance(getIntent().getExtras()));
            }
            tabs.setVisibility(View.VISIBLE);
        } else {
            tabs.setVisibility(View.GONE);
        }

        // finish() does not return from this method, so with no pages an empty adapter is still
        // installed while the activity closes.
        if(fragments.size() > 0 ) {
        } else {
            UiHelper.showToast(this, AppUtils.getStringOrNull(this, R.string.default_error_message));
            finish();
        }

        // This runs on every resume with permissions held, so each call builds a new adapter and
        // new fragment instances.
        viewPager.setAdapter(new CameraPagerAdapter(this, getSupportFragmentManager(), fragments));
        tabs.setupWithViewPager(viewPager);
    }

    private void readSourceFromIntent() {
        source = getIntent().getStringExtra(CaptureExtras.outputTypeKey);
    }

    private void showPermissionView() {
        permissionView.setVisibility(View.VISIBLE);
    }

    public CardModels.MediaItemData getSharedData() {
        return sharedData;
    }

    /**
     * Both preview hooks are empty here, although onResume and onPause call them.
     */
    public void startCameraPreview() {

    }
    public void stopCameraPreview() {

    }

    @Override
    public void onClick(View v) {
        // One listener serves four views and compares identities. Taps on permissionView and
        // permissionText match neither branch and do nothing.
        if (v == crossButton) {
            finish();
        } else if (v == permissionSettings){
            IntentUtils.openAppSettings(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_camera);

        ButterKnife.bind(this);
        readSourceFromIntent();

        permissionText.setText(AppUtils.getStringOrNull(this, R.string.record_permissions_text));
        permissionSettings.setText(AppUtils.getStringOrNull(this, R.string.record_permissions_settings_text));


        permissionView.setOnClickListener(this);
        crossButton.setOnClickListener(this);
        permissionText.setOnClickListener(this);
        permissionSettings.setOnClickListener(this);

        if(PermissionChecker.hasPermissions(requiredPermissions)) {
            showContent();
        } else {
            requestCameraPermissions();
        }
    }

    @Override
    protected void onPause() {
        stopCameraPreview();
        // Unregistering here matches the register call in onResume, so events only arrive while
        // the activity is in the foreground.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial where a rationale can still be shown clears grantedAll, which leads to asking
        // again. A denial without a rationale sets permissionsDenied, which leads to the settings
        // panel, and this outcome wins. For example, CAMERA granted and READ denied with rationale
        // available leads to re-request. Other request codes and empty results leave both
        // defaults, so showContent runs.
        boolean grantedAll = true;
        boolean permissionsDenied = false;
        if(requestCode == 787) {
            if(grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    switch (permissions[i]) {
                        case Manifest.permission.RECORD_AUDIO:
                            // Each permission's raw grant code, 0 or -1, is logged to analytics as
                            // a string.
                            AnalyticsHelper.logAudioPermissionResult(String.valueOf(grantResults[i]));
                            break;
                        case Manifest.permission.CAMERA:
                            AnalyticsHelper.logCameraPermissionResult(String.valueOf(grantResults[i]));
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            AnalyticsHelper.logReadStoragePermissionResult(String.valueOf(grantResults[i]));
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            AnalyticsHelper.logStoragePermissionResult(String.valueOf(grantResults[i]));
                            break;
                        default:
                            break;
                    }

                    if(grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        permissionsDenied = true;
                    } else if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        grantedAll = false;
                    }
                }
            }
        }

        if(permissionsDenied) {
            showPermissionView();
        } else if(!grantedAll) {
            requestCameraPermissions();
        } else {
            showContent();
        }
    }

    @Override
    protected void onResume() {
        // Registering before showContent means the sticky MediaItemData is delivered to
        // onShareData at once, on the main thread.
        EventBus.getDefault().register(this);
        startCameraPreview();
        // Re-checks so that returning from the settings screen with permissions now granted shows
        // the pages.
        if(PermissionChecker.hasPermissions(requiredPermissions)) {
            showContent();
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onShareData(CardModels.MediaItemData data) {
        if(data != null) {
            // Only the first event is copied; later ones are ignored. The original is reposted as
            // sticky so other subscribers can still receive it.
            if(sharedData == null) {
                sharedData = new CardModels.MediaItemData(data.getUrl(), data.getDuration(), data.getThumbnail(), data.getTitle(), data.isMuted());
                EventBus.getDefault().postSticky(data);
            }
        }
    }

    /**
     * Serves the fixed list built in showContent; the page order is camera first, then gallery.
     */
    private class CameraPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;
        private CameraActivity activity;

        public CameraPagerAdapter(CameraActivity activity, FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every title lookup resets the saved camera tab preference, and TabLayout asks for
            // titles when it is set up. CameraFragment pages are titled "camera"; anything else is
            // titled "gallery".
            MainApplication.getPrefs().resetCameraTab();
            return AppUtils.getStringOrNull(activity, getItem(position) instanceof CameraFragment ? R.string.camera : R.string.gallery);
        }
    }
}
