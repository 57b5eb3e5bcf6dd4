package unnamed;

/**
 * Adds no methods; it only marks ActionListener implementations by type.
 */
public abstract interface SimpleActionListener extends ActionListener {
}
