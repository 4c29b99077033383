// Stand-in for the hotel server that loads the plug-in: only what the plug-in calls.
package com.eu.habbo.plugin.events.emulator;

/** Fired once the hotel has loaded. */
public class EmulatorLoadedEvent {
}
