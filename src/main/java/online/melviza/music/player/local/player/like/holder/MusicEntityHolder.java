/*
 * Binds a MusicEntity into the selectable row as text only: title, artist and selection check.
 * Items that are Music entities get the library's DAO session attached and load their artist name
 * asynchronously; other entities supply the artist name directly.
 */
package online.melviza.music.player.local.player.like.holder;

import android.view.View;

import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Music;
import online.melviza.music.player.local.player.data.MusicEntity;
import free.music.offline.business.observer.BaseObserver;

public class MusicEntityHolder
        extends BaseViewHolder2<MusicEntity, ItemSelectedMusicBinding> {

    public MusicEntityHolder(ItemSelectedMusicBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(MusicEntity data) {
        super.bindData(data);
        // Music entities get the library's DAO session before anything else in this method touches
        // them, including the title read and the artist lookup below.
        boolean isMusic = data instanceof Music;
        if (isMusic) {
            ((Music) data).__setDaoSession(MusicLibraryHolder.getInstance().getSession());
        }
        // The image view is GONE for every entity, so the row collapses to its text.
        binding.musicImg.setVisibility(View.GONE);
        binding.musicNameTv.setText(data.getTitle());
        if (isMusic) {
            ((Music) data).getArtistNameRx()
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        public void onNext(String artistName) {
                            super.onNext(artistName);
                            binding.author.setText(artistName);
                        }
                    });
        } else {
            binding.author.setText(data.getArtistName());
        }
        binding.selectedMusicRadioButton.setChecked(data.isSelected());
    }
}
