/*
 * Applies the base helper's changes to the state, then decreases the state's pending count by one.
 */
package app.core;

public class ViewHolderWrapper extends ViewHolderHelper {

	public ViewHolderWrapper(HelperHost host) {
		super(host);
	}

	@Override
	public void apply(HelperState state) {
        super.apply(state);
        state.pendingCount--;
    }
}
