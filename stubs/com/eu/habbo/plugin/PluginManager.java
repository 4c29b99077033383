// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {

    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void registerEvents(HabboPlugin plugin, EventListener listener) {
        this.listeners.add(listener);
    }

    /** Calls each @EventHandler method, static ones included, whose parameter takes the event. */
    public void fireEvent(Object event) throws ReflectiveOperationException {
        for (EventListener listener : this.listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
