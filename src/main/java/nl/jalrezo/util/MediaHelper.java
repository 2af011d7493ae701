/*
 * Turns image URL patterns into concrete URLs by replacing the "{size}" token with a
 * "WIDTHxHEIGHT" string. Most helpers pass a fixed dp size through getMeasuredSize, which scales
 * it by the device's display density. The Chromecast helpers instead use fixed pixel sizes with no
 * scaling. A null or empty pattern always yields "/", and a pattern without the token is returned
 * unchanged.
 */
package nl.jalrezo.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class MediaHelper {


    /**
     * Every cast size evaluates to 320, so cast images are requested as "320x320" on any device.
     */
    private static final int CAST_CHANNEL_LOGO_HEIGHT = (int) (40 * 8);
    private static final int CAST_CHANNEL_LOGO_WIDTH = (int) (40 * 8);
    private static final int CAST_TEAM_LOGO_HEIGHT = (int) (40 * 8);
    private static final int CAST_TEAM_LOGO_WIDTH = (int) (40 * 8);
    private static final int CAST_THUMB_LINK_HEIGHT = (int) (40 * 8);
    private static final int CAST_THUMB_LINK_WIDTH = (int) (40 * 8);

    public static String getImageUrl(String pattern, int sizeX, int sizeY) {
        if (pattern == null || pattern.length() == 0)
            return "/";
        // Width comes first, e.g. sizes 320 and 320 give "320x320"; every occurrence of "{size}"
        // is replaced.
        return pattern.replace("{size}", sizeX + "x" + sizeY);
    }

    /**
     * Scales the given dp size by density, unlike the int overload above, which uses the numbers
     * as raw pixels.
     */
    public static String getMeasuredImageUrl(Context context, String pattern, int sizeX, int sizeY) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, sizeX, sizeY));
    }

    /**
     * Takes an already formatted size string, which is how the density-scaled helpers below reach
     * the replacement.
     */
    public static String getImageUrl(String pattern, String size) {
        if (pattern == null || pattern.length() == 0)
            return "/";
        return pattern.replace("{size}", size);
    }

    public static String getGenericSquareUrl(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 50, 50));
    }

    public static String getArticleImageUrl(Context context, String pattern) {
        // At density 2.0 this requests "980x600"; at 1.0 it requests "490x300".
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 490, 300));
    }

    public static String getArticleTopImageUrl(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 500, 500));
    }

    public static String getArticleThumbUrl(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 192, 120));
    }

    public static String getArticleThumbFeaturedUrl(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 220, 220));
    }

    public static String getArticleDetailImageUrl(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 640, 390));
    }

    public static String getArticleDetailLargeImageUrl(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 1000, 450));
    }

    public static String getMatchImageUrl(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 560, 380));
    }

    public static String getMenuImageUrl(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 560, 350));
    }

    public static String getEpgChannelLogoUrl(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 90, 40));
    }

    public static String getTimelineChannelLogoUrl(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 156, 78));
    }

    /**
     * Takes a caller-chosen dp size; it behaves exactly like getMeasuredImageUrl.
     */
    public static String getTabletSportNewsImage(Context context, String pattern, int sizeX, int sizeY) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, sizeX, sizeY));
    }

    public static String getTabletSportNewsLarge(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 2048, 1024));
    }

    public static String getTabletSportNewsLargeSquare(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 1024, 1024));
    }

    public static String getTabletSoccerCompetitionBackgroundUrl(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 2048, 1024));
    }

    public static String getMotmPlayerSmallSquare(Context context, String pattern) {
        return getImageUrl(pattern, MediaHelper.getMeasuredSize(context, 60, 60));
    }

    /**
     * Calculates the pixel size for the given dp size for images on this device.
     */
    private static String getMeasuredSize(Context context, int sizeX, int sizeY) {
        float density = MediaHelper.getPixelDensity(context);
        // The cast to int truncates rather than rounds, e.g. 50 dp at density 1.33 gives 66, not
        // 67.
        int dimenX = (int) (sizeX * density);
        int dimenY = (int) (sizeY * density);
        return dimenX + "x" + dimenY;
    }

    private static float getPixelDensity(Context context) {
        // Without a context the sizes stay unscaled, as at density 1.0.
        if (context == null)
            return 1;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    /**
     * Chromecast
     */

    public static String getCastScreenCapture(String pattern) {
        // Uses fixed pixel sizes with no density scaling, since no Context is involved.
        return getImageUrl(pattern, CAST_THUMB_LINK_WIDTH, CAST_THUMB_LINK_HEIGHT);
    }

    public static String getCastChannelLogo(String pattern) {
        return getImageUrl(pattern, CAST_CHANNEL_LOGO_WIDTH, CAST_CHANNEL_LOGO_HEIGHT);
    }

    public static String getCastTeamLogo(String pattern) {
        return getImageUrl(pattern, CAST_TEAM_LOGO_WIDTH, CAST_TEAM_LOGO_HEIGHT);
    }

}
