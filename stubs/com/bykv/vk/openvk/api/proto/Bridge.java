// Stand-in for part of the ad SDK that d_2 belongs to, which no registry serves.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
	<T> T call(int type, ValueSet valueSet, Class<T> returnType);

	ValueSet values();
}
