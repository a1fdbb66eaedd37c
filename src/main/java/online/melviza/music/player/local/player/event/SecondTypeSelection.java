/*
 * Pairs an OnlineSecondType with a flag that says whether it is selected, both set at construction
 * and left public.
 */
package online.melviza.music.player.local.player.event;

import online.melviza.music.player.local.player.net.onlinemodel.OnlineSecondType;

public class SecondTypeSelection {
    public OnlineSecondType secondType;
    public boolean selected;

    public SecondTypeSelection(OnlineSecondType secondType, boolean selected) {
        this.secondType = secondType;
        this.selected = selected;
    }
}
