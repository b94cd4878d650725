/*
 * Receives an activity's request code, result code and returned Intent.
 */
package com.telvivel.homeconnect.app.base;

import android.content.Intent;

public interface ActivityResultListener {

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
