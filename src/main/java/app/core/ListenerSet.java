package app.core;

import java.util.Set;

/**
 * Base of the listener sets: each dispatched action runs once for every bound listener, on that
 * listener's executor.
 */
public class ListenerSet<T> {
    public final Set<Binding<T>> bindings;

    public ListenerSet(Set<Binding<T>> bindings) {
        this.bindings = bindings;
    }

    public final void dispatch(Action<T> action) {
        for (Binding<T> binding : bindings) {
            binding.executor.execute(() -> action.accept(binding.listener));
        }
    }

    /** One call on a listener. */
    public interface Action<T> {
        void accept(T listener);
    }
}
