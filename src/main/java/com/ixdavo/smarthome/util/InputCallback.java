/*
 * Receives the edit field's text exactly as typed, possibly empty.
 */
package com.ixdavo.smarthome.util;

/**
 * Takes the name entered in an InputDialog.
 */
public interface InputCallback {
	void onInput(String text);
}
