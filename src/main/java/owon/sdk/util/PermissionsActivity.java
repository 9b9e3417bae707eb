package owon.sdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks for the permissions in the extra EXTRA_PERMISSIONS and finishes with result 0 when all are
 * granted, 1 when any is denied.
 */
public class PermissionsActivity extends Activity {
	public static final String EXTRA_PERMISSIONS = "owon.sdk.util.permissions";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
		if (new PermissionsChecker(this).lacksPermissions(permissions)) {
			requestPermissions(permissions, 0);
		} else {
			setResult(0);
			finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		int result = grantResults.length == 0 ? 1 : 0;
		for (int grant : grantResults) {
			if (grant != PackageManager.PERMISSION_GRANTED) {
				result = 1;
			}
		}
		setResult(result);
		finish();
	}
}
