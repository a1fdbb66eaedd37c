/*
 * Search screen over liked short videos. It plugs a short-video like data source and the shared
 * short-video download manager into the generic video search base, logs an analytics event on
 * creation, and turns a tap on the action button into a jump to MainActivity.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import free.music.offline.business.stats.AnalyticsHelper;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.entity.LikeShortVideo;
import online.melviza.music.player.local.player.like.datasource.LikeDataSource;
import online.melviza.music.player.local.player.like.datasource.ShortVideoLikeDataSource;
import online.melviza.music.player.local.player.like.download.DownloadManager;
import online.melviza.music.player.local.player.like.download.LikeShortVideoManager;
import online.melviza.music.player.local.player.like.activity.LikeActivity;
import online.melviza.music.player.local.player.mainpage.MainActivity;

public class LikedShortVideoSearchFragment extends VideoSearchActivity<LikeShortVideo> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged on every onCreate, so a recreated fragment logs the event again.
        AnalyticsHelper.trackKeyValue(getAppContext(), "下载搜索", "点击入口", "短视频搜索");
    }

    @Override
    protected LikeDataSource<LikeShortVideo> createRepository() {
        return new ShortVideoLikeDataSource();
    }

    @Override
    protected DownloadManager<LikeShortVideo> getLikedVideoStore() {
        return LikeShortVideoManager.getInstance();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_action){
            FragmentActivity activity = getActivity();
            if(activity == null) {
                return;
            }
            // Asks MainActivity for tab index 2; SINGLE_TOP reuses the activity when it is already
            // on top instead of stacking a new one.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("main_tab_key", 2);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            Fragment parentFragment = getParentFragment();
            // pop() is called only when the parent fragment is a LikeActivity; otherwise the
            // search screen stays where it is.
            if(parentFragment != null && parentFragment instanceof LikeActivity) {
                ((LikeActivity) parentFragment).pop();
            }
        } else {
            // Any other click keeps the base search behaviour.
            super.onClick(view);
        }
    }

}
