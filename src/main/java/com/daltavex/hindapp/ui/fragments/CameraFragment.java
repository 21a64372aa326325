/*
 * Full-screen camera screen. onCreate reads the size, duration and output settings from the
 * fragment arguments. The layout is inflated once, and a CameraView is set up for either a picture
 * or a video session. Pressing capture when nothing is running calls startCaptureIfNeeded; for the
 * photo type this takes a picture behind a progress dialog, and onPictureTaken passes the bytes to
 * EditPicPreviewActivity and starts it. The recording flag is shared by the click handler and that
 * listener. The camera starts in onResume, stops in onPause and is released in onDestroy.
 */
package com.daltavex.hindapp.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CaptureExtras;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.ui.activity.CameraActivity;
import com.daltavex.hindapp.ui.activity.EditPicPreviewActivity;
import com.daltavex.hindapp.ui.customviews.CircleProgressBar;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Gesture;
import com.otaliastudios.cameraview.GestureAction;
import com.otaliastudios.cameraview.SessionType;
import com.otaliastudios.cameraview.SizeSelectors;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class CameraFragment extends Fragment implements View.OnClickListener{
    @BindView(R.id.cameraView)
    CameraView cameraView;
    @BindView(R.id.crossButton)
    ImageView crossButton;
    @BindView(R.id.switchCameraButton)
    ImageView switchCameraButton;
    @BindView(R.id.captureButton)
    ImageView captureButton;
    @BindView(R.id.progressBar)
    CircleProgressBar progressBar;
    @BindView(R.id.cameraContainer)
    FrameLayout cameraContainer;
    @BindView(R.id.timerText)
    TextView timerText;

    int minDurationSeconds;
    int maxDurationSeconds;
    int timerStepCount;
    long timerStepMillis = 0;
    CameraListener cameraListener;
    /**
     * Set just before a picture is requested and cleared in onPictureTaken; while it is true,
     * switching cameras and starting another capture are both refused.
     */
    boolean recording;
    boolean closing;
    /**
     * Controls whether a capture press may stop a video; it starts out true when no positive
     * minimum duration is given.
     */
    boolean minDurationReached;
    int containerWidth;
    int containerHeight;
    int videoWidth;
    int videoHeight;

    String captureType;
    /**
     * Path sent to the preview screen. It comes from the filePathKey argument, or takePicture
     * creates it when that argument is missing or empty.
     */
    File outputFile;
    
    volatile int elapsedTicks = 0;

    /**
     * A null bundle leaves the fragment with no arguments, and onCreate then reads none of the
     * settings.
     */
    public static CameraFragment newInstance(Bundle bundle) {
        
        CameraFragment fragment = new CameraFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept for later view re-creation, so binding, listeners and camera
        // setup run only once per fragment instance.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        // Binding fills the view fields that the three setup calls below read.
        ButterKnife.bind(this, rootView);

        setListeners();
        adjustContainerSize();
        configureCamera();

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Each size falls back to the screen width when its key is missing.
            containerWidth = getArguments().getInt(CaptureExtras.cameraHeightKey, UiHelper.getScreenWidth(getActivity()));
            containerHeight = getArguments().getInt(CaptureExtras.cameraHeightAltKey, UiHelper.getScreenWidth(getActivity()));
            // The millisecond argument is cut down to whole seconds, so 2500 ms becomes 2 seconds
            // and any value under 1000 ms becomes 0.
            maxDurationSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(getArguments().getInt(CaptureExtras.recordDurationKey, 3000));
            timerStepCount = getArguments().getInt(CaptureExtras.delayKey, 100);
            captureType = getArguments().getString(CaptureExtras.outputTypeKey);
            // One timer step is the maximum duration divided into timerStepCount steps. With the
            // defaults, 3000 ms gives 3 seconds, so each step is 3000 / 100 = 30 ms.
            timerStepMillis = TimeUnit.SECONDS.toMillis(maxDurationSeconds) / timerStepCount;
            videoWidth = getArguments().getInt(CaptureExtras.outputWidthKey, UiHelper.getScreenWidth(getActivity()));
            videoHeight = getArguments().getInt(CaptureExtras.outputHeightKey, UiHelper.getScreenWidth(getActivity()));     
            minDurationSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(getArguments().getInt(CaptureExtras.minVideoDurationKey, 0));
            String outputFileName = getArguments().getString(CaptureExtras.filePathKey);
            // An empty path counts as a missing one, which leaves outputFile null for takePicture
            // to fill in.
            if (outputFileName != null && !outputFileName.isEmpty()) {
                outputFile = new File(outputFileName);
            }

            // With no positive minimum, a running video may be stopped at once.
            if (minDurationSeconds <= 0) {
                minDurationReached = true;
            }

        }
    }

    //bind all the listeners for the view
    private void setListeners(){
        crossButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
    }

    
    /**
     * The container's layout width is taken from containerHeight and its height from
     * containerWidth. The cast requires the container's parent to be a RelativeLayout.
     */
    private void adjustContainerSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraContainer.getLayoutParams();
        layoutParams.width = containerHeight;
        layoutParams.height = containerWidth;
        cameraContainer.setLayoutParams(layoutParams);
    }

    
    /**
     * Picture size is the smallest the camera offers, and output is cropped to the view. Gif and
     * photo types use a picture session, and every other type uses a video session with audio on.
     * This reads captureType, so onCreate must already have set it from the arguments.
     */
    private void configureCamera() {
        cameraView.setFacing(Facing.BACK);
        cameraView.setPlaySounds(true);
        cameraView.setCropOutput(true);
        cameraView.setPictureSize(SizeSelectors.smallest());
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.mapGesture(Gesture.TAP, GestureAction.FOCUS_WITH_MARKER);

        if (captureType.equalsIgnoreCase(CaptureExtras.gifType) ||
                captureType.equalsIgnoreCase(CaptureExtras.photoType)) {
            cameraView.setSessionType(SessionType.PICTURE);
        } else {
            cameraView.setSessionType(SessionType.VIDEO);
            cameraView.setAudio(com.otaliastudios.cameraview.Audio.ON);
        }
    }

    /**
     * Only the photo type starts a capture here; for every other type, a capture press with
     * nothing recording does nothing.
     */
    private void startCaptureIfNeeded() {
        if (captureType.equalsIgnoreCase(CaptureExtras.photoType)) {
            takePicture();
        
        }
    }

    /**
     * When shared data is present, it is posted as a sticky event so the preview activity can
     * still receive it after subscribing later. The intent carries all of this fragment's
     * arguments, with the file path replaced by outputFile. The host activity must be a
     * CameraActivity.
     */
    private void openPreview() {
        if (((CameraActivity) getActivity()).getSharedData() != null) {
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(((CameraActivity) getActivity()).getSharedData());
        }

        Intent intent = new Intent(getActivity(), EditPicPreviewActivity.class);
        intent.putExtras(getArguments());
        intent.putExtra(CaptureExtras.filePathKey, outputFile.toString());
        startActivity(intent);
    }

    private void takePicture() {
        // The default file name is the current time in milliseconds plus a fixed suffix, inside
        // the app's external pictures directory.
        if (outputFile == null) {
            outputFile = new File(MainApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "_test.png");
        }
        // The earlier listener is removed before the new one is added, so each picture opens the
        // preview only once.
        if (cameraListener != null) {
            cameraView.removeCameraListener(cameraListener);
        }
        cameraListener = new CameraListener() {
            @Override
            public void onPictureTaken(byte[] data) {
                // Clears recording, hides the dialog shown when the capture started, hands the raw
                // bytes to the preview activity through its static setter, and then opens it.
                super.onPictureTaken(data);
                recording = false;

                UiHelper.hideProgressDialog((AppCompatActivity) getActivity());
                EditPicPreviewActivity.setPendingImage(data);
                openPreview();
            }
        };
        cameraView.addCameraListener(cameraListener);
        // recording is set before the capture is requested, so a press made while waiting for the
        // picture only shows a toast.
        recording = true;
        cameraView.capturePicture();
        UiHelper.showProgressDialog((AppCompatActivity) getActivity(), AppUtils.getStringOrNull(getActivity(), R.string.capturing_photo));
    }

    @Override
    public void onClick(View view) {
        if (view == crossButton) {
            // This finishes the whole host activity, not just this fragment.
            closing = true;
            getActivity().finish();
        } else if (view == switchCameraButton) {
            if (recording) {
                UiHelper.showToast(getActivity(), AppUtils.getStringOrNull(getActivity(), R.string.camera_switch_white_recording_error));
            } else {
                cameraView.toggleFacing();
            }

        } else if (view == captureButton) {
            // A press during a capture never starts another. For video, stopCapturingVideo() is called only once
            // minDurationReached is true; other types just show a toast.
            if (recording) {
                if (captureType.equalsIgnoreCase(CaptureExtras.videoType)) {
                    if (!minDurationReached) {
                        UiHelper.showToast(getActivity(), "You need to record at least " + minDurationSeconds + " seconds.");
                    } else {
                        cameraView.stopCapturingVideo();
                    }
                } else {
                    UiHelper.showToast(getActivity(),"Capturing");
                }
                return;
            }

            startCaptureIfNeeded();
        }
    }


    @Override
    public void onDestroy() {
        // The listener is removed before the camera is destroyed.
        super.onDestroy();
        if (cameraListener != null) {
            cameraView.removeCameraListener(cameraListener);
        }
        cameraView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraView != null) {
            cameraView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera starts only when AppUtils reports that one is available; if none is, the view
        // stays stopped.
        if (AppUtils.isCameraAvailable()) {
            cameraView.start();
        }
    }
}
