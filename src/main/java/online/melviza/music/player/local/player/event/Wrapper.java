/*
 * Generic holder for one data object whose type must implement Downloadable, and the subclasses
 * fix that type.
 */
package online.melviza.music.player.local.player.event;

import online.melviza.music.player.local.player.data.Downloadable;

public class Wrapper<D extends Downloadable> {
    public D data;

    public Wrapper(D data) {
        this.data = data;
    }

}
