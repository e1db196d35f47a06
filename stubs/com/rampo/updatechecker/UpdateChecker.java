/*
 * Stand-in for the store update check (the library is not served here, and there is no store to
 * ask): start() finds no update, so nothing is shown.
 */
package com.rampo.updatechecker;

import android.app.Activity;

public class UpdateChecker {

	public UpdateChecker(Activity activity) {
	}

	public void start() {
	}
}
