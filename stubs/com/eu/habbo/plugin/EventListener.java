// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.plugin;

/** Marks a class whose @EventHandler methods take events. */
public interface EventListener {
}
