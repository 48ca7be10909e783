// Stand-in for Fabric API (not served): the listeners of one event.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** For the host that fires the event. */
    public List<T> listeners() { return listeners; }
}
