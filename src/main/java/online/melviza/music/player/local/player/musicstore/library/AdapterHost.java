/*
 * Lets a list view ask whether editing is on and which view mode to use.
 */
package online.melviza.music.player.local.player.musicstore.library;

import online.melviza.music.player.local.player.musicstore.adapter.PlayListAdapter;

public interface AdapterHost {
    boolean isEditable();
    PlayListAdapter.ViewMode getAdapter();
}
