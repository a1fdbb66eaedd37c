/*
 * Drives the equalizer screen from the drawer while music plays. Recording is refused once, which
 * must bring up the explanation, and then granted, which turns the switch on. The test picks a
 * preset, raises bass boost, picks a reverb and turns the equalizer off. It then reads what was
 * saved under EQUALIZER_DATA as JSON with Gson.
 */
package online.melviza.music.player.local.player.equalizer;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import online.melviza.music.player.local.player.equalizer.model.EqualizerSettings;
import online.melviza.music.player.local.player.host.StartTest;
import online.melviza.music.player.local.player.util.AppPrefs;

import org.junit.Test;

/** J12.1 the equalizer, through the start as a user runs it: recording refused once, then allowed. */
public class EqualizerTest extends StartTest {
    @Test
    public void aPresetAndBassBoostApplyLiveAndAreSaved() throws Exception {
        // Tapping iv_play_container first starts playback, the order the test relies on before the
        // equalizer opens.
        String out = run(toMain("tap iv_play_container", "drawer open", "tap \"Equalizer\"", "deny", "dialog \"OK\"", "grant RECORD_AUDIO",
                "tap \"Classical\"", "swipe stress_bar right", "scroll scrollview 700", "tap \"Large hall\"",
                "tap equalizer_on_off", "tap iv_back"));
        assertTrue(out, step(out, "deny").contains("#content_text \"Allow audio recording"));
        assertTrue(out, step(out, "grant RECORD_AUDIO").contains("Switch* #equalizer_on_off [x]"));
        String classical = step(out, "tap \"Classical\"");
        // Bars run 0 to 3000 with the middle at 1500, so 2000 is a gain of 500 and 1300 a cut of
        // 200.
        assertTrue(classical, classical.contains("#seekBar1 2000/3000") && classical.contains("#seekBar3 1300/3000"));
        assertTrue(out, step(out, "tap equalizer_on_off").contains("View* #disable_mock"));
        EqualizerSettings saved = new Gson().fromJson(AppPrefs.getString2("EQUALIZER_DATA", ""), EqualizerSettings.class);
        assertFalse(saved.getEqualizerEnabled());
        assertEquals(2, saved.getPresetPosition()); // tab 2: the second preset, Classical
        // The saved bands are bar positions minus 1500, as traced: 2000 gives 500 and 1300 gives
        // -200.
        assertArrayEquals(new float[] {500, 300, -200, 400, 400}, saved.getSeekBarPositions(), 0f);
        // The swipe only has to raise the strength past 500; the exact value depends on the
        // gesture.
        assertTrue(String.valueOf(saved.getBassStrength()), saved.getBassStrength() > 500);
        assertEquals(android.media.audiofx.PresetReverb.PRESET_LARGEHALL, saved.getReverbPreset());
    }
}
