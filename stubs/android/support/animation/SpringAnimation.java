// Stand-in for support-dynamic-animation's SpringAnimation: drives a property with a SpringForce until it rests at the final position.
package android.support.animation;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private final SpringForce mSpring;

    public <K> SpringAnimation(K object, FloatPropertyCompat<K> property, float finalPosition) {
        super(object, property);
        mSpring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return mSpring;
    }

    /** At rest (value and speed under the visible thresholds) the value snaps to the final position. */
    @Override
    boolean updateValueAndVelocity(long deltaT) {
        mSpring.updateValues(mValue, mVelocity, deltaT);
        mValue = mSpring.mValue;
        mVelocity = mSpring.mVelocity;
        float threshold = getValueThreshold();
        if (Math.abs(mValue - mSpring.getFinalPosition()) < threshold && Math.abs(mVelocity) < threshold * 62.5f) {
            mValue = mSpring.getFinalPosition();
            mVelocity = 0;
            return true;
        }
        return false;
    }
}
