/*
 * Lazily created singleton that answers integer-coded call(type, ...) requests. Type 2 returns
 * lifecycle.ux(), type 3 returns the application context, types 4 to 8 are forwarded to a bridge
 * taken from the provider, type 9 hooks an EventListener to the lifecycle callbacks, and type 10
 * returns a provider bridge chosen by an int. Types 4 to 8 and 10 return null until ux(kf) has
 * stored a provider, and unknown types also return null.
 */
package com.bytedance.sdk.openadsdk.ux;

import android.app.Application;

import com.bykv.a.a.a.a.a_2;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;

public final class d_2 implements Bridge {
    private kf provider;
    /**
     * volatile lets the double-checked locking in ux() hand other threads a fully constructed
     * instance.
     */
    private static volatile d_2 instance;

    private ux lifecycle = new ux();

    public static d_2 ux() {
        if (instance == null) {
            synchronized (d_2.class) {
                // Second check inside the lock, so two threads that both saw null before locking
                // still create only one instance.
                if (instance == null) {
                    instance = new d_2();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so ux() is the only way to get an instance.
     */
    private d_2() {
    }

    private void listen(final EventListener listener) {
        lifecycle.ux(new ux.ux_2() {
            @Override
            public void kf() {
                listener.onEvent(1, null);
            }

            @Override
            public void ux() {
                listener.onEvent(0, null);
            }
        });
    }

    @Override
    public <T> T call(int type, ValueSet valueSet, Class<T> returnType) {
        switch (type) {
            case 2: {
                // Unchecked cast to T: a returnType that does not match fails with
                // ClassCastException in the caller, not here.
                return (T) lifecycle.ux();
            }
            case 3: {
                return (T) TTAppContextHolder.getContext();
            }
            // Types 4 to 8 all go to the bridge returned by provider.ux(4). With no provider set, or a
            // null bridge, they fall through to null.
            case 4:case 5: case 6: case 7:case 8: {
                if (provider != null) {
                    Bridge bridge = provider.ux(4);
                    if (bridge != null) {
                        return bridge.call(type, valueSet, returnType);
                    }
                }
                break;
            }
            // Any other object in slot 0 is ignored. The listener gets event 1 or 0 depending on
            // which callback fires on lifecycle, always with a null argument.
            case 9: {
                // For type 9, valueSet must be non-null, or this call throws NullPointerException.
                Object obj = valueSet.objectValue(0, Object.class);
                if (obj instanceof EventListener) {
                    listen((EventListener) obj);
                }
                break;
            }
            case 10: {
                if (provider == null) {
                    return null;
                }
                // Int slot 0 of valueSet picks the bridge, which is returned itself rather than
                // called, unlike types 4 to 8.
                return (T) provider.ux(valueSet.intValue(0));
            }
            default:
                break;
        }
        // Reached by type 9, by unknown types, and by types 4 to 8 when there is no provider or no
        // bridge.
        return null;
    }

    public Application.ActivityLifecycleCallbacks kf() {
        // Hands out the same lifecycle object that types 2 and 9 use, typed as activity lifecycle
        // callbacks.
        return lifecycle;
    }

    public void ux(kf provider) {
        // Plain, non-volatile field; null is accepted and turns types 4 to 8 and 10 back into null
        // results.
        this.provider = provider;
    }

    @Override
    public ValueSet values() {
        return a_2.a()
                .a(10000, 5)
                .b();
    }
}
