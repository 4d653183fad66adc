// Stand-in for outside code that the launcher calls; its real body is not part of this project.
package unnamed;

import android.app.Activity;
import android.widget.Toast;

public class _7723 {
	/** Shows a short toast with the app's label. */
	public static void toast(Activity activity) {
		Toast.makeText(activity, activity.getApplicationInfo().loadLabel(activity.getPackageManager()),
				Toast.LENGTH_SHORT).show();
	}
}
