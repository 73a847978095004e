/*
 * Builds one CameraSpecs per camera, holding only display strings. collect() checks the CAMERA
 * permission first. On API 21 and later it reads camera2 characteristics for each camera id. Below
 * that it opens each legacy camera by index, takes a copy of its Parameters and releases it
 * straight away. Both paths feed the same describe/format helpers, which turn sensor size, focal
 * length, resolution, flash and focus data into text; values that cannot be read become "-" or a
 * localized fallback string.
 */
package com.brametec.phonetester.hardware;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;
import android.util.SizeF;

import com.brametec.phonetester.data.source.hardware.exceptions.NotAvailableException;
import com.brametec.phonetester.info.CameraSpecs;
import com.brametec.phonetester.data.source.hardware.util.FormatUtils;
import com.brametec.phonetester.data.source.hardware.util.PermissionUtils;
import com.brametec.phonetesterpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers one CameraSpecs per camera: camera2 characteristics on API 21 and later, and the legacy
 * Camera API below that, which opens each camera in turn.
 */
public class CameraInfoCollector {
    private final Context context;

    public CameraInfoCollector(Context context) {
        this.context = context;
    }

    /**
     * Throws NotAvailableException before any camera service is touched if the CAMERA permission
     * is missing; otherwise the branch depends only on the running API level.
     */
    public List<CameraSpecs> collect() throws NotAvailableException {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.CAMERA)) {
            throw new NotAvailableException();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return collectCamera2();
        } else {
            return collectLegacy();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private List<CameraSpecs> collectCamera2() {
        // Stays null if getCameraIdList throws. If a later camera throws, the caught
        // CameraAccessException ends the loop and the cameras finished so far are returned.
        List<CameraSpecs> result = null;
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics cameraCharacteristics = null;

        try {
            final String[] cameraIdList = manager.getCameraIdList();
            result = new ArrayList<>(cameraIdList.length);

            for (int i = 0; i < cameraIdList.length; i++) {
                CameraSpecs info = new CameraSpecs();
                cameraCharacteristics = manager.getCameraCharacteristics(cameraIdList[i]);

                SizeF sensorSize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);

                float width = -1;
                float height = -1;
                float focalLength = -1;


                // Sensor size, crop factor, view angle and focal length are set together: all
                // derived from the physical size, or all "-" when the characteristic is absent.
                if (sensorSize != null) {
                    width = sensorSize.getWidth();
                    height = sensorSize.getHeight();

                    info.setSensorSize(describeSensorSize(width, height));
                    info.setCropFactor(describeCropFactor(width));

                    // Only the first entry of the available focal lengths is used, for both the
                    // view angle and the focal length text.
                    focalLength = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)[0];
                    info.setViewAngle(describeFieldOfView(width, height, focalLength));
                    info.setFocalLength(formatFocalLength(focalLength));
                } else {
                    info.setSensorSize("-");
                    info.setCropFactor("-");
                    info.setViewAngle("-");
                    info.setFocalLength("-");
                }

                // The stream configuration map feeds the resolution text, which comes from the
                // largest JPEG output size.
                StreamConfigurationMap map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                info.setFacing(describeLens(cameraCharacteristics));
                info.setResolution(describeResolution(map));

                info.setFlash(describeFlash(cameraCharacteristics));
                info.setFocusModes(describeAutoFocus(cameraCharacteristics));
                result.add(info);
            }
        } catch (CameraAccessException e) {
        }

        return result;
    }

    private List<CameraSpecs> collectLegacy() {
        List<CameraSpecs> result = new ArrayList<>();
        Camera camera = null;
        final int numberOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            // A null result means the camera could not be opened. The entry is still added, with
            // only its resolution set, to the failure message.
            camera = openCamera(i);
            CameraSpecs data = new CameraSpecs();
            if (camera != null) {

                // The parameters are read before the camera is released, and every later step
                // works only from this Parameters object, so each camera is held open only
                // briefly.
                Camera.Parameters parameters = camera.getParameters();

                // Release the camera for other applications
                camera.release();
                camera = null;

                data.setFacing(describeFacing(info));
                // The -1 seeds make the first supported picture size win the first comparison.
                data.setResolution(describeMaxPictureResolution(-1, -1, -1, -1, parameters));

                // If any call in this block throws NullPointerException, the remaining focal,
                // view-angle, sensor and crop fields of this entry stay unset, and flash and focus
                // are still filled in.
                try {
                    float focalLength = parameters.getFocalLength();
                    float horizontalViewAngle = parameters.getHorizontalViewAngle();
                    float verticalViewAngle = parameters.getVerticalViewAngle();
                    // Inverts the field-of-view formula to estimate sensor size. Example: focal
                    // length 4 mm and horizontal angle 77.32° give 2·4·tan(38.66°) ≈ 6.4 mm, which
                    // describeFieldOfView turns back into about 77.32°.
                    float sensorWidth = (float) (2 * focalLength * Math.tan(Math.toRadians(horizontalViewAngle / 2)));
                    float sensorHeight = (float) (2 * focalLength * Math.tan(Math.toRadians(verticalViewAngle / 2)));
                    data.setFocalLength(formatFocalLength(focalLength));
                    data.setViewAngle(describeFieldOfView(sensorWidth, sensorHeight, focalLength));
                    data.setSensorSize(describeSensorSize(sensorWidth, sensorHeight));
                    data.setCropFactor(describeCropFactor(sensorWidth));
                } catch (NullPointerException ex) {
                }

                data.setFlash(describeFlashModes(parameters));
                data.setFocusModes(describeFocusModes(parameters));
            } else {
                data.setResolution(context.getString(R.string.failedToOpenCamera));
            }
            result.add(data);
        }

        return result;
    }

    private Camera openCamera(int cameraId) {
        Camera c = null;
        try {
            c = Camera.open(cameraId); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    private String describeLens(CameraCharacteristics cameraCharacteristics) {
        // A missing LENS_FACING value and an external lens both produce the unknown string.
        Integer integer = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        //The lens could be pointing to the front of the device, the back, or in an external camera.
        int resourceId = R.string.unknown;
        if (integer != null) {
            switch (integer) {
                case CameraCharacteristics.LENS_FACING_BACK:
                    resourceId = R.string.backCamera; //The camera device faces away from the screen.
                    break;
                case CameraCharacteristics.LENS_FACING_FRONT:
                    resourceId = R.string.frontCamera; //The camera device faces the same direction as the device's screen.
                    break;
                case CameraCharacteristics.LENS_FACING_EXTERNAL:
                    resourceId = R.string.unknown; //The lens is not fixed to the device and connected externally
                    break;
                default:
                    resourceId = R.string.unknown;
                    break;
            }
        }
        return context.getString(resourceId);
    }

    private String describeFacing(Camera.CameraInfo cameraInfo) {
        String value;
        // Any facing value other than back is reported as the front camera.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            value = context.getString(R.string.backCamera);
        } else {
            value = context.getString(R.string.frontCamera);
        }
        return value;
    }

    private String describeResolution(StreamConfigurationMap map) {
        Size[] outputSizes = map.getOutputSizes(ImageFormat.JPEG);
        float maxMp = -1;
        long maxMpWithSize = -1;
        int widthMp = -1;
        int heightMp = -1;

        // Keeps the size with the most pixels. The comparison is strict, so on a tie the first
        // size listed wins. If there are no JPEG sizes, the -1 seeds are printed.
        for (Size size : outputSizes) {
            long total = size.getWidth() * size.getHeight();
            if (total > maxMpWithSize) {
                maxMpWithSize = total;
                // Pixel count divided by 1024000. Example: 4000×3000 = 12,000,000, which gives
                // 11.71875, passed to the "#.##" formatter.
                maxMp = maxMpWithSize / 1024000f;
                widthMp = size.getWidth();
                heightMp = size.getHeight();
            }
        }
        return context.getString(R.string.resolutionWithDimensions, FormatUtils.format2(maxMp, "#.##"), widthMp, heightMp);
    }

    private String describeMaxPictureResolution(float maxMp, int maxMpWidth, int maxMpHeight, long maxMpWithSize, Camera.Parameters params) {
        // Same selection rule as describeResolution, applied to the legacy supported picture sizes
        // and starting from the values the caller passes in.
        for (int i = 0; i < params.getSupportedPictureSizes().size(); i++) {
            long total = params.getSupportedPictureSizes().get(i).width * params.getSupportedPictureSizes().get(i).height;
            if (total > maxMpWithSize) {
                maxMpWithSize = total;
                maxMp = maxMpWithSize / 1024000f;
                maxMpWidth = params.getSupportedPictureSizes().get(i).width;
                maxMpHeight = params.getSupportedPictureSizes().get(i).height;
            }
        }
        return context.getString(R.string.resolutionWithDimensions, FormatUtils.format2(maxMp, "#.##"), maxMpWidth, maxMpHeight);
    }

    private String formatFocalLength(float focalLength) {
        // Focal length in mm
        return FormatUtils.format2(focalLength, "#.##") + " mm";
    }

    private String describeFieldOfView(float sensorWidth, float sensorHeight, float focalLength) {
        // Field of view per axis = 2·atan(size / 2 / focal). Example: width 6.4 mm and focal
        // length 4 mm give 2·atan(0.8) ≈ 2·38.66° = 77.32°.
        double mFOVx = 2 * Math.toDegrees(Math.atan(sensorWidth / 2 / focalLength));
        double mFOVy = 2 * Math.toDegrees(Math.atan(sensorHeight / 2 / focalLength));

        // Field of view (horizontal x vertical) in degrees
        return FormatUtils.format2(mFOVx, "#.##") + "°x" +
                FormatUtils.format2(mFOVy, "#.##") + "°";
    }

    private String describeSensorSize(float sensorWidth, float sensorHeight) {
        // Sensor size (width x height) in mm
        return "~ " + FormatUtils.format2(sensorWidth, "#.#") +
                "x" + FormatUtils.format2(sensorHeight, "#.#") + " mm";
    }

    /**
     * Ratio of 35 mm to the sensor width. Example: a 7 mm wide sensor gives 35 / 7 = 5, shown with
     * a "~ " prefix.
     */
    private String describeCropFactor(float sensorWidth) {
        // Crop factor like 2.3x
        return "~ " + FormatUtils.format2(35f / sensorWidth, "#.#") + "x";
    }

    private String describeFlash(CameraCharacteristics cameraCharacteristics) {
        // FLASH_INFO_AVAILABLE is unboxed directly into a boolean.
        boolean flashSupported = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        String value;
        if (flashSupported) {
            value = context.getString(R.string.supported);
        } else {
            value = context.getString(R.string.notSupported);
        }
        return value;
    }

    private String describeFlashModes(Camera.Parameters params) {
        boolean flashSupported = false;
        if (params.getSupportedFlashModes() != null) {
            int a = 0;
            // Flash counts as supported as soon as one mode other than FLASH_MODE_OFF is found.
            // The loop stops at that mode. A null mode list means not supported.
            while (a < params.getSupportedFlashModes().size() && !flashSupported) {
                if (!params.getSupportedFlashModes().get(a).equals(Camera.Parameters.FLASH_MODE_OFF)) {
                    flashSupported = true;
                }
                a++;
            }
        }
        String value;
        if (flashSupported) {
            value = context.getString(R.string.supported);
        } else {
            value = context.getString(R.string.notSupported);
        }
        return value;
    }

    private String describeAutoFocus(CameraCharacteristics cc) {
        int[] modes = cc.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        // Format the mode to a human friendly name
        StringBuilder modesArray = new StringBuilder();
        if (modes != null && modes.length > 0) {
            for (int a = 0; a < modes.length; a++) {
                // Only the six listed autofocus constants append a name. Other values append
                // nothing.
                switch (modes[a]) {
                    case CameraCharacteristics.CONTROL_AF_MODE_AUTO: {
                        modesArray.append(context.getString(R.string.focusModeAuto));
                        break;
                    }
                    case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                        modesArray.append(context.getString(R.string.focusModeContinuousPicture));
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                        modesArray.append(context.getString(R.string.focusModeContinuousVideo));
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_MACRO:
                        modesArray.append(context.getString(R.string.focusModeMacro));
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_EDOF:
                        modesArray.append(context.getString(R.string.focusModeEdof));
                        break;
                    case CameraCharacteristics.CONTROL_AF_MODE_OFF:
                        modesArray.append(context.getString(R.string.focusModeFixed));
                        break;
                }
                // The ", " separator goes after every array position except the last, whether or
                // not that position appended a name.
                if (a < modes.length - 1) {
                    modesArray.append(", ");
                }
            }
        } else {
            modesArray.append("-");
        }

        return modesArray.toString();
    }

    private String describeFocusModes(Camera.Parameters params) {
        // Check if the camera supports focusing
        StringBuilder modesArray = new StringBuilder();
        // A null or empty focus-mode list yields "-".
        if (params.getSupportedFocusModes() != null && params.getSupportedFocusModes().size() > 0) {
            for (int a = 0; a < params.getSupportedFocusModes().size(); a++) {
                String mode = params.getSupportedFocusModes().get(a);
                // Format the mode to a human friendly name
                switch (mode) {
                    case Camera.Parameters.FOCUS_MODE_AUTO:
                        modesArray.append(context.getString(R.string.focusModeAuto));
                        break;
                    case Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE:
                        modesArray.append(context.getString(R.string.focusModeContinuousPicture));
                        break;
                    case Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO:
                        modesArray.append(context.getString(R.string.focusModeContinuousVideo));
                        break;
                    case Camera.Parameters.FOCUS_MODE_MACRO:
                        modesArray.append(context.getString(R.string.focusModeMacro));
                        break;
                    case Camera.Parameters.FOCUS_MODE_EDOF:
                        modesArray.append(context.getString(R.string.focusModeEdof));
                        break;
                    case Camera.Parameters.FOCUS_MODE_INFINITY:
                        modesArray.append(context.getString(R.string.focusModeInfinity));
                        break;
                    case Camera.Parameters.FOCUS_MODE_FIXED:
                        modesArray.append(context.getString(R.string.focusModeFixed));
                        break;
                    default: {
                        // Modes without a fixed label are shown raw, with underscores and hyphens
                        // turned into spaces; for example, "a_b-c" becomes "a b c".
                        modesArray.append(mode.replace("_", " ").replace("-", " "));
                        break;
                    }
                }
                if (a < params.getSupportedFocusModes().size() - 1) {
                    modesArray.append(", ");
                }
            }
        } else {
            modesArray.append("-");
        }
        return modesArray.toString();
    }
}
