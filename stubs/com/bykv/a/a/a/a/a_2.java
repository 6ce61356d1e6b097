// Stand-in for part of the ad SDK that d_2 belongs to, which no registry serves: the builder of a ValueSet over a HashMap.
package com.bykv.a.a.a.a;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
	private final Map<Integer, Object> values = new HashMap<Integer, Object>();

	/** A new, empty builder. */
	public static a_2 a() {
		return new a_2();
	}

	public a_2 a(int key, int value) {
		values.put(key, value);
		return this;
	}

	/** A ValueSet over a copy of the values put so far. */
	public ValueSet b() {
		final Map<Integer, Object> copy = new HashMap<Integer, Object>(values);
		return new ValueSet() {
			@Override
			public <T> T objectValue(int key, Class<T> clazz) {
				Object value = copy.get(key);
				return clazz.isInstance(value) ? clazz.cast(value) : null;
			}

			@Override
			public int intValue(int key) {
				Object value = copy.get(key);
				return value instanceof Integer ? (Integer) value : 0;
			}
		};
	}
}
