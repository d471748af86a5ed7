package android.support.animation;

/*
 * Stand-in for support-dynamic-animation (no registry serves it): only the members the app calls.
 * A damped spring towards a final position.
 */
public final class SpringForce {
    public static final float STIFFNESS_MEDIUM = 1500f;
    public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;

    float finalPosition;
    float stiffness = STIFFNESS_MEDIUM;
    float dampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) throw new IllegalArgumentException("Damping ratio must be non-negative");
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    public float getStiffness() {
        return stiffness;
    }

    public float getDampingRatio() {
        return dampingRatio;
    }

    public float getFinalPosition() {
        return finalPosition;
    }
}
