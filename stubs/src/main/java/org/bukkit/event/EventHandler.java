// Stand-in for the Bukkit API: marks a listener's method that gets the event of its one parameter.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
    /**
     * Only the priority; Bukkit's ignoreCancelled is not here.
     */
    EventPriority priority() default EventPriority.NORMAL;
}
