/*
 * Lists device images newest first in a grid and opens the chosen one for editing. setupGallery
 * queries MediaStore and hands the cursor to GalleryImageAdapter, whose listener passes the tapped
 * image's path to openPreview. openPreview forwards the host CameraActivity's shared data over a
 * sticky EventBus event, starts EditPicPreviewActivity with this fragment's arguments plus the
 * path, and finishes the host. The cross button, view destruction and fragment destruction each
 * close the adapter.
 */
package com.daltavex.hindapp.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CaptureExtras;
import com.daltavex.hindapp.ui.activity.CameraActivity;
import com.daltavex.hindapp.ui.activity.EditPicPreviewActivity;
import com.daltavex.hindapp.ui.adapter.GalleryImageAdapter;
import com.daltavex.hindapp.ui.callbacks.MessageListener;

import org.greenrobot.eventbus.EventBus;

public class GalleryChooseFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    GalleryImageAdapter imageAdapter;
    @BindView(R.id.crossButton)
    LinearLayout crossButton;
    @BindView(R.id.titleText)
    TextView titleTextView;
    /**
     * Root view returned by onCreateView.
     */
    View contentView;

    public GalleryChooseFragment() {
        // Required empty public constructor
    }

    /**
     * Fits columns about 84 dp wide: a 1080 px screen at density 3 is 360 dp, and 360 / 84 = 4.28
     * gives 4 columns.
     */
    public static int getSpanCount(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (dpWidth/ 84);
    }

    /**
     * A null bundle leaves the fragment without arguments, which openPreview then skips.
     */
    public static GalleryChooseFragment newInstance(Bundle bundle) {
        GalleryChooseFragment fragment = new GalleryChooseFragment();
        if(bundle != null){
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void setTitle(){
        titleTextView.setText(AppUtils.getStringOrNull(getActivity(), R.string.gallery));
    }

    private void openPreview(String imagePath){
        // The cast requires a CameraActivity host. Its shared data is posted sticky, so the next
        // activity can still receive it after this one finishes.
        if(((CameraActivity)getActivity()).getSharedData() != null){
            EventBus.getDefault().postSticky(((CameraActivity)getActivity()).getSharedData());
        }
        Intent i = new Intent(getActivity(), EditPicPreviewActivity.class);
        // Arguments are copied first and the image path after, so the path key overrides any value
        // of the same key already in the arguments.
        if(getArguments() != null){
            i.putExtras(getArguments());
        }
        i.putExtra(CaptureExtras.galleryImagePathKey, imagePath);
        startActivity(i);
        // Finishing the host removes the camera and gallery from the back stack, so back from the
        // preview does not return here.
        getActivity().finish();
    }

    private void setupCrossButton(){
        crossButton.setOnClickListener(this);
    }

    private void setupGallery(){
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getSpanCount(getActivity())));

        // Only the row id and file path columns are read. Sorting by id descending puts the most
        // recently added images first.
        final String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
        final String orderBy = MediaStore.Images.Media._ID+" DESC";
        Cursor imagecursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, orderBy);

        // The adapter receives the open cursor, and closing goes through the adapter in onClick,
        // onDestroyView and onDestroy.
        imageAdapter = new GalleryImageAdapter(imagecursor);
        imageAdapter.setListener(new MessageListener() {
            @Override
            public void showMessage(int messageId, String message) {
                // Only the message argument is used: it carries the selected image's path.
                openPreview(message);
            }

            @Override
            public void updateProgress(int messageId, String message, int authorId, float progress) {

            }
        });
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_gallery_choose, container, false);
        ButterKnife.bind(this, contentView);
        setupGallery();
        setTitle();
        setupCrossButton();

        return contentView;
    }

    @Override
    public void onClick(View v) {
        // The cursor is closed through the adapter before the host finishes.
        if(v == crossButton){
            if(imageAdapter != null){
                imageAdapter.close();
            }
            getActivity().finish();
        }
    }

    /**
     * onDestroy checks the adapter field again and closes it again, even if onDestroyView already
     * ran.
     */
    @Override
    public void onDestroy() {
        if(imageAdapter != null){
            imageAdapter.close();
        }
        super.onDestroy();
    }

    /**
     * Runs before onDestroy when the view is torn down.
     */
    @Override
    public void onDestroyView() {
        if(imageAdapter != null){
            imageAdapter.close();
        }
        super.onDestroyView();
    }
}
