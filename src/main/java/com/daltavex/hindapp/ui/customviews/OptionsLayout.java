/*
 * Builds a settings panel on top of an expandable list: show() rebuilds a vertical container of
 * option rows, attaches it as the list's footer, sets the adapter and applies a day or night
 * theme. Share, rate and feedback rows are always added; FAQ and four policy rows appear only when
 * their URL is non-empty, and a logout row only for a logged-in user. Logout goes through a
 * confirmation sheet that slides up over a shadow; cancel or a tap on the shadow slides it away,
 * and confirming logs the user out and finishes the activity. setCallbacks must be called before
 * the exit button or the share, rate, feedback and logout actions are used, since they read the
 * listener and activity it stores.
 */
package com.daltavex.hindapp.ui.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.IntentUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.helpers.ShareUtils;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.SettingsOptions;
import com.daltavex.hindapp.ui.adapter.SettingsListAdapter;
import com.daltavex.hindapp.ui.callbacks.DismissListener;
import com.daltavex.hindapp.ui.callbacks.EventListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.daltavex.hindapp.helpers.AnalyticsHelper;

import org.greenrobot.eventbus.EventBus;

public class OptionsLayout extends FrameLayout {

    /**
     * Set only by setCallbacks, so it is null until then; share, rate, feedback and logout all
     * read it.
     */
    private AppCompatActivity activity;

    @BindView(R.id.view_separator)
    View viewSeparator;
    @BindView(R.id.img_exit_option)
    ImageView imgExitOption;
    @BindView(R.id.option_view_header)
    RelativeLayout optionViewHeader;
    @BindView(R.id.options_root_view)
    RelativeLayout optionsRootView;
    @BindView(R.id.options_list)
    ExpandableListView optionsList;
    @BindView(R.id.txt_option_title)
    TextView txtOptionTitle;

    AppPreferences settingsHelper;
    
    private SettingsListAdapter optionsAdapter;
    /**
     * Written in show() from the prefs' isFeatureDisabled flag and read by applyTheme, so the
     * theme follows the value at the last show.
     */
    private boolean isNightMode;

    @BindView(R.id.profile_image_button)
    FrameLayout profileImageButton;

    /**
     * Replaced with a new container on each show(); null before the first one.
     */
    private LinearLayout itemsContainer;

    @BindView(R.id.shadow)
    View shadowView;

    @BindView(R.id.bottom_view)
    View bottomView;

    @BindView(R.id.logout_bt)
    TextView logoutBt;

    @BindView(R.id.cancel_bt)
    TextView cancelBt;
    @BindView(R.id.logout_alert)
    TextView logoutAlert;

    /**
     * Called when the exit icon is tapped; null until setCallbacks.
     */
    private DismissListener exitListener;

    private Context context;

    /**
     * Both the end and the cancel callbacks set the shadow and sheet to GONE, so an interrupted
     * hide animation still removes them instead of leaving a transparent shadow that catches taps.
     */
    Animator.AnimatorListener hideAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            shadowView.setVisibility(GONE);
            bottomView.setVisibility(GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            shadowView.setVisibility(GONE);
            bottomView.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    public OptionsLayout(Context context) {
        super(context);

        initView(context);
    }

    public OptionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public OptionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public OptionsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    /**
     * The layout is inflated into this view before ButterKnife.bind, because bind looks up the
     * annotated ids among the children that inflate adds; dependency injection runs last through
     * the application singleton.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.options_layout, this, true);
        ButterKnife.bind(this);
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Picks between night and day drawables and colors for the root, header, exit icon, title and
     * separator, so it must run after show() has set isNightMode.
     */
    private void applyTheme() {
        Context context = getContext();

        if (isNightMode) {
            optionsRootView.setBackgroundResource(R.drawable.selector_secondary_option_night);
            UiHelper.setNightModeBackground(context, optionViewHeader);
            UiHelper.setImageTint(context, imgExitOption, R.color.option_back_night);
            UiHelper.setTextColor(context, txtOptionTitle, R.color.option_text_color_night_mode);
            UiHelper.setBackgroundColor(context, viewSeparator, R.color.border_1_night);
        } else {
            optionsRootView.setBackgroundResource(R.drawable.selector_secondary_option_day);
            UiHelper.setDefaultBackground(context, optionViewHeader);
            UiHelper.setImageTint(context, imgExitOption, R.color.option_back_day);
            UiHelper.setTextColor(context, txtOptionTitle, R.color.option_text_color_day_mode);
            UiHelper.setBackgroundColor(context, viewSeparator, R.color.border_1_day);
        }
    }

    /**
     * Adds rows to itemsContainer in a fixed order: share, rate, feedback, FAQ, terms, privacy,
     * content regulation, intellectual property and then logout. Each URL is checked when the rows
     * are built and read again inside its click handler, so a tap posts whatever value is stored
     * at that moment.
     */
    private void addOptionItems() {

        final OptionItemView shareOption = new OptionItemView(getContext());

        shareOption.setOptions(SettingsOptions.SHARE_APP);
        shareOption.setClickListener(new EventListener() {
            @Override
            public void onEvent() {
                showShareDialog();
            }
        });
        itemsContainer.addView(shareOption);

        OptionItemView rateOption = new OptionItemView(getContext());
        rateOption.setOptions(SettingsOptions.RATE_APP);
        rateOption.setClickListener(new EventListener() {
            @Override
            public void onEvent() {
                // Uses the activity passed to setCallbacks.
                IntentUtils.rateApp(getActivity());
            }
        });
        itemsContainer.addView(rateOption);

        OptionItemView feedbackOption = new OptionItemView(getContext());
        feedbackOption.setOptions(SettingsOptions.FEEDBACK);
        feedbackOption.setClickListener(new EventListener() {
            @Override
            public void onEvent() {
                IntentUtils.sendFeedback(getActivity(),null, MainApplication.getPrefs());
            }
        });
        itemsContainer.addView(feedbackOption);

        // The FAQ URL comes from app preferences, while the four policy URLs below come from
        // RemoteConfigManager; a null or empty value drops the row.
        if(!TextUtils.isEmpty(MainApplication.getPrefs().getFaqUrl())) {
            OptionItemView faqOption = new OptionItemView(getContext());
            faqOption.setOptions(SettingsOptions.FAQ);
            faqOption.setClickListener(new EventListener() {
                @Override
                public void onEvent() {
                    AnalyticsHelper.logButtonClicked("FAQ");
                    // The tap is logged, then a TransitionData event carrying the URL is posted on
                    // the default EventBus for a subscriber elsewhere to handle.
                    EventBus.getDefault().post(new CardModels.TransitionData(MainApplication.getPrefs().getFaqUrl(),null,null,52));
                }
            });
            itemsContainer.addView(faqOption);
        }


        if(!TextUtils.isEmpty(RemoteConfigManager.getInstance().getTncUrl())) {
            OptionItemView faqOption = new OptionItemView(getContext());
            faqOption.setOptions(SettingsOptions.T_AND_C);
            faqOption.setClickListener(new EventListener() {
                @Override
                public void onEvent() {
                    AnalyticsHelper.logButtonClicked("TnC");
                    EventBus.getDefault().post(new CardModels.TransitionData(RemoteConfigManager.getInstance().getTncUrl(),null,null,52));
                }
            });
            itemsContainer.addView(faqOption);
        }

        if(!TextUtils.isEmpty(RemoteConfigManager.getInstance().getPrivacyPolicyUrl())) {
            OptionItemView faqOption = new OptionItemView(getContext());
            faqOption.setOptions(SettingsOptions.PRIVACY_POLICY);
            faqOption.setClickListener(new EventListener() {
                @Override
                public void onEvent() {
                    AnalyticsHelper.logButtonClicked("PrivacyPolicy");
                    EventBus.getDefault().post(new CardModels.TransitionData(RemoteConfigManager.getInstance().getPrivacyPolicyUrl(),null,null,52));
                }
            });
            itemsContainer.addView(faqOption);
        }
        if(!TextUtils.isEmpty(RemoteConfigManager.getInstance().getContentRegulationPolicyUrl())) {
            OptionItemView faqOption = new OptionItemView(getContext());
            faqOption.setOptions(SettingsOptions.CONTENT_REGULATION_POLICY);
            faqOption.setClickListener(new EventListener() {
                @Override
                public void onEvent() {
                    AnalyticsHelper.logButtonClicked("ContentRegulationPolicy");
                    EventBus.getDefault().post(new CardModels.TransitionData(RemoteConfigManager.getInstance().getContentRegulationPolicyUrl(),null,null,52));
                }
            });
            itemsContainer.addView(faqOption);
        }

        if(!TextUtils.isEmpty(RemoteConfigManager.getInstance().getIntellectualPropertyPolicyUrl())) {
            OptionItemView faqOption = new OptionItemView(getContext());
            faqOption.setOptions(SettingsOptions.INTELLECTUAL_PROPERTY_POLICY);
            faqOption.setClickListener(new EventListener() {
                @Override
                public void onEvent() {
                    AnalyticsHelper.logButtonClicked("IntellectualPropertyPolicy");
                    EventBus.getDefault().post(new CardModels.TransitionData(RemoteConfigManager.getInstance().getIntellectualPropertyPolicyUrl(),null,null,52));
                }
            });
            itemsContainer.addView(faqOption);
        }

        // Login state is checked only when show() builds the rows, so logging in or out later does
        // not change the list until the next show().
        if (UserDataHelper.isLoggedIn()) {
            OptionItemView logoutButton = new OptionItemView(getContext());
            logoutButton.setOptions(SettingsOptions.LOGOUT);
            logoutButton.setClickListener(new EventListener() {
                @Override
                public void onEvent() {
                    showLogoutConfirm();
                }
            });
            itemsContainer.addView(logoutButton);
        }

    }

    private void showShareDialog() {
        ShareUtils.shareApp(activity);
    }

    /**
     * Texts are set, then the shadow and sheet are made visible at alpha 0 so that the 150 ms
     * animation starts from transparent: the shadow fades to 1, and the sheet fades in while
     * sliding up to translation 0.
     */
    private void showLogoutConfirm() {
        setLogoutTexts();
        bottomView.setAlpha(0f);
        bottomView.setVisibility(VISIBLE);
        shadowView.setAlpha(0f);
        shadowView.setVisibility(VISIBLE);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(shadowView, View.ALPHA,  shadowView.getAlpha(), 1f);
        // A sheet that has never been laid out measures 0 tall, so it starts 3000 px down instead;
        // one measured at 400 px slides from 400 to 0.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight(), 0f);
        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(bottomView, View.ALPHA,  bottomView.getAlpha(), 1f);
        AnimatorSet overviewAnimatorSet = new AnimatorSet();
        overviewAnimatorSet.playTogether(transAnimator, alphaAnimator, alphaAnimator1);
        overviewAnimatorSet.setDuration(150);
        overviewAnimatorSet.start();
    }

    private void setLogoutTexts() {
        logoutAlert.setText(AppUtils.getStringOrNull(getContext(), R.string.logout_bottom_view_title));
        logoutBt.setText(AppUtils.getStringOrNull(getContext(), R.string.logout));
        cancelBt.setText(AppUtils.getStringOrNull(getContext(), R.string.cancel));
    }

    /**
     * The shadow fades out while the sheet slides down by its measured height; the sheet's alpha
     * is not animated, and hideAnimatorListener sets both views to GONE when the 150 ms run ends.
     */
    private void hideBottomView() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(shadowView, View.ALPHA,  shadowView.getAlpha(), 0f);
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0f, bottomView.getMeasuredHeight());
        AnimatorSet overviewAnimatorSet = new AnimatorSet();
        overviewAnimatorSet.playTogether(transAnimator, alphaAnimator);
        overviewAnimatorSet.addListener(hideAnimatorListener);
        overviewAnimatorSet.setDuration(150);
        overviewAnimatorSet.start();
    }

    private void setupHeaderView(boolean useAnimation) {
    }

    /**
     * Can be called more than once; each call sets the title, reads the night mode flag and builds
     * a new row container.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        txtOptionTitle.setText(AppUtils.getStringOrNull(context, R.string.settings));
        isNightMode = MainApplication.getPrefs().isFeatureDisabled();
        setupHeaderView(false);
        // The old container is emptied before it is replaced, so its rows no longer show.
        if (itemsContainer != null) {
            itemsContainer.removeAllViews();
        }
        itemsContainer = new LinearLayout(getContext());
        itemsContainer.setOrientation(LinearLayout.VERTICAL);
        addOptionItems();

        // Placing the rows in a footer lets them scroll with the list's content.
        optionsList.addFooterView(itemsContainer);

        // The adapter receives this layout and is set after the footer has been added.
        optionsAdapter = new SettingsListAdapter(this);
        optionsList.setAdapter(optionsAdapter);
        applyTheme();
    }

    /**
     * Both values are kept as given; a later call replaces them.
     */
    public void setCallbacks(DismissListener exitListener, AppCompatActivity activity) {
        this.exitListener = exitListener;
        this.activity = activity;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    /**
     * Throws a NullPointerException if setCallbacks has not supplied a listener.
     */
    @OnClick(R.id.img_exit_option)
    public void imageExitIconClicked() {
        exitListener.onDismiss();
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelBtClicked() {
        hideBottomView();
    }

    /**
     * The progress dialog stays up until the logout completion callback, which hides it and
     * finishes the activity without checking whether the task succeeded. The
     * profile-details-changed flag is set as soon as logout has been called, not inside that
     * callback.
     */
    @OnClick(R.id.logout_bt)
    public void onLogoutClicked() {

        UiHelper.showProgressDialog(getActivity(), AppUtils.getStringOrNull(context, R.string.logging_out));

        AnalyticsHelper.logButtonClicked("LOGOUT_BUTTON");

        UserDataHelper.logout(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                UiHelper.hideProgressDialog(getActivity());
                getActivity().finish();
            }
        });
        MainApplication.getPrefs().setProfileDetailsChanged(true);
    }

    /**
     * Tapping the dimmed shadow closes the confirmation sheet the same way as the cancel button.
     */
    @OnClick(R.id.shadow)
    public void onShadowClicked() {
        hideBottomView();
    }
}
