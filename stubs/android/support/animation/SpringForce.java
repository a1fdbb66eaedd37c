// Stand-in for support-dynamic-animation's SpringForce: a damped spring toward a final position.
package android.support.animation;

public final class SpringForce {
    // defaults: medium stiffness, medium bounce
    private static final float STIFFNESS_MEDIUM = 1500f;
    private static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;

    private double mNaturalFreq = Math.sqrt(STIFFNESS_MEDIUM);
    private double mDampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;
    private double mFinalPosition;

    // where the spring is after updateValues
    float mValue;
    float mVelocity;

    public SpringForce(float finalPosition) {
        mFinalPosition = finalPosition;
    }

    /** Stiffness (> 0): the larger, the faster the spring pulls back. */
    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        mNaturalFreq = Math.sqrt(stiffness);
        return this;
    }

    /** Damping ratio (>= 0): below 1 the spring overshoots and bounces, 1 and above it does not. */
    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        mDampingRatio = dampingRatio;
        return this;
    }

    public float getFinalPosition() {
        return (float) mFinalPosition;
    }

    /** Solves the damped oscillator from (value, velocity) over deltaT ms into mValue and mVelocity. */
    void updateValues(double value, double velocity, long deltaT) {
        double t = deltaT / 1000d;
        double x0 = value - mFinalPosition;
        double w = mNaturalFreq;
        double z = mDampingRatio;
        double x;
        double v;
        if (z > 1) {
            double r1 = -z * w + w * Math.sqrt(z * z - 1);
            double r2 = -z * w - w * Math.sqrt(z * z - 1);
            double c2 = (velocity - r1 * x0) / (r2 - r1);
            double c1 = x0 - c2;
            x = c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t);
            v = c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t);
        } else if (z == 1) {
            double c1 = x0;
            double c2 = velocity + w * x0;
            x = (c1 + c2 * t) * Math.exp(-w * t);
            v = (c2 - w * (c1 + c2 * t)) * Math.exp(-w * t);
        } else {
            double wd = w * Math.sqrt(1 - z * z);
            double c1 = x0;
            double c2 = (velocity + z * w * x0) / wd;
            double decay = Math.exp(-z * w * t);
            x = decay * (c1 * Math.cos(wd * t) + c2 * Math.sin(wd * t));
            v = decay * ((-z * w * c1 + wd * c2) * Math.cos(wd * t) + (-z * w * c2 - wd * c1) * Math.sin(wd * t));
        }
        mValue = (float) (x + mFinalPosition);
        mVelocity = (float) v;
    }
}
