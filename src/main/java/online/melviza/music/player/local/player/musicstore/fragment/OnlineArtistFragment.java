/*
 * Shows one online artist as a collapsing header over a two-tab pager of songs and albums. The
 * artist arrives serialized in the arguments under "DATA" through newInstance and is read back in
 * onCreate. onViewCreated then builds the tabs, wires the toolbar and app-bar listeners and loads
 * the header; the pager and header steps do nothing when no artist was passed. The fragment also
 * listens to its own pager and logs an analytics event when the second tab is selected.
 */
package online.melviza.music.player.local.player.musicstore.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.binding.CollapsingTabBinding;
import online.melviza.music.player.local.player.data.CloudArtist;
import online.melviza.music.player.local.player.mainpage.TabItem;
import online.melviza.music.player.local.player.musicstore.adapter.MainPagerAdapter;
import online.melviza.music.player.local.player.transform.BlurTransformation;
import online.melviza.music.player.local.player.util.WindowUtils;
import free.music.offline.business.stats.AnalyticsHelper;

public class OnlineArtistFragment extends BaseFragment<CollapsingTabBinding> implements ViewPager.OnPageChangeListener {

    /**
     * Set only from the arguments in onCreate, so it is null when there were no arguments or no
     * "DATA" entry, and the pager and header then stay empty.
     */
    private CloudArtist artistData;

    /**
     * Putting the artist in the arguments lets it survive fragment recreation; onCreate reads the
     * same "DATA" key, so the two keys must match.
     */
    public static OnlineArtistFragment newInstance(CloudArtist cloudArtist) {
        Bundle args = new Bundle();
        args.putSerializable("DATA", cloudArtist);
        OnlineArtistFragment fragment = new OnlineArtistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemeAware(true);
        Bundle args = getArguments();
        if (args != null) {
            artistData = (CloudArtist) args.getSerializable("DATA");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViewPager();
        setupListeners();
        loadHeader();
    }

    private void setupViewPager() {
        if (artistData == null) {
            return;
        }
        ArrayList<TabItem> items = new ArrayList<>();
        // An existing child is looked up first so that restored child fragments are reused after
        // recreation instead of being added a second time; a new instance is made only when none
        // is found.
        OnlineArtistSongsFragment fragmentMusics = (OnlineArtistSongsFragment)
                findChildFragment(OnlineArtistSongsFragment.class);
        if (fragmentMusics == null) {
            fragmentMusics = OnlineArtistSongsFragment.newInstance(artistData);
        }
        OnlineArtistAlbumFragment fragmentAlbums = (OnlineArtistAlbumFragment)
                findChildFragment(OnlineArtistAlbumFragment.class);
        if (fragmentAlbums == null) {
            fragmentAlbums = OnlineArtistAlbumFragment.newInstance(artistData);
        }
        // Tab order matters: index 0 holds songs and index 1 holds albums, and onPageSelected
        // tests position 1 to detect the album tab.
        items.add(new TabItem(getString(R.string.play_list_tab_local), fragmentMusics));
        items.add(new TabItem(getString(R.string.play_list_tab_album), fragmentAlbums));
        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), items);
        // With exactly two pages, a limit of 2 keeps both pages alive, so switching tabs does not
        // rebuild either one.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(this);
    }

    protected void loadHeader() {
        if (artistData != null) {
            // Typed as Object so the same load call can take either the URL or, when it is null, a
            // color resource Integer.
            Object coverUrl = artistData.getCoverUrl();
            // The blurred backdrop falls back to the color resource when there is no cover URL,
            // and a BlurTransformation built with 50 and 4 is applied before the cross-fade.
            com.bumptech.glide.Glide.with(this)
                    .load(coverUrl == null ? Integer.valueOf(R.color.black_10p_color) : coverUrl)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.color.black_10p_color)
                            .error(R.color.black_10p_color)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new BlurTransformation(getAppContext(), 50, 4)))
                    .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                    .into(binding.backdrop);
            // The cover image loads the same URL without blur and cross-fades into ivCover.
            com.bumptech.glide.Glide.with(this)
                    .load(artistData.getCoverUrl())
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .error(R.color.black_10p_color)
                            .placeholder(R.color.black_10p_color)
                            .placeholder(R.mipmap.secound_default_img)
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                    .into(binding.ivCover);
            binding.tvTitle.setText(artistData.getName());
            // The name goes to both the large header title and the toolbar; the toolbar title
            // stays invisible until the offset listener raises its text alpha.
            setToolbarTitle(artistData.getName());
        }
    }

    private void setupListeners() {
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBack();
            }
        });
        // Fade the header and show the toolbar title as the app bar collapses.
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The collapse fraction is |offset| divided by the total scroll range, from 0 when
                // expanded to 1 when collapsed. For example, a range of 300 and an offset of -150
                // give 0.5, so the toolbar title is half-opaque white while the backdrop and title
                // block fade to alpha 0.5.
                binding.toolbar.setTitleTextColor(WindowUtils.adjustColorAlpha(
                        Color.WHITE,
                        Math.abs(verticalOffset * 1f) / appBarLayout.getTotalScrollRange()));
                float alpha = 1f - Math.abs(verticalOffset * 1f) / appBarLayout.getTotalScrollRange();
                binding.backdrop.setAlpha(alpha);
                binding.titleContent.setAlpha(alpha);
            }
        });
    }

    private void setToolbarTitle(String title) {
        binding.toolbar.setTitle(title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_online_artist;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is the album tab added second in setupViewPager, so only switching to albums
        // is logged.
        if (position == 1) {
            AnalyticsHelper.trackKeyValue(getAppContext(), "在线艺术家", "点击入口", "专辑页");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
