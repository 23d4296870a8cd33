/*
 * Holds one SessionInfo reference, fixed at construction.
 */
package app.core;

public final class SessionHolder{

	public final SessionInfo session;

	public SessionHolder(SessionInfo session) {
		this.session = session;
	}
}
