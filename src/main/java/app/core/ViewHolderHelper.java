package app.core;

/**
 * Applies a state for its host; subclasses extend apply.
 */
public class ViewHolderHelper {
    public final HelperHost host;

    public ViewHolderHelper(HelperHost host) {
        this.host = host;
    }

    public void apply(HelperState state) {
    }
}
