// Stand-in for part of the ad SDK that d_2 belongs to, which no registry serves.
package com.bykv.vk.openvk.api.proto;

public interface EventListener {
	/** result may be null. */
	void onEvent(int eventType, ValueSet result);
}
