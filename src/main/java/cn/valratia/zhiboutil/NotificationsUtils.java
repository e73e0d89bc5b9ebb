package cn.valratia.zhiboutil;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Sends the user to the system screen where this app's permissions and notifications are set.
 */
public class NotificationsUtils {

	/**
	 * Opens the app's details page in the system settings; the activity gets requestCode back in
	 * onActivityResult when the user returns.
	 */
	public static void openSettings(Activity activity, int requestCode) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null));
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			// When nothing handles the details page, the main settings screen opens instead. A
			// failure there is not caught.
			activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
		}
	}
}
