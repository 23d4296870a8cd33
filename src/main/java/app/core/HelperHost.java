package app.core;

/**
 * The host that a ViewHolderHelper works for.
 */
public interface HelperHost {
}
