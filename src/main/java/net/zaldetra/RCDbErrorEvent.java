package net.zaldetra;

import java.util.EventObject;

/**
 * Carries one RCDbError code together with a text message.
 */
public class RCDbErrorEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/*
	 * Event variables
	 */
	private int errorCode;
	private String message;

	/**
	 * Constructs an error event with the specified error code and message.
	 */
	public RCDbErrorEvent(Object source, int errorCode, String message) {
		super(source);
		
		// The code is stored without checking it against RCDbError.
		this.errorCode = errorCode;
	    this.message = message;
	}
	
	/**
	 * Returns the numeric error code.
	 */
	public int getErrorCode() {
		return this.errorCode;
	}
	
	/**
	 * Returns the error message.
	 */
	public String getMessage() {
		return this.message;
	}
	 
	/**
	 * Returns a terse String description of this event.
	 */
	public final String toString() {
		StringBuffer s = new StringBuffer(super.toString());
		// A null message is printed as the text "null".
		s.append(" [errorCode=").append(errorCode).append(", errorMsg='").append(message).append("']");
		return s.toString();
	}
}
