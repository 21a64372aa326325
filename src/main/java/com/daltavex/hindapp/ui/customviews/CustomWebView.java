/*
 * Wraps a web view with a toolbar, a thin progress bar, an optional centre spinner, an error view
 * and a popup menu, and updates them from web-view callbacks. The constructor inflates the layout
 * and binds the views. setUp(activity, toolbarHeight) does the rest of the wiring: web settings,
 * the popup menu, the page and chrome clients, and a snapshot of the activity's window flags and
 * system UI visibility. Full-screen video callbacks from the chrome client go to enterFullscreen
 * and exitFullscreen, and exitFullscreen writes that snapshot back. goBack leaves full-screen
 * video first, then closes the menu, then steps back in history.
 */
package com.daltavex.hindapp.ui.customviews;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.IntentUtils;
import com.daltavex.hindapp.helpers.NetworkUtils;
import com.daltavex.hindapp.helpers.UiHelper;
import com.daltavex.hindapp.ui.activity.SettingsActivity;

import java.net.URL;
import java.util.Locale;

public class CustomWebView extends RelativeLayout {

    private static final String TAG = "CustomWebView";

    /**
     * Read from the app preferences in initView. It supplies the user-agent format and decides
     * whether links with other schemes may be handed to other apps.
     */
    AppPreferences userAgentConfig;
    /**
     * ButterKnife.bind in initView fills these bound views, and unbinding the binding sets them
     * back to null.
     */
    @BindView(R.id.web_view)
    VideoEnabledWebView webView;
    @BindView(R.id.video)
    ViewGroup videoView;
    @BindView(R.id.webview_toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_back)
    ImageView toolbarBackButton;
    @BindView(R.id.toolbar_arrow_left)
    View toolbarArrowLeft;
    @BindView(R.id.title)
    TextView toolbarTitle;
    @BindView(R.id.subtitle)
    TextView toolbarSubTitle;
    @BindView(R.id.webview_progress_bar)
    View progressBar;
    @BindView(R.id.spinner)
    ProgressBar progressSpinner;
    @BindView(R.id.spinner_container)
    FrameLayout progressSpinnerContainer;
    @BindView(R.id.progress_bar_container)
    View progressBarContainer;
    @BindView(R.id.error_view)
    CustomErrorView errorView;

    /**
     * Host activity passed to setUp. The full-screen methods change its orientation and window,
     * and they do nothing while it is null.
     */
    private Activity activity;
    /**
     * Created in setUp. goBack and release check it for null because they can run before setUp.
     */
    VideoChromeClient chromeClient;
    private ListPopupWindow popupMenu;
    /**
     * savedWindowFlags and savedSystemUiVisibility are captured once, at the end of setUp.
     * exitFullscreen restores them as a whole, so window flag changes made after setUp are
     * overwritten when a video leaves full screen.
     */
    private int savedWindowFlags;
    private int savedSystemUiVisibility;
    /**
     * When true, showToolbar does nothing, so leaving full-screen video does not bring back a
     * toolbar the caller chose to hide.
     */
    private boolean toolbarHidden;
    private CustomTabFragment.CloseListener closeListener;
    /**
     * When true, setTitleText keeps page titles off the toolbar.
     */
    private boolean compactMode;
    /**
     * Only showProgress and hideProgress read this flag, to decide whether the centre spinner is
     * shown and hidden along with the bar.
     */
    private boolean showSpinner;

    /**
     * Only the Context constructor exists, so the view is built in code, and setUp is still needed
     * before it is usable.
     */
    public CustomWebView(Context context) {
        super(context);
        initView();
    }

    /**
     * Fills the placeholders in the preference format. An empty model or build id becomes an empty
     * string. Example: "App {release} {build}" with release 12 and build id ABC gives "App 12
     * Build/ABC", and {app_version} always becomes 102. A null or empty format falls back to
     * getOldUserAgent.
     */
    private String buildUserAgent(AppPreferences preferences) {
        String format = preferences.getUserAgentFormat();
        if (TextUtils.isEmpty(format)) {
            return getOldUserAgent();
        }
        format = format.replace("{release}", Build.VERSION.RELEASE);
        format = format.replace("{model}", !TextUtils.isEmpty(Build.MODEL) ? Build.MODEL : "");
        format = format.replace("{build}", !TextUtils.isEmpty(Build.ID) ? "Build/" + Build.ID : "");
        format = format.replace("{app_version}", String.valueOf(102));

        return format;
    }

    /**
     * Scales the bar horizontally, so value is a fraction of the full width: 0.42 draws 42
     * percent.
     */
    private void setProgress(float value) {
        progressBar.setScaleX(value);
    }

    /**
     * An empty or null title always hides the title view, even in compact mode. A non-empty title
     * is shown only outside compact mode.
     */
    private void setTitleText(String text) {
        if (TextUtils.isEmpty(text)) {
            toolbarTitle.setVisibility(GONE);
        } else {
            if (compactMode) {
                return;
            }
            toolbarTitle.setText(text);
            toolbarTitle.setVisibility(VISIBLE);
        }
    }

    private void onUrlUpdated(String url) {

    }

    private String extractHost(String url) {

        try {
            URL parsedURL = new URL(url);
            return parsedURL.getHost();
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Binding has to come before setupBackButton, which puts a listener on a bound view. Both
     * flags start false, so the title and the toolbar are shown by default.
     */
    private void initView() {
        inflate(getContext(), R.layout.custom_web_view, this);
        ButterKnife.bind(this);
        userAgentConfig = MainApplication.getPrefs();
        setupBackButton();
        toolbarHidden = false;
        compactMode = false;
    }

    private void setupBackButton() {
        toolbarBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClose();
            }
        });
    }

    /**
     * Appends the app marker to the JVM http.agent property. If that property is unset, string
     * concatenation makes the result start with the text "null". The method returns null only if
     * reading the property throws.
     */
    private String getOldUserAgent() {
        String useragent = null;
        try {
            useragent = System.getProperty("http.agent") + ";Mobile;Android;hind(v,102)";
        } catch (Exception e) {
            // ignore exception
        }
        return useragent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {

        // Every setting is applied to the bound web view, so this must run after initView.
        WebSettings settings = this.webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Render priority is set only below API 18, and any exception it throws is ignored.
        if (Build.VERSION.SDK_INT < 18) {
            try {
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            } catch (Exception e) {
                // ignore if exception
            }
        }

        // A failure while building or applying the user agent is swallowed, so the web view keeps
        // its default agent.
        try {
            settings.setUserAgentString(buildUserAgent(userAgentConfig));
        } catch (Exception e) {
            // ignore if exception
        }

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Multiple-window support makes a page's request for a new window reach onCreateWindow in
        // CustomChromeClient.
        settings.setSupportMultipleWindows(true);

        if (Build.VERSION.SDK_INT >= 17) {
            // Media can start without a tap, so embedded videos may autoplay.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, HTTP resources inside HTTPS pages are blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * The long-click listener consumes every long press and long clicks are switched off, so the
     * web view's own long-press handling does not start.
     */
    private void configureWebView() {

        configureWebSettings();
        webView.setBackgroundColor(Color.WHITE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setLongClickable(false);
    }

    /**
     * Both the back image and the left arrow end up here. Without a listener, tapping them does
     * nothing.
     */
    private void notifyClose() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Handles navigation for this web view and cancels any page with a certificate error.
     */
    private class CustomWebViewClient extends WebViewClient {

        private boolean isInternalUrl(String originalUrl) {
            String url = originalUrl.toLowerCase(Locale.US);
            return url.startsWith("http://")
                    || url.startsWith("https://")
                    || url.startsWith("data:")
                    || url.startsWith("about:")
                    || !url.contains(":");
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // onProgressChanged skips blank pages, so the bar started in onPageStarted is hidden
            // here instead.
            if ("about:blank".equals(url)) {
                hideProgress();
            }
            onUrlUpdated(extractHost(webView.getUrl()));
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Called on every navigation, including about:blank, which onPageFinished then hides.
            showProgress();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the load. The user is not prompted, and the page
            // stays unloaded.
            handler.cancel();
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        /**
         * Always returns true, so WebView never navigates by itself. Internal links are loaded
         * again through view.loadUrl. Other schemes go to IntentUtils only when preferences allow,
         * and otherwise are dropped. Empty URLs are ignored, and exceptions are logged instead of
         * propagating.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    if (isInternalUrl(url)) {
                        view.loadUrl(url);
                    } else if (userAgentConfig.shouldOpenExternalApps()) {
                        IntentUtils.openIntentUri(view.getContext(), url);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "caught exception in shouldOverrideUrlLoading", e);
            }
            return true;  // do not goto URL
        }
    }

    /**
     * Adds new-window handling, the progress bar and titles to the video-capable chrome client.
     */
    private class CustomChromeClient extends VideoChromeClient {

        public CustomChromeClient(View webview, ViewGroup videoView, View loadingView, VideoEnabledWebView webView) {
            super(webview, videoView, loadingView, webView);
        }

        // a page asks for a new window: open the hit link outside instead
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            try {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // getExtra holds the URL of the link under the touch. A null hit result or an
                // empty extra means nothing is opened.
                String extra = hitTestResult == null ? null : hitTestResult.getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    IntentUtils.openIntentUri(view.getContext(), extra);
                }
            } catch (Exception e) {
                Log.e(TAG, "caught exception in onCreateWindow", e);

            }
            // Returning false tells WebView that no window was created, so resultMsg goes unused
            // and the current page stays.
            return false;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if ("about:blank".equals(view.getUrl())) {
                // no progress for blank pages
                return;
            }
            // Values below 100 scale the bar, so 35 becomes 0.35. Exactly 100 hides the bar, and
            // values above 100 are ignored.
            if (newProgress < 100) {
                setProgress(((float) newProgress) / 100);
            } else if (newProgress == 100) {
                hideProgress();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            onUrlUpdated(extractHost(view.getUrl()));
            setTitleText(title);
        }

    }

    /**
     * Row 0 is always the back/forward pair, and rows from 1 on show the items array. With the
     * empty array the items field starts with, getCount is 1.
     */
    private class MenuAdapter extends BaseAdapter {

        private String[] items = new String[]{};
        private final LayoutInflater inflater;

        private class MenuItemHolder {
            TextView linkText;
            ImageView linkIcon;
        }

        public MenuAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * StateListDrawable uses the first state set that matches. The enabled drawable must
         * therefore be added before the empty catch-all set, or the catch-all would match first
         * and always be shown.
         */
        private StateListDrawable createToggleDrawable(int resEnabled, int resDisabled) {
            VectorDrawableCompat arrowForwardITint = VectorDrawableCompat.create(
                    getResources(), resEnabled, getContext().getTheme());
            VectorDrawableCompat arrowForwardITintDisabled = VectorDrawableCompat.create(
                    getResources(), resDisabled, getContext().getTheme());

            StateListDrawable d = new StateListDrawable();
            d.addState(new int[]{android.R.attr.state_enabled}, arrowForwardITint);
            d.addState(new int[]{}, arrowForwardITintDisabled);
            return d;
        }

        /**
         * The buttons' enabled state drives the toggle drawable, so this also swaps their images.
         */
        private void updateNavButtons(final WebView webView, View buttonBack, View buttonForward) {
            buttonBack.setEnabled(canGoBack(webView));
            buttonForward.setEnabled(canGoForward(webView));
        }

        @Override
        public int getCount() {
            return items.length + 1;
        }

        @Override
        public Object getItem(int position) {
            // Position 0 is the navigation row and has no item, hence null.
            return position == 0 ? null : items[position - 1];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The navigation row is inflated new on every call and never reused, so its button
            // states always reflect the current history when it is drawn.
            if (position == 0) {
                View view = inflater.inflate(R.layout.item_menu_back_forward, null);
                final AppCompatImageView buttonBack = (AppCompatImageView) view.findViewById(R.id.ib_back);
                final AppCompatImageView buttonForward = (AppCompatImageView) view.findViewById(R.id.ib_forward);

                buttonBack.setImageDrawable(createToggleDrawable(R.drawable.ic_arrow_back, R.drawable.ic_arrow_back_selected));
                buttonForward.setImageDrawable(createToggleDrawable(R.drawable.ic_arrow_forward, R.drawable.ic_arrow_forward_selected));

                updateNavButtons(webView, buttonBack, buttonForward);

                buttonBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canGoBack(webView)) {
                            webView.goBack();
                        }
                        // The buttons are refreshed after each tap, so they disable at either end
                        // of the history.
                        updateNavButtons(webView, buttonBack, buttonForward);
                    }
                });

                buttonForward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canGoForward(webView)) {
                            webView.goForward();
                        }
                        updateNavButtons(webView, buttonBack, buttonForward);
                    }
                });

                return view;
            }

            MenuItemHolder holder;
            // The navigation row never gets a tag. A recycled view without one is therefore
            // inflated fresh instead of being reused as a text row.
            if (convertView == null || convertView.getTag() == null) {
                holder = new MenuItemHolder();

                convertView = inflater.inflate(R.layout.item_menu_overflow, null);
                holder.linkText = (TextView) convertView.findViewById(R.id.link_text);
                holder.linkIcon = (ImageView) convertView.findViewById(R.id.link_icon);

                convertView.setTag(holder);
            } else {
                holder = (MenuItemHolder) convertView.getTag();
            }

            // Text rows never show an icon.
            holder.linkIcon.setVisibility(GONE);

            if (holder.linkText != null) {
                // position - 1 skips the navigation row at position 0.
                holder.linkText.setText(items[position - 1]);
            }

            return convertView;
        }
    }

    /**
     * A null web view counts as having no history.
     */
    private boolean canGoBack(WebView webView) {
        return webView != null && webView.canGoBack();
    }

    private boolean canGoForward(WebView webView) {
        return webView != null && webView.canGoForward();
    }

    /**
     * Builds the modal popup with the two-part adapter: 220 dp wide (converted to pixels),
     * wrapping its height and aligned to the end edge. Below API 21 a drawable with its own shadow
     * is used as the background.
     */
    private void createMenu() {
        popupMenu = new ListPopupWindow(getContext());

        int popMenuBackground;
        if (Build.VERSION.SDK_INT < 21) {
            popMenuBackground = R.drawable.rounded_corners_shadow_white;
        } else {
            popMenuBackground = R.drawable.rounded_corner_card;
        }
        popupMenu.setBackgroundDrawable(UiHelper.getDrawable(getContext(), popMenuBackground));

        final MenuAdapter listAdapter = new MenuAdapter(getContext());
        popupMenu.setAdapter(listAdapter);
        popupMenu.setModal(true);
        popupMenu.setWidth(AppUtils.dpToPx(220));
        popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setDropDownGravity(Gravity.END);
    }

    /**
     * Puts the bar back to full width before hiding it. The spinner is hidden only when
     * showSpinner is set.
     */
    private void hideProgress() {
        progressBar.setScaleX(1);
        progressBarContainer.setVisibility(GONE);
        if (showSpinner) {
            progressSpinnerContainer.setVisibility(GONE);
        }
    }

    /**
     * The bar starts at 0.05 so that something is visible before the first progress callback. It
     * appears only while the toolbar is visible, while the spinner does not depend on the toolbar.
     */
    private void showProgress() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            progressBar.setScaleX(0.05F);
            progressBarContainer.setVisibility(VISIBLE);
        }
        if (showSpinner) {
            progressSpinnerContainer.setVisibility(VISIBLE);
        }
    }

    private void hideToolbar() {
        toolbar.setVisibility(GONE);
    }

    /**
     * Steps run in a fixed order: settings, menu, toolbar height, clients, then window state. The
     * window state is therefore read from the activity as it is when setUp finishes.
     */
    public void setUp(Activity activity, int toolbarHeight) {
        this.activity = activity;
        configureWebView();
        createMenu();

        // toolbarHeight is in dp. A value of 0 or less keeps the layout's own height.
        if (toolbarHeight > 0 && toolbarHeight != R.dimen.webview_toolbar_height) {
            LayoutParams layoutParams = new LayoutParams(toolbar.getLayoutParams());
            layoutParams.height = AppUtils.dpToPx(toolbarHeight);
            toolbar.setLayoutParams(layoutParams);
        }

        webView.setWebViewClient(new CustomWebViewClient());
        // The same web view is passed both as the plain view and as the video-enabled view, with
        // no loading view.
        chromeClient = new CustomChromeClient(webView, videoView, null, webView);
        chromeClient.setFullscreenListener(new FullscreenToggleListener());
        webView.setWebChromeClient(chromeClient);

        saveWindowState(this.activity);
    }

    /**
     * The error view replaces the page when url is null, URLUtil rejects it, or there is no
     * network. Each retry calls loadUrl with the same url, so all three checks run again.
     */
    public void loadUrl(String url) {
        if (url != null && URLUtil.isValidUrl(url) && NetworkUtils.isNetworkAvailable(getContext())) {
            webView.loadUrl(url);
            errorView.setVisibility(GONE);
            webView.setVisibility(VISIBLE);
        } else {
            errorView.setVisibility(VISIBLE);
            webView.setVisibility(GONE);
            errorView.applyStyle(R.drawable.ic_error, R.string.native_btn_text, R.string.native_error_message_title, R.string.native_error_message_back);
            errorView.setErrorMessageInterface(new CustomErrorView.RetryListener() {
                @Override
                public void onRetry() {
                    loadUrl(url);
                }
            });
        }
    }

    /**
     * Hides the title and the left arrow and shows the back image. Passing false only clears the
     * flag, so views hidden earlier stay hidden.
     */
    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
        if (this.compactMode) {
            toolbarTitle.setVisibility(GONE);
            toolbarArrowLeft.setVisibility(GONE);
            toolbarBackButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns false when there was nothing to undo, so the caller can run its own back handling.
     */
    public boolean goBack() {
        if (chromeClient != null && chromeClient.exitCustomView()) {
            return true;
        } else if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
            return true;
        } else if (canGoBack(this.webView)) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Its values are restored by exitFullscreen.
     */
    private void saveWindowState(Activity window) {
        savedWindowFlags = window.getWindow().getAttributes().flags;
        savedSystemUiVisibility = window.getWindow().getDecorView().getSystemUiVisibility();
    }

    /**
     * Entering video full screen also hides the toolbar. Leaving it restores the window and shows
     * the toolbar unless setToolbarHidden(true) was called.
     */
    private class FullscreenToggleListener implements VideoChromeClient.VideoFullscreenListener {

        @Override
        public void onFullscreenChanged(boolean visible) {
            if (visible) {
                enterFullscreen();
                hideToolbar();
            } else {
                exitFullscreen();
                showToolbar();
            }
            boolean portrait = CustomWebView.this.activity instanceof SettingsActivity;
        }
    }

    /**
     * Passing false only clears the flag; the toolbar stays gone until showToolbar runs.
     */
    public void setToolbarHidden(boolean toolbarHidden) {
        this.toolbarHidden = toolbarHidden;
        if (toolbarHidden) {
            hideToolbar();
        }
    }

    public boolean onBackPressed() {
        return goBack();
    }

    public void showToolbar() {
        if (!toolbarHidden) {
            toolbar.setVisibility(VISIBLE);
        }
    }

    /**
     * Lets the sensor choose any orientation, adds the fullscreen and keep-screen-on flags to the
     * existing ones, and dims the system bars.
     */
    public void enterFullscreen() {

        if (activity != null) {

            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            // Set fullscreen flags
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= 14) {
                // noinspection all
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }

    /**
     * The orientation becomes portrait whatever it was before. The window flags are replaced by
     * the value saved in setUp, which also removes the two flags that enterFullscreen added.
     */
    public void exitFullscreen() {

        if (activity != null) {
            // Revert to original screen layout
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // reset fullscreen flags to original window
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags = savedWindowFlags;
            activity.getWindow().setAttributes(attrs);
            if (Build.VERSION.SDK_INT >= 14) {
                // noinspection all
                activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
            }
        }
    }

    /**
     * Leaves a full-screen video and stops and blanks the page, so nothing keeps playing or
     * loading behind a hidden overlay. The view stays usable for the next loadUrl.
     */
    public void release() {
        if (chromeClient != null) {
            chromeClient.exitCustomView();
        }
        webView.stopLoading();
        // Loading about:blank leaves the progress bar hidden: onProgressChanged ignores it, and
        // onPageFinished hides the bar that onPageStarted showed.
        webView.loadUrl("about:blank");
    }

    /**
     * Passing false does nothing, so a black background is not reverted here.
     */
    public void setBackgroundBlack(boolean black) {
        if (black) {
            webView.setBackgroundColor(Color.BLACK);
            errorView.setBackgroundBlack(black);
            progressSpinnerContainer.setBackgroundColor(UiHelper.getColor(getContext(), R.color.black));
        }
    }

    public void setCloseListener(CustomTabFragment.CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * The new value is read at the next showProgress or hideProgress. A spinner already visible
     * when the flag is cleared stays visible.
     */
    public void setShowSpinner(boolean showSpinner) {
        this.showSpinner = showSpinner;
    }

    /**
     * The binding class wires this through a debouncing click listener.
     */
    @OnClick(R.id.toolbar_arrow_left)
    void toolbarArrowLeft() {
        notifyClose();
    }
}
