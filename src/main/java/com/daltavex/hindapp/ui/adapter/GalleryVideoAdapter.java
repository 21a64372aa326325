/*
 * Shows video thumbnails and durations from a MediaStore cursor in a RecyclerView. Binding loads
 * the thumbnail through GlideRequests and stores the row's id, duration, file size and
 * height-to-width ratio in the holder. A tap checks the duration against the minimum and maximum
 * in preferences, re-reading it from the file's metadata when the cursor value fails. It then
 * either passes path, id and ratio to listener or shows an error toast. close must be called for
 * the background looper to stop.
 */
package com.daltavex.hindapp.ui.adapter;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.CursorRecyclerAdapter;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

public class GalleryVideoAdapter extends CursorRecyclerAdapter {

    private final Handler backgroundHandler;
    HashMap<String, Bitmap> thumbnailCache = new HashMap<>();
    HashSet<String> unavailablePaths = new HashSet<>();

    public GalleryVideoAdapter(Cursor cursor) {
        super(cursor);
        // Each adapter instance starts its own looper thread; work posted to backgroundHandler
        // runs there until close.
        HandlerThread uiHandlerThread = new HandlerThread("VIDEO_THUMBNAILS", 150);
        uiHandlerThread.start();
        backgroundHandler = new Handler(uiHandlerThread.getLooper());

    }

    /**
     * Also quits the looper thread that the constructor started.
     */
    @Override
    public void close() {
        super.close();
        // Messages still queued when quit runs are dropped without being run.
        backgroundHandler.getLooper().quit();
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(cursor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_gallery_item, parent, false);
        return new VideoViewHolder(view);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imageView)
        ImageView thumbnail;

        @BindView(R.id.durationTv)
        TextView durationTv;

        private long durationMs;
        private String videoPath;
        private float aspectRatio;
        private long fileSize;
        private int imageId;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            thumbnail.setOnClickListener(this);
        }

        private String formatDuration(long duration) {
            // Truncates to whole seconds and never caps minutes, e.g. 125400 ms gives 125 s, 2 min
            // and "5" padded to "05", so "2:05"; 3725000 ms gives "62:05".
            long durationSec = duration / 1000;
            long mins = durationSec / 60;
            String sec = Long.toString(durationSec % 60);
            if (sec.length() < 2) {
                sec = "0" + sec;
            } else {
                sec = sec.substring(0, 2);
            }

            return mins + ":" + sec;
        }

        private boolean isDurationValid() {
            // Both bounds are inclusive and compared in truncated seconds, so 2999 ms counts as 2
            // s.
            long durationSec = durationMs / 1000;

            if (durationSec <= MainApplication.getPrefs().getMaxVideoDuration() && durationSec >= MainApplication.getPrefs().getMinVideoDuration()) {
                return true;
            }

            return false;
        }

        public void bind(Cursor cursor) {
            thumbnail.setImageBitmap(null);

            videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));

            // On a cache hit only the image is set; durationTv, durationMs, imageId, fileSize and
            // aspectRatio are not updated in this branch.
            if (thumbnailCache.containsKey(videoPath) && thumbnailCache.get(videoPath) != null) {
                thumbnail.setImageBitmap(thumbnailCache.get(videoPath));
            } else {
                // A path in unavailablePaths gets nothing beyond the cleared image.
                if (!unavailablePaths.contains(videoPath)) {
                    imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    // Glide decodes a frame from the file path off the main thread and clears any
                    // earlier request on this view.
                    GlideRequests.withApplication(itemView.getContext())
                            .load(videoPath)
                            .dontAnimate()
                            .into(thumbnail);

                    durationMs = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                    durationTv.setText(formatDuration(durationMs));


                    File file = new File(videoPath);
                    // When the file is missing, fileSize keeps whatever value it held before.
                    if (file.exists()) {
                        fileSize = file.length();
                    }

                    float h = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT));
                    float w = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH));

                    // Float division, e.g. 1080 over 1920 gives 0.5625; a width of 0 gives
                    // Infinity, or NaN when the height is 0 too.
                    aspectRatio = (h / w);
                }
            }

        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                try {
                    mediaMetadataRetriever.setDataSource(videoPath);
                    // The cursor duration is tried first; only if it is out of range is the value
                    // read from the file, and empty metadata becomes 0.
                    if (!isDurationValid()) {
                        String time = mediaMetadataRetriever
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        time = TextUtils.isEmpty(time) ? "0" : time;
                        durationMs = Long.parseLong(time);
                    }

                    if (isDurationValid()) {
                        String rotation = mediaMetadataRetriever
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

                        float selectedRatio = aspectRatio;
                        // A 90 or 270 degree rotation swaps the displayed sides, so the ratio is
                        // inverted, e.g. 0.5625 becomes about 1.778.
                        if ("90".equalsIgnoreCase(rotation) || "270".equalsIgnoreCase(rotation)) {
                            selectedRatio = (1/aspectRatio);
                        }

                        listener.onVideoSelected(getAdapterPosition(), videoPath, imageId, selectedRatio);
                    } else {
                        // The format arguments are passed as the maximum first, then the minimum.
                        String errorString = AppUtils.getLocalizedString(itemView.getContext(), R.string.min_video_duration_error, MainApplication.getPrefs().getMaxVideoDuration(), MainApplication.getPrefs().getMinVideoDuration());
                        UiHelper.showToast(itemView.getContext(), errorString);
                    }
                } catch (Exception e) {
                    // Failures such as an unreadable path in setDataSource or non-numeric metadata
                    // in parseLong are logged, and the tap has no other effect.
                    Crashlytics.logException(e);
                } finally {
                    try {
                        // In finally so the retriever is released on every path; a failure while
                        // releasing is logged too.
                        mediaMetadataRetriever.release();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            }
        }
    }
}
