package unnamed;

/**
 * Listener slot of a download's progress; the downloader holds one but calls nothing on it.
 */
public interface ProgressListener {
}
