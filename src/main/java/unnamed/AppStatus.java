/*
 * Holds one process-wide static flag, which starts as false.
 */
package unnamed;

/**
 * Whether the home screen is in the foreground.
 */
public final class AppStatus {
	public static boolean active = false;
}
