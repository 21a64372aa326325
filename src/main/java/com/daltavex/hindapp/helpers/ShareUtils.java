/*
 * Builds and launches Android share intents for text, local files, bitmaps and videos. Text shares
 * go through ShareCompat, and files are exposed through FileProvider with a read grant and typed
 * by their extension. shareVideo shows a spinner and downloads a remote, uncached video into the
 * cache directory first. shareDownloadedVideo then makes a watermarked copy in the background and
 * starts the share. Each completed share logs analytics and increments the card's share count. A
 * static map turns package names into short labels for analytics.
 */
package com.daltavex.hindapp.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.daltavex.hindapp.R;
import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.tasks.download.DownloadError;
import com.daltavex.hindapp.tasks.download.DownloadFinishListener;
import com.daltavex.hindapp.tasks.download.DownloadTask;
import com.daltavex.hindapp.tasks.download.DownloadTaskBuilder;
import com.daltavex.hindapp.models.GenericCard;
import com.daltavex.hindapp.models.ImageInfo;
import com.daltavex.video_shorts.helpers.FFMpegHelper;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareUtils {
    private static com.bumptech.glide.request.target.SimpleTarget<Bitmap> bitmapTarget = null;
    /**
     * Maps package names to analytics labels; filled once when the class loads.
     */
    private static final Map<String, String> socialNames = buildSocialNames();

    /**
     * A null argument is simply left off the intent. A non-null component sends the share straight
     * to that activity instead of letting the system choose.
     */
    public static Intent createShareIntent(Activity context, ComponentName component, String title, String optionalSubject, String text) {
        Intent shareIntent = createTextShareIntent(context, text);

        if (component != null) {
            shareIntent.setComponent(component);
        }

        if (title != null) {
            shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        }

        if (optionalSubject != null) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, optionalSubject);
        }

        return shareIntent;
    }

    public static Intent createFileIntent(Activity context, File fileToShare) {
        Uri providedUri;
        try {
            // The authority is the app's package name plus ".provider", which must match a
            // provider declared for the app. If getUriForFile throws, for instance for a file
            // outside the provider's configured paths, the code falls back to a plain file Uri and
            // logs the exception.
            providedUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileToShare);
        } catch (Exception e) {
            providedUri = Uri.fromFile(fileToShare);
            Crashlytics.logException(e);
        }
        Intent shareIntent = ShareCompat.IntentBuilder.from(context).setStream(providedUri).getIntent();
        // The Uri is set both as the stream extra and as the data, and the read grant lets the
        // receiving app open it.
        shareIntent.setData(providedUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return shareIntent;
    }

    public static Intent createFileShareIntent(Activity context, File fileToShare, ComponentName component, String title, String optionalSubject, String text) {
        Intent shareIntent = createFileIntent(context, fileToShare);
        // The extension is cut from the last dot and lowercased, so "Clip.MP4" yields ".mp4" and
        // "video/mp4". A name with no dot makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        shareIntent.setType(getMimeType(fileToShare.getName().substring(fileToShare.getName().lastIndexOf(".")).toLowerCase()));

        if (component != null) {
            shareIntent.setComponent(component);
        }

        if (title != null) {
            shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        }

        if (optionalSubject != null) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, optionalSubject);
        }
        if (text != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }

        return shareIntent;
    }

    public static Intent createTextShareIntent(Activity context, String text) {
        return ShareCompat.IntentBuilder.from(context).setType("text/plain").setText(text).getIntent();
    }

    public static String getDefaultShareText() {
        return "Check out Hind app. I found it best for entertainment.\nhttps://play.google.com/store/apps/details?id=com.daltavex.hindapp";
    }

    /**
     * Expects the extension with its leading dot, in lower case. Anything unmatched, including "",
     * falls back to "image/jpeg".
     */
    public static String getMimeType(String filenameExtension) {
        if (filenameExtension.equals(".jpg")) {
            return "image/jpeg";
        } else if (filenameExtension.equals(".jpeg")) {
            return "image/jpeg";
        } else if (filenameExtension.equals(".gif")) {
            return "image/gif";
        } else if (filenameExtension.equals(".png")) {
            return "image/png";
        } else if (filenameExtension.equals(".mp4")) {
            return "video/mp4";
        }

        return "image/jpeg";
    }

    /**
     * The share count and analytics are recorded before the target activity starts. NO_HISTORY is
     * added to the existing flags, so the target activity is not kept in the back stack once left.
     */
    public static void shareToPackage(final Activity context, String shareText,
                                      ComponentName packageName, final GenericCard genericCard,
                                      final Integer sourceId) {
        String packageStringName = packageName.getPackageName();
        Intent shareIntent = ShareUtils.createShareIntent(context, null, "Local Videos", "hind", shareText);

        RealmHelper.getInstance().incrementShareCount(genericCard);
        AnalyticsHelper.logShareEventSuccess(genericCard, sourceId, getSocialName(packageStringName));
        shareIntent.setPackage(packageStringName);
        shareIntent.setFlags(shareIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(shareIntent);
    }

    /**
     * The progress dialog is shown first and dismissed on every path: here on early exits and
     * failures, otherwise by shareDownloadedVideo. An empty URL falls back to a plain text share
     * to the package.
     */
    public static void shareVideo(final Activity context, final String videoUrl, final String shareText,
                                  final ComponentName packageName, final GenericCard genericCard,
                                  final Integer sourceId, final String provider) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Preparing video. Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        if (TextUtils.isEmpty(videoUrl)) {
            progressDialog.dismiss();
            shareToPackage(context, shareText, packageName, genericCard, sourceId);
        } else if (UriHelper.isHttpUri(Uri.parse(videoUrl)) && !AppUtils.isCachedFile(videoUrl)) {
            DownloadTask task = new DownloadTaskBuilder(videoUrl, AppUtils.getCacheDirectory().getAbsolutePath(), AppUtils.getFileExtension(videoUrl)).build();
            task.setListener(new DownloadFinishListener() {
                @Override
                public void onDownloadFinished(long millis) {
                    String filePath = AppUtils.getDownloadedFilePath(videoUrl);
                    if (!TextUtils.isEmpty(filePath)) {
                        shareDownloadedVideo(context, shareText, packageName, genericCard, sourceId, filePath, provider, progressDialog);
                    } else {
                        progressDialog.dismiss();
                        UiHelper.showToast(context, AppUtils.getStringOrNull(context, R.string.error_sharing_try_again));
                    }
                }

                @Override
                public void onDownloadFailed(DownloadError error) {
                    progressDialog.dismiss();
                    UiHelper.showToast(context, AppUtils.getStringOrNull(context, R.string.error_sharing_try_again));
                }
            });
            task.start();
        } else {
            // A non-http value is used as a local file path, and a cached http URL is mapped to
            // its downloaded file.
            String filePath = videoUrl;
            if (UriHelper.isHttpUri(Uri.parse(videoUrl))) {
                filePath = AppUtils.getDownloadedFilePath(videoUrl);
            }

            if (!TextUtils.isEmpty(filePath)) {
                shareDownloadedVideo(context, shareText, packageName, genericCard, sourceId, filePath, provider, progressDialog);
            } else {
                progressDialog.dismiss();
                UiHelper.showToast(context, AppUtils.getStringOrNull(context, R.string.error_sharing_try_again));
            }
        }
    }

    /**
     * A null bitmap falls back to a text share, or does nothing when the text is empty too.
     */
    public static void shareImage(Context context, Bitmap shareImage, String shareText) {
        if (shareImage == null) {
            if (shareText != null && !TextUtils.isEmpty(shareText)) {
                shareText(context, shareText);
            }
            return;
        }

        // The timestamp in the name gives each share its own file in the video cache directory.
        final String name = "share_image_" + System.currentTimeMillis() + ".png";
        final  File imagePath = new File(MainApplication.getInstance().getVideoCacheDir() , name);
        saveBitmapAsPng(shareImage, imagePath);

        // Uses a fixed provider authority, unlike createFileIntent, which derives it from the
        // package name.
        Uri contentUri = FileProvider.getUriForFile(context, "com.daltavex.video_public.provider", imagePath);
        if (contentUri != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setAction(Intent.ACTION_SEND);
            // temp permission for receiving app to read this file
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
        }
    }

    public static void shareText(Context context, String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
    }

    private static void saveBitmapAsPng(Bitmap bitmap, File filePath) {
        // try-with-resources closes the stream even if compress throws. An IOException is logged
        // and not rethrown, so the caller carries on with the file as written.
        try (FileOutputStream fout = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
    }

    public static void shareApp(AppCompatActivity activity) {
        String shareMessage = MainApplication.getPrefs().getAppShareMessage();
        // A stored share message overrides the built-in default text.
        if (TextUtils.isEmpty(shareMessage)) {
            shareMessage = ShareUtils.getDefaultShareText();
        }

        AnalyticsHelper.logAppShare();
        Intent intent = ShareUtils.createShareIntent(activity, null, "Local Videos", "hind", shareMessage);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    private static Map<String, String> buildSocialNames() {
        Map<String, String> names = new HashMap<>();
        names.put("com.facebook.katana", "facebook");
        names.put("com.google.android.apps.plus", "google plus");
        names.put("com.linkedin.android", "linkedin");
        names.put("com.twitter.android", "twitter");
        names.put("com.whatsapp", "whatsapp");
        names.put("com.facebook.orca", "messenger");
        names.put("com.bsb.hike", "hike");
        return names;
    }

    /**
     * Unknown packages are reported by their package name.
     */
    private static String getSocialName(String packageName) {
        String socialName = socialNames.get(packageName);
        return socialName != null ? socialName : packageName;
    }

    /**
     * outputPath must contain a dot, since the extension is cut from the last one.
     */
    private static void shareDownloadedVideo(final Activity context, final String shareText,
                                             final ComponentName packageName, final GenericCard genericCard,
                                             final Integer sourceId, final String outputPath, String userHandle,
                                             final ProgressDialog progressDialog) {
        final String output;
        final String videoPath = outputPath;
        String extension = outputPath.substring(outputPath.lastIndexOf('.'));

        // Above API 21 the output goes in the app's external movies directory, named from the
        // input path's hash. Sharing the same video twice therefore reuses the first output; a
        // hash of -42 with ".mp4" gives "share_image_-42.mp4". On API 21 and lower the output path
        // is the input path itself.
        if (Build.VERSION.SDK_INT > 21) {
            output = MainApplication.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES) +
                    File.separator + "share_image_" + outputPath.hashCode() + extension;
        } else {
            output = outputPath;
        }

        final File outputFile = new File(output);
        // An empty handle is replaced by "@public" before building the watermark info.
        final ImageInfo imageInfo = AppUtils.createImageInfo(TextUtils.isEmpty(userHandle) ? "@public" : userHandle);

        // An output that already exists is shared at once, without running the watermark step
        // again.
        if (!outputFile.exists()) {
            new AsyncTask<Void, Void, String>() {
                Intent intent;

                @Override
                protected String doInBackground(Void... voids) {
                    try {
                        if (Build.VERSION.SDK_INT < 21) {
                            this.intent = createFileShareIntent(context, new File(videoPath), packageName, null, null, shareText);
                        } else {
                            FFMpegHelper.addWatermark(AppUtils.getIconPath(), videoPath, output, AppUtils.getWhiteIconPath(), imageInfo);
                            this.intent = createFileShareIntent(context, outputFile, packageName, null, null, shareText);
                        }
                        return videoPath;
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String status) {
                    // onPostExecute runs on the main thread, so the dialog is dismissed and the
                    // activity started there. A null result or missing intent shows the retry
                    // toast instead.
                    if (status == null || intent == null) {
                        progressDialog.dismiss();
                        UiHelper.showToast(context, AppUtils.getStringOrNull(context, R.string.error_sharing_try_again));
                    } else {
                        AnalyticsHelper.logShareEventSuccess(genericCard, sourceId, resolveSocialName(packageName.getPackageName()));
                        RealmHelper.getInstance().incrementShareCount(genericCard);
                        progressDialog.dismiss();
                        context.startActivity(intent);
                    }
                }
            }.execute();

        } else {
            progressDialog.dismiss();
            Intent intent = createFileShareIntent(context, outputFile, packageName, null, null, shareText);
            AnalyticsHelper.logShareEventSuccess(genericCard, sourceId, getSocialName(packageName.getPackageName()));
            RealmHelper.getInstance().incrementShareCount(genericCard);
            context.startActivity(intent);
        }
    }

    /**
     * Package-private wrapper around getSocialName.
     */
    static String resolveSocialName(String packageName) {
        return getSocialName(packageName);
    }
}
