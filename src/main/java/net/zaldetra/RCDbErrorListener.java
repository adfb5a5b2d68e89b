package net.zaldetra;

import java.util.EventListener;

/**
 * RCDbErrorListener.java
 *
 */
public interface RCDbErrorListener extends EventListener {

    /** Invoked when an RCDb error occurs */
    void rcdbError(RCDbErrorEvent e);
}
