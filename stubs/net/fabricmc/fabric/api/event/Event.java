// Stand-in for Fabric API's Event: listeners in order of registration, called through invoker().
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invokerFactory;

    /** The factory builds an invoker that calls each listener of the list it is given. */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Listeners registered while the event runs are called from its next run on. */
    public T invoker() {
        return invokerFactory.apply(List.copyOf(listeners));
    }
}
