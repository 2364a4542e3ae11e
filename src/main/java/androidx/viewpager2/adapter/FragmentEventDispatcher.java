/*
 * Holds a copy-on-write callback list and a static helper that the lifecycle enforcer calls once
 * for each list of post-update events it has collected.
 */
package androidx.viewpager2.adapter;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import casts.CastCheck;

public final class FragmentEventDispatcher {
    public CopyOnWriteArrayList mCallbacks;

    public static void dispatchPostEvents(List list) {
        Iterator it = list.iterator();
        if (it.hasNext()) {
            CastCheck.check(it.next());
            throw null;
        }
    }
}
