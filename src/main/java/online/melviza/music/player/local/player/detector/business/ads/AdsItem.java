/*
 * Binds one AdsModel to a pd_item_net row. Five text views, each behind a Chinese label, show the
 * id, the position, whether the ad is shown, its request status and its weight, and the row
 * background alternates by position.
 */
package online.melviza.music.player.local.player.detector.business.ads;

import android.graphics.Color;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.detector.base.RecyclerAdapter;
import online.melviza.music.player.local.player.detector.base.adapter.ItemAdapter;

public class AdsItem extends ItemAdapter<AdsModel> {

    public AdsItem(AdsModel data) {
        super(data);
    }


    @Override
    public void bind(int pos, RecyclerAdapter.ViewHolder holder, AdsModel data) {

        // Both branches set a background, so a bound view always gets the colour for its current
        // position: positions 0, 2 and 4 are grey, and 1, 3 and 5 are transparent.
        if (pos % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.grey_disable);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        holder.setText(R.id.item_ads_id, "广告ID：" + data.getAdsId());
        holder.setText(R.id.item_ads_position, "广告位置：" + data.getPosition());
        holder.setText(R.id.item_ads_isShowAds, "是否显示：" + (data.isShowAds() ? "是" : "否"));
        holder.setText(R.id.item_ads_isLoad, "请求情况：" + statusText(data));
        holder.setText(R.id.item_ads_percent, "广告权重：" + data.getPercent());
    }


    /**
     * There are three outcomes: shown and loaded gives success, shown but not loaded gives
     * failure, and not shown gives no request, whatever the load flag says.
     */
    private String statusText(AdsModel data) {
        if (data.isShowAds()) {
            return data.isLoad() ? "成功" : "失败";
        } else {
            return "不请求";
        }
    }

    @Override
    public int getLayoutId() {
        // LikeItem uses this same layout but fills only item_ads_id.
        return R.layout.pd_item_net;
    }
}
