package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Cocos' JavaScript bridge: keeps and logs each script it is given. */
public final class Cocos2dxJavascriptJavaBridge {
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    /**
     * Unlike the Cocos bridge, which evaluates the script, this only records it.
     */
    public static void evalString(String script) {
        System.out.println("cocos evalString: " + script);
        scripts.add(script);
    }
}
