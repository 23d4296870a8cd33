package app.core;

/**
 * The state a ViewHolderHelper applies; pendingCount counts the updates still to apply.
 */
public class HelperState {
    public int pendingCount;
}
