/*
 * Holder for the YouTube import card. It only registers the card view's click when built, leaving
 * data binding to the base class and click handling to the adapter.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import online.melviza.music.player.local.player.binding.ImportYoutubeHolderBinding;
import online.melviza.music.player.local.player.musicstore.library.AdapterHost;

public class YoutubeImportHolder extends BasePlayingHolder<MultiItemEntity, ImportYoutubeHolderBinding> {

    public YoutubeImportHolder(ImportYoutubeHolderBinding binding, AdapterHost adapter) {
        super(binding, adapter);
        addOnClickListener(binding.cardView.getId());
    }
}
