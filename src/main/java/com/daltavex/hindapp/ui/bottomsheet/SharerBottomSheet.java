/*
 * Bottom sheet that lists the apps able to handle a share intent and passes the chosen app on.
 * setupDialog inflates the layout through the base class, binds the views and starts loadApps.
 * loadApps queries the package manager off the main thread and fills the list through
 * SharerAdapter. A pick arrives in shareTo, which either shares the content directly through
 * ShareUtils or reports the component to a ShareTargetListener, then dismisses the sheet.
 */
package com.daltavex.hindapp.ui.bottomsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.PackagePriorityComparator;
import com.daltavex.hindapp.helpers.ShareUtils;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.ui.adapter.SharerAdapter;
import com.daltavex.hindapp.ui.customviews.AppRecyclerView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SharerBottomSheet extends BaseBottomSheet
{
    /**
     * Receives the chosen app's component when the sheet is not in direct-share mode.
     */
    public interface ShareTargetListener {
        void onComponentSelected(ComponentName componentName);
    }


    
    @BindView (R.id.loading_indicator) View loadingIndicator;
    @BindView (R.id.list) AppRecyclerView list;
    
    Intent shareIntent;
    String subject;
    String shareText;
    GenericCard card;
    Integer position;
    ShareTargetListener targetListener;
    boolean pending;
    private boolean directShare;
    private String source;



    
    /**
     * Values are stored straight into fields rather than fragment arguments; the listener starts
     * null and is set later through setTargetListener.
     */
    public static SharerBottomSheet newInstance(boolean directShare, Activity mActivity, Intent mShareIntent, String subject, String shareText,GenericCard card,int position,String source)
    {
        SharerBottomSheet dialog = new SharerBottomSheet();
        dialog.activity = mActivity;
        dialog.shareIntent = mShareIntent;
        dialog.subject = subject;
        dialog.shareText = shareText;
        dialog.pending = false;
        dialog.directShare = directShare;
        dialog.card = card;
        dialog.position = position;
        dialog.source = source;
        dialog.targetListener = null;
        return dialog;
    }


    /**
     * Shows the loading indicator, resolves the intent's target activities on a background thread
     * and handles the result on the main thread.
     */
    private void loadApps() {

        //start showing loading view
        UiHelper.fadeIn(loadingIndicator);

        //create async task to query for list of apps that can accept this intent
        AsyncTask<Void,Void,List<ResolveInfo>> task;
        task = new AsyncTask<Void, Void, List<ResolveInfo>>() {
            @Override
            protected List<ResolveInfo> doInBackground(Void[] params) {
                try {
                    // Any failure in the query yields null, which onPostExecute treats the same as
                    // an empty result.
                    return activity.getPackageManager().queryIntentActivities(shareIntent, 0);
                } catch (Exception c){
                    Log.e("SharerBS", "caught exception in doInBackground", c);
                    return null;
                }
            }



            @Override
            protected void onPostExecute(List<ResolveInfo> resolveInfoList) {
                try {
                    // When no app matches, a toast tells the user and the sheet closes.
                    if (AppUtils.isEmptyCollection(resolveInfoList)){
                        Toast.makeText(activity, "Could not find suitable apps!", Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        UiHelper.fadeOut(loadingIndicator);
                        loadingIndicator.setVisibility(View.GONE);

                        try {
                            // A sort failure is logged and the unsorted list is still used.
                            Collections.sort(resolveInfoList, new PackagePriorityComparator(false));
                        }catch (Exception e){
                            Log.e("SharerBS", "exception in SharerBS sort apps", e);
                        }
                        // With two or more apps the maps package is filtered out and the list
                        // fades in from zero alpha. With exactly one app the sheet shares to it
                        // straight away with an empty tag, so no list is shown.
                        if(resolveInfoList.size() > 1) {
                            //don't show google maps app
                            for (Iterator<ResolveInfo> iterator = resolveInfoList.iterator(); iterator.hasNext(); ) {
                                ResolveInfo reInfo = iterator.next();
                                if (reInfo.activityInfo.packageName.equalsIgnoreCase("com.google.android.apps.maps")) {
                                    // Remove the current element from the iterator and the list.
                                    iterator.remove();
                                }
                            }
                            showAppList(resolveInfoList);
                            list.setAlpha(0.0f);
                            list.setVisibility(View.VISIBLE);
                            UiHelper.fadeIn(list);
                        }
                        else if(resolveInfoList.size() ==1){
                            //directly let the user share to the only app available if only 1 app avaialble
                            shareTo(resolveInfoList.get(0).activityInfo, "");
                        }
                    }
                } catch (Exception e){
                    Log.e("SharerBS", "caught exception in onPostExecute", e);
                }
            }
        };
        task.execute(new Void[0]);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Widens the dialog window to fill the screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public void setupDialog(Dialog d, int style)
    {
        // The base class's inflateContent must run first, so the views exist before ButterKnife
        // binds them and before loadApps touches the indicator.
        View contentView = inflateContent(d, style, R.layout.dialog_share_app);
        ButterKnife.bind(this, contentView);
        loadApps();
    }


    /**
     * In direct-share mode a "Copy Link" tag trims shareText to start at its first "http". For
     * example, "Look: http..." gives index 6, which drops "Look: ". Without a listener, non-direct
     * mode only closes the sheet.
     */
    public void shareTo(ActivityInfo info, CharSequence tag) {
        ComponentName componentName = new ComponentName(info.packageName, info.name);
        if(directShare) {
            if(String.valueOf(tag).equalsIgnoreCase("Copy Link")){
                int startIndex=shareText.indexOf("http");
                shareText=shareText.substring(startIndex);
            }
            ShareUtils.shareVideo(activity, subject, shareText, componentName,card,position,source);
        } else {
            if(targetListener != null) {
                targetListener.onComponentSelected(componentName);
            }
        }

        dismiss();
    }

    public void setTargetListener(ShareTargetListener listener){
        targetListener = listener;
    }


    void showAppList(final List<ResolveInfo> resolveInfoList)
    {

        SharerAdapter adapter;
        // The adapter receives this sheet and the card id, or an empty string when card is null.
        adapter = new SharerAdapter(activity, this, resolveInfoList, card ==null?"":card.getId());

        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
    }













}
