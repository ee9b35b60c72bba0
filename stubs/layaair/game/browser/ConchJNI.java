package layaair.game.browser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for LayaAir's native bridge: keeps and logs each script it is given. */
public final class ConchJNI {
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static void RunJS(String script) {
        System.out.println("laya RunJS: " + script);
        scripts.add(script);
    }
}
