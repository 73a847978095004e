/*
 * Reads the default display of the given Activity and copies its pixel size, refresh rate,
 * densities and HDR types into a new DisplayInfo. It also derives a physical diagonal in inches
 * and a density bucket name from the same DisplayMetrics. Each collect() call returns a fresh
 * object.
 */
package com.brametec.phonetester.hardware;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import com.brametec.phonetester.info.DisplayInfo;
import com.brametec.phonetesterpro.R;

public class DisplayInfoCollector {
    private final Activity activity;

    public DisplayInfoCollector(Activity activity) {
        this.activity = activity;
    }

    public DisplayInfo collect() {
        DisplayInfo info = new DisplayInfo();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        info.setPixelWidth(metrics.widthPixels);
        info.setPixelHeight(metrics.heightPixels);
        // The refresh rate is rounded to the nearest whole number.
        info.setRefreshRate(Math.round(display.getRefreshRate()));
        info.setDiagonalInches(computeDiagonalInches(metrics));
        info.setDensityBucket(densityBucket(metrics));
        info.setDensityDpi(metrics.densityDpi);
        info.setXDpi(metrics.xdpi);
        info.setYDpi(metrics.ydpi);
        info.setHdrTypes(describeHdr(display));

        return info;
    }

    private float computeDiagonalInches(DisplayMetrics metrics) {
        // Each side in inches is pixels divided by the physical dpi on that axis. Example:
        // 1080×1920 at 480 dpi gives 2.25 and 4, and sqrt(2.25² + 4²) ≈ 4.59 inches.
        float x = metrics.widthPixels / metrics.xdpi;
        float y = metrics.heightPixels / metrics.ydpi;
        return (float) Math.sqrt(x * x + y * y);
    }

    private String densityBucket(DisplayMetrics metrics) {
        String result;
        // Intermediate densities map to a lower named bucket; for example, 280 maps to hdpi and
        // 420 to xhdpi. Any density not listed is returned as its number, such as "440".
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                result = "ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                result = "mdpi";
                break;
            case DisplayMetrics.DENSITY_TV:
                result = "tvdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                result = "hdpi";
                break;
            case DisplayMetrics.DENSITY_280:
                result = "hdpi";

                break;
            case DisplayMetrics.DENSITY_XHIGH:
                result = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_360:
                result = "xhdpi";

                break;
            case DisplayMetrics.DENSITY_400:
                result = "xhdpi";

                break;
            case DisplayMetrics.DENSITY_420:
                result = "xhdpi";

                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                result = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_560:
                result = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                result = "xxxhdpi";
                break;
            default: {
                result = metrics.densityDpi + "";
                break;
            }
        }
        return result;
    }

    /**
     * HDR types are queried only on API 24 and later, and types are joined with ", ". An empty
     * type array, or a display without HDR information, yields an empty string.
     */
    private String describeHdr(Display display) {
        StringBuilder hdrCapabilities = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Display.HdrCapabilities capabilities = display.getHdrCapabilities();
            int[] types = capabilities == null ? new int[0] : capabilities.getSupportedHdrTypes();
            for (int i = 0; i < types.length; i++) {
                // Types other than the three listed add no name, but they still get a separator
                // after them.
                switch (types[i]) {
                    case Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION:
                        hdrCapabilities.append("Dolby Vision high dynamic range");
                        break;
                    case Display.HdrCapabilities.HDR_TYPE_HLG:
                        hdrCapabilities.append("Hybrid Log-Gamma");
                        break;
                    case Display.HdrCapabilities.HDR_TYPE_HDR10:
                        hdrCapabilities.append("HDR10");
                        break;
                }
                if (i < types.length - 1) {
                    hdrCapabilities.append(", ");
                }
            }
        } else {
            // Below API 24 the result is the localized "not supported" text, not an empty string.
            hdrCapabilities.append(activity.getString(R.string.notSupported));
        }
        return hdrCapabilities.toString();
    }
}
