/*
 * Shows image thumbnails from a MediaStore cursor in a RecyclerView. Each bind clears the image,
 * cancels a still-running load and starts an AsyncTask that fetches a micro thumbnail by the row's
 * id in the background. The task hands the bitmap back to the holder through ThumbnailCallback on
 * the main thread. A tap on the thumbnail passes the adapter position and the row's file path to
 * listener, if one is set.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.CursorRecyclerAdapter;

import java.lang.ref.WeakReference;

public class GalleryImageAdapter extends CursorRecyclerAdapter {

    public GalleryImageAdapter(Cursor cursor) {
        super(cursor);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(cursor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_gallery_item, parent, false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ThumbnailCallback {

        @BindView(R.id.imageView)
        ImageView thumbnail;

        ThumbnailTask thumbnailTask;
        String imagePath;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            thumbnail.setOnClickListener(this);
        }

        public void bind(Cursor cursor) {
            thumbnail.setImageBitmap(null);
            // Only a task still in RUNNING is cancelled. cancel(true) keeps its onPostExecute from
            // running, so a load started for the row this holder showed before cannot overwrite
            // the new thumbnail.
            if (thumbnailTask != null && thumbnailTask.getStatus() == AsyncTask.Status.RUNNING) {
                thumbnailTask.cancel(true);
            }
            thumbnailTask = new ThumbnailTask(this, thumbnail.getContext(), cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
            thumbnailTask.execute();
            // Kept for onClick, which reports this path for the row bound last.
            imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }

        @Override
        public void onThumbnailLoaded(Bitmap bitmap) {
            thumbnail.setImageBitmap(bitmap);
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while the holder is being removed or
            // rebound.
            if (listener != null) {
                listener.onImageSelected(getAdapterPosition(), imagePath);
            }
        }
    }

    private class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
        private ThumbnailCallback callback;
        /**
         * Held weakly so a pending task does not keep the Context alive; once it is collected,
         * loadThumbnail returns null and the image is cleared.
         */
        private WeakReference<Context> contextRef;
        private long imageId;

        /**
         * imageId is unboxed into the long field, so a null argument would throw
         * NullPointerException here.
         */
        public ThumbnailTask(ThumbnailCallback callback, Context context, Long imageId) {
            this.callback = callback;
            this.contextRef = new WeakReference<>(context);
            this.imageId = imageId;
        }

        public Bitmap loadThumbnail(Void... lists) {
            Bitmap result = null;
            if (contextRef.get() != null) {
                // Runs on the worker thread; the platform call may return null when no thumbnail
                // can be made, and that null is delivered as is.
                result = MediaStore.Images.Thumbnails.getThumbnail(
                        contextRef.get().getContentResolver(), imageId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
            }
            return result;
        }

        protected void deliverBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (callback != null) {
                callback.onThumbnailLoaded(bitmap);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return loadThumbnail(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, which is what lets onThumbnailLoaded set the bitmap on the
            // ImageView directly.
            deliverBitmap(bitmap);
        }
    }

    public interface ThumbnailCallback {
        void onThumbnailLoaded(Bitmap bitmap);
    }
}
