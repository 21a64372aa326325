/*
 * Shows one card as a web page inside a list, and puts an error view in its place when the page
 * cannot be shown. bind stores the card, parses its data bundle and calls setupWebView, which
 * reads per-card flags from that bundle, configures the WebView, its clients and a JavaScript
 * bridge, and then loads the card's fallback_url with request headers. Links that the page opens
 * pass through CardWebViewClient or PopupWindowChromeClient to handleLink or to an intent,
 * depending on the linkHandler taken from the bundle. setSelected pauses or resumes the page and
 * tells its script whether the card is visible, and recycle undoes the EventBus registration made
 * in bind.
 */
package com.daltavex.hindapp.ui.customviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppConstants;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.CardModels;
import com.daltavex.hindapp.helpers.IntentUtils;
import com.daltavex.hindapp.helpers.HttpUtils;
import com.daltavex.hindapp.helpers.UserDataHelper;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.ReferrerType;
import com.daltavex.hindapp.ui.activity.HomeNewActivity;
import com.daltavex.hindapp.ui.callbacks.BaseCardHolder;
import com.daltavex.hindapp.ui.callbacks.CardScreenListener;
import com.crashlytics.android.Crashlytics;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * inflateView must run before bind, because bind and everything after it use the views and context
 * it sets. All WebView settings, clients and the bridge are set again on every bind.
 */
public class CustomCardView extends BaseCardHolder {
  @BindView(R.id.custom_card_web_view)
  CustomCardWebView customCardWebView;
  @BindView(R.id.error_view)
  CustomErrorView errorView;
  @BindView(R.id.container)
  FrameLayout container;
  /**
   * Decides how links the page opens are routed; it is replaced in setLinkHandler, which also
   * switches multi-window support to match.
   */
  ReferrerType linkHandler = ReferrerType.DEFAULT;
  /**
   * Exposed to page scripts under the global name "android"; createJsBridge leaves it null when
   * context is not a HomeNewActivity.
   */
  WebAppInterface jsBridge;
  boolean reloadPending;
  private float hwRatio;
  private String cardId;
  private GenericCard card;
  /**
   * The "data" entry of the card's parsed data string, which may be null, so every read checks for
   * null and falls back to a default.
   */
  private Bundle cardData;
  private View cardView;
  /**
   * Taken from the parent in inflateView and later cast to Activity or AppCompatActivity to open
   * links or to post work to the UI thread.
   */
  private Context context;
  private int position;
  /**
   * Reported to the page through the bridge's hasCustomCard; volatile so that a read on a thread
   * other than the writer's sees the latest value.
   */
  volatile boolean loadPending;

  @OnClick(R.id.container)
  public void onClick() {
  }

  private void showWebView() {
    errorView.setVisibility(View.GONE);
    customCardWebView.setVisibility(View.VISIBLE);
  }

  private void showErrorView() {
    errorView.setVisibility(View.VISIBLE);
    customCardWebView.setVisibility(View.GONE);
  }

  private void clearState() {

  }

  private static String toBrowsableIntentUri(String url) throws URISyntaxException {
    if (!url.regionMatches(true, 0, "intent:", 0, 7) && !url.contains("#Intent;")) {
      return url;
    }
    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    intent.setComponent(null);
    intent.setSelector(null);
    return intent.toUri(Intent.URI_INTENT_SCHEME);
  }

  private void loadFallbackUrl() {
    // A missing bundle, a missing key and an empty value all end the same way: the error view is
    // shown and nothing is loaded.
    String fallbackUrl = cardData != null && cardData.containsKey("fallback_url") ? cardData.getString("fallback_url") : "";
    if (TextUtils.isEmpty(fallbackUrl)) {
      showErrorView();
      return;
    }
    String deviceId = MainApplication.getPrefs().getDeviceId();
    // Collects the extra HTTP headers for this load from stored preferences and user data; the
    // arguments must stay in the order HttpUtils.buildHeaders expects.
    Map<String, String> urlParams = HttpUtils.buildHeaders(
        deviceId,
        MainApplication.getPrefs().getAppVersion(),
        MainApplication.getPrefs().getLocale().string(),
        !MainApplication.isSessionActive(),
        "",
        MainApplication.getPrefs().getUserToken(),
        AppUtils.getAndroidVersion(),
        AppUtils.getDeviceName(),
        UserDataHelper.getUserId(),
        MainApplication.getPrefs().getDeviceModel(),
        MainApplication.getPrefs().getExtraParams()
    );
    // The device id is also added to the URL itself, not only to the headers.
    fallbackUrl = HttpUtils.appendDeviceId(fallbackUrl, deviceId);

    customCardWebView.loadUrl(fallbackUrl, urlParams);
  }

  public void setupWebView() {
    // Retry only loads the fallback URL again, because the settings, clients and bridge from this
    // call stay on the WebView.
    errorView.setErrorMessageInterface(new CustomErrorView.RetryListener() {
      @Override
      public void onRetry() {
        showWebView();
        loadFallbackUrl();
      }
    });

    // Each touch flag defaults to false when the bundle or its key is missing; CustomCardWebView
    // combines the three to decide which scroll axes it claims.
    customCardWebView.setConsumeTouches(cardData != null && cardData.containsKey("webview_consume_touches") ? cardData.getBoolean("webview_consume_touches") : false);
    customCardWebView.setConsumeVerticalTouches(cardData != null && cardData.containsKey("webview_consume_vertical_touches") ? cardData.getBoolean("webview_consume_vertical_touches") : false);
    customCardWebView.setConsumeHorizontalTouches(cardData != null && cardData.containsKey("webview_consume_horizontal_touches") ? cardData.getBoolean("webview_consume_horizontal_touches") : false);

    WebSettings settings = customCardWebView.getSettings();
    settings.setJavaScriptEnabled(true);
    // Cached copies are used whenever they exist, even expired ones, and the network is asked only
    // on a cache miss.
    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    settings.setDomStorageEnabled(true);

    // Third-party cookie control and mixed-content mode exist only from Lollipop on, so older
    // releases get just the global accept-cookie switch.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // HTTPS pages are not allowed to load HTTP subresources.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      CookieManager.getInstance().setAcceptThirdPartyCookies(customCardWebView, true);
    } else {
      CookieManager.getInstance().setAcceptCookie(true);
    }
    // Runs before the clients are attached and the page loads, because it decides whether popups
    // reach PopupWindowChromeClient.onCreateWindow; a null result from ReferrerType.fromString
    // becomes DEFAULT inside setLinkHandler.
    setLinkHandler(cardData != null && cardData.containsKey("webview_link_handler") ? ReferrerType.fromString(cardData.getString("webview_link_handler")) : ReferrerType.DEFAULT);

    customCardWebView.setWebViewClient(createWebViewClient());
    customCardWebView.setWebChromeClient(createChromeClient());

    jsBridge = createJsBridge();
    customCardWebView.addJavascriptInterface(jsBridge, "android");

    boolean isVideo = cardData != null && cardData.containsKey("is_video") && cardData.getBoolean("is_video");
    customCardWebView.setIsVideo(isVideo);

    // Non-video cards fall back to software rendering when the app flag is set
    if (!isVideo && MainApplication.getPrefs().isHwAccelerated()) {
      customCardWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // Loading comes last so the page starts with every setting, client and the bridge above
    // already in place.
    reload();
  }

  protected WebChromeClient createChromeClient() {
    return new PopupWindowChromeClient();
  }

  protected WebViewClient createWebViewClient() {
    return new InterceptingWebViewClient();
  }

  /**
   * Only a HomeNewActivity host gets a bridge; any other context yields null.
   */
  protected WebAppInterface createJsBridge() {
    if (context instanceof HomeNewActivity) {
      return new CardJsBridge((HomeNewActivity) context, cardId);
    }
    return null;
  }

  @Override
  public void recycle() {
    // The guard matches the one in bind, so recycling a holder that was never bound does nothing.
    if (EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().unregister(this);
  }


  /**
   * Routes one URL by handler type. ACTIVITY posts a TransitionData event for a subscriber to act
   * on, DEFAULT and INTERNAL navigate this same WebView, and EXTERNAL starts a view intent in
   * another app.
   */
  public void handleLink(Activity activity, WebView webView, ReferrerType linkHandler, String url) {
    switch (linkHandler) {
      case ACTIVITY:
        CardModels.TransitionData transitionData = new CardModels.TransitionData(url, null, null, 52);
        EventBus.getDefault().post(transitionData);
        break;
      case DEFAULT:
      case INTERNAL:
        webView.loadUrl(url);
        break;
      case EXTERNAL:
        try {
          // Builds two view intents for the same URL: one tied to the Chrome package and one left
          // open. The list goes to IntentUtils.resolveFirst with the tied intent first, and a null
          // result starts the open intent directly.
          Intent externalBrowserIntent = IntentUtils.createViewIntent(url);
          externalBrowserIntent.setPackage("com.android.chrome");

          Intent defaultExternalBrowser = IntentUtils.createViewIntent(url);

          List<Intent> intents = Arrays.asList(externalBrowserIntent, defaultExternalBrowser);
          Intent finalIntent = IntentUtils.resolveFirst(activity, intents);

          if (finalIntent == null) {
            activity.startActivity(defaultExternalBrowser);
          } else {
            activity.startActivity(finalIntent);
          }
        } catch (Exception e) {
          // Failures, such as no app handling the intent, are logged instead of being passed up to
          // the WebView callback that called this.
          Crashlytics.logException(e);
        }

        break;
    }
  }

  @Override
  public void inflateView(LayoutInflater inflater, ViewGroup parent) {
    // Inflated without attaching, so cardView gets the parent's layout params but is not yet its
    // child. Binding follows at once, because setupWebView and the other methods use the bound
    // views.
    cardView = inflater.inflate(R.layout.custom_card, parent, false);
    context = parent.getContext();
    ButterKnife.bind(this, cardView);
  }

  @Override
  public void bind(GenericCard card, int position) {
    // The guard is needed because EventBus rejects registering the same subscriber twice, and a
    // holder can be bound again without recycle in between.
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this);

    this.position = position;
    this.card = card;
    cardId = card.getId();

    hwRatio = card.getHwRatio();
    // Parses the card's data string into a bundle and keeps only its "data" entry, which may be
    // null.
    cardData = AppUtils.parseBundle(card.getDataStr()).getBundle("data");

    clearState();

    // Repeats the whole WebView setup and starts a fresh load for the new card.
    setupWebView();
  }

  /**
   * A null type becomes DEFAULT. Only DEFAULT turns on multiple-window support, so only then do
   * window-opening links reach onCreateWindow; the other types leave those links to the current
   * window.
   */
  void setLinkHandler(ReferrerType referrerType) {
    if (referrerType == null) {
      referrerType = ReferrerType.DEFAULT;
    }
    this.linkHandler = referrerType;
    WebSettings settings = customCardWebView.getSettings();
    switch (referrerType) {
      case DEFAULT:
        settings.setSupportMultipleWindows(true);
        break;
      case INTERNAL:
      case ACTIVITY:
      case EXTERNAL:
        settings.setSupportMultipleWindows(false);
        break;
    }
  }

  @Override
  public void setListener2(CardScreenListener cardScreenListener) {

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressWarnings("unused")
  public void onFollowStatusChanged(CardModels.LabeledFlag labeledFlag) {
  }

  void openLink(String url) {
    // Uses the handler chosen at setup; context must be an Activity here, otherwise the cast
    // throws.
    handleLink((Activity) context, customCardWebView, linkHandler, url);
  }

  @Override
  public void onDetach() {
    cardId = null;
  }

  @Override
  public String getCardKey() {
    return cardId;
  }

  @Override
  public View getRootView() {
    return cardView;
  }

  @Override
  public String getCardType() {
    return AppConstants.CardType.CUSTOM_CARD.toString();
  }

  @Override
  public void setSelected(boolean selected) {
    // The WebView is resumed or paused before the script is told, so the appear or hide call goes
    // to a page already in its new state.
    if (selected) {
      clearState();
      customCardWebView.onResume();
    } else {
      customCardWebView.onPause();
    }
    notifyVisibility(selected);
  }

  @SuppressLint("SetJavaScriptEnabled")
  public void reload() {
    // Clearing the flag marks the reload as done; the web view shown here is swapped back for the
    // error view by loadFallbackUrl when the card has no URL.
    reloadPending = false;
    showWebView();
    loadFallbackUrl();
  }

  void notifyVisibility(boolean shown) {
    // Calls the named page function through AppUtils.callJavascript with an empty argument list.
    String action = shown ? "custom_card_did_appear" : "custom_card_did_hide";
    AppUtils.callJavascript(customCardWebView, action, new String[0]);
  }

  public GenericCard getCard() {
    return card;
  }

  public void onRefresh() {
  }

  @Override
  public void onAttach() {
  }

  class PopupWindowChromeClient extends WebChromeClient {
    // Hands the tapped link to an intent instead of opening a new window
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
      try {
        // The URL comes from the element under the last touch; ordinary web URLs pass through
        // toBrowsableIntentUri unchanged. Returning false tells WebView that no window was
        // created, so resultMsg is never sent.
        WebView.HitTestResult result = view.getHitTestResult();
        String url = result == null ? null : result.getExtra();
        if (!TextUtils.isEmpty(url)) {
          IntentUtils.openIntentUri(view.getContext(), toBrowsableIntentUri(url));
        }
      } catch (Exception e) {
        Crashlytics.logException(e);

      }

      return false;
    }
  }

  class CardWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Runs after every finished page load, so the bridge's getDeviceParams is called again on
      // each navigation.
      jsBridge.getDeviceParams(null);
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
      super.onReceivedError(view, request, error);
      // Errors for requests that report they are not for the main frame, such as images, are
      // ignored, so only a failed page load brings up the error view.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || request.isForMainFrame() )
        showErrorView();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      try {
        if (!TextUtils.isEmpty(url)) {
          if (AppUtils.isAbsoluteUrl(url)) {
            if (linkHandler == ReferrerType.DEFAULT || linkHandler == ReferrerType.INTERNAL) {
              customCardWebView.setConsumeTouches(false);
            }
            openLink(url);
          } else {
            IntentUtils.openIntentUri(view.getContext(), toBrowsableIntentUri(url));
          }
        }
      } catch (Exception e) {
        Crashlytics.logException(e);
      }

      return true;
    }
  }

  class InterceptingWebViewClient extends CardWebViewClient {
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      // Both overloads defer to WebViewClient, which returns null, so WebView fetches every
      // request itself.
      return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
      return super.shouldInterceptRequest(view, url);
    }
  }

  abstract class BaseCardJsBridge extends WebAppInterface {
    public BaseCardJsBridge(HomeNewActivity homeActivity, String cardId) {
      super(homeActivity, cardId);
    }

    private void loadUrlOnUi(String url) {
      customCardWebView.loadUrl(url);
    }

    private void callScript(String action, String[] params) {
      AppUtils.callJavascript(customCardWebView, action, params);
    }

    @Override
    protected void toggleActionBar() {

    }

    @Override
    protected boolean hasCustomCard() {
      return loadPending;
    }

    /**
     * WebView methods must run on the UI thread, so this method and invokeWebCallback post their
     * work there through the host, which must be an AppCompatActivity. The URL loads in this
     * card's own WebView.
     */
    @Override
    protected void openExternalUrl(String url) {
      ((AppCompatActivity) context).runOnUiThread(() -> loadUrlOnUi(url));
    }

    @Override
    protected void invokeWebCallback(String action, String... params) {
      ((AppCompatActivity) context).runOnUiThread(() -> callScript(action, params));
    }
  }

  class CardJsBridge extends BaseCardJsBridge {

    public CardJsBridge(HomeNewActivity homeActivity, String cardId) {
      super(homeActivity, cardId);
    }

    @Override
    protected void onDfpAdClicked() {

    }

    @Override
    protected void onDfpAdClickedWithoutAppSwitch() {

    }

    @Override
    protected void markCardForDeletion() {

    }

    /**
     * The JavascriptInterface annotation lets the page call android.supportedActions(); the result
     * is the string that TrackingEvent.joinedValues builds.
     */
    @Override
    @SuppressWarnings("unused")
    @JavascriptInterface
    public String supportedActions() {
      return TrackingEvent.joinedValues();
    }
  }
}
