/*
 * Binds an OnlinePlayList to a row by putting its name into the text view and its checked field
 * into the checkbox.
 */
package online.melviza.music.player.local.player.musicstore.holder;

import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.DialogYoutubeImportItemBinding;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;

public class PlayListViewHolder extends BaseViewHolder2<OnlinePlayList, DialogYoutubeImportItemBinding> {

    public PlayListViewHolder(DialogYoutubeImportItemBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(OnlinePlayList data) {
        super.bindData(data);
        binding.text.setText(data.getPlayListName());
        // The checkbox reflects the field's value at bind time only.
        binding.checkbox.setChecked(data.checked);
    }
}
