/*
 * Shows the hot-word tags in a collapsible block inside the search list. The constructor builds
 * the tags from a saved comma-separated preference, falls back to a bundled string array, and
 * hands the tags to a HotWordTagAdapter. Tag taps go to the owning SearchResultAdapter's
 * SearchCallback. The pull button animates the container between a collapsed and an expanded
 * height. setListener must be called with a SearchResultAdapter before any tag is tapped.
 */
package online.melviza.music.player.local.player.search.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.KeywordParentBinding;
import online.melviza.music.player.local.player.data.DefaultItem;
import online.melviza.music.player.local.player.data.Label;
import online.melviza.music.player.local.player.search.adapter.HotWordTagAdapter;
import online.melviza.music.player.local.player.search.adapter.SearchResultAdapter;
import online.melviza.music.player.local.player.search.presenter.SearchCallback;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.widget.FlowLayout;
import online.melviza.music.player.local.player.widget.TagFlowLayout;
import free.music.offline.business.stats.AnalyticsHelper;

public class HotWordHolder extends BaseViewHolder2<DefaultItem, KeywordParentBinding> implements TagFlowLayout.TagClickListener {

    private HotWordTagAdapter tagAdapter;
    private SearchResultAdapter adapter;

    private ConstraintLayout.LayoutParams layoutParams;
    private int collapsedHeight;
    private int expandedHeight;
    private boolean expanded = false;

    public HotWordHolder(KeywordParentBinding binding) {
        super(binding);
        String raw = AppPrefs.getString("HOT_WORD_DATA", "");
        String[] array = null;
        if (!TextUtils.isEmpty(raw))
            array = raw.split(",");
        // An empty preference, or one that splits into nothing such as ",,", falls back to the
        // resource array.
        if (array == null || array.length <= 0) {
            array = context.getResources().getStringArray(R.array.hotword);
        }
        List<Label> strings = new ArrayList<>();
        // Empty entries are dropped and the rest are trimmed, so "a, b,,c" gives the tags a, b and
        // c.
        for (String str : array) {
            if (!TextUtils.isEmpty(str))
                strings.add(new Label(str.trim()));
        }
        tagAdapter = new HotWordTagAdapter(strings);
        binding.keywordFlowLayout.setAdapter(tagAdapter);
        binding.keywordFlowLayout.setOnTagClickListener(this);
        binding.pullButton.setOnClickListener(v -> {
            toggleExpand();
        });
    }

    @Override
    public void setListener(BaseRecyclerAdapter listener) {
        super.setListener(listener);
        // The cast ties this holder to SearchResultAdapter; any other adapter type throws
        // ClassCastException here.
        this.adapter = (SearchResultAdapter) listener;
    }

    private void animateExpand(int startHeight, int targetHeight, float startRotate, float endRotate) {

        // Animates the container height frame by frame through the shared layoutParams while the
        // arrow turns around its X axis. Both animations run 500 ms and start together.
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer animatedValue = (Integer) animation.getAnimatedValue();
                layoutParams.height = animatedValue;
                binding.keywordContainer.setLayoutParams(layoutParams);
            }
        });

        ObjectAnimator animatorArrow = new ObjectAnimator();
        animatorArrow = ObjectAnimator.ofFloat(binding.pullButton, "rotationX",
                startRotate, endRotate);
        animatorArrow.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.playTogether(animator, animatorArrow);
        animatorSet.start();
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        Label label = tagAdapter.getItem(position);
        SearchCallback listener = adapter.getActionListener();
        if (listener != null) {
            // Passes the tapped keyword to the callback with true as the second argument. If no
            // callback is set, the tap is only logged.
            listener.onSearch(label.label,true);
        }
        AnalyticsHelper.trackKeyValue(context.getApplicationContext(),"热词","热词点击","热词点击总数");
        return true;
    }

    private void toggleExpand() {
        // Heights are measured once, on the first toggle. The collapsed height comes from a
        // dimension resource and the expanded height from the flow layout's height at that moment,
        // so later changes to the tag layout are not picked up.
        if (layoutParams == null) {
            collapsedHeight = (int) context.getResources().getDimension(R.dimen.splash_ad_img_size);
            expandedHeight = binding.keywordFlowLayout.getHeight();
            // Sets full width (-1, MATCH_PARENT) and wrap-content height (-2); the animation then
            // overwrites the height each frame.
            layoutParams = new ConstraintLayout.LayoutParams(-1, -2);
        }
        // Expanding turns the arrow from 0 to 180 degrees and collapsing turns it back. The flag
        // flips as soon as the animation starts.
        if (expanded) {
            binding.keywordContainer.clearAnimation();
            animateExpand(expandedHeight, collapsedHeight, 180, 0);
            expanded = false;
        } else {
            binding.keywordContainer.clearAnimation();
            animateExpand(collapsedHeight, expandedHeight, 0, 180);
            expanded = true;
        }
    }
}
