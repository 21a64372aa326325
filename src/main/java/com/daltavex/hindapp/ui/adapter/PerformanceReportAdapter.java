/*
 * Shows users' daily counts and optional performance scores in a RecyclerView, with one fixed
 * header row above them. Adapter position 0 is always the header, and each later position p shows
 * reports.get(p - 1), so the item count is the list size plus one. Whether the score column
 * appears is read from RemoteConfigManager when each holder is created, and the score is filled in
 * only when the flag is on at bind time. Tapping a user row opens that user's profile.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;

import java.util.List;

public class PerformanceReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids: getItemViewType returns them and onCreateViewHolder branches on them, so any
     * type other than the header type gets a user row.
     */
    public static int headerViewType = 0;
    public static int itemViewType = 1;
    /**
     * Null until setReports is called; getItemCount then reports only the header, so
     * onBindViewHolder never reads the list.
     */
    List<UserItem> reports;

    /**
     * Keeps the given list reference without copying and redraws every row, so later edits to the
     * same list show only after another notify.
     */
    public void setReports(List<UserItem> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One slot is added for the header: a null or empty list gives a count of 1 with only the
        // header, and 3 reports give 4 rows.
        return reports != null ? reports.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? headerViewType:itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       // Header holders take no data, so only user rows bind; position 1 maps to reports.get(0),
       // which is why one is subtracted for the header.
       if (holder instanceof PerformanceReportViewHolder) {
           ((PerformanceReportViewHolder)holder).bindReport(reports.get(position - 1));
       }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headerViewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.list_item_performance_report_header, parent, false);
            return new PerformanceReportHeaderViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_performance_report, parent, false);
        return new PerformanceReportViewHolder(view);
    }

    public class PerformanceReportHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView nameTv;
        @BindView(R.id.count)
        TextView countTv;
        @BindView(R.id.score)
        TextView scoreTv;

        public PerformanceReportHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            nameTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.name));
            countTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.count));
            scoreTv.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.score));
            // The header's score label follows the same remote flag as each row's score view, so
            // the column shows or hides as a whole.
            scoreTv.setVisibility(RemoteConfigManager.getInstance().isPerformanceScoreEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    public class PerformanceReportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.display_name)
        TextView displayNameTv;
        @BindView(R.id.user_name)
        TextView userNameTv;
        @BindView(R.id.score_view)
        View scoreView;
        @BindView(R.id.daily_count)
        TextView dailyCountTv;
        @BindView(R.id.daily_score)
        TextView scoreTv;
        @BindView(R.id.score_color)
        View scoreColor;

        /**
         * One oval drawable per holder, recolored on each bind and reused as the score marker's
         * background.
         */
        private final ShapeDrawable scoreDrawable;
        private UserItem report;

        public PerformanceReportViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            scoreDrawable = new ShapeDrawable();
            scoreDrawable.setShape(new OvalShape());
            // Visibility is set once per holder, so rows created before the flag changes keep
            // their old visibility, while bindReport checks the flag again on each bind.
            scoreView.setVisibility(RemoteConfigManager.getInstance().isPerformanceScoreEnabled() ? View.VISIBLE : View.GONE);
        }

        // Maps a score to the color of its ten-point bucket; out-of-range scores use the lowest bucket.
        private @ColorRes
        int getScoreColorRes(int score) {
            // The branches run in order, so a shared edge goes to the lower bucket: 10 gives
            // perfupto10, 11 gives perfupto20 and 100 gives perfupto100.
            if (score >= 0 && score <= 10) {
                return R.color.perfupto10;
            } else if (score >= 10 && score <= 20) {
                return R.color.perfupto20;
            } else if (score >= 20 && score <= 30) {
                return R.color.perfupto30;
            } else if (score >= 30 && score <= 40) {
                return R.color.perfupto40;
            } else if (score >= 40 && score <= 50) {
                return R.color.perfupto50;
            } else if (score >= 50 && score <= 60) {
                return R.color.perfupto60;
            } else if (score >= 60 && score <= 70) {
                return R.color.perfupto70;
            } else if (score >= 70 && score <= 80) {
                return R.color.perfupto80;
            } else if (score >= 80 && score <= 90) {
                return R.color.perfupto90;
            } else if (score >= 90 && score <= 100) {
                return R.color.perfupto100;
            } else return R.color.perfupto10;
        }

        public void bindReport(UserItem user) {
            this.report = user;
            displayNameTv.setText(user.getName() + "");
            // A null or empty user name shows blank text rather than a lone @; otherwise it is
            // shown as @name.
            userNameTv.setText(TextUtils.isEmpty(user.getUserName()) ? "" : "@" + user.getUserName());
            GlideRequests.withApplication(itemView.getContext())
                    .load(user.getPhotoUrl())
                    .into(userImage);

            dailyCountTv.setText(String.valueOf(user.getDailyCount()));
            if (RemoteConfigManager.getInstance().isPerformanceScoreEnabled()) {
                // Both the label and the color use the score cast to int, so any fractional part
                // is dropped before a bucket is chosen; for example 45.9 would show 45 and take
                // perfupto50.
                scoreTv.setText(String.valueOf((int) user.getPerformanceScore()));
                scoreDrawable.getPaint().setColor(ContextCompat.getColor(itemView.getContext(), getScoreColorRes((int) user.getPerformanceScore())));
                scoreColor.setBackground(scoreDrawable);
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(itemView.getContext(), OtherPersonProfileActivity.class);
            // Uses the report from the latest bindReport call; the name extra always gets a
            // leading @, even when the user name is empty.
            intent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, report.getId());
            intent.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, "@" + report.getUserName());
            itemView.getContext().startActivity(intent);
        }
    }
}
