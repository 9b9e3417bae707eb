package owon.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether runtime permissions are still to be granted.
 */
public class PermissionsChecker {
	private final Context context;

	public PermissionsChecker(Context context) {
		this.context = context.getApplicationContext();
	}

	/** True when any of the permissions is not granted. */
	public boolean lacksPermissions(String[] permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}
}
