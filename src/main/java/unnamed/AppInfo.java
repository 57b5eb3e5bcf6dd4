/*
 * Plain holder for one app's icon, display name and package name.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class AppInfo {
	public Drawable icon;
	public String appName;
	public String packageName;
}
