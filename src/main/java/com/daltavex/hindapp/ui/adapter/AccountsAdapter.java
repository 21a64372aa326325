/*
 * Shows a list of user accounts, each row with a photo, display name, @username and a button
 * marked either as the current account or as a switch action. onCreateViewHolder and
 * onBindViewHolder forward to typed helpers that inflate a row and bind the UserItem at that
 * position. setItems replaces the list and addItems extends it. Clicking the photo or details
 * opens that user's profile, and clicking the button asks a hosting SwitchAccountActivity to
 * switch, then redraws every row so the button states refresh.
 */
package com.daltavex.hindapp.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.ui.activity.OtherPersonProfileActivity;
import com.daltavex.hindapp.ui.activity.SwitchAccountActivity;

import java.util.ArrayList;
import java.util.List;

public class AccountsAdapter extends RecyclerView.Adapter{
    /**
     * Stays null until setItems or addItems runs, and getItemCount reports zero rows while it is
     * null.
     */
    List<UserItem> accounts;

    public AccountsAdapter() {
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.display_name)
        TextView displayName;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.switch_user)
        TextView switchBt;

        /**
         * Holds the account last bound to this row, or null for an empty row; both click handlers
         * read it and do nothing when it is null.
         */
        private UserItem account;

        public AccountViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void switchAccount() {
            // When the row lives in any other context nothing is switched, but onSwitchClicked
            // still refreshes the button afterwards.
            if (itemView.getContext() instanceof SwitchAccountActivity) {
                ((SwitchAccountActivity) itemView.getContext()).switchAccount(account);
            }
        }

        private void openProfile(String userId, String userName) {
            Intent intent = new Intent(itemView.getContext(), OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_EXTRA, userId);
            intent.putExtra(OtherPersonProfileActivity.USER_NAME_EXTRA, userName);
            // Sends this row's current adapter position along with the user's id and username.
            intent.putExtra("position", getAdapterPosition());
            itemView.getContext().startActivity(intent);
        }

        private void updateSwitchButton() {
            switchBt.setVisibility(View.VISIBLE);

            // The row counts as current in two cases, both compared ignoring case: the stored auth
            // token is empty and the stored user id equals the account id, or the stored token
            // equals the account id. Any other row offers a switch, with dark text on a grey
            // background.
            if ((TextUtils.isEmpty(UserDataHelper.getStoredAuthToken()) && account != null && UserDataHelper.getUserId().equalsIgnoreCase(account.getId()) || (account != null && UserDataHelper.getStoredAuthToken().equalsIgnoreCase(account.getId())))) {
                switchBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.current_account_text));
                switchBt.setTextColor(Color.parseColor("#ffffff"));
                switchBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            } else {
                switchBt.setText(AppUtils.getStringOrNull(itemView.getContext(), R.string.switch_account_text));
                switchBt.setTextColor(Color.parseColor("#2a2a2a"));
                switchBt.setBackgroundResource(R.drawable.grey_rectangle);
            }
        }

        public void bind(UserItem account) {
            if (account == null) {
                this.account = null;
                displayName.setText("");
                userName.setText("");
                // Clearing the image request keeps a recycled row from showing the photo of the
                // account it held before.
                GlideRequests.withApplication(itemView.getContext()).clear(userImage);
                switchBt.setVisibility(View.GONE);
                return;
            }

            switchBt.setVisibility(View.VISIBLE);

            this.account = account;

            displayName.setText("" + account.getName());
            // An empty username shows nothing rather than a bare "@"; for example "asha" is shown
            // as "@asha".
            userName.setText(TextUtils.isEmpty(account.getUserName()) ? "" : "@" + account.getUserName());

            GlideRequests.withApplication(itemView.getContext())
                    .load(account.getPhotoUrl())
                    .into(userImage);

            updateSwitchButton();
        }

        @OnClick({R.id.profile_image_view, R.id.user_details})
        public void onUserClicked() {
            if (account == null) {
                return;
            }

            openProfile(account.getId(), account.getUserName());
        }

        @OnClick(R.id.switch_user)
        public void onSwitchClicked() {
            // The click does nothing for an empty row, or when the stored auth token already
            // equals this account's id.
            if (account == null || UserDataHelper.getStoredAuthToken().equalsIgnoreCase(account.getId())) {
                return;
            }

            switchAccount();
            updateSwitchButton();
            // Redraws every row, not only this one, so the row that was current before also
            // rebinds and its button changes back.
            notifyDataSetChanged();
        }
    }

    public AccountViewHolder createAccountViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.account_list_item, parent, false);

        AccountViewHolder holder = new AccountViewHolder(itemView);

        return holder;
    }

    public void bindViewHolder(AccountViewHolder viewHolder, int position) {
        viewHolder.bind(accounts.get(position));
    }

    public void setItems(List<UserItem> accounts) {
        // The list is kept, not copied, so later addItems calls add to the caller's list.
        this.accounts = accounts;
        this.notifyDataSetChanged();
    }

    public void addItems(List<UserItem> accounts) {
        if (accounts == null) {
            return;
        }

        // Appending before any setItems call starts from an empty list.
        if (this.accounts == null) {
            this.accounts = new ArrayList<>();
        }

        int start = this.accounts.size();

        this.accounts.addAll(accounts);

        // Announces only the appended range: with 2 accounts held and 3 added, start is 2 and rows
        // 2 to 4 are reported as inserted.
        notifyItemRangeInserted(start, accounts.size());
    }

    @Override
    public int getItemCount() {
        if (accounts == null) {
            return 0;
        }

        return accounts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AccountViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAccountViewHolder(parent, viewType);
    }
}
