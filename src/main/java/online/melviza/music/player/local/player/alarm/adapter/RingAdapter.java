/*
 * Binds RingModel rows for ring selection. Each row shows the name, an artist line only when one
 * exists, and a checkbox mirroring isSelected. Both a checkbox change and a row tap report the
 * model and its adapter position to a single OnRingClickListener. When RingActivity.ringChanged is
 * set, the selected row's animation runs while the others stop.
 */
package online.melviza.music.player.local.player.alarm.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.alarm.RingActivity;
import online.melviza.music.player.local.player.alarm.bean.RingModel;

public class RingAdapter extends BaseQuickAdapter<RingModel, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, RingModel item) {
        bindRingItem(helper, item);
    }

    public RingAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    private OnRingClickListener listener;

    public interface OnRingClickListener {
        void onClick(RingModel ringModel, int itemPosition);
    }

    protected void bindRingItem(final BaseViewHolder holder, final RingModel ringModel) {
        CheckBox checkBox = (CheckBox) holder.getView(R.id.alarm_edit_ring_checkbox);
        holder.setText(R.id.alarm_edit_ring_song_name, ringModel.getName());

        TextView artistName = (TextView) holder.getView(R.id.alarm_edit_ring_artist_name);
        if (!TextUtils.isEmpty(ringModel.getArtistName())) {
            artistName.setText(ringModel.getArtistName());
            artistName.setVisibility(View.VISIBLE);
        } else {
            artistName.setVisibility(View.GONE);
        }
        // Cleared before setChecked so a recycled view's old listener does not report a change for
        // the model it used to show.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(ringModel.isSelected());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (listener != null) {
                    // Any checkbox change, on or off, reports the same event as a row tap; the
                    // listener decides what selection results.
                    listener.onClick(ringModel, holder.getAdapterPosition());
                }
            }
        });
        // The divider is hidden only on the last row.
        holder.getView(R.id.alarm_edit_ring_line).setVisibility(holder.getAdapterPosition() != (mData.size() - 1) ? View.VISIBLE : View.GONE);
        holder.getView(R.id.ring_item_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(ringModel, holder.getAdapterPosition());
                }
            }
        });
        // ringChanged is a static flag on RingActivity; while it is false the animation view keeps
        // whatever visibility and state it last had.
        if (RingActivity.ringChanged) {
            ImageView anim = (ImageView) holder.getView(R.id.alarm_edit_ring_anim);
            anim.setVisibility(ringModel.isSelected() ? View.VISIBLE : View.INVISIBLE);
            // The image's drawable must be an AnimationDrawable for this cast to succeed.
            AnimationDrawable drawable = (AnimationDrawable)anim.getDrawable();
            if (ringModel.isSelected()) {
                drawable.start();
            } else {
                drawable.stop();
            }
        }
    }

    public void setOnRingClickListener(OnRingClickListener listener) {
        this.listener = listener;
    }
}
