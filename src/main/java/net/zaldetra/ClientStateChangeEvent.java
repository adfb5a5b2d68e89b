package net.zaldetra;

import java.util.EventObject;

/**
 * Signals a client state change.
 */
public class ClientStateChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/*
	 * Event variables
	 */
	private int prevState;
	private int newState;
	
	/**
	 * Constructs a client state change event with the specified previous and new states.
	 */
	public ClientStateChangeEvent(Object source, int prevState, int newState) {
		// EventObject rejects a null source.
		super(source);
		
		// States are stored as given, with no range check.
		this.prevState = prevState;
	    this.newState = newState;
	}
	
	/**
	 * Returns the previous state.
	 */
	public int getPrevState() {
		return this.prevState;
	}
	
	/**
	 * Returns the new state.
	 */
	public int getNewState() {
		return this.newState;
	}
	 
	/**
	 * Returns a terse String description of this event.
	 */
	public final String toString() {
		StringBuffer s = new StringBuffer(super.toString());
		// toString indexes STATES directly. A state outside 0-5 throws
		// ArrayIndexOutOfBoundsException.
		s.append(" [from=").append(ClientState.STATES[prevState].toUpperCase());
		s.append(", to=").append(ClientState.STATES[newState].toUpperCase()).append(']');
		return s.toString();
	}
}
