/*
 * Listener contract with one callback, onCompleted, taking no arguments.
 */
package unnamed;

import java.util.EventListener;

public interface ActionListener extends EventListener {
    public void onCompleted();
}
