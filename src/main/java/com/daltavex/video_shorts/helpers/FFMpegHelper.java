/*
 * Builds ffmpeg command lines for recorded and picked videos and runs them in-process through a
 * native entry point, returning its int result. The operations build one command string each, or
 * delegate to one that does. They escape paths with argument so that spaces survive, then pass the
 * string to execute, which splits it, restores the spaces and calls run. Encoder settings come
 * from the app preferences (output length, CRF, bitrate limits), and crop geometry comes from
 * RemoteConfigManager and the screen metrics. The static block must have loaded the native
 * libraries before any run call can succeed.
 */
package com.daltavex.video_shorts.helpers;

import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppUtils;
import com.daltavex.hindapp.helpers.RemoteConfigManager;
import com.daltavex.hindapp.models.ImageInfo;
import com.crashlytics.android.Crashlytics;
import com.otaliastudios.cameraview.Facing;

import java.io.FileInputStream;
import java.util.Locale;

public class FFMpegHelper {
    static {

        // Libraries load one by one. If any load fails, the error is printed and the rest are
        // skipped, so the class still loads but a later call to the native run throws
        // UnsatisfiedLinkError.
        try {

            System.loadLibrary("avutil");
            System.loadLibrary("swresample");
            System.loadLibrary("avcodec");
            System.loadLibrary("avformat");
            System.loadLibrary("swscale");
            System.loadLibrary("avfilter");
            System.loadLibrary("avdevice");
            System.loadLibrary("postproc");
            System.loadLibrary("ffmpegexecutor");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Tokens come from a plain split on single spaces, so any value containing a space must have
     * gone through argument first. A literal '?' in any token also turns into a space here.
     */
    private static int execute(String cmd) {
        String arr[] = cmd.split(" ");
        //Replace '?' with ' ' in each argument
        for (int i = 0; i < arr.length; i++) {
            arr[i] = arr[i].replace('?', ' ');
        }
        return run(2, arr);
    }

    /**
     * Encodes spaces as '?' so a path stays one token in execute, e.g. "/my dir/a.mp4" becomes
     * "/my?dir/a.mp4". A null stays null, which String.format writes as the text null.
     */
    private static String argument(String value) {
        return value == null ? null : value.replace(' ', '?');
    }

    /**
     * Crops a camera recording and re-encodes it with libx264, AAC and loudness normalisation,
     * capping the output height at the preferred output length. It returns run's result, or -1
     * when reading the metadata or any later step throws.
     */
    public static int cropRecordedVideo(String videoPath, String dest, String camera) {

        RemoteConfigManager.getInstance().isRecordOnlyUpTo4_3();

        int retV = -1;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            int videoOrientation;
            int videoHeight;
            int rotation;
            try {
                FileInputStream inputStream = new FileInputStream(videoPath);
                try {
                    retriever.setDataSource(inputStream.getFD());
                } finally {
                    inputStream.close();
                }

                // The variable named videoOrientation holds the reported height and videoHeight
                // holds the reported width. Missing metadata makes parseInt throw, which lands in
                // the catch below with -1.
                videoOrientation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } finally {
                retriever.release();
            }

            int outputVideoLength = MainApplication.getPrefs().getOutputVideoLength();

            String bitrateArgs = buildBitrateArgs();

            // Crop length on the second axis, truncated to int, e.g. 720 times a ratio of 1.5
            // gives 1080.
            int outputHeight = (int) (videoOrientation * RemoteConfigManager.getInstance().getRecordingHwRatio());

            // Back camera at 90 or front camera at 270 takes this branch, the mirrored pairs take
            // the next one, rotation 0 takes the third, and anything else takes the last. The
            // first two crop along y; the last two crop along x, with width and height swapped.
            if (((camera.equalsIgnoreCase(Facing.BACK.name())
                    && (rotation == 90)) || (camera.equalsIgnoreCase(Facing.FRONT.name())
                    && (rotation == 270)))) {

                // Offset scaled from screen pixels to a 1280 basis: with a 2560-pixel screen,
                // dipToPx(50) of 150 and a 72-pixel status bar, y = 0.5 * 222 = 111.
                float y = (1280 / (float) Resources.getSystem().getDisplayMetrics().heightPixels)
                        * (AppUtils.dipToPx(50) + MainApplication.getInstance().getResources().getDimensionPixelSize(MainApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android")));
                // crop takes width:height:x:y. The scale expression caps the height at
                // outputVideoLength and scales the width to match, rounded down to an even number:
                // a 1080x1440 crop with a length of 720 becomes 540x720.
                retV = execute(String.format(Locale.US, "ffmpeg -y -i %s -filter:v crop=%d:%d:%d:%f,scale=trunc(iw*\'min(%d,ih)\'/ih/2)*2:\'min(%d,ih)\' -vcodec libx264 -movflags faststart %s -sc_threshold 0 -pix_fmt yuv420p -max_muxing_queue_size 1024 -preset fast -threads 4 -c:a aac -af loudnorm -ar 48000 %s", argument(videoPath), videoOrientation,
                        outputHeight, 0, y, outputVideoLength, outputVideoLength, bitrateArgs, argument(dest)));
            } else if (((camera.equalsIgnoreCase(Facing.BACK.name()) &&
                    (rotation == 270)) || (camera.equalsIgnoreCase(Facing.FRONT.name()) &&
                    (rotation == 90)))) {

                // Here the offset is the screen height left after a width-based frame, e.g. 2560 -
                // (int)(1440 * 1.5) = 400.
                float y = Resources.getSystem().getDisplayMetrics().heightPixels - (int) (Resources.getSystem().getDisplayMetrics().widthPixels * RemoteConfigManager.getInstance().getRecordingHwRatio());

                retV = execute(String.format(Locale.US, "ffmpeg -y -i %s -filter:v crop=%d:%d:%d:%f,scale=trunc(iw*\'min(%d,ih)\'/ih/2)*2:\'min(%d,ih)\' -vcodec libx264 -movflags faststart %s -sc_threshold 0 -pix_fmt yuv420p -max_muxing_queue_size 1024 -preset fast -threads 4 -c:a aac -af loudnorm -ar 48000 %s", argument(videoPath), videoOrientation, outputHeight, 0,
                        y, outputVideoLength, outputVideoLength, bitrateArgs, argument(dest)));
            } else if (rotation == 0) {

                float y = (1280 / (float) Resources.getSystem().getDisplayMetrics().heightPixels)
                        * (AppUtils.dipToPx(50) + MainApplication.getInstance().getResources().getDimensionPixelSize(MainApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android")));
                if (camera.equalsIgnoreCase(Facing.FRONT.name())) {
                    // For the front camera the offset is measured from the far side, e.g. 1280 -
                    // 111 - 1080 = 89.
                    y = videoHeight - y - outputHeight;
                }

                retV = execute(String.format(Locale.US, "ffmpeg -y -i %s -filter:v crop=%d:%d:%f:%d,scale=trunc(iw*\'min(%d,ih)\'/ih/2)*2:\'min(%d,ih)\' -vcodec libx264 -movflags faststart %s -sc_threshold 0 -pix_fmt yuv420p -max_muxing_queue_size 1024 -preset fast -threads 4 -c:a aac -af loudnorm -ar 48000 %s", argument(videoPath), outputHeight, videoOrientation,
                        y, 0, outputVideoLength, outputVideoLength, bitrateArgs, argument(dest)));
            } else {

                float y = Resources.getSystem().getDisplayMetrics().heightPixels - (int) (Resources.getSystem().getDisplayMetrics().widthPixels * RemoteConfigManager.getInstance().getRecordingHwRatio());
                if (camera.equalsIgnoreCase(Facing.FRONT.name())) {
                    y = videoHeight - y - outputHeight;
                }

                retV = execute(String.format(Locale.US, "ffmpeg -y -i %s -filter:v crop=%d:%d:%f:%d,scale=trunc(iw*\'min(%d,ih)\'/ih/2)*2:\'min(%d,ih)\' -vcodec libx264 -movflags faststart %s -sc_threshold 0 -pix_fmt yuv420p -max_muxing_queue_size 1024 -preset fast -threads 4 -c:a aac -af loudnorm -ar 48000 %s", argument(videoPath), outputHeight,
                        videoOrientation, y, 0, outputVideoLength, outputVideoLength, bitrateArgs, argument(dest)));
            }

        } catch (Exception e) {
            // Any failure, including unparsable metadata, goes to Crashlytics and leaves retV at
            // -1.
            Crashlytics.logException(e);
        }

        return retV;
    }

    /**
     * Combines videoURL, played numberOfPlays times, with the audio of dest into outputPath. When
     * the original volume is 0 or less, the clip's own audio is dropped. Otherwise both tracks are
     * volume-adjusted and mixed, and audio and video are trimmed to videoLength seconds.
     */
    public static int loopAndMerge(String videoURL, String dest, String outputPath, int numberOfPlays, float originalSoundVolume, float micAudioVolume, int videoLength) {

        // Escaped once up front because these values are pasted into the command in several places
        // below.
        videoURL = argument(videoURL);
        dest = argument(dest);
        outputPath = argument(outputPath);

        String cmd = "";
        if (numberOfPlays <= 1) {
            if (originalSoundVolume <= 0) {
                // The video stream is copied without re-encoding; -shortest ends the output at the
                // shorter of the clip and dest's audio.
                cmd = String.format("ffmpeg -y -i %s -i %s -c:v copy -c:a aac -strict experimental -shortest -map 0:v:0 -map 1:a:0 %s", videoURL, dest, outputPath);
            } else {
                // Locale.US keeps the %f volumes with a decimal point. amix runs to the longer
                // input, and atrim and trim then cut both streams to videoLength.
                cmd = String.format(Locale.US, "ffmpeg -y -i %s -i %s -filter_complex [0:a]volume=%f[originalWithVolume];[1:a]volume=%f[recordedWithVolume];[recordedWithVolume][originalWithVolume]amix=inputs=2:duration=longest[mergedAudio];[mergedAudio]atrim=duration=%d[finalAudio];[0:v]trim=duration=%d[finalVideo] -c:a aac -strict experimental -shortest -preset ultrafast -map [finalVideo] -map [finalAudio] %s",
                        videoURL, dest, originalSoundVolume, micAudioVolume, videoLength, videoLength, outputPath);
            }
        } else {

            //If original sound volume is 0, we don't need to process audio
            if (originalSoundVolume <= 0) {
                StringBuilder videoURLBuilder = new StringBuilder();
                StringBuilder command = new StringBuilder();
                StringBuilder videoFilter = new StringBuilder();

                // Each play is a separate input of the same file, so inputs 0 to numberOfPlays-1
                // are the clip and input numberOfPlays is dest. For 3 plays the filter is
                // [0:0][1:0][2:0]concat=n=3:v=1:a=0[loopedVideo], and audio comes from 3:a:0.
                for (int i = 0; i < numberOfPlays; i++) {
                    videoURLBuilder.append(" -i ").append(videoURL);
                    videoFilter.append("[").append(i).append(":0]");
                }
                videoFilter.append("concat").append("=n=").append(numberOfPlays).append(":v=1:a=0[loopedVideo]");

                command.append("ffmpeg -y");
                command.append(videoURLBuilder.toString());
                command.append(" -i ").append(dest);
                command.append(" -filter_complex ").append(videoFilter.toString());
                command.append(" -map [loopedVideo]");
                command.append(" -map ").append(numberOfPlays).append(":a:0");
                command.append(" -c:a aac -strict experimental -shortest -preset ultrafast ");
                command.append(outputPath);

                cmd = command.toString();

            } else {
                StringBuilder videoURLBuilder = new StringBuilder();
                StringBuilder command = new StringBuilder();
                StringBuilder videoFilter = new StringBuilder();

                for (int i = 0; i < numberOfPlays; i++) {
                    videoURLBuilder.append(" -i ").append(videoURL);
                    videoFilter.append("[").append(i).append(":v]");
                    videoFilter.append("[").append(i).append(":a]");
                }

                // Appending a float uses Float.toString, which writes a decimal point in any
                // locale.
                videoFilter.append("concat").append("=n=").append(numberOfPlays).append(":v=1:a=1[loopedVideo][loopedAudio]").append(";[loopedAudio]volume=").append(originalSoundVolume).append("[loopedWithVolume];[").append(numberOfPlays).append(":a:0]volume=").append(micAudioVolume).append("[recordedWithVolume];[recordedWithVolume][loopedWithVolume]amix=inputs=2:duration=longest[mergedAudio];[mergedAudio]atrim=duration=").append(videoLength).append("[finalAudio];[loopedVideo]trim=duration=").append(videoLength).append("[finalVideo]");

                command.append("ffmpeg -y");
                command.append(videoURLBuilder.toString());
                command.append(" -i ").append(dest);
                command.append(" -filter_complex ").append(videoFilter.toString());
                command.append(" -map [finalVideo]");
                command.append(" -map [finalAudio]");
                command.append(" -c:a aac -strict experimental -shortest -preset ultrafast ");
                command.append(outputPath);

                cmd = command.toString();
            }
        }
        return execute(cmd);
    }

    /**
     * Overlays three images on a video. imagePath is scaled to the video height and placed
     * bottom-left for the whole clip. logoPath, with imageInfo's image beneath it, sits top-left
     * for the first 5 seconds and bottom-right after that.
     */
    public static int addWatermark(String logoPath, String videoInputPath, String videoOutputPath, String imagePath,
                                   ImageInfo imageInfo) {
        int width = 0;
        int height = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            try (FileInputStream inputStream = new FileInputStream(videoInputPath)) {
                retriever.setDataSource(inputStream.getFD());
            }

            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            width = Integer.valueOf(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));

            // A null rotation throws here: the catch keeps the width already read, and height
            // stays 0.
            if (rotation.equalsIgnoreCase("90") || rotation.equalsIgnoreCase("270")) {
                // Rotated video: swap width and height
                height = width;
                width = Integer.valueOf(retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } else {
                height = Integer.valueOf(retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any size still at 0 falls back to a quarter of the screen, e.g. 1080 wide gives 270.
        if (width <= 0) {
            width = Resources.getSystem().getDisplayMetrics().widthPixels / 4;
        }

        if (height <= 0) {
            height = Resources.getSystem().getDisplayMetrics().heightPixels / 4;
        }

        double textSize;

        // width / 3 is integer division before widening to double, e.g. 1000 gives 333.
        if (height > width) {
            // For Portrait video
            textSize = width / 3;
        } else {
            // For Landscape video
            textSize = height / 3;
        }

        // The logo is 0.375 of textSize tall, e.g. 240 gives 90.
        double logoSize = 0.375 * textSize;

        double newHeightOfIcons = imageInfo.getHeight();

        // scale2ref sizes one input relative to another: input 2 becomes 0.31 of the video height
        // tall, and the logo becomes textSize by logoSize. eval=init fixes the positions once, and
        // enable shows the top-left pair from 0 to 5 seconds and the bottom-right pair after 5
        // seconds. The bottom-right logo sits above input 3 by newHeightOfIcons plus 5.
        String cmd = String.format(Locale.US, "ffmpeg -y -i %s -i %s -i %s -i %s -filter_complex "
                        + "[2][0]scale2ref=0.31*ih/2.05:0.31*ih[whiteicon][0];"
                        + "[0][whiteicon]overlay=x=0:y=main_h-overlay_h[vt];"
                        + "[1:v][vt]scale2ref=%f:%f[logo][vt];"
                        + "[vt][logo]overlay=20:20:eval=init:enable='between(t,0,5)'[vt2];"
                        + "[vt2][3]overlay=x=20:y=(20+%f+5):eval=init:enable='between(t,0,5)'[vt3];"
                        + "[1:v][vt3]scale2ref=%f:%f[logo2][vt3];"
                        + "[vt3][logo2]overlay=x=(main_w-overlay_w-20):y=(main_h-20-overlay_h-%f-5):eval=init:enable='gt(t,5)'[vt4];"
                        + "[vt4][3]overlay=x=(main_w-overlay_w-20):y=(main_h-20-overlay_h):eval=init:enable='gt(t,5)'"
                        + " -threads 6 -pix_fmt yuv420p -codec:a copy -x264-params keyint=25 -preset ultrafast %s",
                argument(videoInputPath), argument(logoPath), argument(imagePath), argument(imageInfo.getPath()), textSize, logoSize, logoSize, textSize, logoSize,
                newHeightOfIcons, argument(videoOutputPath));

        return execute(cmd);
    }

    public static int scaleVideo(String filePath, String outputPath, boolean isFront) {

        // Uses the same scale, codec and audio settings as cropRecordedVideo, but with no crop.
        int outputVideoLength = MainApplication.getPrefs().getOutputVideoLength();
        String bitrateArgs = buildBitrateArgs();

        String cmd;
        if (isFront) {
            cmd = String.format("ffmpeg -y -i %s -vcodec libx264 -movflags faststart -vf scale=trunc(iw*\'min(%d,ih)\'/ih/2)*2:\'min(%d,ih)\' %s -sc_threshold 0 -pix_fmt yuv420p -max_muxing_queue_size 1024 -preset fast -threads 4 -c:a aac -af loudnorm -ar 48000 %s", argument(filePath), outputVideoLength, outputVideoLength, bitrateArgs, argument(outputPath));
        } else {
            cmd = String.format("ffmpeg -y -i %s -vcodec libx264 -movflags faststart -vf scale=trunc(iw*\'min(%d,ih)\'/ih/2)*2:\'min(%d,ih)\' %s -sc_threshold 0 -pix_fmt yuv420p -max_muxing_queue_size 1024 -preset fast -threads 4 -c:a aac -af loudnorm -ar 48000 %s", argument(filePath), outputVideoLength, outputVideoLength, bitrateArgs, argument(outputPath));
        }
        return execute(cmd);
    }

    /**
     * Collects optional encoder flags from preferences; CRF 23 and bitrate 2M with maxrate 3M give
     * "-crf 23 -b:v 2M -maxrate 3M". With nothing set it returns an empty string.
     */
    private static String buildBitrateArgs() {
        int crf = MainApplication.getPrefs().getVideoCrf();

        StringBuilder bitrateArgs = new StringBuilder();
        // Only values from 1 to 50 are passed; 0 or an out-of-range value leaves CRF out.
        if (crf > 0 && crf < 51) {
            bitrateArgs.append("-crf ").append(crf).append(" ");
        }

        // minrate, maxrate and bufsize are added only when a bitrate is set.
        if (!TextUtils.isEmpty(MainApplication.getPrefs().getVideoBitrate())) {
            bitrateArgs.append("-b:v ").append(MainApplication.getPrefs().getVideoBitrate()).append(" ");

            if (!TextUtils.isEmpty(MainApplication.getPrefs().getVideoMinRate())) {
                bitrateArgs.append("-minrate ").append(MainApplication.getPrefs().getVideoMinRate()).append(" ");
            }

            if (!TextUtils.isEmpty(MainApplication.getPrefs().getVideoMaxRate())) {
                bitrateArgs.append("-maxrate ").append(MainApplication.getPrefs().getVideoMaxRate()).append(" ");
            }

            if (!TextUtils.isEmpty(MainApplication.getPrefs().getVideoBufferSize())) {
                bitrateArgs.append("-bufsize ").append(MainApplication.getPrefs().getVideoBufferSize()).append(" ");
            }
        }


        return bitrateArgs.toString().trim();
    }

    public static void extractThumbnail(String inputPath, String outputPath) {
        // Takes one frame at 2 seconds; the result code is discarded.
        String cmd = String.format("ffmpeg -i %s -ss 00:00:02.000 -vframes 1 %s", argument(inputPath), argument(outputPath));
        execute(cmd);
    }

    public static int scaleTo1080p(String inputPath, String outputPath) {
        int retV = -1;
        try {
            // Width 1080 and height -1 keep the aspect ratio.
            String cmd = String.format("ffmpeg -i %s -vf scale=1080:-1 %s", argument(inputPath), argument(outputPath));
            retV = execute(cmd);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retV;
    }

    /**
     * A camera recording is cropped to the recording frame and compressed by cropRecordedVideo;
     * cameraFacing is the Facing name the recording was made with.
     */
    public static int compressCameraVideo(String inputPath, String outputPath, String cameraFacing) {
        return cropRecordedVideo(inputPath, outputPath, cameraFacing);
    }

    /**
     * A gallery video is only scaled and compressed by scaleVideo, which builds the same command
     * for either value of its flag, so isUpright just passes through.
     */
    public static int compressGalleryVideo(String inputPath, String outputPath, boolean isUpright) {
        return scaleVideo(inputPath, outputPath, isUpright);
    }

    public static void createThumbnail(String videoPath, String thumbnailPath) {
        extractThumbnail(videoPath, thumbnailPath);
    }

    /**
     * Native entry that receives the split tokens, with ffmpeg first; execute returns its int
     * result unchanged.
     */
    private native static int run(int threadCount, String jni[]);
}
