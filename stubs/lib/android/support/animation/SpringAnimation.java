package android.support.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/*
 * Stand-in for support-dynamic-animation (no registry serves it): only the members the app calls.
 * Moves a property from its current value to the spring's final position, integrating the damped
 * spring (unit mass) every 16 ms on the main looper until it settles.
 */
public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private static final long FRAME_MS = 16;
    private static final float VALUE_THRESHOLD = 0.5f;
    private static final float VELOCITY_THRESHOLD = 1f;

    private final Object target;
    @SuppressWarnings("rawtypes")
    private final FloatPropertyCompat property;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SpringForce spring;
    private boolean running;
    private float value;
    private float velocity;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public <K> SpringAnimation(K object, FloatPropertyCompat<K> property) {
        this.target = object;
        this.property = property;
    }

    public SpringAnimation setSpring(SpringForce force) {
        this.spring = force;
        return this;
    }

    public SpringForce getSpring() {
        return spring;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void start() {
        if (running) return;
        if (spring == null) spring = new SpringForce(0);
        value = property.getValue(target);
        running = true;
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MS);
    }

    @Override
    public void cancel() {
        if (!running) return;
        running = false;
        handler.removeCallbacks(frame);
        dispatchEnd(true, value, velocity);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @SuppressWarnings("unchecked")
    private void step() {
        if (!running) return;
        long now = SystemClock.uptimeMillis();
        float dt = Math.max(1, now - lastFrame) / 1000f;
        lastFrame = now;
        float k = spring.stiffness;
        float c = 2f * spring.dampingRatio * (float) Math.sqrt(k);
        float x = value - spring.finalPosition;
        // semi-implicit Euler in small sub-steps for stability
        int steps = 8;
        float h = dt / steps;
        for (int i = 0; i < steps; i++) {
            float a = -k * x - c * velocity;
            velocity += a * h;
            x += velocity * h;
        }
        value = spring.finalPosition + x;
        if (Math.abs(x) < VALUE_THRESHOLD && Math.abs(velocity) < VELOCITY_THRESHOLD) {
            value = spring.finalPosition;
            velocity = 0;
            property.setValue(target, value);
            running = false;
            dispatchEnd(false, value, 0);
            return;
        }
        property.setValue(target, value);
        handler.postDelayed(frame, FRAME_MS);
    }
}
