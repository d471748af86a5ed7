package android.support.animation;

/*
 * Stand-in for support-dynamic-animation (no registry serves it): only the members the app calls.
 * A named float property of an object that an animation drives.
 */
public abstract class FloatPropertyCompat<T> {
    final String propertyName;

    public FloatPropertyCompat(String name) {
        propertyName = name;
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);
}
