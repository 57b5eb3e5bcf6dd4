/*
 * AppDatabase writes and reads these three fields under matching column names.
 */
package unnamed;

/**
 * One ad link of the URL_ADS table.
 */
public final class AdUrl {
	public int id;
	public String title;
	public String link;
}
