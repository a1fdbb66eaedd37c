/*
 * Edits the server catalog so the search, YouTube search and player ad places all ask for an ad,
 * then runs a search, the YouTube results and a local song in the player. It checks from the
 * printed output that each screen appears without an ad container and that leaving the player
 * opens no ad screen.
 */
package online.melviza.music.player.local.player.ads;

import static online.melviza.music.player.local.player.host.StartRun.run;
import static online.melviza.music.player.local.player.host.StartRun.step;
import static online.melviza.music.player.local.player.host.StartRun.toMain;
import static org.junit.Assert.assertTrue;

import online.melviza.music.player.local.player.host.StartRun;
import online.melviza.music.player.local.player.host.StartTest;

import org.junit.Test;

/**
 * J17.1 ads: with the server's rates asking for every ad, the search, YouTube search and player ad places
 * request their ads; none fills, so each screen goes on without one and no ad screen opens.
 */
public class AdsFallbackTest extends StartTest {
    @Test
    public void adPlacesGoOnWithoutAnAdWhenNoneFills() throws Exception {
        // String.replace changes the catalog only if it holds this exact control text; otherwise
        // the rates stay as they were and the ad places are not exercised.
        StartRun.editCatalog(json -> json.replace("\"control\": {\"play_banner_rate\": 0, \"splash_inner_times_rate\": 0}",
                "\"control\": {\"search_inner_rate\": 1, \"play_banner_rate\": 1, \"play_inner_rate\": 1, \"play_inner_native_back_times_rate\": 0}"));
        // The script has three back commands: two leave the search screens and the last one leaves
        // the player.
        String out = run(toMain("wait 1000", "tap search_item_btn", "type search_et rain\\n", "dialog \"OK\"", "tap containerSearchYoutube",
                "back", "back", "swipe view_pager right", "tap \"Local music\"", "tap \"Morning Tide\"", "back"));
        String found = step(out, "tap containerSearchYoutube");
        assertTrue(found, found.contains("#yt_title \"Rainy Street\"") && !found.contains("#ads_container"));
        assertTrue(out, step(out, "swipe view_pager right").contains("#tv_title \"Local music\""));
        String player = step(out, "tap \"Morning Tide\"");
        assertTrue(player, player.contains("#tv_title \"Morning Tide\"") && !player.contains("#play_banner_ad_container"));
        // lastIndexOf selects the output from the third and final back onward, which is the one
        // that closes PlayActivity.
        String left = out.substring(out.lastIndexOf("\n> back\n"));
        assertTrue(left, left.contains("· finished PlayActivity") && !left.contains("AdsNativeActivity"));
        // The whole run must print no line that begins with "! ".
        assertTrue(out, !out.contains("\n! "));
    }
}
