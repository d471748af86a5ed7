// Stand-in for simple-stack 1.x (served only by JitPack, not reachable here): only the members the app calls,
// under the library's real names.
package com.zhuinden.simplestack;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

/** A context that carries the key of the screen whose view it inflates. */
public class KeyContextWrapper extends ContextWrapper {

    public static final String TAG = "Backstack.KEY";

    private final Object key;
    private LayoutInflater layoutInflater;

    public KeyContextWrapper(Context base, Object key) {
        super(base);
        if (key == null) {
            throw new IllegalArgumentException("Key cannot be null");
        }
        this.key = key;
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return layoutInflater;
        }
        if (TAG.equals(name)) {
            return key;
        }
        return super.getSystemService(name);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getKey(Context context) {
        Object key = context.getSystemService(TAG);
        if (key == null) {
            throw new IllegalArgumentException("Context does not contain a key");
        }
        return (T) key;
    }
}
