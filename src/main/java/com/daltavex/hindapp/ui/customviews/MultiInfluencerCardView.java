/*
 * Card holder that shows a header and a two-row, horizontally scrolling grid of users taken from
 * the card's JSON payload, ordered by rank. inflateView must run before bind, since bind uses the
 * views and context it sets up. bind parses the payload, builds a fresh adapter and records the
 * language preference. setSelected later refreshes the adapter and header when that preference has
 * changed since bind.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.data.users.UserItem;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.ColumnSpacingDecoration;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.Language;
import com.daltavex.hindapp.ui.adapter.InfluencerFollowAdapter;
import com.daltavex.hindapp.ui.callbacks.BaseCardHolder;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiInfluencerCardView extends BaseCardHolder {

    @BindView(R.id.header)
    TextView headerTv;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private View rootView;
    private String cardId;
    private Context context;
    GenericCard card;
    private Bundle dataBundle;
    private InfluencerFollowAdapter adapter;
    private Language currentUser;

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup root) {
        rootView = inflater.inflate(R.layout.multi_influencer_follow_card_view, root, false);
        this.context = root.getContext();
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void bind(GenericCard card, int pos) {
        updateHeader();
        this.cardId = card.getId();
        this.card = card;
        String dataStr = card.getDataStr();
        // The card's data string becomes a Bundle whose nested "data" bundle holds the user list
        // as JSON under "user_info_list".
        dataBundle = AppUtils.parseBundle(dataStr).getBundle("data");
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
        // A holder can be bound many times; adding the decoration only when none exists keeps the
        // spacing from stacking.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new ColumnSpacingDecoration(2, AppUtils.dipToPx(30)));
        }
        adapter = new InfluencerFollowAdapter();
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        // Gson builds the list from the JSON string; it is sorted only when it is non-empty.
        List<UserItem> userInfoList = new Gson().fromJson(dataBundle.getString("user_info_list"), new TypeToken<List<UserItem>>() {
        }.getType());
        // Snapshot of the language preference at bind, compared later in setSelected.
        currentUser = MainApplication.getPrefs().getLanguage();
        if (!AppUtils.isEmptyCollection(userInfoList)) {
            // Ascending rank, e.g. ranks 3, 1, 2 are shown as 1, 2, 3.
            Collections.sort(userInfoList, new Comparator<UserItem>() {
                @Override
                public int compare(UserItem userItem, UserItem t1) {
                    return Integer.valueOf(userItem.getRank()).compareTo(t1.getRank());
                }
            });
        }
        adapter.setInfluencers(userInfoList);
    }

    private void updateHeader() {
        headerTv.setText(AppUtils.getStringOrNull(context, R.string.multi_influencer_card_header));
    }

    @Override
    public String getCardType() {
        return AppConstants.CardType.MULTI_INFLUENCER_VIEW.toString();
    }

    public void recycle() {

    }

    @Override
    public String getCardKey() {
        return cardId;
    }

    public GenericCard getCard() {
        return card;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
        // After detach, getCardKey returns null until the next bind.
        cardId = null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void onPause() {

    }

    @Override
    public void setListener2(CardScreenListener cardScreenListener) {
    }

    @Override
    public void setSelected(boolean selected) {
        // A null recorded language never equals the current one, so it always refreshes.
        // currentUser is reassigned only in bind, so once the language differs, every later
        // selection refreshes again until the card is rebound.
        if (selected &&
                !MainApplication.getPrefs().getLanguage().toString().equalsIgnoreCase(currentUser != null ? currentUser.toString() : null)) {
            adapter.notifyDataSetChanged();
            updateHeader();
        }
    }
}
