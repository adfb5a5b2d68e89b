package net.zaldetra;

import java.util.EventObject;

/**
 * UpdateStateChangeEvent.java
 *
 */
public class UpdateStateChangeEvent extends EventObject {

    /**
     * Fixed serial version; change it when the serialized fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;
    
    private int process;
    private int updateIndex;
    
    private int prevState;
    private int newState;
    
    private int errorCode;
    
    /**
     Instantiates a new UpdateStateChangeEvent
     *
     @param source The object on wich the Event initially occurred.
     @param process The process identifier
     @param updateIndex The update index
     @param prevState The previous update state
     @param newState The new update state
     @param errorCode The error code
    */
    public UpdateStateChangeEvent(
        Object source,
        int process,
        int updateIndex,
        int prevState,
        int newState,
        int errorCode) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.process = process;
        this.updateIndex = updateIndex;
        this.prevState = prevState;
        this.newState = newState;
        this.errorCode = errorCode;
    }

    /**
     * Returns the errorCode.
     * @return int
     *
     * @see UpdateError
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the newState.
     * @return int
     *
     * @see UpdateState
     */
    public int getNewState() {
        return newState;
    }

    /**
     * Returns the prevState.
     * @return int
     *
     * @see UpdateState
     */
    public int getPrevState() {
        return prevState;
    }

    /**
     * Returns the process identfier.
     * @return int
     *
     * @see UpdateProcess
     */
    public int getProcess() {
        return process;
    }

    /**
     * Returns the update index.
     * @return int
     */
    public int getUpdateIndex() {
        return updateIndex;
    }

    /**
     * Gets a string representation of this object
     * @return String the string representation
     */
    public final String toString() {
        StringBuffer buf;
        buf = new StringBuffer(super.toString());
        // Process and states index the name tables directly; a value outside 0 to 7 for process or
        // 0 to 6 for a state throws ArrayIndexOutOfBoundsException here.
        buf.append(" [process=").append(UpdateProcess.PROCESSES[process].toUpperCase());
        buf.append(", update index=").append(updateIndex);
        buf.append(", from=").append(UpdateState.STATES[prevState].toUpperCase());
        buf.append(", to=").append(UpdateState.STATES[newState].toUpperCase());
        buf.append(", error code=").append(errorCode).append(']');
        return buf.toString();
    }
}
