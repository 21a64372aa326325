/*
 * Shows ranked cards grouped under section headers. The SectionedRecyclerAdapter base calls back
 * here to create and bind header and item rows and to get each card's section index. setData
 * supplies the cards and the header titles, and the titles are indexed by the position passed to
 * onBindHeaderViewHolder. Each item row shows the card's rank and text, and turns @ and # tags
 * that match a link into tappable spans that open a hashtag, a profile or a single card.
 */
package com.daltavex.hindapp.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.LinkSpan;
import com.daltavex.hindapp.helpers.RequestConfig;
import com.daltavex.hindapp.models.RankedCard;
import com.daltavex.hindapp.ui.callbacks.UrlListener;
import com.daltavex.hindapp.ui.customviews.ClickableSpanTouchListener;
import com.daltavex.hindapp.ui.customviews.SectionedRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistrictPerformanceAdapter extends SectionedRecyclerAdapter {
    /**
     * Starts as an empty list so getSectionId has a list to read before setData runs; setData
     * replaces it with the caller's list without copying.
     */
    List<RankedCard> sections2 = new ArrayList<>();
    private List<String> headerTitles;

    @Override
    protected int getSectionId(int position) {
        return sections2.get(position).getSectionIndex();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.district_performance_report_header, parent, false);

        return new HeaderViewHolder(itemView);
    }

    public void setData(List<RankedCard> sections, List<String> headerTitles) {
        this.sections2 = sections;
        this.headerTitles = headerTitles;

        // The base class receives the same list, so both sides index the same cards by position.
        super.setItems(sections);

        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.district_performance_report_item, parent, false);

        return new ItemViewHolder(itemView);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        viewHolder.bind(headerTitles.get(position));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.bind(sections2.get(position));
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_tv)
        TextView headerTv;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(String title) {
            headerTv.setText(title);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements UrlListener {

        @BindView(R.id.item_text)
        TextView itemTextTv;
        @BindView(R.id.number_tv)
        TextView numberTv;
        private SpannableString spannable;
        /**
         * bindText fills this map and findKey and getDisplayName read it. Each key maps to a pair:
         * its first value is tested as the link type in onUrlChanged, and its second value is the
         * text a tag must match.
         */
        private Map<String, Pair<String, String>> linkMap;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindText(String text) {
            // Parsing splits the raw text into the link map, read from the headers, and the
            // content to display, read from the token.
            RequestConfig requestConfig = AppUtils.parseNisLinks(text);
            linkMap = requestConfig.getHeaders();
            String content = requestConfig.getToken();

            // int[] keys compare by identity, so merging an @ range and a # range never lets one
            // overwrite the other.
            HashMap<int[], String> tagPositions = new HashMap<>();

            Map<int[], String> atTagPositions = AppUtils.extractTags(content, '@');
            Map<int[], String> hashTagPositions = AppUtils.extractTags(content, '#');

            tagPositions.putAll(atTagPositions);
            tagPositions.putAll(hashTagPositions);

            spannable = new SpannableString(content);

            if (tagPositions.size() > 0) {

                for (int[] positions : tagPositions.keySet()) {
                    String text1 = tagPositions.get(positions);

                    String key = findKey(text1);

                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }

                    int lastCharIndex = positions[0];

                    // Each span runs from the tag's start index up to but not including its end
                    // index, and carries the tag text with this holder as its listener.
                    spannable.setSpan(
                            new LinkSpan(text1,
                                    ItemViewHolder.this), lastCharIndex, positions[1],
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                itemTextTv.setText(spannable);

                // The touch listener is attached only when tags were found; text without tags is
                // set as plain content.
                itemTextTv.setOnTouchListener(new ClickableSpanTouchListener());
            } else {
                itemTextTv.setText(content);
            }
        }

        private String findKey(String content) {
            // Strips the first character, the @ or #, so "#rain" matches a link whose name is
            // "rain" or "#rain", ignoring case; the first matching key in map order wins.
            String name = content.substring(1, content.length());
            if (linkMap != null) {
                for (String key : linkMap.keySet()) {
                    if (name.equalsIgnoreCase(linkMap.get(key).second) || content.equalsIgnoreCase(linkMap.get(key).second)) {
                        return key;
                    }
                }
            }

            return null;
        }

        private String getDisplayName(String key) {
            String name = null;
            if (linkMap != null) {
                // Returns the first value of the pair for key, which onUrlChanged uses as the link
                // type; the result is null when no map is set.
                name = linkMap.get(key).first;
            }

            return name;
        }

        public void bind(RankedCard card) {
           // An empty card hides the number and shows its message instead of parsed text.
           if (card.isEmptyCard()) {
               numberTv.setVisibility(View.GONE);
               itemTextTv.setText(card.getEmptyMessage());
           } else {
               bindText(card.getText());

               numberTv.setVisibility(View.VISIBLE);
               // Rank 3 is shown as "3.".
               numberTv.setText(String.valueOf(card.getRank()) + ".");
           }
        }

        @Override
        public void onUrlChanged(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // Maps the tapped text back to a link key the same way bindText did; text with no
            // match does nothing.
            String userId = findKey(url);
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            String type = getDisplayName(userId);

            // The link type decides where the tap goes: a tag type opens the hashtag, a user type
            // opens the profile and a card type opens the single card. Any other type is ignored.
            if (AppUtils.isTagType(type)) {
                AppUtils.openHashTag(itemView.getContext(), userId, url);
            } else if (AppUtils.isUserType(type)) {
                AppUtils.openProfile(itemView.getContext(), userId, url);
            } else if (AppUtils.isCardType(type)) {
                AppUtils.openSingleCard(itemView.getContext(), userId, url);
            }
        }

    }
}
