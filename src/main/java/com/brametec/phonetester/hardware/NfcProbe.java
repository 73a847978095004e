/*
 * Checks for an NFC adapter through the platform NfcManager and records in an NfcInfo whether NFC
 * is supported and, if so, whether it is switched on.
 */
package com.brametec.phonetester.hardware;

import android.annotation.TargetApi;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;

import com.brametec.phonetester.info.NfcInfo;

public class NfcProbe {

    private NfcManager nfcManager;
    private Context context;
    private NfcInfo result = new NfcInfo();

    public NfcProbe(Context context) {
        this.context = context;
    }

    @SuppressWarnings({"WrongConstant", "ResourceType"})
    public NfcInfo detect() {
        // Below API 10 the service is never queried and NFC is reported unsupported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            nfcManager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
            if (hasNfc()) {
                result.setSupported(true);
                result.setEnabled(isNfcEnabled());
            } else {
                result.setSupported(false);
            }
        } else {
            result.setSupported(false);
        }
        return result;
    }

    @TargetApi(10)
    private boolean hasNfc() {
        // Supported means both the manager and its default adapter exist.
        return nfcManager != null && nfcManager.getDefaultAdapter() != null;
    }

    @TargetApi(10)
    private boolean isNfcEnabled() {
        // Called only after hasNfc returned true, so the adapter is non-null here.
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        return nfcAdapter.isEnabled();
    }
}
