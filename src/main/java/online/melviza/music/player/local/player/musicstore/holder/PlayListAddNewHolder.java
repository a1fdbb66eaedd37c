package online.melviza.music.player.local.player.musicstore.holder;

import online.melviza.music.player.local.player.binding.ItemPlayListAddNewBinding;
import online.melviza.music.player.local.player.musicstore.entity.TypedItem;
import online.melviza.music.player.local.player.musicstore.library.AdapterHost;

/**
 * Row for the add-new-playlist entry. Only the base binding runs for it.
 */
public class PlayListAddNewHolder extends BasePlayingHolder<TypedItem, ItemPlayListAddNewBinding> {

    public PlayListAddNewHolder(ItemPlayListAddNewBinding binding, AdapterHost adapter) {
        super(binding, adapter);
    }

    @Override
    public void setData(TypedItem item) {
        super.setData(item);
    }
}
