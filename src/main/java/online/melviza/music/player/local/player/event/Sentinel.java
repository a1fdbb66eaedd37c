/*
 * Carries no data, so only the class itself has meaning.
 */
package online.melviza.music.player.local.player.event;

public class Sentinel {
}
