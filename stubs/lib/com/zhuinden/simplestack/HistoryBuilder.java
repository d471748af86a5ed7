// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack;

import java.util.ArrayList;
import java.util.List;

public final class HistoryBuilder {

    private HistoryBuilder() {
    }

    public static List<Object> single(Object key) {
        if (key == null) {
            throw new IllegalArgumentException("Key cannot be null");
        }
        List<Object> history = new ArrayList<>(1);
        history.add(key);
        return history;
    }
}
