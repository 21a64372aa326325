/*
 * A full-card error panel with an image, title, message, retry button and progress bar, which
 * every constructor builds by inflating a layout into itself through initView. applyStyle fills in
 * texts, colors and the image and decides which parts are visible. A tap on retry goes to the
 * RetryListener that the owner passes to setErrorMessageInterface. setBackgroundBlack affects only
 * the next call to applyStyle.
 */
package com.daltavex.hindapp.ui.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.UiHelper;

public class CustomErrorView extends FrameLayout {

    @BindView(R.id.txt_message_title)
    TextView tvErrorTitle;
    @BindView(R.id.txt_message)
    TextView tvErrorDesc;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.btn_try_again)
    Button btnRetry;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private RetryListener errorListener;

    /**
     * Picks the dark or light colors in applyStyle; initView resets it to false, so it has to be
     * set after construction and before styling.
     */
    private boolean backgroundBlack;

    public CustomErrorView(Context context) {
        super(context);
        initView();
    }


    public CustomErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomErrorView(Context context, AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void initView() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views become children of this FrameLayout, which is
        // where ButterKnife.bind(this) then looks for them.
        li.inflate(R.layout.view_custom_error, this, true);
        ButterKnife.bind(this);
        backgroundBlack = false;
    }

    /**
     * The UiHelper defaults are applied first and then overwritten by the black or white colors,
     * so backgroundBlack decides the final look. Next, every part is made visible and the progress
     * bar is hidden, and any text view or button whose text is empty is hidden again; for example,
     * an empty message string hides only tvErrorDesc.
     */
    public void applyStyle(int imageRes, int titleRes, int imageADayRes, int imageANightRes) {
        UiHelper.setDefaultBackground(getContext(), this);
        UiHelper.setDefaultTextColor(getContext(), tvErrorTitle);
        UiHelper.setSecondaryTextColor(getContext(), tvErrorDesc);

        image.setImageResource(imageRes);

        btnRetry.setTextColor(UiHelper.getColor(getContext(), R.color.darkBlue));
        btnRetry.setBackgroundResource(R.drawable.selector_search_item_day);

        if(backgroundBlack) {
            setBackgroundColor(UiHelper.getColor(getContext(), R.color.black));
            btnRetry.setBackgroundResource(R.drawable.selector_search_item_night);

            tvErrorDesc.setTextColor(UiHelper.getColor(getContext(), R.color.white));
            tvErrorTitle.setTextColor(UiHelper.getColor(getContext(), R.color.white));
        } else {
            btnRetry.setBackgroundResource(R.drawable.selector_search_item_day);
            setBackgroundColor(UiHelper.getColor(getContext(), R.color.white));

            tvErrorDesc.setTextColor(UiHelper.getColor(getContext(), R.color.black));
            tvErrorTitle.setTextColor(UiHelper.getColor(getContext(), R.color.black));
        }

        btnRetry.setText(getContext().getResources().getString(R.string.native_btn_text));
        tvErrorDesc.setText(getContext().getResources().getString(R.string.native_error_message));
        tvErrorTitle.setText(getContext().getResources().getString(R.string.native_error_message_title));

        progressBar.setVisibility(View.INVISIBLE);
        btnRetry.setVisibility(View.VISIBLE);
        tvErrorTitle.setVisibility(View.VISIBLE);
        tvErrorDesc.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(btnRetry.getText()))
            btnRetry.setVisibility(View.GONE);

        if (TextUtils.isEmpty(tvErrorDesc.getText()))
            tvErrorDesc.setVisibility(View.GONE);

        if (TextUtils.isEmpty(tvErrorTitle.getText()))
            tvErrorTitle.setVisibility(View.GONE);

        // When offline, the title and message are set again from the default strings; their
        // visibility was already decided above.
        if(!NetworkUtils.isNetworkAvailable(getContext()))
           setDefaultMessages();
    }

    /**
     * The default look: error image, retry button and the default texts.
     */
    public void setupView() {
        applyStyle(R.drawable.ic_error, R.string.native_btn_text, R.string.native_error_message_title, R.string.native_error_message_back);
    }

    public void setDefaultMessages() {
        tvErrorDesc.setText(getContext().getResources().getString(R.string.native_error_message));
        tvErrorTitle.setText(getContext().getResources().getString(R.string.native_error_message_title));
    }

    @OnClick(R.id.btn_try_again)
    void btnTryAgain(){
        // Does nothing until setErrorMessageInterface has supplied a listener.
        if(errorListener != null)
            errorListener.onRetry();
    }

    /**
     * Uses GONE, while applyStyle sets the bar to INVISIBLE, where it still takes up space.
     */
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setBackgroundBlack(boolean backgroundBlack) {this.backgroundBlack = backgroundBlack;}

    public void setErrorMessageInterface(RetryListener errorListener) {
        this.errorListener=errorListener;
    }

    public interface RetryListener {
        void onRetry();
    }

}
