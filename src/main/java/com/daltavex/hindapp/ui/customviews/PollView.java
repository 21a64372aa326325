/*
 * Renders a poll card and handles votes on it. bindCard fills the title, status label and a
 * votes/byline line. It then parses the option list and results from JSON strings in the card's
 * nested data bundle and adds one PollOptionView row per option. Rows call back into this view:
 * onTextAdded marks the poll answered and updates the other rows. onTextRemoved starts a
 * SubmitPollAnswerTask, whose reply arrives in onCardLoaded, merges fresh results into the cached
 * options and rebinds every row. The questions and optionViews maps share option ids as keys and
 * are emptied on each bindCard.
 */
package com.daltavex.hindapp.ui.customviews;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RealmHelper;
import com.daltavex.hindapp.data.users.CardItem;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.PollOption;
import com.daltavex.hindapp.models.PollResult;
import com.daltavex.hindapp.models.PostStatus;
import com.daltavex.hindapp.tasks.SubmitPollAnswerTask;
import com.daltavex.hindapp.ui.activity.UserPollsActivity;
import com.daltavex.hindapp.ui.callbacks.CardLoadCallback;
import com.daltavex.hindapp.ui.callbacks.TextListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PollView extends FrameLayout implements CardLoadCallback, TextListener {

    @BindView(R.id.poll_title)
    TextView pollTitleTv;
    @BindView(R.id.place_details)
    TextView placeDetailsTv;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.more_icon)
    ImageView moreIcon;
    @BindView(R.id.options_parent)
    LinearLayout optionsParentView;
    /**
     * Used by onCardLoaded; bindCard parses with its own local Gson instance.
     */
    Gson gson = new Gson();
    private String pollId;
    private boolean answered;


    /**
     * Cached options keyed by option id. LinkedHashMap keeps insertion order, so rows are built in
     * the order the options were parsed.
     */
    Map<String, PollOption> questions = new LinkedHashMap<>();
    /**
     * Row views under the same ids as questions. A HashMap, so updateOptions and onTextAdded visit
     * rows in no set order.
     */
    Map<String, PollOptionView> optionViews = new HashMap<>();
    private GenericCard card;
    private Bundle cardData;
    private int position;

    public PollView(Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.poll_card_view, this, true);
        ButterKnife.bind(this, view);
    }

    private void applyResponses(List<PollResult> pollResults) {
        if(pollResults == null) {
            return;
        }

        for(PollResult pollResult:pollResults) {
            // Each result's answer id is looked up in questions, so results are expected to name
            // option ids already cached by cacheQuestions.
            PollOption pollOption = questions.get(pollResult.getAnswerId());
            pollOption.setPercentage(pollResult.getPercentage());
            pollOption.setAnswered(pollResult.isAnswered());
            questions.put(pollResult.getAnswerId(), pollOption);
        }
    }

    private void updateStatus() {
        // Only the unpublished and admin-deleted states show the label with the card's state text.
        // Every other state, including null, hides it.
        if(PostStatus.UNPUBLISHED.getString().equalsIgnoreCase(card.getState()) || PostStatus.ADMIN_DELETED.getString().equalsIgnoreCase(card.getState())) {
            statusTv.setText(String.format("%s", card.getStateText()));
            statusTv.setVisibility(VISIBLE);
        } else {
            statusTv.setVisibility(GONE);
        }
    }

    private void cacheQuestions(List<PollOption> pollQuestions) {
        // Later duplicates of an id overwrite the earlier option but keep the first one's position
        // in the map.
        for(PollOption pollOption:pollQuestions) {
            questions.put(pollOption.getId(), pollOption);
        }
    }

    /**
     * Records the vote in RealmHelper under pollId as well as on this view and its card.
     */
    private void submitVote() {
        answered = true;
        card.setPollAnswered(true);
        RealmHelper.getInstance().markPollAnswered(pollId);
    }

    private void updateOptions(String ignoreId) {
        Set<String> optionIds = optionViews.keySet();
        for(String optionId:optionIds) {
            // bindPollOption gets true as its second argument only for the row whose id equals
            // ignoreId, compared case-insensitively; every other row gets false.
            optionViews.get(optionId).bindPollOption(questions.get(optionId), ignoreId.equalsIgnoreCase(optionId));
        }
    }

    public void bindCard(GenericCard genericCard, int position) {
        this.position = position;
        this.card = genericCard;
        // cardData is kept for onStatusClicked, which reads the rejection reason from its data
        // bundle.
        this.cardData = AppUtils.parseBundle(card.getDataStr());
        this.pollId = card.getId();
        this.answered = card.isPollAnswered();

        // Removing old rows and emptying both maps first means a reused PollView carries nothing
        // over from the previous card.
        optionsParentView.removeAllViews();
        questions.clear();
        optionViews.clear();
        pollTitleTv.setText(genericCard.getTitle());
        updateStatus();
        // Produces text such as "12 votes | byline": the view count, the localized word for votes,
        // then the card's byline.
        placeDetailsTv.setText(card.getViewCount() + " " + AppUtils.getStringOrNull(getContext(), R.string.votes) + " | " + genericCard.getByLine());

        // Without a data bundle or a poll_questions string, the card shows only title, status and
        // counts, with no option rows.
        if(cardData.getBundle("data") == null || cardData.getBundle("data").getString("poll_questions") == null) {
            return;
        }

        Gson gson = new Gson();

        Type typeQuestion = new TypeToken<List<PollOption>>() {}.getType();
        List<PollOption> pollQuestions = gson.fromJson(cardData.getBundle("data").getString("poll_questions"), typeQuestion);
        // poll_response may be absent; Gson returns null for a null string, and the check below
        // then skips applying results.
        List<PollResult> pollResults = gson.fromJson(cardData.getBundle("data").getString("poll_response"), new TypeToken<List<PollResult>>() {}.getType());

        if(pollQuestions != null) {
            cacheQuestions(pollQuestions);

            if (pollResults != null) {
                applyResponses(pollResults);
            }

            // Rows follow the order of poll_questions.
            for (PollOption pollOption : questions.values()) {
                PollOptionView pollOptionView = new PollOptionView(getContext());
                // Each row gets both the poll-wide answered flag and this option's own answered
                // flag, along with its percentage from the merged results.
                pollOptionView.setupOption(card.getId(), pollOption.getAnswer(), pollOption.getId(), pollOption.getPercentage(), answered, pollOption.isAnswered());
                // Registers this view as the row's callback target for vote events.
                pollOptionView.setCommunicator(this);
                optionViews.put(pollOption.getId(), pollOptionView);
                optionsParentView.addView(pollOptionView);
            }
        }
    }

    @Override
    public void onCardLoaded(Boolean success, GenericCard genericCard, String cardId, String cardData) {
        // Results for another card id are dropped, since this view may have been rebound to a
        // different poll while the task ran.
        if(success && pollId.equalsIgnoreCase(cardId)) {
            Bundle bundle = AppUtils.parseBundle(genericCard.getDataStr());
            List<PollResult> pollResults = gson.fromJson(bundle.getBundle("data").getString("poll_response"), new TypeToken<List<PollResult>>() {}.getType());
            applyResponses(pollResults);
            // This cardData is the String parameter, not the Bundle field of the same name. It is
            // passed as the id that updateOptions flags on its matching row.
            updateOptions(cardData);
            // Only when hosted by UserPollsActivity is the refreshed card handed back to the
            // activity at this view's position.
            if(getContext() instanceof UserPollsActivity) {
                ((UserPollsActivity) getContext()).updateCard(genericCard, position);
            }
        }
    }

    @Override
    public void onTextAdded(String excludingId) {
        // Sets the answered flag on this view, the card and RealmHelper before the other rows are
        // updated.
        submitVote();

        Set<String> optionIds = optionViews.keySet();
        for(String optionId:optionIds) {
            // The row that raised the event is skipped; all others are switched with
            // submitAnswer(true, false).
            if(optionId.equalsIgnoreCase(excludingId)) {
                continue;
            }

            optionViews.get(optionId).submitAnswer(true, false);
        }
    }

    @Override
    public void onTextRemoved(String excludingId) {
        // This view is passed as the task's callback, so its result comes back through
        // onCardLoaded.
        new SubmitPollAnswerTask(pollId, excludingId, this).start();
    }

    /**
     * The context is cast to UserPollsActivity without a check, so this icon is only usable when
     * the view is hosted there.
     */
    @OnClick(R.id.more_icon)
    public void moreIconClicked() {
        ((UserPollsActivity)getContext()).showBottomSheet(new CardItem(pollId, position));
    }

    @OnClick(R.id.status_tv)
    public void onStatusClicked() {
        String rawState = card.getState();
        Bundle data = cardData.getBundle("data");
        // A missing data bundle passes a null reason. PollStateView then falls back to its default
        // rejected text when this reaches it.
        String infoText = data != null ? data.getString("rejected_text_reason") : null;

        // In any other host activity the tap does nothing.
        if(getContext() instanceof UserPollsActivity) {
            ((UserPollsActivity) getContext()).showPollInfoSheet(rawState, infoText, position);
        }
    }
}
