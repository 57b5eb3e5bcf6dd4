/*
 * Two constants, left and right; the enum has no behavior of its own.
 */
package unnamed;

/**
 * Available directions.
 */
public enum Direction {
	LEFT, RIGHT;
}
