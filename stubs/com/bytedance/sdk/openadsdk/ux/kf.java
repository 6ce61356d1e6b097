// Stand-in for part of the ad SDK that d_2 belongs to, which no registry serves: the provider of bridges that d_2's caller hands in.
package com.bytedance.sdk.openadsdk.ux;

import com.bykv.vk.openvk.api.proto.Bridge;

public interface kf {
	Bridge ux(int type);
}
