/*
 * Shows one LikeModel as a single line of text, the whole toString output behind a Chinese label,
 * in the shared pd_item_net layout with alternating row backgrounds.
 */
package online.melviza.music.player.local.player.detector.business.like;

import android.graphics.Color;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.detector.base.RecyclerAdapter;
import online.melviza.music.player.local.player.detector.base.adapter.ItemAdapter;

public class LikeItem extends ItemAdapter<LikeModel> {

    public LikeItem(LikeModel data) {
        super(data);
    }


    @Override
    public void bind(int pos, RecyclerAdapter.ViewHolder holder, LikeModel data) {

        // Even positions get grey and odd positions get transparent, the same as AdsItem.
        if (pos % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.grey_disable);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }


        // Changing LikeModel.toString changes what this row displays; the layout's other text
        // views are not set here.
        holder.setText(R.id.item_ads_id, "下载请求：" + data.toString());
    }


    @Override
    public int getLayoutId() {
        return R.layout.pd_item_net;
    }
}
