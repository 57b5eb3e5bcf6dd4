/*
 * vid is public, static and not final, so any code can reassign it at run time.
 */
package unnamed;

public final class AppConstants {

	public static int vid=0x279B5;
}
