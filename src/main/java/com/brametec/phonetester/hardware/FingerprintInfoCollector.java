/*
 * Reports whether a fingerprint sensor exists and whether fingerprints are enrolled, in one
 * FingerprintInfo held as a field and returned by each collect() call. It checks the platform
 * FingerprintManager first. Only when that gives false does it fall back to the vendor Pass SDK
 * classes (Spass, SpassFingerprint). The manager is obtained only on API 23 and later, so below
 * that the SDK is the only source.
 */
package com.brametec.phonetester.hardware;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.brametec.phonetester.data.source.hardware.exceptions.NotAvailableException;
import com.brametec.phonetester.info.FingerprintInfo;
import com.brametec.phonetester.data.source.hardware.util.PermissionUtils;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.SsdkVendorCheck;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

public class FingerprintInfoCollector {
    private FingerprintManager fingerprintManager = null;
    /**
     * One instance is reused across collect() calls. When no sensor is found, only the sensor flag
     * is written, and the enrolled flag keeps any earlier value.
     */
    private FingerprintInfo data = new FingerprintInfo();
    private Context context;

    public FingerprintInfoCollector(Context context) {
        this.context = context;
    }

    public FingerprintInfo collect() throws NotAvailableException {
        FingerprintInfo fingerprintInfo;
        // Without the USE_FINGERPRINT permission, API 23 and later throw NotAvailableException.
        // Older versions run the check anyway.
        if (PermissionUtils.hasPermission(context, Manifest.permission.USE_FINGERPRINT)) {
            fingerprintInfo = collectFingerprint();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                throw new NotAvailableException();
            } else {
                fingerprintInfo = collectFingerprint();
            }
        }

        return fingerprintInfo;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private FingerprintInfo collectFingerprint() {
        // Hardware sensor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
        if (hasFingerprintSensor()) {
            data.setHasFingerprintSensor(true);
            data.setHasEnrolledFingerprints(hasEnrolledFingerprint());
        } else {
            data.setHasFingerprintSensor(false);
        }
        return data;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasFingerprintSensor() {
        // Falls back to the Pass SDK only when the platform check fails. An
        // SdkUnsupportedException or UnsupportedOperationException from the SDK leaves the result
        // false.
        boolean result = fingerprintManager != null && fingerprintManager.isHardwareDetected();
        if (!result) {
            if (SsdkVendorCheck.isSamsungDevice()) {
                Spass spass = new Spass();
                //check for the existence of the Pass library...
                try {
                    spass.initialize(context);
                    //check if the hardware fingerprint library is available
                    if (spass.isFeatureEnabled(0)) {
                        result = true;
                    }
                } catch (SsdkUnsupportedException | UnsupportedOperationException e) {
                }
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasEnrolledFingerprint() {
        // Enrollment counts only if hardware is detected too. The same vendor SDK fallback applies
        // when this is false.
        boolean result = fingerprintManager != null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
        if (!result) {
            if (SsdkVendorCheck.isSamsungDevice()) {
                SpassFingerprint spassFingerprint = new SpassFingerprint(context);
                try {
                    if (spassFingerprint.hasRegisteredFinger()) {
                        result = true;
                    }
                } catch (UnsupportedOperationException ignored) {
                }
            }
        }
        return result;
    }
}
