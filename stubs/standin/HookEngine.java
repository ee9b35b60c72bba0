package standin;

import com.ssy185.sdk.java_hook.IJavaHooker;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native method-hook engine, which can't run here; ServiceLoader finds it. A call
 * made through call() to a hooked method runs the hook's beforeCall, then the method with the
 * arguments as set.
 */
public final class HookEngine implements IJavaHooker {
    private static final Map<Method, Callback> hooks = new ConcurrentHashMap<>();

    @Override
    public void hook(Method method, Callback callback) {
        hooks.put(method, callback);
    }

    public static Object call(Method method, Object owner, Object... arguments) throws Exception {
        Object[] args = arguments.clone();
        Callback callback = hooks.get(method);
        if (callback != null) {
            callback.beforeCall(owner, args, (index, value) -> args[index] = value);
        }
        return method.invoke(owner, args);
    }
}
