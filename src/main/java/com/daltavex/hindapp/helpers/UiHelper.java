/*
 * Static helpers for Android screens: cached screen size, color and drawable lookup with
 * fallbacks, fade and width animations, keyboard and toast calls, report and progress dialogs,
 * Glide image loading with a small-image thumbnail, and rendering of views into share bitmaps.
 * Incoming intents are copied by buildForwardIntent and routed by openDeepLinkedActivity. That
 * method forwards at once when a key_ref extra exists; otherwise it first resolves a Firebase
 * dynamic link and maps its path to extras. Screen size is cached in two static fields shared by
 * all callers. Text badges and share images draw into bitmaps from Glide's bitmap pool, with views
 * captured by viewToBitmap.
 */
package com.daltavex.hindapp.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.crashlytics.android.Crashlytics;
import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.GlideRequests;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.ui.callbacks.ResponseListener;
import com.daltavex.hindapp.ui.customviews.ReportDialog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.lang.ref.WeakReference;
import java.util.List;

public class UiHelper {

    /**
     * Cached pixel sizes of the default display, where 0 means not yet measured. The first call
     * fills a field and later calls return the stored value, even after the display size or
     * orientation changes.
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;

    /**
     * Reads the default display's size through WindowManager and keeps only the width; the height
     * is cached separately by getScreenHeight, so each field is filled on its own first call.
     */
    public static int getScreenWidth(Context ctx) {
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context ctx) {
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        }
        return screenHeight;
    }

    /**
     * Returns 0, which is fully transparent in ARGB, when the lookup throws, for example for an
     * unknown id. setTextColor, setBackgroundColor and setImageTint all resolve through here, so a
     * bad id gives transparent color rather than a crash.
     */
    public static int getColor(Context ctx, int resource) {
        try {
            return ContextCompat.getColor(ctx, resource);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Starts a 500 ms fade to alpha 0 on the view's ViewPropertyAnimator; only alpha changes, and
     * the view's visibility is left as it is.
     */
    public static void fadeOut(View v) {
        v.animate().alpha(0);
        v.animate().setDuration(500);
    }

    public static void fadeIn(View v) {
        fadeTo(v, 1.0f);
    }

    /**
     * Animates alpha to the given value over 500 ms; fadeIn passes 1.0 for full opacity.
     */
    public static void fadeTo(View v, float alpha) {
        v.animate().alpha(alpha);
        v.animate().setDuration(500);
    }

    /**
     * Grows the view's width from 0 to its measured width over duration milliseconds by rewriting
     * the layout params on every animation frame. The width is measured before it is zeroed, so
     * the target is the size the view reports for these specs.
     */
    public static void expandWidth(final View v, int duration) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int measuredWidth = v.getMeasuredWidth();
        v.getLayoutParams().width = 0;
        v.requestLayout();
        v.setVisibility(View.VISIBLE);
        // The pivot is set to the middle of the target width, e.g. a measured width of 300 px
        // gives a pivot of 150.
        v.setPivotX(measuredWidth / 2);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                final int width;
                width = (int) (measuredWidth * interpolatedTime);
                v.getLayoutParams().width = width;
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(duration);
        v.startAnimation(a);
    }

    /**
     * Builds an intent for keyClass that carries the action and a fixed set of extras. The five
     * string extras are copied only when they are non-empty, and is_persistent is copied only when
     * present, so an explicit false is kept but a missing value is not added. Other extras and the
     * data Uri are not carried over, and the no-animation flag suppresses the transition.
     */
    public static Intent buildForwardIntent(Activity activity, Intent intent, Class keyClass) {
        Intent newIntent = new Intent(activity, keyClass);
        newIntent.setAction(intent.getAction());
        if(!TextUtils.isEmpty(intent.getStringExtra("key_ref")))
            newIntent.putExtra("key_ref", intent.getStringExtra("key_ref"));
        if(!TextUtils.isEmpty(intent.getStringExtra("card_data")))
            newIntent.putExtra("card_data", intent.getStringExtra("card_data"));
        if(!TextUtils.isEmpty(intent.getStringExtra("title")))
            newIntent.putExtra("title", intent.getStringExtra("title"));
        if(!TextUtils.isEmpty(intent.getStringExtra("push_id")))
            newIntent.putExtra("push_id", intent.getStringExtra("push_id"));
        if(!TextUtils.isEmpty(intent.getStringExtra("event_name")))
            newIntent.putExtra("event_name", intent.getStringExtra("event_name"));
        if(intent.hasExtra("is_persistent"))
            newIntent.putExtra("is_persistent", intent.getBooleanExtra("is_persistent", false));

        newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return newIntent;
    }

    /**
     * Returns null instead of throwing when the resource cannot be resolved, so callers must check
     * the result.
     */
    public static ColorStateList getColorStateList(Context context, int resource) {
        try {
            return ContextCompat.getColorStateList(context,resource);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Draws text centred on a rounded rectangle. The width is the text width measured at 12 px
     * plus 23, e.g. text measuring 40.4 px gives 63.4, truncated to 63 px for the bitmap; the
     * height is AppUtils.dipToPx(6).
     */
    public static Bitmap createTextBadge(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(Typeface.createFromAsset(MainApplication.getInstance().getAssets(), "fonts/roboto_bold.ttf"));

        paint.setColor(Color.parseColor("#99FF9933"));

        paint.setTextSize(12);

        float testTextWidth = paint.measureText(text);

        float imageBodyWidth = testTextWidth + 23;
        int imageBodyHeight = AppUtils.dipToPx(6);

        // Glide's BitmapPool.get returns a bitmap of exactly this size and config, reused from the
        // pool when one fits, with its pixels cleared.
        Bitmap image = GlideRequests.with(MainApplication.getInstance()).getBitmapPool().get((int)imageBodyWidth, imageBodyHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(image);
        RectF rect = new RectF(0, 0, imageBodyWidth, imageBodyHeight);
        canvas.drawRoundRect(rect, 25, 25, paint);

        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        // No clip is set on this canvas, so the clip bounds are the full bitmap size; bounds is
        // then reused to hold the text's extent.
        canvas.getClipBounds(bounds);
        int cHeight = bounds.height();
        int cWidth = bounds.width();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), bounds);
        // x removes half the text width and bounds.left to centre the glyphs. y is a baseline for
        // drawText, so bounds.bottom is subtracted; e.g. an 18 px canvas with text bounds from -9
        // to 0 gives y = 9 + 4.5 - 0 = 13.5.
        float x = cWidth / 2f - bounds.width() / 2f - bounds.left;
        float y = cHeight / 2f + bounds.height() / 2f - bounds.bottom;
        canvas.drawText(text, x, y, paint);

        return image;
    }

    public static void setDefaultTextColor(Context context, TextView textView) {
        setTextColor(context, textView, R.color.black);
    }
    public static void setSecondaryTextColor(Context context, TextView textView) { setTextColor(context, textView, R.color.secondary_white);}
    /**
     * Shared by the default and secondary text color helpers; an id that fails to resolve sets
     * color 0, which is transparent text.
     */
    public static void setTextColor(Context context, TextView textView, int colorId) {
        textView.setTextColor(UiHelper.getColor(context, colorId));
    }
    public static void setDefaultBackground(Context context, View view) {
        setBackgroundColor(context, view, R.color.white);
    }

    public static void setNightModeBackground(Context context, View view) {
        setBackgroundColor(context, view, R.color.night_mode_bg);
    }

    public static void setBackgroundColor(Context context, View view, int colorId) {
        view.setBackgroundColor(UiHelper.getColor(context, colorId));
    }

    /**
     * SRC_IN keeps the image's alpha and replaces its color, so only the icon's shape is tinted.
     */
    public static void setImageTint(Context context, ImageView imageView, int colorId) {
        imageView.setColorFilter(UiHelper.getColor(context, colorId), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Chooses the string resource for the language stored in prefs through
     * AppUtils.getLocalizedResourceId, then sets that resource as the text.
     */
    public static void setLocalizedText(Context context, TextView textView, int resId) {
        textView.setText(AppUtils.getLocalizedResourceId(context, MainApplication.getPrefs().getLanguage(), resId));
    }

    /**
     * Inflates with attachToRoot false: parent supplies the layout params for the root view, but
     * the caller must add the view to a parent itself.
     */
    public static View inflateView(Context context, int resourceId, ViewGroup parent){
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(resourceId,parent,false);
    }

    public static Drawable getDrawable(Context context, int resourceId) {
        return ContextCompat.getDrawable(context, resourceId);
    }

    public static void showToast(Context ctx, String text) {
        Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * Requests focus first because showSoftInput acts on the focused view. SHOW_FORCED keeps the
     * keyboard open until it is hidden explicitly, and a non-null resultReceiver is told the
     * outcome.
     */
    public static void showKeyboard(EditText editText, Activity activity, ResultReceiver resultReceiver) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null)  {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED, resultReceiver != null ? (ResultReceiver)new WeakReference<>(resultReceiver).get() : null);
        }
    }

    /**
     * Hides the keyboard only when some view has focus, using that view's window token; with
     * nothing focused the call does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null && activity != null && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * When shouldClose is set, the caller finishes with a fade transition; otherwise it stays on
     * the back stack and the default animation plays.
     */
    public static void openActivity(Activity activity, Class keyClass, boolean shouldClose) {
        activity.startActivity(new Intent(activity, keyClass));
        if (shouldClose) {
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Forwards at once when key_ref is already set. Otherwise the dynamic link is resolved
     * asynchronously, and the activity is started from the success or failure callback, so the
     * caller is finished only after resolution. Both listeners are bound to activity, so they are
     * removed if it stops first.
     */
    public static void openDeepLinkedActivity(final Activity activity, final Class keyClass, final boolean shouldClose, final Intent intent) {
        if (!TextUtils.isEmpty(intent.getStringExtra("key_ref"))) {
            activity.startActivity(buildForwardIntent(activity, intent, keyClass));
            if (shouldClose) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        } else {
            FirebaseDynamicLinks.getInstance().getDynamicLink(intent).addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                @Override
                public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                    // Prefers the resolved dynamic link and falls back to the intent's data Uri
                    // for plain deep links.
                    Uri deepLink = null;
                    if (pendingDynamicLinkData != null) {
                        deepLink = pendingDynamicLinkData.getLink();
                    } else if (intent.getData() != null) {
                        deepLink = intent.getData();
                    }
                    Intent newIntent = buildForwardIntent(activity, intent, keyClass);
                    // The first path segment selects the route, matched case-insensitively.
                    // /video/... and /card/... put the id from AppUtils.extractVideoId into
                    // key_ref; a path such as /share/user/42 falls to the user branch and sets
                    // user_id to 42.
                    if (deepLink != null && !TextUtils.isEmpty(deepLink.getPath())) {
                        List<String> pathSegments = deepLink.getPathSegments();

                        if (pathSegments != null && pathSegments.size() > 0) {
                            String videoType = pathSegments.get(0);
                            if (videoType.equalsIgnoreCase("video")) {
                                String providerId = AppUtils.extractVideoId(deepLink);
                                if (!TextUtils.isEmpty(providerId)) {
                                    newIntent.putExtra("key_ref", providerId);
                                    newIntent.putExtra("deep_link", true);
                                    // Records the video as a local notification card with the
                                    // current time and the language's full name, then marks that a
                                    // new notification exists.
                                    NotificationUtils.addVideoCard(providerId, System.currentTimeMillis(), MainApplication.getPrefs().getLanguage().fullName(), "...");
                                    MainApplication.getPrefs().markNewNotification();
                                }
                            } else if (videoType.equalsIgnoreCase("card")) {
                                String providerId = AppUtils.extractVideoId(deepLink);
                                if (!TextUtils.isEmpty(providerId)) {
                                    newIntent.putExtra("key_ref", providerId);
                                    newIntent.putExtra("deep_link", true);
                                    NotificationUtils.addGenericCard(providerId, System.currentTimeMillis(), MainApplication.getPrefs().getLanguage().fullName(), "...", AppConstants.CardType.CUSTOM_CARD.toString());
                                    MainApplication.getPrefs().markNewNotification();
                                }
                            }
                            else if (pathSegments.size() > 2 && pathSegments.get(1).equalsIgnoreCase("user")) {
                                newIntent.putExtra("user_id", pathSegments.get(2));
                                newIntent.putExtra("deep_link", true);
                                newIntent.putExtra("event_name", "SOCIAL_NOTIFICATION");
                            }

                            // Read only when the link has at least one path segment.
                            // Boolean.valueOf gives true only for "true" in any letter case, so
                            // values such as "1" or "yes" store false.
                            String pushFlag = deepLink.getQueryParameter("push_enabled");
                            if (!TextUtils.isEmpty(pushFlag)) {
                                boolean pushEnabled = Boolean.valueOf(pushFlag);
                                MainApplication.getPrefs().setPushEnabled(pushEnabled);
                            }
                        }
                    }
                    // Started even when no route matched, with only the forwarded extras.
                    activity.startActivity(newIntent);
                    if (shouldClose) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            }).addOnFailureListener(activity, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // On failure the original intent is forwarded in the same way, and the
                    // exception is reported to Crashlytics after navigation has started.
                    Intent newIntent = buildForwardIntent(activity, intent, keyClass);
                    activity.startActivity(newIntent);
                    if (shouldClose) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }
                    Crashlytics.logException(e);
                }

            });
        }
    }

    /**
     * The report dialogs differ in constructor arguments and in what is set before show: an item
     * position in showReportDialogWithType, and a ResponseListener in
     * showReportDialogWithCallback.
     */
    public static void showReportDialog(Activity ctx, String cardRef) {
        ReportDialog reportDialog = new ReportDialog(ctx, cardRef, true);
        reportDialog.setOwnerActivity(ctx);
        reportDialog.show();
    }

    public static void showReportDialogWithType(Activity ctx, String cardRef, int position, String cardType) {
        ReportDialog reportDialog = new ReportDialog(ctx, cardRef, cardType);
        reportDialog.setOwnerActivity(ctx);
        reportDialog.setItemPosition(position);
        reportDialog.show();
    }

    public static void showReportDialogWithCallback(Activity ctx, String cardRef, String cardType, ResponseListener responseListener) {
        ReportDialog reportDialog = new ReportDialog(ctx, cardRef, cardType, true);
        reportDialog.setOwnerActivity(ctx);
        reportDialog.setCommentListener(responseListener);
        reportDialog.show();
    }

    /**
     * Keeps at most one progress dialog, because any fragment under the tag is removed in the same
     * transaction that adds the new one. commitNowAllowingStateLoss runs it synchronously and does
     * not throw after state has been saved, but the change may then be lost on restore.
     */
    public static void showTaggedDialog(AppCompatActivity activity, String title) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment existingDialog = findTaggedDialog(activity);
        if (null != existingDialog) {
            transaction.remove(existingDialog);
        }
        Fragment dialogFragment = ProgressDialogFragment.newInstance(title);
        transaction.add(dialogFragment, "tagDialogFragment");
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Does nothing when no tagged fragment exists; otherwise it removes the fragment
     * synchronously.
     */
    public static void dismissTaggedDialog(AppCompatActivity activity) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Fragment existingDialog = findTaggedDialog(activity);
        if (null != existingDialog) {
            transaction.remove(existingDialog).commitNowAllowingStateLoss();
        }

    }

    /**
     * The progress dialog under the names callers use: the tagged dialog above.
     */
    public static void showProgressDialog(AppCompatActivity activity, String title) {
        showTaggedDialog(activity, title);
    }

    public static void showLoader(AppCompatActivity activity, String title) {
        showTaggedDialog(activity, title);
    }

    public static void hideProgressDialog(AppCompatActivity activity) {
        dismissTaggedDialog(activity);
    }

    public static void dismissProgressDialog(AppCompatActivity activity) {
        dismissTaggedDialog(activity);
    }

    /**
     * Uses the same tag that showTaggedDialog adds under; both show and dismiss depend on the two
     * matching.
     */
    private static Fragment findTaggedDialog(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("tagDialogFragment");
    }

    /**
     * Loads the full image URL with the small URL as a thumbnail request, so the small image can
     * appear first until the full one replaces it. A given listener is attached only to the
     * thumbnail request. Both requests cache all variants on disk and may use the network.
     */
    private static RequestBuilder<Drawable> buildImageRequest(String imageRef, Context context,
                                                              RequestListener<Drawable> requestListener,
                                                              Priority priority) {

        String lowerRef = ImageUrlHelper.getSmallImageUrl(imageRef);
        String higherRef = ImageUrlHelper.getImageUrl(imageRef);

        RequestOptions options = new RequestOptions().onlyRetrieveFromCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority(priority);
        RequestOptions options2 = new RequestOptions().onlyRetrieveFromCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority(priority);

        return GlideRequests.withApplication(context)
                .applyDefaultRequestOptions(options)
                .load(higherRef)
                .thumbnail((requestListener == null) ? GlideRequests.withApplication(context)
                        .applyDefaultRequestOptions(options2)
                        .load(lowerRef) : GlideRequests.withApplication(context).applyDefaultRequestOptions(options2).load(lowerRef)
                        .listener(requestListener));
    }

    /**
     * Loads the image at HIGH priority straight into imageView.
     */
    public static void loadImage(Context context, String imageRef, ImageView imageView, RequestListener<Drawable> requestListener) {
        buildImageRequest(imageRef, context, requestListener, Priority.HIGH).into(imageView);
    }


    /**
     * Captures child views of v with viewToBitmap and draws them onto a white, screen-sized pooled
     * bitmap at fixed fractions of the screen height. The size comes from Resources.getSystem()
     * metrics rather than the cached fields, and each capture uses its view's current laid-out
     * size.
     */
    public static Bitmap createStarShareBitmap(View v) {
        Bitmap cityName = viewToBitmap(v.findViewById(R.id.city_name));
        Bitmap subText = viewToBitmap(v.findViewById(R.id.sub_text1));
        Bitmap topImage = viewToBitmap(v.findViewById(R.id.star_pic));
        Bitmap dateTv = viewToBitmap(v.findViewById(R.id.date_tv));
        // The star picture is scaled to a dipToPx(270) square, and the unscaled capture is
        // recycled immediately afterwards.
        Bitmap topImageScaled = Bitmap.createScaledBitmap(topImage, AppUtils.dipToPx(270), AppUtils.dipToPx(270), false);
        topImage.recycle();
        Bitmap topImageText1 = viewToBitmap(v.findViewById(R.id.star_name));
        Bitmap topImageText2 = viewToBitmap(v.findViewById(R.id.star_info));
        Bitmap topImageBitmap = null;

        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        topImageBitmap = GlideRequests.with(MainApplication.getInstance()).getBitmapPool().get(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(topImageBitmap);
        canvas.drawColor(Color.WHITE);

        Drawable bg = ContextCompat.getDrawable(v.getContext(), R.drawable.star_bg);
        // The background spans 11% to 84.5% of the height, e.g. y 220 to 1690 on a 2000 px screen;
        // the logo is later drawn starting at bgBottom.
        int bgTop = (int)(0.110 * screenHeight);
        int bgBottom = (int)(0.845f * screenHeight);
        bg.setBounds(0, bgTop, screenWidth, bgBottom);
        bg.draw(canvas);

        Rect locationRect = new Rect();
        int top = bgTop;
        locationRect.top = top;
        // Centred horizontally, e.g. a 1080 px screen and a 400 px wide capture give left = 540 -
        // 200 = 340.
        locationRect.left = (screenWidth / 2) - (cityName.getWidth() / 2);
        canvas.drawBitmap(cityName, locationRect.left, locationRect.top, null);

        top = (int)(0.17 * screenHeight);
        locationRect.top = top;
        locationRect.left = (screenWidth / 2) - (subText.getWidth() / 2);
        canvas.drawBitmap(subText, locationRect.left, locationRect.top, null);

        top = (int)(0.025 * screenHeight);
        locationRect.top = top;
        // The date is inset by the same amount on both axes, 2.5% of the screen height.
        locationRect.left = top;
        canvas.drawBitmap(dateTv, locationRect.left, locationRect.top, null);

        top = (int)(0.240 * screenHeight);
        locationRect.top = top;
        locationRect.left = (int)((screenWidth / 2) - (topImageScaled.getWidth() / 2));
        canvas.drawBitmap(topImageScaled, locationRect.left, locationRect.top, null);

        // Both texts below the star picture are placed relative to the picture's top
        top = (int)(0.07f * topImageScaled.getHeight());
        // e.g. with the picture at top 480 and height 810, 0.07 * 810 truncates to 56, so the name
        // goes at 1346; the info line uses 0.21 * 810 = 170 and goes at 1460.
        top += (locationRect.top + topImageScaled.getHeight());
        canvas.drawBitmap(topImageText1, (screenWidth / 2) - (topImageText1.getWidth() / 2), top, null);

        top = (int)(0.21f * topImageScaled.getHeight());
        top += (locationRect.top + topImageScaled.getHeight());
        locationRect.top = top;
        locationRect.left = (int)((screenWidth / 2) - (topImageText2.getWidth() / 2));
        canvas.drawBitmap(topImageText2, locationRect.left, locationRect.top, null);

        Drawable logo = ContextCompat.getDrawable(v.getContext(), R.drawable.hind_app_logo);
        // The logo is centred horizontally at its intrinsic size, with its top at the background's
        // bottom edge.
        logo.setBounds((screenWidth / 2) - (logo.getIntrinsicWidth() / 2), bgBottom,
                (screenWidth / 2) + (logo.getIntrinsicWidth() / 2), (int)(bgBottom + logo.getIntrinsicHeight()));
        logo.draw(canvas);

        return topImageBitmap;
    }

    /**
     * Builds the poll share image in the same way: header parts sit at fixed fractions of the
     * height, left-aligned at 6.9% of the width. The title, place details, options and footer are
     * then stacked, each placed below the previous capture's height plus a gap.
     */
    public static Bitmap createPollShareBitmap(View v) {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        Bitmap userPic = viewToBitmap(v.findViewById(R.id.user_pic));
        Bitmap nameDetails = viewToBitmap(v.findViewById(R.id.name_details));
        Bitmap userBio = viewToBitmap(v.findViewById(R.id.user_bio));
        Bitmap pollTitle = viewToBitmap(v.findViewById(R.id.poll_title));
        Bitmap placeDetails = viewToBitmap(v.findViewById(R.id.place_details));
        Bitmap optionsParent = viewToBitmap(v.findViewById(R.id.options_parent));

        Drawable hindAppLogo = ContextCompat.getDrawable(v.getContext(), R.drawable.poll_share_logo);
        Drawable hindAppText = ContextCompat.getDrawable(v.getContext(), R.drawable.poll_share_footer);
        Drawable bottomStrip = ContextCompat.getDrawable(v.getContext(), R.drawable.poll_share_bottom_strip);

        Bitmap pollBitmap = null;
        pollBitmap = GlideRequests.with(MainApplication.getInstance()).getBitmapPool().get(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pollBitmap);
        canvas.drawColor(Color.WHITE);
        Rect locationRect = new Rect();

        int top = (int)(0.078 * screenHeight);
        locationRect.top = top;
        locationRect.left = (int)(0.069 * screenWidth);
        canvas.drawBitmap(userPic, locationRect.left, locationRect.top, null);

        top = (int)(0.22 * screenHeight);
        locationRect.top = top;
        locationRect.left = (int)(0.069 * screenWidth);
        canvas.drawBitmap(nameDetails, locationRect.left, locationRect.top, null);

        top = (int)(0.26 * screenHeight);
        locationRect.top = top;
        locationRect.left = (int)(0.069 * screenWidth);
        canvas.drawBitmap(userBio, locationRect.left, locationRect.top, null);

        top = (int)(0.321 * screenHeight);
        // Reuses locationRect.left from the bio placement, so the logo lines up with the text
        // column.
        hindAppLogo.setBounds(locationRect.left, top, locationRect.left + hindAppLogo.getIntrinsicWidth(), top + hindAppLogo.getIntrinsicHeight());
        hindAppLogo.draw(canvas);

        top = (int)(0.375 * screenHeight);
        locationRect.top = top;
        locationRect.left = (int)(0.069 * screenWidth);
        canvas.drawBitmap(pollTitle, locationRect.left, locationRect.top, null);

        top = (int)(0.004 * screenHeight);
        // Stacking example: a title at 750 with height 100 on a 2000 px screen puts the place
        // details at 750 + 100 + 8 = 858.
        top += (locationRect.top + pollTitle.getHeight());
        locationRect.top = top;
        locationRect.left = (int)(0.069 * screenWidth);
        canvas.drawBitmap(placeDetails, locationRect.left, locationRect.top, null);

        top = (int)(0.020 * screenHeight);
        top += (locationRect.top + placeDetails.getHeight());
        locationRect.top = top;
        locationRect.left = (int)(0.069 * screenWidth);
        canvas.drawBitmap(optionsParent, locationRect.left, locationRect.top, null);

        top = (int)(0.070 * screenHeight);
        top += (locationRect.top + optionsParent.getHeight());
        locationRect.top = top;
        locationRect.left = (int)(0.069 * screenWidth);
        hindAppText.setBounds((screenWidth / 2) - (hindAppText.getIntrinsicWidth() / 2), locationRect.top,
                (screenWidth / 2) + (hindAppText.getIntrinsicWidth() / 2), locationRect.top + hindAppText.getIntrinsicHeight());
        hindAppText.draw(canvas);

        // The strip is stretched to span 12.5% to 82.5% of the width and sits flush with the
        // bottom edge at its intrinsic height.
        bottomStrip.setBounds((int)(0.125 * screenWidth), screenHeight - bottomStrip.getIntrinsicHeight(),
                (int)(0.825 * screenWidth), screenHeight);
        bottomStrip.draw(canvas);

        return pollBitmap;
    }

    /**
     * Captures a view at its current laid-out size into a pooled bitmap: the background drawable
     * is drawn first, then view.draw renders the view on top.
     */
    public static Bitmap viewToBitmap(View view){
        Bitmap bm = GlideRequests.with(MainApplication.getInstance()).getBitmapPool().get(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        Drawable bgDrawable=view.getBackground();
        if (bgDrawable!=null) bgDrawable.draw(canvas);
        else  canvas.drawColor(Color.TRANSPARENT);
        view.draw(canvas);
        return bm;
    }


}
