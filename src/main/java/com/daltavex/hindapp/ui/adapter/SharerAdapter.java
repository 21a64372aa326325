/*
 * Lists apps that can receive a share, one row per ResolveInfo with the app's label and icon, and
 * passes the tapped app's activity to the bottom sheet. Labels are worked out once in the
 * constructor. Icons load off the main thread through IconLoadTask the first time a row binds; the
 * task stores the icon on its ShareTarget and refreshes the list, after which bind shows the
 * stored drawable.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.ui.bottomsheet.SharerBottomSheet;

import java.util.ArrayList;
import java.util.List;

public class SharerAdapter extends RecyclerView.Adapter{
    private List<ShareTarget> targets;
    /**
     * Kept in step with targets, one target per entry in the same order, so one position indexes
     * both.
     */
    List<ResolveInfo> resolveInfos;
    SharerBottomSheet sheet;
    private Context context;
    private PackageManager packageManager;
    private String shareText;

    public SharerAdapter(Context context, SharerBottomSheet sheet, List<ResolveInfo> resolveInfos, String shareText) {
        this.context = context;
        this.shareText = shareText;
        this.packageManager = context.getPackageManager();
        this.sheet = sheet;
        this.resolveInfos = resolveInfos;
        buildTargets();
    }

    private Drawable resolveDrawable(Resources resources, int resId){
        Drawable drawable = null;
        try {
            // From API 21 the overload with a theme argument is used, here with no theme.
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = resources.getDrawable(resId, null);
            } else {
                drawable = resources.getDrawable(resId);
            }
        } catch (Resources.NotFoundException ignored) {
        }

        return drawable;
    }

    private void buildTargets() {
        targets = new ArrayList<>();
        for(ResolveInfo info : resolveInfos){
            CharSequence label = info.loadLabel(packageManager);
            if(label == null)
                label = info.activityInfo.name;
            // This clipboard activity is listed under a fixed label.
            if(info.activityInfo.name.equalsIgnoreCase("com.google.android.apps.docs.drive.clipboard" +
                    ".SendTextToClipboardActivity"))
                label = "Copy Link";
            targets.add(new ShareTarget(info, label));
        }
    }

    private void bindViewHolder(AppViewHolder holder, int pos) {
        ShareTarget target = targets.get(pos);
        holder.bind(target);
    }

    Drawable loadTargetIcon(ResolveInfo resolveInfo) {
        try {
            // Tries the icon from resolvePackageName first, then the icon resource from the
            // activity's package, then loadIcon.
            if (resolveInfo.resolvePackageName != null && resolveInfo.icon != 0) {
                Resources resources = packageManager
                        .getResourcesForApplication(resolveInfo.resolvePackageName);
                Drawable icon = resolveDrawable(resources, resolveInfo.icon);
                if(icon != null)
                    return icon;
            }

            int iconResourceId = resolveInfo.getIconResource();
            if (iconResourceId != 0) {
                Resources resources = packageManager.getResourcesForApplication(
                        resolveInfo.activityInfo.packageName);
                Drawable icon = resolveDrawable(resources, iconResourceId);
                if (icon != null) {
                    return icon;
                }
            }

            // Return the default icon if we can't find anything better
            return resolveInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            // An invalid package was specified
        }

        // Return the default icon if we can't find anything better
        return resolveInfo.loadIcon(packageManager);
    }

    private final class ShareTarget {
        ResolveInfo resolveInfo;
        CharSequence label;
        Drawable icon;

        ShareTarget(ResolveInfo resolveInfo, CharSequence label) {
            this.resolveInfo = resolveInfo;
            this.label = label;
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView labelView;
        public View rootView;
        private ShareTarget target;
        public AppViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root_share_app_list_item);
            iconView = view.findViewById(R.id.img_app_icon);
            labelView = view.findViewById(R.id.txt_app_name);
            rootView.setOnClickListener(this);
        }

        public void bind(ShareTarget target){
            // Icon is 34dp square, vertically centered, with 15dp margins on both sides.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtils.dipToPx(34),AppUtils.dipToPx(34));
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.setMargins(AppUtils.dipToPx(15),0,AppUtils.dipToPx(15),0);
            iconView.setLayoutParams(lp);
            this.target = target;
            labelView.setText(target.label);
            // Until the task finishes the icon is null, which clears any drawable left from a
            // previous row.
            if(target.icon == null)
                new IconLoadTask().execute(target);
            iconView.setImageDrawable(target.icon);
        }

        public void onClick(View view) {
            int position = getAdapterPosition();
            if (position >= 0) {
                // The activity comes from resolveInfos at the adapter position, and the label from
                // the bound target.
                ResolveInfo ri = resolveInfos.get(position);
                final ActivityInfo ai = ri.activityInfo;
                sheet.shareTo(ai, target.label);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBind((AppViewHolder) holder, position);
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        View view = UiHelper.inflateView(parent.getContext(), R.layout.dialog_share_app_list_item, parent);
        return new AppViewHolder(view);
    }

    public void onBind(AppViewHolder holder, int position) {
        bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Same count as targets, since one target is built per entry.
        return resolveInfos.size();
    }

    class IconLoadTask extends AsyncTask<ShareTarget, Void, ShareTarget> {

        protected ShareTarget doInBackground(ShareTarget... params) {
            return loadIconInBackground(params);
        }
        
        protected ShareTarget loadIconInBackground(ShareTarget[] params) {
            ShareTarget target = params[0];
            // Checked again here because another task may already have filled the icon.
            if (target.icon == null) {
                target.icon = loadTargetIcon(target.resolveInfo);
            }
            return target;
        }

        protected void onPostExecute(ShareTarget result) {
            onIconLoaded(result);
        }

        protected void onIconLoaded(ShareTarget target) {
            // Runs on the main thread; the full refresh rebinds rows so they pick up the new icon.
            notifyDataSetChanged();
        }
    }
}
