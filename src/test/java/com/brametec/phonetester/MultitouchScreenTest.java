/*
 * Checks that the Multitouch detail screen records the most fingers seen in a gesture, and that
 * this maximum goes both ways between the detail screen and its full-screen activity. The helpers
 * build real MotionEvent sequences and feed them to the TestView. The test then drives the
 * full-screen handoff by hand: it takes the launch intent from the detail activity and builds the
 * full-screen activity from it. Once that activity finishes, its result intent is passed back to
 * the detail activity.
 */
package com.brametec.phonetester;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.brametec.phonetester.ui.activities.DetailActivity;
import com.brametec.phonetester.ui.activities.MultitouchActivity;
import com.brametec.phonetester.ui.customViews.TestView;
import com.brametec.phonetesterpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MultitouchScreenTest {

    /** Puts down the given number of fingers one by one, lifts them, and draws the surface. */
    private static void gesture(TestView view, int fingers) {
        // The first finger is ACTION_DOWN with one pointer, and each later finger is
        // ACTION_POINTER_DOWN carrying all pointers down so far. For 3 fingers the calls are
        // DOWN(1), POINTER_DOWN(2) and POINTER_DOWN(3), so the view sees up to 3 pointers at once.
        for (int count = 1; count <= fingers; count++) {
            view.dispatchTouchEvent(event(count == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, count));
        }
        // A single one-pointer ACTION_UP closes the gesture.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1));
        view.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
    }

    private static MotionEvent event(int action, int pointers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        // Pointer ids run 0..n-1 and x runs 40, 100, 160, … (40 + 60·i), all on y = 100, so no two
        // fingers share a spot.
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 40 + 60 * i;
            coords[i].y = 100;
        }
        // Down time and event time are both 0, with x and y precision 1 and every meta, button,
        // device, edge, source and flag value 0.
        return MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aGestureShowsItsMaximumAndTheFullScreenHandsItBackAndForth() {
        // Fragment id 8 opens the screen whose title, asserted next, is Multitouch.
        ActivityController<DetailActivity> screen = Screens.open(8);
        DetailActivity activity = screen.get();
        assertEquals("Multitouch", activity.getTitle().toString());
        TestView surface = activity.findViewById(R.id.testView);
        gesture(surface, 3);
        assertEquals(3, surface.getMaxPointsLastTime());

        // The FullScreen menu item launches for a result, so the result can come back to this
        // activity below.
        shadowOf(activity).clickMenuItem(R.id.menu_FullScreen);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultitouchActivity.class.getName(), started.intent.getComponent().getClassName());
        // The full-screen activity is built from the exact intent the detail screen sent, so
        // seeing 3 here shows that the maximum travels in that intent.
        MultitouchActivity fullScreen = Robolectric.buildActivity(MultitouchActivity.class, started.intent).setup().get();
        TestView fullSurface = fullScreen.findViewById(R.id.testView);
        assertEquals(3, fullSurface.getMaxPointsLastTime());

        gesture(fullSurface, 5);
        fullScreen.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(fullScreen).getResultCode());
        Intent result = shadowOf(fullScreen).getResultIntent();
        // The result intent is handed to the detail activity the way the system would deliver it,
        // and the detail surface then shows the full screen's 5.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(5, surface.getMaxPointsLastTime());
        screen.pause().stop().destroy();
    }
}
