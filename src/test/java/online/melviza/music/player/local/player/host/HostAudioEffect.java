package online.melviza.music.player.local.player.host;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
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
 * AudioEffect's methods on the shadow of any effect); only an equalizer gets that shadow's defaults. The
 * equalizer answers as Android's own: five bands of -15 to +15 dB at its centre frequencies, and its ten
 * presets, each of which sets the bands' levels when used.
 */
@Implements(AudioEffect.class)
public class HostAudioEffect extends ShadowEqualizer {
    @RealObject
    private AudioEffect effect;

    private static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000}; // mHz
    private static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop",
            "Jazz", "Pop", "Rock"};
    private static final int[][] PRESET_LEVELS = {{3, 0, 0, 0, 3}, {5, 3, -2, 4, 4}, {6, 0, 2, 4, 1}, {0, 0, 0, 0, 0},
            {3, 0, 0, 2, -1}, {4, 1, 9, 3, 0}, {5, 3, 0, 1, 3}, {4, 2, -2, 2, 5}, {-1, 2, 5, 1, -2}, {5, 3, -1, 3, 5}}; // dB

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        if (!(effect instanceof Equalizer)) {
            return Optional.empty();
        }
        ByteBuffer p = parameter.duplicate().order(ByteOrder.nativeOrder());
        int index = p.limit() >= 8 ? p.getInt(4) : 0;
        switch (p.getInt(0)) {
            case Equalizer.PARAM_LEVEL_RANGE:
                return Optional.of(value(4).putShort((short) -1500).putShort((short) 1500).flip());
            case Equalizer.PARAM_CENTER_FREQ:
                return Optional.of(value(4).putInt(CENTER_FREQUENCIES[index]).flip());
            case Equalizer.PARAM_CURRENT_PRESET:
                return Optional.of(value(2).putShort((short) -1).flip());
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                return Optional.of(value(2).putShort((short) PRESETS.length).flip());
            case Equalizer.PARAM_GET_PRESET_NAME:
                byte[] name = PRESETS[index].getBytes(StandardCharsets.ISO_8859_1);
                return Optional.of(value(name.length + 1).put(name).put((byte) 0).flip());
            default:
                return super.getDefaultParameter(parameter);
        }
    }

    private static ByteBuffer value(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    @Override
    @Implementation
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        int status = super.native_setParameter(psize, param, vsize, value);
        ByteBuffer p = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
        if (effect instanceof Equalizer && status == 0 && p.getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
            int preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            for (int band = 0; band < CENTER_FREQUENCIES.length; band++) {
                ByteBuffer key = value(8).putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band);
                super.native_setParameter(8, key.array(), 2, value(2).putShort((short) (PRESET_LEVELS[preset][band] * 100)).array());
            }
        }
        return status;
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
