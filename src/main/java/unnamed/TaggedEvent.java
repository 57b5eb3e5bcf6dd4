/*
 * EventObject with an int level, default 4; toString gives the source text, a colon and the level.
 */
package unnamed;

import java.util.EventObject;

public final class TaggedEvent extends EventObject {

    public int level = 4;

    public TaggedEvent(Object source) {
        super(source);
    }

    @Override
    public final String toString() {
        return getSource().toString() + ":" + this.level;
    }
}
