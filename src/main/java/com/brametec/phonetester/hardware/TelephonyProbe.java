/*
 * Gathers SIM, operator, network and device-ID details into one TelephonyInfo and keeps it updated
 * while listening. Wi-Fi network state broadcasts re-run collect, and signal-strength changes
 * update the network type, the data state and the signal text. collect, refresh and the signal
 * listener all fill the same result object, which is then returned or passed to the Callback.
 * collect must succeed first: it is the only place telephonyManager is assigned, and
 * startListening and stopListening both use that field. A missing READ_PHONE_STATE permission
 * surfaces as NotAvailableException, or as onPermissionDenied when it happens inside the
 * broadcast.
 */
package com.brametec.phonetester.hardware;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.brametec.phonetester.data.source.hardware.exceptions.NotAvailableException;
import com.brametec.phonetester.data.source.hardware.util.PermissionUtils;
import com.brametec.phonetester.data.source.network.PublicIpFetcher;
import com.brametec.phonetester.info.TelephonyInfo;
import com.brametec.phonetesterpro.R;

public class TelephonyProbe {

    private TelephonyManager telephonyManager;
    private SignalListener listener;
    private Context context;
    private final Callback callback;
    private TelephonyInfo result = new TelephonyInfo();
    private boolean listening = false;

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // Re-collects everything on each Wi-Fi network state change, because mobile data and
            // IP text may have changed with it.
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                try {
                    callback.onResult(collect());
                } catch (NotAvailableException e) {
                    callback.onPermissionDenied();
                }
            }
        }
    };

    public TelephonyProbe(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @SuppressWarnings("ResourceType")
    public TelephonyInfo collect() throws NotAvailableException {
        // The probe is guarded by READ_PHONE_STATE; without that permission nothing is read and
        // the caller must handle the exception.
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            throw new NotAvailableException();
        }

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service only the ID flag is set; every other field keeps whatever it
        // held before.
        if (telephonyManager == null) {
            result.setDeviceIdPresent(false);
            return result;
        } else {
            result.setDeviceIdPresent(telephonyManager.getDeviceId() != null);
            if (isDataConnected()) {
                // This is only a placeholder; refresh later replaces it with the fetched public
                // address.
                result.setIpAddress(context.getString(R.string.waiting));
            } else {
                result.setIpAddress(context.getString(R.string.disconnected));
            }
            result.setPhoneNumber(telephonyManager.getLine1Number());
            result.setSimSerial(telephonyManager.getSimSerialNumber());
            result.setSimOperatorName(telephonyManager.getSimOperatorName());
            result.setSimOperator(telephonyManager.getSimOperator());
            result.setNetworkOperatorName(telephonyManager.getNetworkOperatorName());
            result.setNetworkOperator(telephonyManager.getNetworkOperator());
            result.setNetworkType(networkTypeName(telephonyManager));
            // The ID label follows the phone type: CDMA gives MEID/ESN, GSM gives IMEI, and
            // anything else gives ID.
            result.setDeviceIdLabel(idTypeName(telephonyManager.getPhoneType()));
            result.setDeviceId(telephonyManager.getDeviceId());
            result.setRoaming(telephonyManager.isNetworkRoaming());
        }
        return result;
    }

    public void startListening() {
        if (listener == null) {
            listener = new SignalListener();
        }
        // The listening flag keeps the receiver from being registered twice and pairs each
        // registration with exactly one unregister in stopListening.
        if (!listening) {
            context.registerReceiver(stateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
        listening = true;
        // Signal updates then arrive in SignalListener.onSignalStrengthsChanged.
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public void stopListening() {
        if (listening) {
            context.unregisterReceiver(stateReceiver);
            listening = false;
        }

        if (listener != null) {
            // The listener stays non-null after stopping, so a later start reuses the same
            // instance.
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private boolean isDataConnected() {
        boolean connected = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only a mobile network in CONNECTED state counts as connected. A missing connectivity
        // service or missing mobile network info also reads as disconnected.
        if (connectivityManager != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
            NetworkInfo.State state = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

            switch (state) {
                case CONNECTED:
                    connected = true;
                    break;
                case DISCONNECTED:
                case DISCONNECTING:
                case CONNECTING:
                case SUSPENDED:
                case UNKNOWN:
                    break;
            }
        }
        return connected;
    }

    private String idTypeName(int idType) {
        switch (idType) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                return "MEID/ESN";
            case TelephonyManager.PHONE_TYPE_GSM:
                return "IMEI";
            case TelephonyManager.PHONE_TYPE_NONE:
            default:
                return "ID";
        }
    }

    /**
     * Maps the platform's numeric network type to a short label, e.g. 13 gives LTE and 15 gives
     * HSPA+. Any code not listed, including 0, falls through to the localized unknown text.
     */
    private String networkTypeName(TelephonyManager tm) {
        // @formatter:off
        switch (tm.getNetworkType()) {
            case 13: return "LTE";
            case 3: return "UMTS";
            case 8: return "HSDPA";
            case 9: return "HSUPA";
            case 10: return "HSPA";
            case 15: return "HSPA+";
            case 12: return "EVDO_B";
            case 5: return "EVDO_0";
            case 6: return "EVDO_A";
            case 14: return "EHRPD";
            case 1: return "GPRS";
            case 2: return "EDGE";
            case 4: return "CDMA";
            case 7: return "CDMA2000 1x";
            case 11: return "IDEN";
        }
        return context.getString(R.string.unknown);
        // @formatter:on
    }

    /**
     * When mobile data is connected, this replaces collect's waiting placeholder with the fetched
     * public address; otherwise it sets the disconnected text.
     */
    public TelephonyInfo refresh() {
        if (isDataConnected()) {
            PublicIpFetcher fetcher = new PublicIpFetcher();
            String publicIp = fetcher.fetchPublicIp();
            result.setIpAddress(publicIp);
        } else {
            result.setIpAddress(context.getString(R.string.disconnected));
        }
        return result;
    }

    public interface Callback {
        void onResult(TelephonyInfo info);
        void onPermissionDenied();
    }

    private class SignalListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            int level = 0;
            int dbm = 0;

            if (!isDataConnected()) {
                result.setIpAddress(context.getString(R.string.disconnected));
            }
            result.setNetworkType(networkTypeName(telephonyManager));
            if (signalStrength != null) {
                // The LTE branch is chosen by the label just set, so it depends on networkTypeName
                // returning exactly LTE for this network.
                if (result.getNetworkType().equals("LTE")) {
                    // The platform gives the LTE RSSI already in dBm.
                    level = signalStrength.getLteSignalStrength();
                    dbm = level;
                } else {
                    level = signalStrength.getGsmSignalStrength();
                    dbm = toDbm(level);
                }
                // A reading of 99 marks an unknown strength and is shown as a dash; the same check
                // also applies to the LTE value.
                if (level != 99) {
                    result.setSignal(dbm + " dBm");
                } else {
                    result.setSignal("-");
                }
            } else {
                result.setSignal("-");
            }
            // Sends the shared result after every signal change, so the receiver sees collect's
            // fields together with the fresh signal text.
            TelephonyProbe.this.callback.onResult(result);
        }

        /* Convert ASU to dBm: 0 means -113 dBm or less, 31 means -51 dBm or more. */
        private int toDbm(int asu) {
            // For example, ASU 20 gives -113 + 40 = -73 dBm.
            return -113 + 2 * asu;
        }
    }

}
