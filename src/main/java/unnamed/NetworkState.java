package unnamed;

/**
 * Whether a remote request is waiting for its answer.
 */
public final class NetworkState {
	public static boolean requesting = false;
}
