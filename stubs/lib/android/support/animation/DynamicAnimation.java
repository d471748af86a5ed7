package android.support.animation;

import java.util.ArrayList;

/*
 * Stand-in for support-dynamic-animation (no registry serves it): only the members the app calls.
 * An animation of one float property, stepped by its subclass over time, that tells its end
 * listeners when it settles or is cancelled.
 */
public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    private final ArrayList<OnAnimationEndListener> endListeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (!endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return (T) this;
    }

    public void removeEndListener(OnAnimationEndListener listener) {
        endListeners.remove(listener);
    }

    public abstract void start();

    public abstract void cancel();

    public abstract boolean isRunning();

    void dispatchEnd(boolean canceled, float value, float velocity) {
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
            listener.onAnimationEnd(this, canceled, value, velocity);
        }
    }
}
