/*
 * One Robolectric test drives the d_2 instance through call types 2 to 10, using fakes that record
 * what reaches them. provided logs each forwarded type and answers "r" plus the type. The lambda
 * logs each requested type and returns provided, and the listener logs event types. The assertions
 * compare these logs and the returned values with fixed expectations.
 */
package com.bytedance.sdk.openadsdk.ux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.bykv.a.a.a.a.a_2;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class D2Test {
	/** The bridge tracks the foreground, gives the app context, and hands calls on to the provider's bridges. */
	@Test
	public void bridgeDispatchesByType() {
		// Kept as lists so the assertions can check both order and repeat counts.
		final List<Integer> asked = new ArrayList<>();
		final List<Integer> forwarded = new ArrayList<>();
		final List<Integer> events = new ArrayList<>();
		final Bridge provided = new Bridge() {
			public <T> T call(int type, ValueSet valueSet, Class<T> returnType) {
				forwarded.add(type);
				return returnType.cast("r" + type);
			}

			public ValueSet values() {
				return null;
			}
		};
		d_2 bridge = d_2.ux();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(bridge.kf());
		bridge.ux(type -> {
			asked.add(type);
			return provided;
		});
		// The value set answers key 0 with a listener that adds each event type to events; every
		// other object key yields null, and every int key yields 0.
		bridge.call(9, new ValueSet() {
			public <T> T objectValue(int key, Class<T> clazz) {
				return key != 0 ? null : clazz.cast((EventListener) (type, result) -> events.add(type));
			}

			public int intValue(int key) {
				return 0;
			}
		}, Void.class);
		// Type 2 is expected to read false, then true after an activity is set up, then false
		// after pause and stop; events should then hold 1 followed by 0.
		assertFalse(bridge.call(2, null, Boolean.class));
		ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
		assertTrue(bridge.call(2, null, Boolean.class));
		activity.pause().stop();
		assertFalse(bridge.call(2, null, Boolean.class));
		assertEquals(Arrays.asList(1, 0), events);
		assertSame(RuntimeEnvironment.getApplication(), bridge.call(3, null, Context.class));
		// Each of types 4 to 8 should return the fake's "r" plus type, reach the fake once and in
		// order, and leave 4 in asked each time.
		for (int type = 4; type <= 8; type++) {
			assertEquals("r" + type, bridge.call(type, null, String.class));
		}
		assertEquals(Arrays.asList(4, 5, 6, 7, 8), forwarded);
		assertEquals(Arrays.asList(4, 4, 4, 4, 4), asked);
		// This call should add 7 as the sixth entry of asked, after the five 4s.
		assertSame(provided, bridge.call(10, a_2.a().a(0, 7).b(), Bridge.class));
		assertEquals(7, (int) asked.get(5));
		assertEquals(5, bridge.values().intValue(10000));
	}
}
