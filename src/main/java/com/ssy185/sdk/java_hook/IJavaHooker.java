package com.ssy185.sdk.java_hook;

import java.lang.reflect.Method;

/** The SDK's interface over a method-hook engine; engines are found with ServiceLoader. */
public interface IJavaHooker {
    /**
     * SpeedController gives every engine ServiceLoader finds the same method and callback.
     */
    void hook(Method method, Callback callback);

    interface Callback {
        void beforeCall(Object owner, Object[] arguments, OriginCaller origin);
    }

    interface OriginCaller {
        void setArgs(int index, Object value);
    }
}
