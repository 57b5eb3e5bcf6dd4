/*
 * Plain holder pairing a string key with a string value.
 */
package unnamed;

public final class KeyValueItem {
	public String key;
	public String value;
}
