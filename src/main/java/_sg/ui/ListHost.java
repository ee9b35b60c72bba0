/*
 * Posts the list view to the main thread, so the call can come from any thread.
 */
package _sg.ui;

import _sg.util.UidManager;

import android.widget.ListView;

import app.callback.RunnableTask;

public final class ListHost {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public void scrollToTop(ListView listView) {
            UidManager.handler.post(new RunnableTask(listView));
        }
    }
}
