/*
 * Static helpers: one turns a bearing into a compass label, and two map the same numeric screen
 * ids to a new fragment and to an ad unit id string. The two id switches cover the same ids, 1 to
 * 8, 10 and 12. For any other id, createFragment returns null while getAdUnitId falls back to a
 * default string, so callers of createFragment must handle null.
 */
package com.brametec.phonetester.ui.fragments.util;

import android.content.Context;
import android.app.Fragment;

import com.brametec.phonetester.ui.fragments.BatteryFragment;
import com.brametec.phonetester.ui.fragments.CameraFragment;
import com.brametec.phonetester.ui.fragments.CommunicationPeripheralsFragment;
import com.brametec.phonetester.ui.fragments.CpuFragment;
import com.brametec.phonetester.ui.fragments.PhoneFragment;
import com.brametec.phonetester.ui.fragments.GpsFragment;
import com.brametec.phonetester.ui.fragments.SensorsFragment;
import com.brametec.phonetester.ui.fragments.MultitouchFragment;
import com.brametec.phonetester.ui.fragments.SystemFragment;
import com.brametec.phonetester.ui.fragments.WifiFragment;
import com.brametec.phonetesterpro.R;

public class FragmentUtils {

    /**
     * Maps degrees to eight 45-degree sectors centred on each point, upper bound inclusive: 22.5
     * gives north, 22.6 north-east, 350 north. Negative values and NaN match no branch and return
     * the empty string. Any value above 337.5, even 400, gives north.
     */
    public static String getCompassDirection(Context context, double bearing) {
        String direction = "";

        // North straddles zero, so it needs two ranges joined by or.
        if((bearing >= 0 && bearing <= 22.5) || (bearing > 337.5)){
            direction += context.getString(R.string.north);
        }
        else if(bearing > 22.5 && bearing <= 67.5){
            direction += context.getString(R.string.northEast);
        }
        else if(bearing > 67.5 && bearing <= 112.5){
            direction += context.getString(R.string.east);
        }
        else if(bearing > 112.5 && bearing <= 157.5){
            direction += context.getString(R.string.southEast);
        }
        else if(bearing > 157.5 && bearing <= 202.5){
            direction += context.getString(R.string.south);
        }
        else if(bearing > 202.5 && bearing <= 247.5){
            direction += context.getString(R.string.southWest);
        }
        else if(bearing > 247.5 && bearing <= 292.5){
            direction += context.getString(R.string.west);
        }
        else if(bearing > 292.5 && bearing <= 337.5){
            direction += context.getString(R.string.northWest);
        }

        return direction;
    }

    /**
     * Each call returns a new instance; ids 9, 11 and any unlisted value leave the result null.
     */
    public static Fragment createFragment(int fragmentId){
        Fragment selectedFragment = null;

        switch (fragmentId) {
            case 1:
                selectedFragment = new SensorsFragment();
                break;
            case 2:
                selectedFragment = new WifiFragment();
                break;
            case 3:
                selectedFragment = new PhoneFragment();
                break;
            case 4:
                selectedFragment = new CommunicationPeripheralsFragment();
                break;
            case 5:
                selectedFragment = new GpsFragment();
                break;
            case 6:
                selectedFragment = new BatteryFragment();
                break;
            case 7:
                selectedFragment = new CameraFragment();
                break;
            case 8:
                selectedFragment = new MultitouchFragment();
                break;
            case 10:
                selectedFragment = new CpuFragment();
                break;
            case 12:
                selectedFragment = new SystemFragment();
                break;
        }
        return selectedFragment;
    }

    /**
     * Uses the same ids as createFragment so a screen and its ad unit stay paired.
     */
    public static String getAdUnitId(int fragmentId){
        String adUnitId = "";

        switch (fragmentId) {
            case 1:
                adUnitId = "0000000001";
                break;
            case 2:
                adUnitId = "0000000002";
                break;
            case 3:
                adUnitId = "0000000003";
                break;
            case 4:
                adUnitId = "0000000004";
                break;
            case 5:
                adUnitId = "0000000005";
                break;
            case 6:
                adUnitId = "0000000006";
                break;
            case 7:
                adUnitId = "0000000007";
                break;
            case 8:
                adUnitId = "0000000008";
                break;
            case 10:
                adUnitId = "0000000010";
                break;
            case 12:
                adUnitId = "0000000012";
                break;
            // Covers every id without its own case, including 0, 9 and 11, so the result is never
            // empty.
            default:
                adUnitId = "0000000000";
                break;
        }

        return adUnitId;
    }
}
