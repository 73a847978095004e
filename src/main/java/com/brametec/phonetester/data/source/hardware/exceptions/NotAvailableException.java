/*
 * Checked exception; GpsTask, CameraTask and TelephonyTask report it through their listener's
 * onError.
 */
package com.brametec.phonetester.data.source.hardware.exceptions;

public class NotAvailableException extends Exception {

}
