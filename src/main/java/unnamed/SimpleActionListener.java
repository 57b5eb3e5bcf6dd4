/*
 * Subtype of ActionListener that adds no methods and keeps onCompleted.
 */
package unnamed;

public interface SimpleActionListener extends ActionListener {
}
