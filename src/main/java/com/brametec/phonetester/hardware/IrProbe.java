/*
 * Reports whether the device has an infrared emitter. When it does, it also reports the lowest and
 * highest carrier frequencies across all supported ranges, written into one IrInfo that detect
 * fills and returns.
 */
package com.brametec.phonetester.hardware;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import com.brametec.phonetester.info.IrInfo;

public class IrProbe {

    private Context context;
    private ConsumerIrManager irManager = null;
    private IrInfo result = new IrInfo();

    public IrProbe(Context context) {
        this.context = context;
    }

    @TargetApi(23)
    public IrInfo detect() {
        // Below API 23 irManager stays null, so hasEmitter returns false and the result is marked
        // unsupported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        }
        if (hasEmitter()) {
            result.setSupported(true);
            readCarrierFrequencies();
        } else {
            result.setSupported(false);
        }
        return result;
    }

    @TargetApi(19)
    private boolean hasEmitter() {
        return irManager != null && irManager.hasIrEmitter();
    }

    @TargetApi(19)
    private void readCarrierFrequencies() {
        ConsumerIrManager.CarrierFrequencyRange[] losFrequencies;
        // The bounds start at the opposite extremes so the first range replaces both of them; each
        // later range can only widen them.
        int maxFrequency = Integer.MIN_VALUE;
        int minFrequency = Integer.MAX_VALUE;

        losFrequencies = irManager.getCarrierFrequencies();
        for (ConsumerIrManager.CarrierFrequencyRange frequency : losFrequencies) {
            if (frequency.getMinFrequency() < minFrequency) {
                minFrequency = frequency.getMinFrequency();
            }
            if (frequency.getMaxFrequency() > maxFrequency) {
                maxFrequency = frequency.getMaxFrequency();
            }
        }
        // Frequencies arrive in hertz and are stored in kilohertz, e.g. 38000 becomes 38.0.
        result.setMinFrequency(minFrequency / 1000f);
        result.setMaxFrequency(maxFrequency / 1000f);
    }
}
