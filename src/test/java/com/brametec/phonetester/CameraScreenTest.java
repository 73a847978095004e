/*
 * Registers fake cameras with Robolectric's camera services, opens detail screen 7 and checks the
 * rows it lists for each camera. One test uses camera2 characteristics. Another forces the SDK
 * level to KitKat so that the legacy Camera API is read, and restores the level afterwards. A
 * third adds no cameras and expects the error view. Every test except the permission one grants
 * the camera permission before opening the screen, and each closes the screen through pause, stop
 * and destroy.
 */
package com.brametec.phonetester;

import static com.brametec.phonetester.Screens.await;
import static com.brametec.phonetester.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetesterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {
    /** The camera HAL's format for JPEG output. */
    private static final int JPEG_BLOB = 0x21;

    /**
     * Builds the characteristics of one camera: only facing, flash and focus modes vary, while
     * every camera gets the same 6.17x4.55 mm sensor, a single 4.3 mm focal length and two JPEG
     * sizes with the larger listed first.
     */
    private static CameraCharacteristics camera(int facing, boolean flash, int... focusModes) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        // The sensor size row rounds these values to one decimal, so 6.17x4.55 is expected as "~
        // 6.2x4.6 mm"; the view angle and crop factor rows are also derived from this size and the
        // focal length.
        shadow.set(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE, new SizeF(6.17f, 4.55f));
        shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4.3f});
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(JPEG_BLOB, new Size(4000, 3000))
                .addOutputSize(JPEG_BLOB, new Size(1920, 1080)).build());
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        // The varargs array becomes the autofocus mode list: AUTO plus CONTINUOUS_PICTURE shows as
        // "Auto, Continuous picture", and OFF alone shows as "Fixed".
        shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, focusModes);
        return characteristics;
    }

    private static CameraManager cameras() {
        // Fetched from the application context given by Screens.app, the same context the tests
        // use for other system services.
        return (CameraManager) Screens.app().getSystemService(Context.CAMERA_SERVICE);
    }

    @Test
    public void showsOneSectionPerCamera() {
        Screens.grant(Manifest.permission.CAMERA);
        shadowOf(cameras()).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK, true,
                CameraCharacteristics.CONTROL_AF_MODE_AUTO, CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE));
        shadowOf(cameras()).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT, false,
                CameraCharacteristics.CONTROL_AF_MODE_OFF));
        ActivityController<DetailActivity> screen = Screens.open(7);
        assertEquals("Camera", screen.get().getTitle().toString());
        ListView list = screen.get().findViewById(R.id.listItems);
        // Two cameras give sixteen rows, eight per section: the back camera occupies rows 0 to 7
        // and the front camera rows 8 to 15.
        await(() -> list.getCount() == 16);

        assertEquals(Arrays.asList("Back camera", "Resolution | 11.72 MP (4000x3000)", "Focal length | 4.3 mm",
                "View angle | 71.31°x55.76°", "Sensor size | ~ 6.2x4.6 mm", "Crop factor | ~ 5.7x",
                "Flash | Supported", "Focus modes | Auto, Continuous picture"), rows(list).subList(0, 8));
        // Rows 8, 14 and 15 are the header, flash and focus rows of the second section, at the
        // same offsets as rows 0, 6 and 7 in the first.
        assertEquals(Arrays.asList("Front camera", "Flash | Not supported", "Focus modes | Fixed"),
                Arrays.asList(rows(list).get(8), rows(list).get(14), rows(list).get(15)));
        screen.pause().stop().destroy();
    }

    @Test
    public void onALegacyDeviceTheLargestPictureSizeCountsEvenWhenListedLast() {
        Screens.grant(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The sizes are listed smallest first, so the expected 4000x3000 resolution shows that the
        // screen takes the largest size, not the first one.
        Camera.open(0).getParameters().set("picture-size-values", "1920x1080,4000x3000");
        // Below API 21 the cameras are read through the legacy API.
        int sdk = Build.VERSION.SDK_INT;
        // Changing SDK_INT through reflection alters a static field shared by every test in the
        // JVM, which is why the finally block puts the saved value back even when an assertion
        // fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            ActivityController<DetailActivity> screen = Screens.open(7);
            ListView list = screen.get().findViewById(R.id.listItems);
            // One legacy camera gives a single eight-row section.
            await(() -> list.getCount() == 8);
            assertEquals(Arrays.asList("Back camera", "Resolution | 11.72 MP (4000x3000)"), rows(list).subList(0, 2));
            screen.pause().stop().destroy();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void withoutCamerasSaysNotSupported() {
        Screens.grant(Manifest.permission.CAMERA);
        // No camera is registered, so instead of a list the screen shows its error view with the
        // "Not supported" text.
        ActivityController<DetailActivity> screen = Screens.open(7);
        TextView error = screen.get().findViewById(R.id.tvError);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Not supported", error.getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void withoutPermissionItIsAskedOnceAndADenialOffersSettingsOrRetry() {
        // Camera uses the number 3 where the GPS screen uses 1, passed with the denial message and
        // the permission request text, both as string resources.
        Screens.askedOnceThenDenied(Screens.open(7), Manifest.permission.CAMERA, 3,
                R.string.phonePermissionDenied, R.string.requestCameraPermission);
    }
}
