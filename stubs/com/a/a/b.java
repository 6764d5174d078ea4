// Stand-in for the obfuscated event bus com.a.a.b (Otto-like register/unregister/post).
package com.a.a;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b {
	private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

	public void register(Object subscriber) {
		subscribers.add(subscriber);
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	/** Calls each subscriber's public one-argument methods that take exactly the event's class. */
	public void post(Object event) {
		for (Object s : subscribers) {
			for (Method m : s.getClass().getMethods()) {
				if (m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == event.getClass()) {
					try {
						m.invoke(s, event);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
}
