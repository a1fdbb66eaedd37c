/*
 * Holds the equalizer state that EqualizerService stores as JSON through Gson, so the field names
 * are also the stored keys and renaming a field loses its saved value. -1 in the reverb, bass and
 * virtualizer fields marks a value never chosen.
 */
package online.melviza.music.player.local.player.equalizer.model;

import java.io.Serializable;

public class EqualizerSettings implements Serializable {
    float[] seekbarpos = new float[5];
    short presetPos = 1;
    short reverbPreset = -1;
    short bassStrength = -1;

    private boolean isEqualizerEnabled = false;
    short virtualStrength = -1;

    /**
     * Field initializers run first, so presetPos ends at 0 here (custom bands) despite its
     * initializer of 1. seekbarpos starts as five zeros, and the equalizer starts disabled.
     */
    public EqualizerSettings() {
        reverbPreset = -1;
        bassStrength = -1;
        virtualStrength = -1;
        presetPos = 0;
    }

    public boolean getEqualizerEnabled() {
        return isEqualizerEnabled;
    }

    public void setEqualizerEnabled(boolean equalizerEnabled) {
        this.isEqualizerEnabled = equalizerEnabled;
    }

    /**
     * Returns the live array, so writes through it change these settings directly.
     */
    public float[] getSeekBarPositions() {
        return seekbarpos;
    }
    public short getVirtualStrength() {
        return virtualStrength;
    }

    public void setVirtualStrength(short strength) {
        this.virtualStrength = strength;
    }

    public void setSeekBarPositions(float[] seekbarpos) {
        this.seekbarpos = seekbarpos;
    }

    public short getPresetPosition() {
        return presetPos;
    }

    public void setPresetPosition(short presetPos) {
        this.presetPos = presetPos;
    }

    public short getReverbPreset() {
        return reverbPreset;
    }

    public void setReverbPreset(short reverbPreset) {
        this.reverbPreset = reverbPreset;
    }
    public short getBassStrength() {
        return bassStrength;
    }

    public void setBassStrength(short bassStrength) {
        this.bassStrength = bassStrength;
    }

}
