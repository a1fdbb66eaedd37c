/*
 * Event with no fields; its arrival on its own is the whole signal.
 */
package online.melviza.music.player.local.player.listvideo.event;

public class ListVideoChangeEvent {
    public  ListVideoChangeEvent(){

    }

}
