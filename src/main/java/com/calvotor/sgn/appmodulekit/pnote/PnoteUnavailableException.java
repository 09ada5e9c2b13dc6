package com.calvotor.sgn.appmodulekit.pnote;

/**
 * Thrown when Google Play services can't be had on this device and the user can't fix that.
 */
public class PnoteUnavailableException extends Exception {
	public PnoteUnavailableException() {
		super("Google Play services unavailable");
	}
}
