/*
 * Turns each hot-word Label into a freshly inflated tag view for a FlowLayout. It styles each tag
 * by its position so the first tags stand out from the rest.
 */
package online.melviza.music.player.local.player.search.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.FlowItemBinding;
import online.melviza.music.player.local.player.data.Label;
import online.melviza.music.player.local.player.widget.FlowLayout;
import online.melviza.music.player.local.player.widget.TagAdapter;

public class HotWordTagAdapter extends TagAdapter<Label> {

    public HotWordTagAdapter(List<Label> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, Label s) {
        FlowItemBinding binding = FlowItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        int res = R.color.search_keyword_textcolor;
        int res2 = R.drawable.search_keyword_three_bg;
        // Positions 0 through 5, the first six tags, get the keyword text color and the
        // highlighted background. From position 6 on, a tag uses 80% white text and the other
        // background.
        if (position <= 5) {
            res = R.color.search_keyword_textcolor;
            res2 = R.drawable.search_keyword_three_bg;
        } else {
            res = R.color.white_80p_color;
            res2 = R.drawable.search_keyword_four_bg;
        }
        // Clears any compound drawables the inflated layout may carry, so only the text and
        // background show.
        binding.textView.setCompoundDrawables(null, null, null, null);
        binding.textView.setText(s.label);
        binding.textView.setTextColor(ContextCompat.getColor(parent.getContext(), res));
        binding.textView.setBackgroundResource(res2);
        return binding.textView;
    }
}
