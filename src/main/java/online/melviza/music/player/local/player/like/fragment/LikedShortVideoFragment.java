/*
 * Adapts the generic liked-video screen to short videos by supplying its data source, the
 * LikeShortVideoManager singleton as download manager, the matching liking fragment, a manager
 * screen opened with index 1 and its own share event. The only extra behaviour is the action
 * button, which opens main screen tab 2 and leaves the like screen. Every other click goes to the
 * superclass.
 */
package online.melviza.music.player.local.player.like.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.entity.LikeShortVideo;
import online.melviza.music.player.local.player.like.download.DownloadManager;
import online.melviza.music.player.local.player.like.download.LikeShortVideoManager;
import online.melviza.music.player.local.player.like.activity.LikeActivity;
import online.melviza.music.player.local.player.like.activity.LikeManagerActivity;
import online.melviza.music.player.local.player.like.datasource.LikeDataSource;
import online.melviza.music.player.local.player.like.datasource.ShortVideoLikeDataSource;
import online.melviza.music.player.local.player.mainpage.MainActivity;

import free.music.offline.business.stats.AnalyticsHelper;

public class LikedShortVideoFragment extends LikedVideoFragment<LikeShortVideo> {

  @Override protected LikeDataSource<LikeShortVideo> createDataSource() {
    return new ShortVideoLikeDataSource();
  }

  @Override protected DownloadManager<LikeShortVideo> createDownloadManager() {
    return LikeShortVideoManager.getInstance();
  }

  @Override protected LikingVideoFragment<LikeShortVideo> createLikingFragment() {
    return new LikingShortVideoFragment();
  }

  @Override protected LikeManagerActivity createManager() {
    // The liked music screen opens the same manager with index 0.
    return LikeManagerActivity.newInstance(true, 1);
  }

  @Override protected void trackShareEvent() {
    AnalyticsHelper.trackKeyValue(getAppContext(), "下载中心分享", "点击入口", "短视频分享");
  }

  @Override public void onClick(View v) {
    if(v.getId() == R.id.btn_action) {
      FragmentActivity activity = getActivity();
      if(activity == null) return;
      Intent intent = new Intent(activity, MainActivity.class);
      intent.putExtra("main_tab_key", 2);
      // With SINGLE_TOP, an existing main screen on top receives the intent instead of a new copy
      // being created. Popping the LikeActivity parent afterwards keeps the user from landing back
      // here.
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      activity.startActivity(intent);
      Fragment parentFragment = getParentFragment();
      if(parentFragment != null && parentFragment instanceof LikeActivity) {
        ((LikeActivity)parentFragment).pop();
      }
      AnalyticsHelper.trackKeyValue(getAppContext(), "下载中心引导使用", "点击入口", "去下载短视频");
    } else {
      // Every view other than btn_action is handled by the generic video fragment.
      super.onClick(v);
    }
  }
}
