/*
 * Shows a guide screen with three widget preview images; the toolbar's navigation button pops the
 * fragment. Tapping an image opens WidgetImgActivity with a scene transition that shares the
 * tapped view. The key "1", "2" or "3" serves both as the shared-element name and as the
 * "wiget_trans_key" extra. WidgetImgActivity gives its image that same transition name, so the two
 * views are matched.
 */
package online.melviza.music.player.local.player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.WidgetGuideBinding;

public class WidgetFragment extends BaseFragment<WidgetGuideBinding> implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_widget;
    }

    @Override
    protected boolean usesStatusBarPadding() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        binding.imageView.setOnClickListener(this);
        binding.imageView2.setOnClickListener(this);
        binding.imageView3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView:
                openImageWithTransition(
                        "1",
                        //图片作为前景图时共享
                        Pair.create(binding.imageView, "1")
                );
                break;
            case R.id.imageView2:
                openImageWithTransition(
                        "2",
                        //图片作为前景图时共享
                        Pair.create(binding.imageView2, "2")
                );
                break;
            case R.id.imageView3:
                openImageWithTransition(
                        "3",
                        //图片作为前景图时共享
                        Pair.create(binding.imageView3, "3")
                );
                break;
            default:
                break;

        }
    }

    /**
     * Builds the transition options from the given view and name pairs and starts
     * WidgetImgActivity with them. The extra's key spelling must match the one WidgetImgActivity
     * reads.
     */
    public void openImageWithTransition(String widget_trans_key, Pair<View, String>... pairs) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pairs);
        Intent intent = new Intent(getActivity(), WidgetImgActivity.class);
        intent.putExtra("wiget_trans_key", widget_trans_key);
        ActivityCompat.startActivity(getContext(), intent, options.toBundle());
    }
}
