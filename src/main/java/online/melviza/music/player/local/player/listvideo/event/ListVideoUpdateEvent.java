/*
 * Event with no fields. ListVideoBaseFragment responds by offering the controller's current path
 * on YouTube.
 */
package online.melviza.music.player.local.player.listvideo.event;

public class ListVideoUpdateEvent {
    public  ListVideoUpdateEvent(){

    }

}
