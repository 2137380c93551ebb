package com.fentafen.dilidili.system;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness on the 0-255 scale of the system setting.
 */
public class SystemSetting {

	/**
	 * The system's brightness setting, 255 when it cannot be read.
	 */
	public static int getScreenBrightness(Activity activity) {
		// The default of 255 is returned when the setting is missing or is not an integer.
		return Settings.System.getInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/**
	 * Overrides the brightness of this activity's window only; the system setting is untouched.
	 */
	public static void setScreenBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Dividing by 255f keeps the result in floating point: 20 gives about 0.078 and 255 gives
		// 1.0, where integer division would give 0 for anything below 255.
		lp.screenBrightness = brightness / 255f;
		activity.getWindow().setAttributes(lp);
	}
}
