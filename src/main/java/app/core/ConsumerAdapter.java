/*
 * Adapts a listener-set action: each listener it is applied to is cast to PayloadListener and
 * handles the stored payload.
 */
package app.core;

public final class ConsumerAdapter implements ListenerSet.Action {

	public final EventPayload target;

	public ConsumerAdapter(EventPayload target) {
		this.target = target;
	}

	@Override
	public final void accept(Object obj) {
		((PayloadListener) obj).handle(target);
	}
}
