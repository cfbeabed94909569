// Stand-in for Bukkit's org.bukkit.plugin.PluginManager: the listeners' event handlers and the server's permissions.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public class PluginManager {

	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private final Map<String, Permission> permissions = new LinkedHashMap<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				// The annotation's priority and ignoreCancelled are not read, so handlers run in
				// registration order, unlike Bukkit, which orders them by priority.
				handlers.add(new SimpleEntry<>(listener, method));
			}
		}
	}

	// every handler whose parameter takes the event, a subclass too; a handler's exception is logged
	public void callEvent(Event event) {
		for (Map.Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName()
							+ " to " + handler.getKey().getClass().getName(), e.getCause());
				}
			}
		}
	}

	public void addPermission(Permission perm) {
		// A name that is already defined is replaced here, while Bukkit throws
		// IllegalArgumentException.
		permissions.put(perm.getName(), perm);
	}

	public void removePermission(Permission perm) {
		permissions.remove(perm.getName());
	}

	public Set<Permission> getPermissions() {
		return new HashSet<>(permissions.values());
	}
}
