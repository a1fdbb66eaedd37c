/*
 * Fills one playlist row with the track count through a formatted string resource, the display
 * name, and a cover loaded asynchronously by Glide, which uses the playlist's default picture as
 * both placeholder and error image and cross-fades the loaded image in.
 */
package online.melviza.music.player.local.player.play.holder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.HolderPlaylistBinding;
import online.melviza.music.player.local.player.dao.entity.PlayList;

public class PlayListHolder2 extends BaseViewHolder2<PlayList, HolderPlaylistBinding> {

    public PlayListHolder2(HolderPlaylistBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(PlayList s) {
        super.bindData(s);
        // getMusics() must not be null here; an empty list shows a count of 0.
        binding.tvCount.setText(context.getString(R.string.play_list_count, s.getMusics().size()));
        binding.tvName.setText(s.getDisPlayName(context));

        Glide.with(context).load(s.getPicPath())
                .apply(new RequestOptions().placeholder(s.getDefaultPic())
                        .error(s.getDefaultPic()))
                .transition(new DrawableTransitionOptions().crossFade())
                .into(binding.ivCover);
    }

}
