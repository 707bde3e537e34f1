// Stand-in for the Bukkit API: an event that the server hands to the listeners; any of them may cancel it.
package org.bukkit.event;

public abstract class Event {
    /**
     * Any event can be cancelled here; in Bukkit only a Cancellable one.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
