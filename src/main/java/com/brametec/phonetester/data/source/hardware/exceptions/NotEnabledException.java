package com.brametec.phonetester.data.source.hardware.exceptions;

/**
 * Checked exception; GpsTask reports it to its listener as onDisabled.
 */
public class NotEnabledException extends Exception {
}
