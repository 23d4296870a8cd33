package app.core;

/**
 * The session that a SessionHolder carries.
 */
public interface SessionInfo {
}
