// Stand-in for part of the ad SDK that d_2 belongs to, which no registry serves.
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
	/** null when the key is absent or its value is not a clazz. */
	<T> T objectValue(int key, Class<T> clazz);

	/** 0 when the key is absent or its value is not an Integer. */
	int intValue(int key);
}
