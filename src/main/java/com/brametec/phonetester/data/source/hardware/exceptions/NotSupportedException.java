package com.brametec.phonetester.data.source.hardware.exceptions;

/**
 * Checked exception; GpsTask reports it to its listener as onUnsupported.
 */
public class NotSupportedException extends Exception {

}
