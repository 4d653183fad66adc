// Stand-in for outside code that the launcher and the WildTangent adapters call; its real body is
// not part of this project.
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class u5104 {
	/** Unknown outside code: the stand-in does nothing. */
	public static void 三(Activity activity) {
	}

	/** Asks the given PackageManager and returns its answer, or throws its exception, unchanged. */
	public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags)
			throws PackageManager.NameNotFoundException {
		return pm.getPackageInfo(packageName, flags);
	}
}
