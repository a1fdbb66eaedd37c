/*
 * Carries no data, so an instance conveys only its type.
 */
package online.melviza.music.player.local.player.event;

public class Marker {

    public Marker() {
    }
}
