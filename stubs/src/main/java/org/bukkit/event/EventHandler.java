// Stand-in for the Bukkit server API: marks a Listener's method that gets the event of its parameter's type.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
	EventPriority priority() default EventPriority.NORMAL;

	/** No event of this stand-in can be cancelled, so it has no effect here. */
	boolean ignoreCancelled() default false;
}
