/*
 * String constants used elsewhere in the program: keys ending in Key plus three output type names,
 * all static but not final, so an assignment changes them for every reader.
 */
package com.daltavex.hindapp.helpers;

public class CaptureExtras {
    public static String cardIdKey = "card_id";
    public static String cameraHeightKey = "camera_height";
    public static String cameraHeightAltKey = "camera_height";

    public static String outputTypeKey = "output_type";

    public static String recordDurationKey = "record_duration";
    public static String minVideoDurationKey = "min_video_duration";

    public static String delayKey = "delay";

    /**
     * Unlike the Key fields these hold values, and their exact capitalised spelling is part of
     * each value.
     */
    public static String gifType = "Gif";
    public static String photoType = "Photo";
    public static String videoType = "Video";

    public static String outputWidthKey = "output_width";
    public static String outputHeightKey = "output_height";

    public static String filePathKey = "file_path";
    public static String galleryImagePathKey = "gallery_image_path";
}
