package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for CameraView 1.x (com.otaliastudios:cameraview, not served in the 1.x API): a camera
 * preview widget. The stand-in camera is a device without a sensor: while started it shows a plain
 * preview; a picture is a solid-colour image of the selected size encoded as JPEG, and a video is a
 * test pattern (with a tone when audio is on) as long as the recording lasted, written by Debian's
 * ffmpeg program. Results reach the listeners on the main thread.
 */
public class CameraView extends FrameLayout {
    private static final String TAG = "CameraView";

    // Picture sizes the stand-in camera offers, landscape as a sensor reports them.
    private static final List<Size> PICTURE_SIZES = Arrays.asList(new Size(640, 480), new Size(1280, 720), new Size(1920, 1080));
    private static final int BACK_COLOUR = Color.rgb(96, 110, 120);
    private static final int FRONT_COLOUR = Color.rgb(150, 120, 105);
    private static final int PREVIEW_COLOUR = Color.rgb(20, 20, 20);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Gesture, GestureAction> gestures = new EnumMap<>(Gesture.class);
    private Facing facing = Facing.BACK;
    private Flash flash = Flash.OFF;
    private Audio audio = Audio.ON;
    private SessionType sessionType = SessionType.PICTURE;
    private VideoQuality videoQuality = VideoQuality.MAX_720P;
    private int videoMaxDuration;
    private SizeSelector pictureSize;
    private boolean cropOutput;
    private boolean playSounds = true;
    private boolean started;

    private File videoFile;
    private long videoStartTime;
    private final Runnable videoLimit = new Runnable() {
        @Override
        public void run() {
            stopCapturingVideo();
        }
    };

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void start() {
        started = true;
        invalidate();
    }

    /**
     * Closes the camera; a recording in progress ends and is delivered.
     */
    public void stop() {
        if (isCapturingVideo()) {
            stopCapturingVideo();
        }
        started = false;
        invalidate();
    }

    public void destroy() {
        stop();
        listeners.clear();
    }

    public void setFacing(Facing facing) {
        this.facing = facing;
    }

    public Facing getFacing() {
        return facing;
    }

    public Facing toggleFacing() {
        facing = facing == Facing.BACK ? Facing.FRONT : Facing.BACK;
        return facing;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public void setVideoQuality(VideoQuality videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * Recordings stop by themselves after this many milliseconds; 0 or less means no limit.
     */
    public void setVideoMaxDuration(int videoMaxDurationMillis) {
        this.videoMaxDuration = videoMaxDurationMillis;
    }

    public void setPictureSize(SizeSelector selector) {
        this.pictureSize = selector;
    }

    /**
     * When true, pictures are cropped to the aspect ratio of this view.
     */
    public void setCropOutput(boolean cropOutput) {
        this.cropOutput = cropOutput;
    }

    public void setPlaySounds(boolean playSounds) {
        this.playSounds = playSounds;
    }

    public void mapGesture(Gesture gesture, GestureAction action) {
        gestures.put(gesture, action);
    }

    public void addCameraListener(CameraListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeCameraListener(CameraListener listener) {
        listeners.remove(listener);
    }

    /**
     * Takes a picture if the camera is started; listeners get the JPEG bytes on the main thread.
     */
    public void capturePicture() {
        if (!started) {
            return;
        }
        final int color = facing == Facing.FRONT ? FRONT_COLOUR : BACK_COLOUR;
        final Size size = pictureSize(getWidth(), getHeight());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(color);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                bitmap.recycle();
                final byte[] jpeg = out.toByteArray();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CameraListener listener : listeners) {
                            listener.onPictureTaken(jpeg);
                        }
                    }
                });
            }
        }, "CameraView-picture").start();
    }

    /**
     * The selected size (the largest without a selector), turned upright for a portrait view and,
     * with crop output, cut to the view's aspect ratio.
     */
    private Size pictureSize(int viewWidth, int viewHeight) {
        List<Size> offered = new ArrayList<>(PICTURE_SIZES);
        List<Size> selected = pictureSize == null ? offered : pictureSize.select(offered);
        Size size = selected.isEmpty() ? offered.get(offered.size() - 1) : selected.get(0);
        int width = size.getWidth();
        int height = size.getHeight();
        if (viewHeight > viewWidth) {
            width = size.getHeight();
            height = size.getWidth();
        }
        if (cropOutput && viewWidth > 0 && viewHeight > 0) {
            float viewRatio = viewWidth / (float) viewHeight;
            if (width / (float) height > viewRatio) {
                width = Math.max(1, Math.round(height * viewRatio));
            } else {
                height = Math.max(1, Math.round(width / viewRatio));
            }
        }
        return new Size(width, height);
    }

    /**
     * Starts recording into the file if the camera is started and not already recording.
     */
    public void startCapturingVideo(File file) {
        if (!started || videoFile != null) {
            return;
        }
        videoFile = file;
        videoStartTime = SystemClock.uptimeMillis();
        if (videoMaxDuration > 0) {
            mainHandler.postDelayed(videoLimit, videoMaxDuration);
        }
    }

    /**
     * Ends the recording: the file is written on a worker thread, then listeners get it on the main
     * thread.
     */
    public void stopCapturingVideo() {
        if (videoFile == null) {
            return;
        }
        mainHandler.removeCallbacks(videoLimit);
        final File file = videoFile;
        videoFile = null;
        final double seconds = Math.max(1.0, (SystemClock.uptimeMillis() - videoStartTime) / 1000.0);
        final boolean withSound = audio == Audio.ON;
        final VideoQuality quality = videoQuality;
        new Thread(new Runnable() {
            @Override
            public void run() {
                writeVideo(file, seconds, quality, withSound);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (CameraListener listener : listeners) {
                            listener.onVideoTaken(file);
                        }
                    }
                });
            }
        }, "CameraView-video").start();
    }

    public boolean isCapturingVideo() {
        return videoFile != null;
    }

    private static void writeVideo(File file, double seconds, VideoQuality quality, boolean withSound) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner", "-loglevel", "error", "-y",
                "-f", "lavfi", "-i", String.format(Locale.US, "testsrc=size=%dx%d:rate=30", quality.width, quality.height)));
        if (withSound) {
            command.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=48000", "-c:a", "aac"));
        }
        command.addAll(Arrays.asList("-t", String.format(Locale.US, "%.3f", seconds), "-c:v", "libx264", "-preset", "ultrafast",
                "-pix_fmt", "yuv420p", "-f", "mp4", file.getPath()));
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                output.write(buffer, 0, n);
            }
            int exit = process.waitFor();
            if (exit != 0) {
                Log.e(TAG, "recording failed (" + exit + "): " + output);
            }
        } catch (Exception e) {
            Log.e(TAG, "recording failed", e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (started) {
            canvas.drawColor(PREVIEW_COLOUR);
        }
    }
}
