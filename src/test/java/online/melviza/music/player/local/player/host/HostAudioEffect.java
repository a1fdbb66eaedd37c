package online.melviza.music.player.local.player.host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.util.Optional;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * The device's audio effects (bass boost, virtualizer, reverb, equalizer) answer a parameter that was
 * never set with zero, in the width the caller reads: Robolectric's shadow always writes four bytes,
 * which breaks a two-byte (short) read such as BassBoost.getProperties. It extends the equalizer's
 * shadow so that {@link HostEqualizer}, the equalizer's, can be one of these too (Robolectric runs
 * AudioEffect's methods on the shadow of any effect); only an equalizer gets that shadow's defaults.
 */
@Implements(AudioEffect.class)
public class HostAudioEffect extends ShadowEqualizer {
    @RealObject
    private AudioEffect effect;

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        return effect instanceof Equalizer ? super.getDefaultParameter(parameter) : Optional.empty();
    }

    @Override
    @Implementation
    protected int native_getParameter(int psize, byte[] param, int vsize, byte[] value) {
        if (value.length >= 4) {
            return super.native_getParameter(psize, param, vsize, value);
        }
        byte[] wide = new byte[4];
        int size = super.native_getParameter(psize, param, wide.length, wide);
        if (size < 0) {
            return size;
        }
        System.arraycopy(wide, 0, value, 0, value.length);
        return Math.min(size, value.length);
    }

    /** The equalizer's shadow: Robolectric's band defaults, and the reads above. */
    @Implements(Equalizer.class)
    public static class HostEqualizer extends HostAudioEffect {
    }
}
