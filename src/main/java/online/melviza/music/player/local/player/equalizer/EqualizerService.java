/*
 * Owns the platform audio effects (equalizer, bass boost, preset reverb and virtualizer) for the
 * player's audio session and applies one EqualizerSettings object to them. onCreate loads the
 * settings from preferences, initEqualizer calls applySettings once an audioSession exists, and
 * applySettings discards and rebuilds every effect from those settings. The public getters and
 * setters then act on the live effect objects, returning 0 or doing nothing while an effect is
 * null, and onDestroy releases them.
 */
package online.melviza.music.player.local.player.equalizer;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import online.melviza.music.player.local.player.equalizer.model.EqualizerSettings;
import online.melviza.music.player.local.player.locker.service.ScreenLockService;
import online.melviza.music.player.local.player.util.PermissionUtils;
import online.melviza.music.player.local.player.util.AppPrefs;

public abstract class EqualizerService extends ScreenLockService {



    public static String TAG = "EqualizerService";
    public PresetReverb presetReverb;
    public Visualizer visualizer;
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    /**
     * Band level limits reported by the equalizer, in millibels; both stay 0 until applySettings
     * has created an equalizer.
     */
    private short minLevel, maxLevel;
    /**
     * applySettings reads this object and falls back to a fresh default when it is null.
     */
    private EqualizerSettings settings;

/**
 * Each effect is rebuilt in its own try block, so a failure creating one is printed and the
 * remaining effects are still set up. All four use priority 0 and share the single enabled flag
 * from the settings.
 */
protected void applySettings() {
        if (settings == null) {
            settings = new EqualizerSettings();
        }
        boolean isEnabled = settings.getEqualizerEnabled();
        try {
            // Releasing the previous instance first keeps repeated calls from leaving older effect
            // objects holding native resources on the same session.
            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }
            equalizer = new Equalizer(0, audioSession.getAudioSessionId());
            short[] range = equalizer.getBandLevelRange();
            minLevel = range[0];
            maxLevel = range[1];
            //καθε φορα που τρεχει αυτο γινεται overwrite
            equalizer.setEnabled(isEnabled);
            // presetPos is 1-based, with 0 meaning custom bands: a stored 3 selects device preset
            // 2, while 0 or a value above the preset count falls through to the manual band
            // levels.
            if (settings.getPresetPosition() > 0 && settings.getPresetPosition() <= equalizer.getNumberOfPresets()) {
                equalizer.usePreset((short) (settings.getPresetPosition() - 1));
            } else {
                // Writes bands 0 to 4 from the first five seekbar values, each float truncated to
                // a short, so 300.7 becomes a level of 300.
                for (short band = 0; band < 5; band++) {
                    equalizer.setBandLevel(band, (short) settings.getSeekBarPositions()[band]);
                }
            }
            audioSession.setVolume(1.f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bassBoost != null) {
                bassBoost.release();
                bassBoost = null;
            }
            bassBoost = new BassBoost(0, audioSession.getAudioSessionId());
            // Parsing the string form of the current properties gives a copy whose strength can be
            // changed before setProperties.
            BassBoost.Settings initialProperties = bassBoost.getProperties();
            BassBoost.Settings properties = new BassBoost.Settings(initialProperties.toString());
            // -1 marks a strength never chosen and maps to 0; any other stored value is applied
            // through setProperties and again through setStrength.
            if (settings.getBassStrength() == -1) {
                properties.strength = 0;
            } else {
                properties.strength = settings.getBassStrength();
            }
            bassBoost.setProperties(properties);
            audioSession.setVolume(1.f);
            if (settings.getBassStrength() != -1) {
                bassBoost.setStrength(settings.getBassStrength());
            }
            bassBoost.setEnabled(isEnabled);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        /** ---------------------------------------------------------------------- Reverb ------------------------------------------------------------------------ */
        try {
            if (presetReverb != null) {
                presetReverb.release();
                presetReverb = null;
            }
            presetReverb = new PresetReverb(0, audioSession.getAudioSessionId());
            // -1 means no reverb; stored values from 0 to 6 are passed on as presets, and anything
            // above 6 keeps the preset the new instance starts with.
            if (settings.getReverbPreset() == -1) {
                presetReverb.setPreset(PresetReverb.PRESET_NONE);
            } else if (settings.getReverbPreset() <= 6) {
                presetReverb.setPreset(settings.getReverbPreset());
            }
            audioSession.setVolume(1.f);
            presetReverb.setEnabled(isEnabled);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        /** ---------------------------------------------------------------------- 3D ------------------------------------------------------------------------ */
        try {
            if (virtualizer != null) {
                virtualizer.release();
                virtualizer = null;
            }
            virtualizer = new Virtualizer(0, audioSession.getAudioSessionId());
            virtualizer.setEnabled(isEnabled);
            // Strength is set only when the device supports it: -1 maps to 0, values up to 1000
            // are applied, and larger ones keep the default.
            if (virtualizer.getStrengthSupported()) {
                if (settings.getVirtualStrength() == -1) {
                    virtualizer.setStrength((short) 0);
                } else if (settings.getVirtualStrength() <= 1000) {
                    virtualizer.setStrength(settings.getVirtualStrength());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies the loaded settings once the player has an audio session. Before the first track
     * is opened there is none, and the player calls this again when it creates one.
     */
    @Override
    protected void initEqualizer() {
        if (audioSession != null) {
            applySettings();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Loading here means the first applySettings sees the stored values rather than the
        // default object it would otherwise create.
        loadSettings();
    }

    /**
     * When nothing is stored, it saves a default with the equalizer enabled so later starts find
     * data. Gson fills a no-argument-constructed object, so fields missing from older JSON keep
     * their constructor defaults.
     */
    private void loadSettings() {
        String str = AppPrefs.getString2("EQUALIZER_DATA", "");
        if (!TextUtils.isEmpty(str)) {
            settings = new GsonBuilder().create().fromJson(str, EqualizerSettings.class);
        } else {
            settings = new EqualizerSettings();
            settings.setEqualizerEnabled(true);
            AppPrefs.putString2("EQUALIZER_DATA", new GsonBuilder().create().toJson(settings));
        }
        // An enabled flag survives only if RECORD_AUDIO is granted; this changes the in-memory
        // copy alone, so the stored JSON can still say enabled.
        if (settings.getEqualizerEnabled()) {
            settings.setEqualizerEnabled(PermissionUtils.hasPermission(this, android.Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    public void onDestroy() {
        // Releases each non-null effect, visualizer included, and nulls the field so later getters
        // and setters return 0 or do nothing.
        super.onDestroy();
        if (presetReverb != null) {
            presetReverb.release();
            presetReverb = null;
        }
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }
    }

    /**
     * Returns the live object that applySettings reads, not a copy. The effect setters below do
     * not write to it, so a change that must survive the next applySettings also has to be made
     * here.
     */
    public EqualizerSettings getSettings() {
        return settings;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
    /**
     * Center frequency in milliHertz as the platform reports it; 0 when there is no equalizer or
     * the call throws, for example for a band index out of range.
     */
    public int getBandCenterFreq(int band) {
        if (equalizer == null)
            return 0;
        int ret = 0;
        try {
            ret = equalizer.getCenterFreq((short) band);
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Current band level in millibels, with the same 0 fallback as getBandCenterFreq.
     */
    public int getBandLevel(int band) {
        if (equalizer == null)
            return 0;
        short ret = 0;
        try {
            ret = equalizer.getBandLevel((short) band);
        } catch (Exception e) {

        }
        return ret;
    }
    /**
     * Both ints are narrowed to short without a range check, so 40000 becomes -25536. The change
     * is not recorded in settings.
     */
    public void setBandLevel(int band, int level) {
        if (equalizer == null)
            return;
        try {
            equalizer.setBandLevel((short)band, (short)level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the other enable and strength setters, this acts only on the live effect, does nothing
     * before applySettings has created it, and prints errors instead of throwing them.
     */
    public void setReverbEnabled(boolean bool) {
        if (presetReverb != null) {
            try {
                presetReverb.setEnabled(bool);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setEqualizerEnabled(boolean bool) {
        if (equalizer != null) {
            try {
                equalizer.setEnabled(bool);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setBassBoostEnabled(boolean bool) {
        if ( bassBoost != null) {
            try {
                bassBoost.setEnabled(bool);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Rounded strength in the effect's 0 to 1000 range, or 0 when there is no effect or reading it
     * fails; getVirtualizerStrength follows the same rules.
     */
    public int getBassBoostStrength() {
        if (bassBoost == null)
            return 0;
        try {
            return bassBoost.getRoundedStrength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    public void setBassBoostStrength(int strength) {
        if (bassBoost != null) {
            try {
                bassBoost.setStrength( (short)strength);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void setVirtualizerEnabled(boolean bool) {
        if (virtualizer != null) {
            try {
                virtualizer.setEnabled(bool);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getVirtualizerStrength() {
        if ( virtualizer == null)
            return 0;
        try {
            return virtualizer.getRoundedStrength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    public void setVirtualizerStrength(int strength) {
        if ( virtualizer != null) {
            try {
                virtualizer.setStrength( (short)strength);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
