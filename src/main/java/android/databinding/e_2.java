/*
 * Connects layout ids, layout tag strings and binding objects for the app's data-bound layouts.
 * getDataBinder takes a layout id and an inflated root view, checks that the view's tag is the one
 * string expected for that id, and constructs the matching binding class around the view.
 * getLayoutId runs the other way and turns a tag string back into a layout id. The two methods
 * must stay in step: each tag that getLayoutId resolves is the exact tag that getDataBinder
 * accepts for the same id. The class keeps no fields, so calls are independent and may come in any
 * order, and unknown ids or tags give null or 0 rather than an exception.
 */
package android.databinding;

import android.view.View;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.ActivityRingtoneBinding;
import online.melviza.music.player.local.player.binding.ActivitySearchBinding;
import online.melviza.music.player.local.player.binding.ActivityListBinding;
import online.melviza.music.player.local.player.binding.ActivitySettingsBinding;
import online.melviza.music.player.local.player.binding.ActivityAdsBinding;
import online.melviza.music.player.local.player.binding.ActivitySplashBinding;
import online.melviza.music.player.local.player.binding.ActivitySplashFirstBinding;
import online.melviza.music.player.local.player.binding.ActivityThemeBinding;
import online.melviza.music.player.local.player.binding.MusicSelectBinding;
import online.melviza.music.player.local.player.binding.WidgetGuideBinding;
import online.melviza.music.player.local.player.binding.SelectPlaylistBinding;
import online.melviza.music.player.local.player.binding.SearchToolbarBinding;
import online.melviza.music.player.local.player.binding.SingleFrameBinding;
import online.melviza.music.player.local.player.binding.NameListDialogBinding;
import online.melviza.music.player.local.player.binding.SingleLinearBinding;
import online.melviza.music.player.local.player.binding.RingtoneBinding;
import online.melviza.music.player.local.player.binding.AlarmDeleteDialogBinding;
import online.melviza.music.player.local.player.binding.AlarmEditLabelDialogBinding;
import online.melviza.music.player.local.player.binding.CustomTimerDialogBinding;
import online.melviza.music.player.local.player.binding.EditorAdDialogBinding;
import online.melviza.music.player.local.player.binding.PermissionDialogBinding;
import online.melviza.music.player.local.player.binding.DialogYoutubeImportItemBinding;
import online.melviza.music.player.local.player.binding.DialogYoutubeImportLayoutBinding;
import online.melviza.music.player.local.player.binding.EditorAdBinding;
import online.melviza.music.player.local.player.binding.RecyclerViewBinding;
import online.melviza.music.player.local.player.binding.NoNetworkBinding;
import online.melviza.music.player.local.player.binding.NoNetworkTipsBinding;
import online.melviza.music.player.local.player.binding.AlarmBinding;
import online.melviza.music.player.local.player.binding.SingleViewBinding;
import online.melviza.music.player.local.player.binding.LoadingRecyclerBinding;
import online.melviza.music.player.local.player.binding.ToolbarRecyclerBinding;
import online.melviza.music.player.local.player.binding.CustomizedProgressBinding;
import online.melviza.music.player.local.player.binding.RecyclerOnlyBinding;
import online.melviza.music.player.local.player.binding.FamilyBinding;
import online.melviza.music.player.local.player.binding.FloatWindowSettingBinding;
import online.melviza.music.player.local.player.binding.HeadsetSettingBinding;
import online.melviza.music.player.local.player.binding.AutoPlaySettingBinding;
import online.melviza.music.player.local.player.binding.MainTabBinding;
import online.melviza.music.player.local.player.binding.DownloadQueueBinding;
import online.melviza.music.player.local.player.binding.DownloadListBinding;
import online.melviza.music.player.local.player.binding.DownloadManagerBinding;
import online.melviza.music.player.local.player.binding.DownloadManagerAltBinding;
import online.melviza.music.player.local.player.binding.VideoListBinding;
import online.melviza.music.player.local.player.binding.ScanProgressBinding;
import online.melviza.music.player.local.player.binding.LockScreenSettingBinding;
import online.melviza.music.player.local.player.binding.MainActivityBinding;
import online.melviza.music.player.local.player.binding.NoMarginLoadingListBinding;
import online.melviza.music.player.local.player.binding.LoadingListBinding;
import online.melviza.music.player.local.player.binding.CollapsingTabBinding;
import online.melviza.music.player.local.player.binding.ToolbarLoadingListBinding;
import online.melviza.music.player.local.player.binding.PlayAllListBinding;
import online.melviza.music.player.local.player.binding.PlayingQueueBinding;
import online.melviza.music.player.local.player.binding.OnlineListBinding;
import online.melviza.music.player.local.player.binding.SongListBinding;
import online.melviza.music.player.local.player.binding.PlayBannerBinding;
import online.melviza.music.player.local.player.binding.ToolbarListBinding;
import online.melviza.music.player.local.player.binding.GiftDialogBinding;
import online.melviza.music.player.local.player.binding.TabsViewPagerBinding;
import online.melviza.music.player.local.player.binding.FrameLayoutBinding;
import online.melviza.music.player.local.player.binding.RecyclerViewBinding2;
import online.melviza.music.player.local.player.binding.SubscriptionsBinding;
import online.melviza.music.player.local.player.binding.LinearLayoutBinding;
import online.melviza.music.player.local.player.binding.TimerBinding;
import online.melviza.music.player.local.player.binding.ListRecyclerBinding;
import online.melviza.music.player.local.player.binding.YoutubeItemBinding;
import online.melviza.music.player.local.player.binding.CollapsingToolbarBinding;
import online.melviza.music.player.local.player.binding.YoutubeNumItemBinding;
import online.melviza.music.player.local.player.binding.HeaderBinding;
import online.melviza.music.player.local.player.binding.ArtistHolderBinding;
import online.melviza.music.player.local.player.binding.LanguageHolderBinding;
import online.melviza.music.player.local.player.binding.ImportYoutubeHolderBinding;
import online.melviza.music.player.local.player.binding.VideoItemBinding;
import online.melviza.music.player.local.player.binding.DownloadingMusicBinding;
import online.melviza.music.player.local.player.binding.DownloadingVideoBinding;
import online.melviza.music.player.local.player.binding.HolderMenuBinding;
import online.melviza.music.player.local.player.binding.HolderOnlineArtistAlbumBinding;
import online.melviza.music.player.local.player.binding.HolderPlayListControllerBinding;
import online.melviza.music.player.local.player.binding.HolderPlayingBinding;
import online.melviza.music.player.local.player.binding.HolderPlaylistBinding;
import online.melviza.music.player.local.player.binding.HolderPlaylistDetailBinding;
import online.melviza.music.player.local.player.binding.HolderPlaylistLocalBinding;
import online.melviza.music.player.local.player.binding.HolderPlaylistManagerBinding;
import online.melviza.music.player.local.player.binding.HolderRecommendBinding;
import online.melviza.music.player.local.player.binding.VideoListItemBinding;
import online.melviza.music.player.local.player.binding.PlaylistItemBinding;
import online.melviza.music.player.local.player.binding.SearchRecordHolderBinding;
import online.melviza.music.player.local.player.binding.CoverItemBinding;
import online.melviza.music.player.local.player.binding.StreamQualityHolderBinding;
import online.melviza.music.player.local.player.binding.LoginPanelBinding;
import online.melviza.music.player.local.player.binding.PlayerControlBinding;
import online.melviza.music.player.local.player.binding.ContentMusicItemBinding;
import online.melviza.music.player.local.player.binding.FlowItemBinding;
import online.melviza.music.player.local.player.binding.KeywordParentBinding;
import online.melviza.music.player.local.player.binding.FileItemBinding;
import online.melviza.music.player.local.player.binding.MenuItemBinding;
import online.melviza.music.player.local.player.binding.CircleItemBinding;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicDailyBinding;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicDaliyBinding;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicItemBinding;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicLayoutBinding;
import online.melviza.music.player.local.player.binding.ItemOnlineMusicRecommendationBinding;
import online.melviza.music.player.local.player.binding.ItemOnlinePlayListBinding;
import online.melviza.music.player.local.player.binding.ItemPlayListAddNewBinding;
import online.melviza.music.player.local.player.binding.ItemPlayListBinding;
import online.melviza.music.player.local.player.binding.NativeAdsBinding;
import online.melviza.music.player.local.player.binding.ItemSecondMusicBinding;
import online.melviza.music.player.local.player.binding.ItemSelectedMusicBinding;
import online.melviza.music.player.local.player.binding.ItemSystemPlayListBinding;
import online.melviza.music.player.local.player.binding.ItemTitleBinding;
import online.melviza.music.player.local.player.binding.PlayerControllerBinding;
import online.melviza.music.player.local.player.binding.PlayerControllerFullscreenBinding;
import online.melviza.music.player.local.player.binding.LayoutPlayBannerBinding;
import online.melviza.music.player.local.player.binding.LikeRecommendMusicBinding;
import online.melviza.music.player.local.player.binding.ContentActionBinding;
import online.melviza.music.player.local.player.binding.LikedMusicEmptyViewBinding;
import online.melviza.music.player.local.player.binding.FloatingBarBinding;
import online.melviza.music.player.local.player.binding.DrawerLikedMusicBinding;
import online.melviza.music.player.local.player.binding.HotListItemBinding;
import online.melviza.music.player.local.player.binding.SwipeItemBinding;
import online.melviza.music.player.local.player.binding.PlaybackControlBinding;
import online.melviza.music.player.local.player.binding.AlbumHeaderBinding;
import online.melviza.music.player.local.player.binding.PlayQueueBinding;
import online.melviza.music.player.local.player.binding.NativeAdBinding;
import online.melviza.music.player.local.player.binding.QuickSurveyBinding;
import online.melviza.music.player.local.player.binding.ContainerBinding;
import online.melviza.music.player.local.player.binding.ScreenLockPagerBinding;
import online.melviza.music.player.local.player.binding.ScreenLockMainBinding;
import online.melviza.music.player.local.player.binding.ShareDialogBinding;
import online.melviza.music.player.local.player.binding.TvNameRecyclerBinding;
import online.melviza.music.player.local.player.binding.SubscriptionsImportBinding;
import online.melviza.music.player.local.player.binding.ThemeHeadHolderBinding;
import online.melviza.music.player.local.player.binding.ThemeHolderBinding;
import online.melviza.music.player.local.player.binding.PlaylistSelectBinding;
import online.melviza.music.player.local.player.binding.ListVideoContentBinding;
import online.melviza.music.player.local.player.binding.ListVideoPlayerBinding;
import online.melviza.music.player.local.player.binding.TabPagerBinding;
import online.melviza.music.player.local.player.binding.SearchBinding;
import online.melviza.music.player.local.player.binding.LoginBinding;
import online.melviza.music.player.local.player.binding.PlayerBinding;
import online.melviza.music.player.local.player.binding.SimpleFrameBinding;
import online.melviza.music.player.local.player.binding.OnlineMusicBinding;
import online.melviza.music.player.local.player.binding.OnlineMusicLayoutBinding;
import online.melviza.music.player.local.player.binding.PlayPageBinding;
import online.melviza.music.player.local.player.binding.PlayListBinding;
import online.melviza.music.player.local.player.binding.PlayListContentBinding;
import online.melviza.music.player.local.player.binding.ActivityAboutBinding;
import online.melviza.music.player.local.player.binding.SelectAllBinding;
import online.melviza.music.player.local.player.binding.ActivityAlarmBinding;
import online.melviza.music.player.local.player.binding.AlarmAddBinding;
import online.melviza.music.player.local.player.binding.AlarmEditBinding;
import online.melviza.music.player.local.player.binding.FrameBinding;
import online.melviza.music.player.local.player.binding.WallpaperEditBinding;
import online.melviza.music.player.local.player.binding.CropBinding;
import online.melviza.music.player.local.player.binding.EditPlaylistBinding;
import online.melviza.music.player.local.player.binding.EqualizerBinding;
import online.melviza.music.player.local.player.binding.WebViewBinding;
import online.melviza.music.player.local.player.binding.VideoPlayerBinding;
import online.melviza.music.player.local.player.binding.MainActivityBinding2;

// Maps layout ids and layout tags to the generated binding classes.
class e_2 extends DataBinderMapper {
    /**
     * Takes no arguments and sets nothing. The class declares no fields, so one instance can
     * answer any number of lookups and no call depends on an earlier one.
     */
    public e_2() {
    }

    /**
     * Returns the binding for one inflated root view. The id picks a case, and inside it the
     * view's tag is read once and compared with the single tag string expected for that layout;
     * only an exact match constructs the binding from the given component and view. A known id
     * with a missing tag throws RuntimeException, a known id with any other tag throws
     * IllegalArgumentException, and an id that no case lists returns null. A null view fails with
     * NullPointerException at view.getTag(), before any check runs.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // The lookup is split over nineteen switch statements. None has a default and every case
        // ends in return or throw, so an id that no case of one switch names skips it and is tried
        // against the next; control reaches return null only after the last switch. This first
        // switch holds activity_about and activity_add_selected_music.
        switch (layoutId)  {
            // Worked trace: with layoutId equal to activity_about and a view whose tag is the
            // String layout/activity_about_0, the null test passes, the equals test passes, and a
            // new ActivityAboutBinding wrapping that view is returned; nothing after this block
            // runs.
            case R.layout.activity_about:
                {
                    // Read once into a local so the null test, the comparison and the error
                    // message below all use the same object.
                    Object tag = view.getTag();
                    // The null test comes before the comparison so that a missing tag and a wrong
                    // tag raise different exception types; an untagged view skips straight to the
                    // RuntimeException after this if.
                    if (tag != null) {
                        // The literal is the receiver of equals, so the comparison works for a tag
                        // of any type: a tag that is not a String, or a String that differs in any
                        // character, such as a different folder prefix or suffix number, compares
                        // false.
                        if ("layout/activity_about_0".equals(tag)) {
                            return new ActivityAboutBinding(bindingComponent, view);
                        }
                        // Reached only with a non-null tag that is not the expected string. The
                        // message embeds the tag through string concatenation, so a view tagged
                        // layout/activity_main_0 gives: The tag for activity_about is invalid.
                        // Received: layout/activity_main_0.
                        throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
                    }
                    // Reached only when the tag is null. The message does not name the layout, so
                    // the stack trace, not the text, shows which case threw.
                    throw new RuntimeException("view must have a tag");
                }
            // activity_add_selected_music is bound by SelectAllBinding. The class name shares
            // little with the layout name, so searching for where SelectAllBinding is created
            // leads to this case. The usual rules apply: a null tag throws RuntimeException, and
            // any tag other than layout/activity_add_selected_music_0 throws
            // IllegalArgumentException.
            case R.layout.activity_add_selected_music:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_add_selected_music_0".equals(tag)) {
                            return new SelectAllBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_add_selected_music is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Second switch, for the alarm, banner, blur and crop activity ids. An id matched by the
        // first switch never gets here, because every case above returns or throws. Moving a case
        // between switches changes nothing as long as no id is listed twice; if one were, the
        // earlier switch would win.
        switch (layoutId)  {
            // activity_alarm builds ActivityAlarmBinding. activity_alarm_add and
            // activity_alarm_edit are separate ids with their own tags, so a view tagged
            // layout/activity_alarm_add_0 but passed with this id fails the tag test with an
            // IllegalArgumentException that names activity_alarm.
            case R.layout.activity_alarm:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_alarm_0".equals(tag)) {
                            return new ActivityAlarmBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_alarm is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_alarm_add pairs with AlarmAddBinding. The tag must be exactly
            // layout/activity_alarm_add_0; a shared prefix such as layout/activity_alarm_ is not
            // enough, since equals compares whole strings.
            case R.layout.activity_alarm_add:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_alarm_add_0".equals(tag)) {
                            return new AlarmAddBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_alarm_add is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_alarm_edit pairs with AlarmEditBinding. getLayoutId maps
            // layout/activity_alarm_edit_0 back to this same id, so a tag read from a view can be
            // turned into an id there and passed here without a mismatch.
            case R.layout.activity_alarm_edit:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_alarm_edit_0".equals(tag)) {
                            return new AlarmEditBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_alarm_edit is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_banner is wrapped by FrameBinding, another binding whose class name does
            // not follow the layout name. One case handles one id and one tag, so any other layout
            // that needed FrameBinding would need a case of its own.
            case R.layout.activity_banner:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_banner_0".equals(tag)) {
                            return new FrameBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_banner is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_blur_image maps to WallpaperEditBinding. As in every case here, the
            // constructor gets the caller's bindingComponent unchanged; this method never
            // substitutes or checks it.
            case R.layout.activity_blur_image:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_blur_image_0".equals(tag)) {
                            return new WallpaperEditBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_blur_image is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_crop_image maps to CropBinding. Worked failure: an untagged view passed
            // with this id reaches the RuntimeException below, while a view whose tag is an
            // Integer reaches the IllegalArgumentException, because a non-null object of another
            // type fails equals.
            case R.layout.activity_crop_image:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_crop_image_0".equals(tag)) {
                            return new CropBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_crop_image is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Third switch: the edit-playlist and equalizer activity ids.
        switch (layoutId)  {
            // activity_edit_playlist gives EditPlaylistBinding once the view carries
            // layout/activity_edit_playlist_0. Returning from inside the case block ends the
            // method, so no later switch sees this id.
            case R.layout.activity_edit_playlist:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_edit_playlist_0".equals(tag)) {
                            return new EditPlaylistBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_edit_playlist is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_equalizer gives EqualizerBinding. The braces around each case block scope
            // its tag local, which lets every case declare its own variable named tag without a
            // clash.
            case R.layout.activity_equalizer:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_equalizer_0".equals(tag)) {
                            return new EqualizerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_equalizer is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Fourth and longest activity group, running from activity_free_apps_browse to
        // activity_widget in alphabetical order of layout name.
        switch (layoutId)  {
            // activity_free_apps_browse maps to WebViewBinding. A wrong tag produces a message
            // that starts with The tag for activity_free_apps_browse is invalid. Received:
            // followed by the tag's string form.
            case R.layout.activity_free_apps_browse:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_free_apps_browse_0".equals(tag)) {
                            return new WebViewBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_free_apps_browse is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_full_screen maps to VideoPlayerBinding. The layout named in each error
            // message is written into its case, so the message names the id that was asked for,
            // not the layout the view actually came from.
            case R.layout.activity_full_screen:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_full_screen_0".equals(tag)) {
                            return new VideoPlayerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_full_screen is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_like maps to MainActivityBinding2, while fragment_main further down maps to
            // MainActivityBinding. The two classes are distinct, and each is tied to exactly one
            // id here.
            case R.layout.activity_like:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_like_0".equals(tag)) {
                            return new MainActivityBinding2(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_like is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_like_manager maps to PlaylistSelectBinding. Its tag differs from
            // layout/activity_like_0 only by the _manager part, and equals treats the two as
            // unrelated, so neither case accepts the other's views.
            case R.layout.activity_like_manager:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_like_manager_0".equals(tag)) {
                            return new PlaylistSelectBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_like_manager is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_list_video maps to ListVideoContentBinding. The next case,
            // activity_list_video_full_screen, is a different id with a longer tag and its own
            // class.
            case R.layout.activity_list_video:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_list_video_0".equals(tag)) {
                            return new ListVideoContentBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_list_video is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_list_video_full_screen maps to ListVideoPlayerBinding. Passing a view
            // tagged layout/activity_list_video_0 with this id throws IllegalArgumentException,
            // even though the two strings share a prefix.
            case R.layout.activity_list_video_full_screen:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_list_video_full_screen_0".equals(tag)) {
                            return new ListVideoPlayerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_list_video_full_screen is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_local_music maps to TabPagerBinding. The constructor runs only after the
            // tag check passes, so neither failure path ever creates a binding.
            case R.layout.activity_local_music:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_local_music_0".equals(tag)) {
                            return new TabPagerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_local_music is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_local_search maps to SearchBinding. That class is distinct from
            // ActivitySearchBinding, used for activity_search, and from SearchToolbarBinding, used
            // for activity_youtube_search; each search layout has its own id, tag and class.
            case R.layout.activity_local_search:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_local_search_0".equals(tag)) {
                            return new SearchBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_local_search is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_login maps to LoginBinding. The tag test has the same shape as in every
            // other case; only the literal and the class change.
            case R.layout.activity_login:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_login_0".equals(tag)) {
                            return new LoginBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_low_power maps to PlayerBinding. Round trip: getLayoutId on
            // layout/activity_low_power_0 returns this case's id, and calling this method with
            // that id and the same view returns a PlayerBinding.
            case R.layout.activity_low_power:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_low_power_0".equals(tag)) {
                            return new PlayerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_low_power is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_main maps to SimpleFrameBinding. Worked trace: no case in the first three
            // switches names this id, so each of them is skipped without effect and this fourth
            // switch matches; with tag layout/activity_main_0 the result is a new
            // SimpleFrameBinding.
            case R.layout.activity_main:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_main_0".equals(tag)) {
                            return new SimpleFrameBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_online_music_content maps to OnlineMusicBinding, and the next id,
            // activity_online_sencond_list, maps to OnlineMusicLayoutBinding. Each tag must be
            // spelled exactly as its literal is written.
            case R.layout.activity_online_music_content:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_online_music_content_0".equals(tag)) {
                            return new OnlineMusicBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_online_music_content is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_online_sencond_list maps to OnlineMusicLayoutBinding. The literal here and
            // the one in getLayoutId have the same spelling, and that is what keeps the tag-to-id
            // and id-to-binding lookups consistent for this layout.
            case R.layout.activity_online_sencond_list:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_online_sencond_list_0".equals(tag)) {
                            return new OnlineMusicLayoutBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_online_sencond_list is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_play maps to PlayPageBinding. The tags layout/activity_playlist_0 and
            // layout/activity_playlist_manager_0 belong to the following cases and are rejected
            // here.
            case R.layout.activity_play:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_play_0".equals(tag)) {
                            return new PlayPageBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_play is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_playlist maps to PlayListBinding, not to PlayListContentBinding, which
            // belongs to activity_playlist_manager just below.
            case R.layout.activity_playlist:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_playlist_0".equals(tag)) {
                            return new PlayListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_playlist is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_playlist_manager maps to PlayListContentBinding. A wrong tag raises a
            // message naming activity_playlist_manager, so the failing id can be read from the
            // exception text.
            case R.layout.activity_playlist_manager:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_playlist_manager_0".equals(tag)) {
                            return new PlayListContentBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_playlist_manager is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_ring maps to ActivityRingtoneBinding, while common_recycler in the last
            // switch maps to RingtoneBinding. The similar class names belong to different ids.
            case R.layout.activity_ring:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_ring_0".equals(tag)) {
                            return new ActivityRingtoneBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_ring is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_search maps to ActivitySearchBinding. A view from activity_local_search,
            // tagged layout/activity_local_search_0, is rejected here because the strings differ;
            // no substring matching takes place.
            case R.layout.activity_search:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_search_0".equals(tag)) {
                            return new ActivitySearchBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_select_play_list maps to ActivityListBinding. A view passed with this id
            // must already carry layout/activity_select_play_list_0, since this method reads the
            // tag but never sets it.
            case R.layout.activity_select_play_list:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_select_play_list_0".equals(tag)) {
                            return new ActivityListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_select_play_list is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_setting maps to ActivitySettingsBinding. The tag literal spells setting
            // without a final s, so a tag ending in settings_0 fails with
            // IllegalArgumentException.
            case R.layout.activity_setting:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_setting_0".equals(tag)) {
                            return new ActivitySettingsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_splash maps to ActivitySplashBinding. The two ids after it,
            // activity_splash_ad and activity_splash_first, have tags of their own, so this case
            // accepts only the shortest of the three.
            case R.layout.activity_splash:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_splash_0".equals(tag)) {
                            return new ActivitySplashBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_splash_ad maps to ActivityAdsBinding. The binding name and the layout name
            // differ, so the id, the tag literal and the class have to be kept together by hand
            // when any of them changes.
            case R.layout.activity_splash_ad:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_splash_ad_0".equals(tag)) {
                            return new ActivityAdsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_splash_ad is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_splash_first maps to ActivitySplashFirstBinding. As in every case, a
            // matching tag returns a newly constructed binding; the class stores nothing that
            // could serve as a cache.
            case R.layout.activity_splash_first:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_splash_first_0".equals(tag)) {
                            return new ActivitySplashFirstBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_splash_first is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_theme maps to ActivityThemeBinding, which is distinct from
            // ThemeHeadHolderBinding and ThemeHolderBinding; those belong to the theme_head_holder
            // and theme_holder ids in a later switch.
            case R.layout.activity_theme:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_theme_0".equals(tag)) {
                            return new ActivityThemeBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_theme is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_videos_local_music maps to MusicSelectBinding. The method reads the tag of
            // the view it is given and does not search child views for one.
            case R.layout.activity_videos_local_music:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_videos_local_music_0".equals(tag)) {
                            return new MusicSelectBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_videos_local_music is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_widget maps to WidgetGuideBinding and is the last case in this switch. An
            // id that reaches the closing brace unmatched goes on to the activity_youtube_ and ads
            // group.
            case R.layout.activity_widget:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_widget_0".equals(tag)) {
                            return new WidgetGuideBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_widget is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Fifth switch: the two activity_youtube_ ids and ads_empty_layout.
        switch (layoutId)  {
            // activity_youtube_like_all maps to SelectPlaylistBinding. Worked case: tag
            // layout/activity_youtube_like_all_0 passes, while tag
            // layout/activity_youtube_search_0 on the same call throws IllegalArgumentException
            // naming activity_youtube_like_all.
            case R.layout.activity_youtube_like_all:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_youtube_like_all_0".equals(tag)) {
                            return new SelectPlaylistBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_youtube_like_all is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // activity_youtube_search maps to SearchToolbarBinding. getLayoutId turns
            // layout/activity_youtube_search_0 back into this id.
            case R.layout.activity_youtube_search:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/activity_youtube_search_0".equals(tag)) {
                            return new SearchToolbarBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for activity_youtube_search is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // ads_empty_layout maps to SingleFrameBinding. That class is separate from
            // SimpleFrameBinding, used for activity_main, and from FrameBinding, used for
            // activity_banner.
            case R.layout.ads_empty_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/ads_empty_layout_0".equals(tag)) {
                            return new SingleFrameBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for ads_empty_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Sixth switch: the dialog ids, editor_ad_layout and the three empty-view ids.
        switch (layoutId)  {
            // dialog_alarm_del maps to AlarmDeleteDialogBinding. Dialog layouts follow the same
            // contract as the others here: the view passed must be the one carrying
            // layout/dialog_alarm_del_0, whatever container later shows it.
            case R.layout.dialog_alarm_del:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/dialog_alarm_del_0".equals(tag)) {
                            return new AlarmDeleteDialogBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_alarm_del is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // dialog_alarm_edit_label maps to AlarmEditLabelDialogBinding. A view tagged for
            // dialog_alarm_del fails here with an IllegalArgumentException that names
            // dialog_alarm_edit_label.
            case R.layout.dialog_alarm_edit_label:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/dialog_alarm_edit_label_0".equals(tag)) {
                            return new AlarmEditLabelDialogBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_alarm_edit_label is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // dialog_custom_timer maps to CustomTimerDialogBinding. It is separate from
            // TimerBinding, which the fragment_timer id gets in a later switch.
            case R.layout.dialog_custom_timer:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/dialog_custom_timer_0".equals(tag)) {
                            return new CustomTimerDialogBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_custom_timer is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // dialog_editor_ad maps to EditorAdDialogBinding, while editor_ad_layout a few cases
            // below maps to EditorAdBinding. The two names share words but have different ids and
            // tags.
            case R.layout.dialog_editor_ad:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/dialog_editor_ad_0".equals(tag)) {
                            return new EditorAdDialogBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_editor_ad is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // dialog_permission maps to PermissionDialogBinding. Both failure paths of each case
            // end in throw, so a known id never yields a silent null; null is reserved for ids
            // that no case names.
            case R.layout.dialog_permission:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/dialog_permission_0".equals(tag)) {
                            return new PermissionDialogBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_permission is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // dialog_youtube_import_item maps to DialogYoutubeImportItemBinding, and the next
            // case, dialog_youtube_import_layout, maps to DialogYoutubeImportLayoutBinding. Their
            // tags differ only after import_, and exact equality keeps them apart.
            case R.layout.dialog_youtube_import_item:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/dialog_youtube_import_item_0".equals(tag)) {
                            return new DialogYoutubeImportItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_youtube_import_item is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // dialog_youtube_import_layout maps to DialogYoutubeImportLayoutBinding. getLayoutId
            // maps layout/dialog_youtube_import_layout_0 back to this id.
            case R.layout.dialog_youtube_import_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/dialog_youtube_import_layout_0".equals(tag)) {
                            return new DialogYoutubeImportLayoutBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for dialog_youtube_import_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // editor_ad_layout maps to EditorAdBinding. Its expected tag is
            // layout/editor_ad_layout_0, in which the word layout appears both as the folder
            // prefix and inside the name.
            case R.layout.editor_ad_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/editor_ad_layout_0".equals(tag)) {
                            return new EditorAdBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for editor_ad_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // empty_search_view maps to RecyclerViewBinding, and fragment_songs later maps to
            // RecyclerViewBinding2. Each of the two classes is built from one id only.
            case R.layout.empty_search_view:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/empty_search_view_0".equals(tag)) {
                            return new RecyclerViewBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for empty_search_view is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // empty_view maps to NoNetworkBinding. A view tagged layout/empty_view_no_margin_0 is
            // refused here and has to be passed with the empty_view_no_margin id instead.
            case R.layout.empty_view:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/empty_view_0".equals(tag)) {
                            return new NoNetworkBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for empty_view is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // empty_view_no_margin maps to NoNetworkTipsBinding and closes this switch; an id
            // still unmatched goes on to the fragment switches.
            case R.layout.empty_view_no_margin:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/empty_view_no_margin_0".equals(tag)) {
                            return new NoNetworkTipsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for empty_view_no_margin is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Seventh switch: fragment_alarm through fragment_change_language.
        switch (layoutId)  {
            // fragment_alarm maps to AlarmBinding, which differs from ActivityAlarmBinding for
            // activity_alarm. A fragment_ tag and an activity_ tag never match each other's cases.
            case R.layout.fragment_alarm:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_alarm_0".equals(tag)) {
                            return new AlarmBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_alarm is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_alarm_bg maps to SingleViewBinding. Worked example: the fragment_alarm_bg
            // id with a view tagged layout/fragment_alarm_0 throws IllegalArgumentException with
            // the message The tag for fragment_alarm_bg is invalid. Received:
            // layout/fragment_alarm_0.
            case R.layout.fragment_alarm_bg:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_alarm_bg_0".equals(tag)) {
                            return new SingleViewBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_alarm_bg is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_artist maps to LoadingRecyclerBinding. holder_artist in a later switch maps
            // to ArtistHolderBinding, so the two artist ids use different classes.
            case R.layout.fragment_artist:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_artist_0".equals(tag)) {
                            return new LoadingRecyclerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_artist is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_change_language maps to ToolbarRecyclerBinding. The similarly named
            // holder_change_language id has its own case later, with LanguageHolderBinding.
            case R.layout.fragment_change_language:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_change_language_0".equals(tag)) {
                            return new ToolbarRecyclerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_change_language is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Eighth switch: fragment ids from fragment_empty_search to fragment_short_video.
        switch (layoutId)  {
            // fragment_empty_search maps to RecyclerOnlyBinding. The empty_search_view id handled
            // earlier yields RecyclerViewBinding instead, so the two empty-search ids cannot be
            // swapped.
            case R.layout.fragment_empty_search:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_empty_search_0".equals(tag)) {
                            return new RecyclerOnlyBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_empty_search is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_family maps to FamilyBinding. The method's return type is ViewDataBinding,
            // so a caller that needs FamilyBinding's own members has to cast the result.
            case R.layout.fragment_family:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_family_0".equals(tag)) {
                            return new FamilyBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_family is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_float_window_settings maps to FloatWindowSettingBinding. The tag ends in
            // settings_0 while the class name uses Setting, so the tag has to be copied from the
            // literal rather than derived from the class name.
            case R.layout.fragment_float_window_settings:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_float_window_settings_0".equals(tag)) {
                            return new FloatWindowSettingBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_float_window_settings is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_headset_settings maps to HeadsetSettingBinding. A view tagged
            // layout/fragment_lock_screen_settings_0 fails here; only the exact text counts.
            case R.layout.fragment_headset_settings:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_headset_settings_0".equals(tag)) {
                            return new HeadsetSettingBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_headset_settings is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_like_quality maps to AutoPlaySettingBinding. The class name does not echo
            // the layout name, so this case is the only link between them.
            case R.layout.fragment_like_quality:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_like_quality_0".equals(tag)) {
                            return new AutoPlaySettingBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_like_quality is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_liked maps to MainTabBinding. The next four ids, fragment_liked_music,
            // fragment_liked_short_video, fragment_liking and fragment_liking_short_video, each
            // have a different tag and class, so every view has to be paired with its own id.
            case R.layout.fragment_liked:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_liked_0".equals(tag)) {
                            return new MainTabBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_liked is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_liked_music maps to DownloadQueueBinding. Example: passing a view tagged
            // layout/fragment_liked_0 with this id throws, because the longer expected tag is not
            // equal to it.
            case R.layout.fragment_liked_music:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_liked_music_0".equals(tag)) {
                            return new DownloadQueueBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_liked_music is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_liked_short_video maps to DownloadListBinding. The similarly named
            // item_like_short_video id later maps to FileItemBinding, a different class.
            case R.layout.fragment_liked_short_video:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_liked_short_video_0".equals(tag)) {
                            return new DownloadListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_liked_short_video is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_liking maps to DownloadManagerBinding, and the next case maps to
            // DownloadManagerAltBinding. The tags layout/fragment_liking_0 and
            // layout/fragment_liking_short_video_0 decide which of the two is built.
            case R.layout.fragment_liking:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_liking_0".equals(tag)) {
                            return new DownloadManagerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_liking is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_liking_short_video maps to DownloadManagerAltBinding. getLayoutId turns
            // layout/fragment_liking_short_video_0 into this id, so a lookup that starts from the
            // tag lands on this case.
            case R.layout.fragment_liking_short_video:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_liking_short_video_0".equals(tag)) {
                            return new DownloadManagerAltBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_liking_short_video is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_list_video maps to VideoListBinding. activity_list_video earlier is a
            // different id with ListVideoContentBinding, so a view has to come with the id whose
            // tag it carries.
            case R.layout.fragment_list_video:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_list_video_0".equals(tag)) {
                            return new VideoListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_list_video is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_local_scan maps to ScanProgressBinding. The binding is returned from inside
            // the if, so the throw after it runs only when the comparison fails.
            case R.layout.fragment_local_scan:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_local_scan_0".equals(tag)) {
                            return new ScanProgressBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_local_scan is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_lock_screen_settings maps to LockScreenSettingBinding. The ids lock_layout,
            // locker_page_controller, screen_lock_layout and screen_lock_main_view are separate
            // cases further down.
            case R.layout.fragment_lock_screen_settings:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_lock_screen_settings_0".equals(tag)) {
                            return new LockScreenSettingBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_lock_screen_settings is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_main maps to MainActivityBinding, even though activity_main maps to
            // SimpleFrameBinding. To find which layout a binding class serves, search this method
            // for the class rather than for a matching layout name.
            case R.layout.fragment_main:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_main_0".equals(tag)) {
                            return new MainActivityBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_music_search maps to NoMarginLoadingListBinding. That class is distinct
            // from LoadingListBinding for fragment_online_artist_album and from
            // ToolbarLoadingListBinding for fragment_online_artist_list.
            case R.layout.fragment_music_search:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_music_search_0".equals(tag)) {
                            return new NoMarginLoadingListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_music_search is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_online_artist maps to CollapsingTabBinding. The three ids after it add
            // _album, _list and _songs to this name, and each of those longer tags is refused
            // here.
            case R.layout.fragment_online_artist:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_online_artist_0".equals(tag)) {
                            return new CollapsingTabBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_online_artist is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_online_artist_album maps to LoadingListBinding. The
            // holder_online_artist_album id in a later switch maps to
            // HolderOnlineArtistAlbumBinding instead.
            case R.layout.fragment_online_artist_album:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_online_artist_album_0".equals(tag)) {
                            return new LoadingListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_online_artist_album is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_online_artist_list maps to ToolbarLoadingListBinding, which is constructed
            // from the caller's component and view only after the tag equals
            // layout/fragment_online_artist_list_0.
            case R.layout.fragment_online_artist_list:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_online_artist_list_0".equals(tag)) {
                            return new ToolbarLoadingListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_online_artist_list is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_online_artist_songs maps to PlayAllListBinding. A failing tag here yields a
            // message beginning The tag for fragment_online_artist_songs is invalid.
            case R.layout.fragment_online_artist_songs:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_online_artist_songs_0".equals(tag)) {
                            return new PlayAllListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_online_artist_songs is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_online_bottom maps to PlayingQueueBinding. It is separate from
            // PlayQueueBinding, which playing_music_dialog_layout gets near the end.
            case R.layout.fragment_online_bottom:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_online_bottom_0".equals(tag)) {
                            return new PlayingQueueBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_online_bottom is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_online_music maps to OnlineListBinding. The activity_online_music_content
            // id earlier maps to OnlineMusicBinding, so these similar names lead to different
            // classes.
            case R.layout.fragment_online_music:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_online_music_0".equals(tag)) {
                            return new OnlineListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_online_music is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_play_list maps to SongListBinding. This literal spells play_list with an
            // underscore, unlike activity_playlist, so the two strings cannot stand in for each
            // other.
            case R.layout.fragment_play_list:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_play_list_0".equals(tag)) {
                            return new SongListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_play_list is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_player_banner maps to PlayBannerBinding, and layout_play_banner later maps
            // to LayoutPlayBannerBinding. The tag decides which of the two a view may become.
            case R.layout.fragment_player_banner:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_player_banner_0".equals(tag)) {
                            return new PlayBannerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_player_banner is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_playlist_select maps to ToolbarListBinding. PlaylistSelectBinding belongs
            // to activity_like_manager, so the class whose name echoes this layout is not the one
            // built here.
            case R.layout.fragment_playlist_select:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_playlist_select_0".equals(tag)) {
                            return new ToolbarListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_playlist_select is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_recommend maps to GiftDialogBinding, while holder_recommend later maps to
            // HolderRecommendBinding.
            case R.layout.fragment_recommend:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_recommend_0".equals(tag)) {
                            return new GiftDialogBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_recommend is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_search maps to TabsViewPagerBinding. activity_search, activity_local_search
            // and fragment_music_search each have their own case and class, and none of their tags
            // is accepted here.
            case R.layout.fragment_search:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_search_0".equals(tag)) {
                            return new TabsViewPagerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_short_video maps to FrameLayoutBinding and ends this switch; ids still
            // unmatched continue to the fragment_songs to fragment_yt_ group.
            case R.layout.fragment_short_video:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_short_video_0".equals(tag)) {
                            return new FrameLayoutBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_short_video is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Ninth switch: fragment_songs through fragment_yt_video_number_item.
        switch (layoutId)  {
            // fragment_songs maps to RecyclerViewBinding2. Example: getLayoutId on
            // layout/fragment_songs_0 gives this id, and this case then returns a
            // RecyclerViewBinding2 for the same view.
            case R.layout.fragment_songs:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_songs_0".equals(tag)) {
                            return new RecyclerViewBinding2(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_songs is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_subscriptions maps to SubscriptionsBinding, while
            // subscriptions_import_layout in the last switch maps to SubscriptionsImportBinding.
            case R.layout.fragment_subscriptions:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_subscriptions_0".equals(tag)) {
                            return new SubscriptionsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_subscriptions is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_swipe_play_tips maps to LinearLayoutBinding. A view with any other tag
            // throws IllegalArgumentException here, including one tagged for another tips or
            // settings layout.
            case R.layout.fragment_swipe_play_tips:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_swipe_play_tips_0".equals(tag)) {
                            return new LinearLayoutBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_swipe_play_tips is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_timer maps to TimerBinding. The dialog_custom_timer id has its own case,
            // with CustomTimerDialogBinding.
            case R.layout.fragment_timer:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_timer_0".equals(tag)) {
                            return new TimerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_timer is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_videos maps to ListRecyclerBinding. Its tag, layout/fragment_videos_0,
            // differs from layout/fragment_list_video_0, so the two cases never overlap.
            case R.layout.fragment_videos:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_videos_0".equals(tag)) {
                            return new ListRecyclerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_videos is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_yt_video_item maps to YoutubeItemBinding. The fragment_yt_video_number_item
            // id two cases down has a longer tag and its own YoutubeNumItemBinding.
            case R.layout.fragment_yt_video_item:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_yt_video_item_0".equals(tag)) {
                            return new YoutubeItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_yt_video_item is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_yt_video_list maps to CollapsingToolbarBinding. As in all cases, the
            // binding is returned as soon as it is constructed, and the remaining switches are
            // skipped.
            case R.layout.fragment_yt_video_list:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_yt_video_list_0".equals(tag)) {
                            return new CollapsingToolbarBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_yt_video_list is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_yt_video_number_item maps to YoutubeNumItemBinding and closes the fragment
            // groups of this method.
            case R.layout.fragment_yt_video_number_item:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_yt_video_number_item_0".equals(tag)) {
                            return new YoutubeNumItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_yt_video_number_item is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Tenth switch: the holder_ ids, from holder_artist to holder_stream_quality.
        switch (layoutId)  {
            // holder_artist maps to ArtistHolderBinding. Like every id here, it is handled for a
            // single root view; the array form of getDataBinder below returns null for all ids.
            case R.layout.holder_artist:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_artist_0".equals(tag)) {
                            return new ArtistHolderBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_artist is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_change_language maps to LanguageHolderBinding. A view tagged for
            // fragment_change_language is refused here with IllegalArgumentException.
            case R.layout.holder_change_language:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_change_language_0".equals(tag)) {
                            return new LanguageHolderBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_change_language is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_import_youtube maps to ImportYoutubeHolderBinding. It is separate from the
            // two dialog_youtube_import ids in the sixth switch.
            case R.layout.holder_import_youtube:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_import_youtube_0".equals(tag)) {
                            return new ImportYoutubeHolderBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_import_youtube is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_like maps to VideoItemBinding. The next two ids, holder_liking and
            // holder_liking_short_video, begin with the same letters but need their own tags.
            case R.layout.holder_like:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_like_0".equals(tag)) {
                            return new VideoItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_like is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_liking maps to DownloadingMusicBinding. A view tagged layout/holder_like_0
            // throws here, since holder_like and holder_liking are compared as whole strings.
            case R.layout.holder_liking:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_liking_0".equals(tag)) {
                            return new DownloadingMusicBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_liking is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_liking_short_video maps to DownloadingVideoBinding. getLayoutId resolves
            // layout/holder_liking_short_video_0 to this id.
            case R.layout.holder_liking_short_video:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_liking_short_video_0".equals(tag)) {
                            return new DownloadingVideoBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_liking_short_video is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_menu maps to HolderMenuBinding. item_menu in a later switch maps to
            // MenuItemBinding, and include_menu_content maps to LoginPanelBinding.
            case R.layout.holder_menu:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_menu_0".equals(tag)) {
                            return new HolderMenuBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_menu is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_online_artist_album maps to HolderOnlineArtistAlbumBinding. Its tag starts
            // with layout/holder_, so a view tagged for fragment_online_artist_album fails here.
            case R.layout.holder_online_artist_album:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_online_artist_album_0".equals(tag)) {
                            return new HolderOnlineArtistAlbumBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_online_artist_album is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_play_list_controller maps to HolderPlayListControllerBinding. Its tag writes
            // play_list with an underscore, unlike the holder_playlist ids that follow.
            case R.layout.holder_play_list_controller:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_play_list_controller_0".equals(tag)) {
                            return new HolderPlayListControllerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_play_list_controller is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_playing maps to HolderPlayingBinding. An untagged view passed with this id
            // throws RuntimeException before any class is built.
            case R.layout.holder_playing:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_playing_0".equals(tag)) {
                            return new HolderPlayingBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_playing is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_playlist maps to HolderPlaylistBinding. The next three ids add _detail,
            // _local and _manager, and each of those longer tags is refused here.
            case R.layout.holder_playlist:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_playlist_0".equals(tag)) {
                            return new HolderPlaylistBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_playlist is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_playlist_detail maps to HolderPlaylistDetailBinding. The error text for a
            // wrong tag names holder_playlist_detail, followed by the tag received.
            case R.layout.holder_playlist_detail:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_playlist_detail_0".equals(tag)) {
                            return new HolderPlaylistDetailBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_playlist_detail is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_playlist_local maps to HolderPlaylistLocalBinding, constructed from the
            // caller's bindingComponent and view unchanged.
            case R.layout.holder_playlist_local:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_playlist_local_0".equals(tag)) {
                            return new HolderPlaylistLocalBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_playlist_local is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_playlist_manager maps to HolderPlaylistManagerBinding. The
            // activity_playlist_manager id earlier maps to PlayListContentBinding, so the two
            // manager ids use different classes.
            case R.layout.holder_playlist_manager:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_playlist_manager_0".equals(tag)) {
                            return new HolderPlaylistManagerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_playlist_manager is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_recommend maps to HolderRecommendBinding. The fragment_recommend case builds
            // GiftDialogBinding, so the two recommend ids are not interchangeable.
            case R.layout.holder_recommend:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_recommend_0".equals(tag)) {
                            return new HolderRecommendBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_recommend is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_search_item maps to VideoListItemBinding. The search holder ids that follow,
            // holder_search_play_list, holder_search_record and holder_search_yt_play_list, each
            // carry their own tag.
            case R.layout.holder_search_item:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_search_item_0".equals(tag)) {
                            return new VideoListItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_search_item is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_search_play_list maps to PlaylistItemBinding.
            // layout/holder_search_yt_play_list_0 differs by the yt_ part and is refused here.
            case R.layout.holder_search_play_list:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_search_play_list_0".equals(tag)) {
                            return new PlaylistItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_search_play_list is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_search_record maps to SearchRecordHolderBinding. getLayoutId maps
            // layout/holder_search_record_0 back to this id.
            case R.layout.holder_search_record:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_search_record_0".equals(tag)) {
                            return new SearchRecordHolderBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_search_record is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_search_yt_play_list maps to CoverItemBinding, built only when the tag is
            // exactly layout/holder_search_yt_play_list_0.
            case R.layout.holder_search_yt_play_list:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_search_yt_play_list_0".equals(tag)) {
                            return new CoverItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_search_yt_play_list is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // holder_stream_quality maps to StreamQualityHolderBinding. stream_quality_dialog in
            // the last switch is a separate id and maps to TvNameRecyclerBinding.
            case R.layout.holder_stream_quality:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/holder_stream_quality_0".equals(tag)) {
                            return new StreamQualityHolderBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for holder_stream_quality is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Eleventh switch: the two include_ ids and the first item_ ids.
        switch (layoutId)  {
            // include_menu_content maps to LoginPanelBinding. The binding name and the layout name
            // share no word, so this case is the only link between them in this method.
            case R.layout.include_menu_content:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/include_menu_content_0".equals(tag)) {
                            return new LoginPanelBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for include_menu_content is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // include_play_page_controller maps to PlayerControlBinding. It is distinct from
            // PlayerControllerBinding and PlayerControllerFullscreenBinding, which the fullscreen
            // controller ids get later.
            case R.layout.include_play_page_controller:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/include_play_page_controller_0".equals(tag)) {
                            return new PlayerControlBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for include_play_page_controller is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_content_music maps to ContentMusicItemBinding, created only for a view tagged
            // layout/item_content_music_0.
            case R.layout.item_content_music:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_content_music_0".equals(tag)) {
                            return new ContentMusicItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_content_music is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_flow maps to FlowItemBinding and ends this switch; unmatched ids go on to the
            // next item_ group.
            case R.layout.item_flow:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_flow_0".equals(tag)) {
                            return new FlowItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_flow is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Twelfth switch: item_ ids from item_keyword_parent to item_title.
        switch (layoutId)  {
            // item_keyword_parent maps to KeywordParentBinding. A view tagged with the String
            // layout/item_keyword_parent_0 builds it; a view tagged with any other object, String
            // or not, throws IllegalArgumentException.
            case R.layout.item_keyword_parent:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_keyword_parent_0".equals(tag)) {
                            return new KeywordParentBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_keyword_parent is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_like_short_video maps to FileItemBinding, while the holder_like id earlier maps
            // to VideoItemBinding.
            case R.layout.item_like_short_video:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_like_short_video_0".equals(tag)) {
                            return new FileItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_like_short_video is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_menu maps to MenuItemBinding. A view tagged for holder_menu is refused here.
            case R.layout.item_menu:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_menu_0".equals(tag)) {
                            return new MenuItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_menu is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_online_music_circle_item maps to CircleItemBinding. The ids that follow share
            // the prefix item_online_music_ and differ only at the end, and exact comparison keeps
            // them apart.
            case R.layout.item_online_music_circle_item:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_online_music_circle_item_0".equals(tag)) {
                            return new CircleItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_online_music_circle_item is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_online_music_daily_layout maps to ItemOnlineMusicDailyBinding, and the next id,
            // item_online_music_daliy, maps to ItemOnlineMusicDaliyBinding. They are two ids with
            // two different tag strings, and each tag is accepted only by its own case.
            case R.layout.item_online_music_daily_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_online_music_daily_layout_0".equals(tag)) {
                            return new ItemOnlineMusicDailyBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_online_music_daily_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_online_music_daliy maps to ItemOnlineMusicDaliyBinding. Its literal must stay
            // identical to the one in getLayoutId; both read layout/item_online_music_daliy_0.
            case R.layout.item_online_music_daliy:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_online_music_daliy_0".equals(tag)) {
                            return new ItemOnlineMusicDaliyBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_online_music_daliy is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_online_music_item maps to ItemOnlineMusicItemBinding. A view tagged
            // layout/item_online_music_layout_0 is refused here, even though only the last word
            // differs.
            case R.layout.item_online_music_item:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_online_music_item_0".equals(tag)) {
                            return new ItemOnlineMusicItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_online_music_item is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_online_music_layout maps to ItemOnlineMusicLayoutBinding. getLayoutId resolves
            // layout/item_online_music_layout_0 to this id.
            case R.layout.item_online_music_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_online_music_layout_0".equals(tag)) {
                            return new ItemOnlineMusicLayoutBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_online_music_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_online_music_recommendation maps to ItemOnlineMusicRecommendationBinding and is
            // the last of the item_online_music_ ids.
            case R.layout.item_online_music_recommendation:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_online_music_recommendation_0".equals(tag)) {
                            return new ItemOnlineMusicRecommendationBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_online_music_recommendation is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_online_play_list maps to ItemOnlinePlayListBinding. item_play_list and
            // item_system_play_list have their own cases and their own classes.
            case R.layout.item_online_play_list:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_online_play_list_0".equals(tag)) {
                            return new ItemOnlinePlayListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_online_play_list is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_play_list maps to ItemPlayListBinding. The next id, item_play_list_add_new, has
            // a longer tag that this case refuses.
            case R.layout.item_play_list:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_play_list_0".equals(tag)) {
                            return new ItemPlayListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_play_list is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_play_list_add_new maps to ItemPlayListAddNewBinding. A wrong tag produces a
            // message naming item_play_list_add_new.
            case R.layout.item_play_list_add_new:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_play_list_add_new_0".equals(tag)) {
                            return new ItemPlayListAddNewBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_play_list_add_new is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_second_ads maps to NativeAdsBinding, while playlist_item_ads_layout later maps
            // to NativeAdBinding. The two class names differ by one letter and belong to different
            // ids.
            case R.layout.item_second_ads:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_second_ads_0".equals(tag)) {
                            return new NativeAdsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_second_ads is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_second_music maps to ItemSecondMusicBinding. item_second_ads just above is a
            // different id, and its tag is refused here.
            case R.layout.item_second_music:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_second_music_0".equals(tag)) {
                            return new ItemSecondMusicBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_second_music is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_selected_music maps to ItemSelectedMusicBinding, while
            // activity_add_selected_music earlier maps to SelectAllBinding.
            case R.layout.item_selected_music:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_selected_music_0".equals(tag)) {
                            return new ItemSelectedMusicBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_selected_music is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_system_play_list maps to ItemSystemPlayListBinding. Among the play list item
            // ids, only the exact tag layout/item_system_play_list_0 reaches this class.
            case R.layout.item_system_play_list:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_system_play_list_0".equals(tag)) {
                            return new ItemSystemPlayListBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_system_play_list is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // item_title maps to ItemTitleBinding and ends the item_ group. The
            // play_list_title_content and list_title_content ids are handled in later switches.
            case R.layout.item_title:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/item_title_0".equals(tag)) {
                            return new ItemTitleBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_title is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Thirteenth switch: the layout_ ids.
        switch (layoutId)  {
            // layout_fullscreen_controller maps to PlayerControllerBinding. Its tag reads
            // layout/layout_fullscreen_controller_0: the first layout is the folder prefix that
            // every tag here has, and the second is part of the name.
            case R.layout.layout_fullscreen_controller:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/layout_fullscreen_controller_0".equals(tag)) {
                            return new PlayerControllerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_fullscreen_controller is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // layout_list_video_fullscreen_controller maps to PlayerControllerFullscreenBinding.
            // The shorter tag of layout_fullscreen_controller is refused here.
            case R.layout.layout_list_video_fullscreen_controller:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/layout_list_video_fullscreen_controller_0".equals(tag)) {
                            return new PlayerControllerFullscreenBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_list_video_fullscreen_controller is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // layout_play_banner maps to LayoutPlayBannerBinding, whereas fragment_player_banner
            // maps to PlayBannerBinding.
            case R.layout.layout_play_banner:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/layout_play_banner_0".equals(tag)) {
                            return new LayoutPlayBannerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for layout_play_banner is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Fourteenth switch: like_video_empty_view and liked_music_empty_view.
        switch (layoutId)  {
            // like_video_empty_view maps to ContentActionBinding, built only when the tag is
            // layout/like_video_empty_view_0.
            case R.layout.like_video_empty_view:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/like_video_empty_view_0".equals(tag)) {
                            return new ContentActionBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for like_video_empty_view is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // liked_music_empty_view maps to LikedMusicEmptyViewBinding. A view tagged for
            // like_video_empty_view is refused here.
            case R.layout.liked_music_empty_view:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/liked_music_empty_view_0".equals(tag)) {
                            return new LikedMusicEmptyViewBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for liked_music_empty_view is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Fifteenth switch: list_control_content and the two list_title_content ids.
        switch (layoutId)  {
            // list_control_content maps to FloatingBarBinding. The binding name shares no word
            // with the layout name, so this case is where the pairing is defined.
            case R.layout.list_control_content:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/list_control_content_0".equals(tag)) {
                            return new FloatingBarBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for list_control_content is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // list_title_content_custom maps to DrawerLikedMusicBinding, and
            // list_title_content_normal maps to HotListItemBinding. The last word of the tag
            // decides which one a view may become.
            case R.layout.list_title_content_custom:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/list_title_content_custom_0".equals(tag)) {
                            return new DrawerLikedMusicBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for list_title_content_custom is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // list_title_content_normal maps to HotListItemBinding. A view tagged for the _custom
            // id throws IllegalArgumentException here.
            case R.layout.list_title_content_normal:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/list_title_content_normal_0".equals(tag)) {
                            return new HotListItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for list_title_content_normal is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Sixteenth switch: lock_layout and locker_page_controller.
        switch (layoutId)  {
            // lock_layout maps to SwipeItemBinding. screen_lock_layout in the last switch is a
            // different id whose tag starts with layout/screen_, so it never matches here.
            case R.layout.lock_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/lock_layout_0".equals(tag)) {
                            return new SwipeItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for lock_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // locker_page_controller maps to PlaybackControlBinding. A lock_layout tag is refused
            // here, since locker and lock differ in the compared text.
            case R.layout.locker_page_controller:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/locker_page_controller_0".equals(tag)) {
                            return new PlaybackControlBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for locker_page_controller is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Seventeenth switch: playing_music_dialog_layout and playlist_item_ads_layout.
        switch (layoutId)  {
            // playing_music_dialog_layout maps to PlayQueueBinding, which is separate from
            // PlayingQueueBinding for fragment_online_bottom.
            case R.layout.playing_music_dialog_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/playing_music_dialog_layout_0".equals(tag)) {
                            return new PlayQueueBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for playing_music_dialog_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // playlist_item_ads_layout maps to NativeAdBinding, not to NativeAdsBinding, which
            // item_second_ads gets.
            case R.layout.playlist_item_ads_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/playlist_item_ads_layout_0".equals(tag)) {
                            return new NativeAdBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for playlist_item_ads_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Eighteenth switch: theme_head_holder and theme_holder.
        switch (layoutId)  {
            // theme_head_holder maps to ThemeHeadHolderBinding. The shorter tag of theme_holder is
            // refused here.
            case R.layout.theme_head_holder:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/theme_head_holder_0".equals(tag)) {
                            return new ThemeHeadHolderBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for theme_head_holder is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // theme_holder maps to ThemeHolderBinding. A view tagged layout/theme_head_holder_0
            // fails here, because equals compares the whole string.
            case R.layout.theme_holder:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/theme_holder_0".equals(tag)) {
                            return new ThemeHolderBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for theme_holder is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // The last switch holds the ids from bottom_menu_dialog to subscriptions_import_layout in
        // an alphabetical run of its own, apart from the groups above. Its position changes
        // nothing for these ids, because no earlier switch lists them; an id unmatched here falls
        // out to return null.
        switch (layoutId)  {
            // bottom_menu_dialog maps to NameListDialogBinding. The binding name shares no word
            // with the layout name, so this case is where the pairing is defined.
            case R.layout.bottom_menu_dialog:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/bottom_menu_dialog_0".equals(tag)) {
                            return new NameListDialogBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for bottom_menu_dialog is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // common_loading_layout maps to SingleLinearBinding, which is distinct from
            // LinearLayoutBinding for fragment_swipe_play_tips.
            case R.layout.common_loading_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/common_loading_layout_0".equals(tag)) {
                            return new SingleLinearBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for common_loading_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // common_recycler maps to RingtoneBinding. activity_ring earlier maps to
            // ActivityRingtoneBinding, so the two ringtone-named classes belong to unrelated ids.
            case R.layout.common_recycler:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/common_recycler_0".equals(tag)) {
                            return new RingtoneBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for common_recycler is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // fragment_customizedmusic_list maps to CustomizedProgressBinding. Although its name
            // starts with fragment_, its case sits in this last switch rather than with the other
            // fragment ids; that changes nothing, since each id appears once.
            case R.layout.fragment_customizedmusic_list:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/fragment_customizedmusic_list_0".equals(tag)) {
                            return new CustomizedProgressBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for fragment_customizedmusic_list is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // header_search_sound_cloud maps to HeaderBinding. A wrong tag gives the message The
            // tag for header_search_sound_cloud is invalid. Received: followed by the tag's text.
            case R.layout.header_search_sound_cloud:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/header_search_sound_cloud_0".equals(tag)) {
                            return new HeaderBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for header_search_sound_cloud is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // like_recommend_music maps to LikeRecommendMusicBinding. getLayoutId turns
            // layout/like_recommend_music_0 into this id.
            case R.layout.like_recommend_music:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/like_recommend_music_0".equals(tag)) {
                            return new LikeRecommendMusicBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for like_recommend_music is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // play_list_title_content maps to AlbumHeaderBinding. list_title_content_custom and
            // list_title_content_normal in the fifteenth switch have shorter names and classes of
            // their own.
            case R.layout.play_list_title_content:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/play_list_title_content_0".equals(tag)) {
                            return new AlbumHeaderBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for play_list_title_content is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // quick_survey_layout maps to QuickSurveyBinding, built once the tag equals
            // layout/quick_survey_layout_0.
            case R.layout.quick_survey_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/quick_survey_layout_0".equals(tag)) {
                            return new QuickSurveyBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for quick_survey_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // recom_ads_layout maps to ContainerBinding. The other ad-named ids, ads_empty_layout,
            // item_second_ads and playlist_item_ads_layout, each use a different class.
            case R.layout.recom_ads_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/recom_ads_layout_0".equals(tag)) {
                            return new ContainerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for recom_ads_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // screen_lock_layout maps to ScreenLockPagerBinding, and screen_lock_main_view maps to
            // ScreenLockMainBinding. Their tags share layout/screen_lock_ and differ after it.
            case R.layout.screen_lock_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/screen_lock_layout_0".equals(tag)) {
                            return new ScreenLockPagerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for screen_lock_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // screen_lock_main_view maps to ScreenLockMainBinding. A view tagged
            // layout/screen_lock_layout_0 is refused here with IllegalArgumentException.
            case R.layout.screen_lock_main_view:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/screen_lock_main_view_0".equals(tag)) {
                            return new ScreenLockMainBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for screen_lock_main_view is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // share_dialog maps to ShareDialogBinding. Unlike the dialog_ ids, this name puts
            // dialog last, and the tag literal follows the layout name exactly.
            case R.layout.share_dialog:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/share_dialog_0".equals(tag)) {
                            return new ShareDialogBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for share_dialog is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // stream_quality_dialog maps to TvNameRecyclerBinding. holder_stream_quality is a
            // different id, with StreamQualityHolderBinding.
            case R.layout.stream_quality_dialog:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/stream_quality_dialog_0".equals(tag)) {
                            return new TvNameRecyclerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for stream_quality_dialog is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
            // subscriptions_import_layout maps to SubscriptionsImportBinding and is the final
            // case; an id that passes this switch unmatched reaches return null.
            case R.layout.subscriptions_import_layout:
                {
                    Object tag = view.getTag();
                    if (tag != null) {
                        if ("layout/subscriptions_import_layout_0".equals(tag)) {
                            return new SubscriptionsImportBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for subscriptions_import_layout is invalid. Received: " + tag);
                    }
                    throw new RuntimeException("view must have a tag");
                }
        }
        // Reached only by an id that no case in any switch names, 0 included. Unknown ids give
        // null instead of an exception, so a caller that does not test for null fails later.
        // Example: getLayoutId returns 0 for an unknown tag, and passing that 0 here ends at this
        // line.
        return null;
    }

    /**
     * Array form, for layouts with several root views. It ignores all its arguments and always
     * returns null, so none of this class's layouts is bound through this path, and a caller
     * passing an array of views gets null for every id, known or not.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Turns a layout tag string into its layout id, the reverse of the tag check in getDataBinder.
     * The String switch compares full text, so only the exact layout/<name>_0 strings listed below
     * match. A null tag and any unlisted tag both return 0, which is not a valid resource id on
     * Android, so a caller cannot tell the two apart.
     */
    @Override
    public int getLayoutId(String tag) {
        // A switch on a String calls hashCode on it, which would throw NullPointerException for
        // null, so null is screened out first and reported as 0.
        if (tag == null) {
            return 0;
        }
        // Worked example: layout/activity_main_0 returns the activity_main id, which getDataBinder
        // maps to SimpleFrameBinding, while layout-land/activity_main_0 or layout/activity_main_1
        // match no label and get 0 from the default.
        switch (tag)  {
            // The labels follow the same order as the cases in getDataBinder, and each returns the
            // id whose case there accepts this exact tag. A layout added to getDataBinder needs a
            // matching label here, or a tag read from its view resolves to 0.
            case "layout/activity_about_0":
                return R.layout.activity_about;
            case "layout/activity_add_selected_music_0":
                return R.layout.activity_add_selected_music;
            case "layout/activity_alarm_0":
                return R.layout.activity_alarm;
            case "layout/activity_alarm_add_0":
                return R.layout.activity_alarm_add;
            case "layout/activity_alarm_edit_0":
                return R.layout.activity_alarm_edit;
            // layout/activity_banner_0 gives the id that getDataBinder turns into FrameBinding, so
            // the two lookups chain: tag to id here, then id and view to binding there.
            case "layout/activity_banner_0":
                return R.layout.activity_banner;
            case "layout/activity_blur_image_0":
                return R.layout.activity_blur_image;
            case "layout/activity_crop_image_0":
                return R.layout.activity_crop_image;
            case "layout/activity_edit_playlist_0":
                return R.layout.activity_edit_playlist;
            case "layout/activity_equalizer_0":
                return R.layout.activity_equalizer;
            case "layout/activity_free_apps_browse_0":
                return R.layout.activity_free_apps_browse;
            case "layout/activity_full_screen_0":
                return R.layout.activity_full_screen;
            // layout/activity_like_0 and layout/activity_like_manager_0 are separate labels. A
            // String switch matches whole strings, so neither is taken as a prefix of the other.
            case "layout/activity_like_0":
                return R.layout.activity_like;
            case "layout/activity_like_manager_0":
                return R.layout.activity_like_manager;
            case "layout/activity_list_video_0":
                return R.layout.activity_list_video;
            case "layout/activity_list_video_full_screen_0":
                return R.layout.activity_list_video_full_screen;
            case "layout/activity_local_music_0":
                return R.layout.activity_local_music;
            case "layout/activity_local_search_0":
                return R.layout.activity_local_search;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_low_power_0":
                return R.layout.activity_low_power;
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_online_music_content_0":
                return R.layout.activity_online_music_content;
            // The spelling of this label matches the literal in getDataBinder's
            // activity_online_sencond_list case; any difference between the two would make the
            // round trip end at 0.
            case "layout/activity_online_sencond_list_0":
                return R.layout.activity_online_sencond_list;
            case "layout/activity_play_0":
                return R.layout.activity_play;
            case "layout/activity_playlist_0":
                return R.layout.activity_playlist;
            case "layout/activity_playlist_manager_0":
                return R.layout.activity_playlist_manager;
            case "layout/activity_ring_0":
                return R.layout.activity_ring;
            case "layout/activity_search_0":
                return R.layout.activity_search;
            case "layout/activity_select_play_list_0":
                return R.layout.activity_select_play_list;
            case "layout/activity_setting_0":
                return R.layout.activity_setting;
            case "layout/activity_splash_0":
                return R.layout.activity_splash;
            case "layout/activity_splash_ad_0":
                return R.layout.activity_splash_ad;
            case "layout/activity_splash_first_0":
                return R.layout.activity_splash_first;
            case "layout/activity_theme_0":
                return R.layout.activity_theme;
            case "layout/activity_videos_local_music_0":
                return R.layout.activity_videos_local_music;
            case "layout/activity_widget_0":
                return R.layout.activity_widget;
            case "layout/activity_youtube_like_all_0":
                return R.layout.activity_youtube_like_all;
            case "layout/activity_youtube_search_0":
                return R.layout.activity_youtube_search;
            // ads_empty_layout's tag resolves here, and its binding, SingleFrameBinding, is built
            // in the fifth switch of getDataBinder.
            case "layout/ads_empty_layout_0":
                return R.layout.ads_empty_layout;
            // From here the dialog tags resolve to the ids of getDataBinder's sixth switch.
            case "layout/dialog_alarm_del_0":
                return R.layout.dialog_alarm_del;
            case "layout/dialog_alarm_edit_label_0":
                return R.layout.dialog_alarm_edit_label;
            case "layout/dialog_custom_timer_0":
                return R.layout.dialog_custom_timer;
            case "layout/dialog_editor_ad_0":
                return R.layout.dialog_editor_ad;
            case "layout/dialog_permission_0":
                return R.layout.dialog_permission;
            case "layout/dialog_youtube_import_item_0":
                return R.layout.dialog_youtube_import_item;
            case "layout/dialog_youtube_import_layout_0":
                return R.layout.dialog_youtube_import_layout;
            case "layout/editor_ad_layout_0":
                return R.layout.editor_ad_layout;
            case "layout/empty_search_view_0":
                return R.layout.empty_search_view;
            case "layout/empty_view_0":
                return R.layout.empty_view;
            case "layout/empty_view_no_margin_0":
                return R.layout.empty_view_no_margin;
            // Tags from here to layout/fragment_yt_video_number_item_0 resolve to the ids handled
            // in getDataBinder's seventh, eighth and ninth switches.
            case "layout/fragment_alarm_0":
                return R.layout.fragment_alarm;
            case "layout/fragment_alarm_bg_0":
                return R.layout.fragment_alarm_bg;
            case "layout/fragment_artist_0":
                return R.layout.fragment_artist;
            case "layout/fragment_change_language_0":
                return R.layout.fragment_change_language;
            case "layout/fragment_empty_search_0":
                return R.layout.fragment_empty_search;
            case "layout/fragment_family_0":
                return R.layout.fragment_family;
            case "layout/fragment_float_window_settings_0":
                return R.layout.fragment_float_window_settings;
            case "layout/fragment_headset_settings_0":
                return R.layout.fragment_headset_settings;
            case "layout/fragment_like_quality_0":
                return R.layout.fragment_like_quality;
            case "layout/fragment_liked_0":
                return R.layout.fragment_liked;
            case "layout/fragment_liked_music_0":
                return R.layout.fragment_liked_music;
            case "layout/fragment_liked_short_video_0":
                return R.layout.fragment_liked_short_video;
            case "layout/fragment_liking_0":
                return R.layout.fragment_liking;
            case "layout/fragment_liking_short_video_0":
                return R.layout.fragment_liking_short_video;
            case "layout/fragment_list_video_0":
                return R.layout.fragment_list_video;
            case "layout/fragment_local_scan_0":
                return R.layout.fragment_local_scan;
            case "layout/fragment_lock_screen_settings_0":
                return R.layout.fragment_lock_screen_settings;
            // layout/fragment_main_0 resolves to fragment_main, whose case builds
            // MainActivityBinding, while layout/activity_main_0 above resolves to activity_main
            // and SimpleFrameBinding.
            case "layout/fragment_main_0":
                return R.layout.fragment_main;
            case "layout/fragment_music_search_0":
                return R.layout.fragment_music_search;
            case "layout/fragment_online_artist_0":
                return R.layout.fragment_online_artist;
            case "layout/fragment_online_artist_album_0":
                return R.layout.fragment_online_artist_album;
            case "layout/fragment_online_artist_list_0":
                return R.layout.fragment_online_artist_list;
            case "layout/fragment_online_artist_songs_0":
                return R.layout.fragment_online_artist_songs;
            case "layout/fragment_online_bottom_0":
                return R.layout.fragment_online_bottom;
            case "layout/fragment_online_music_0":
                return R.layout.fragment_online_music;
            case "layout/fragment_play_list_0":
                return R.layout.fragment_play_list;
            case "layout/fragment_player_banner_0":
                return R.layout.fragment_player_banner;
            case "layout/fragment_playlist_select_0":
                return R.layout.fragment_playlist_select;
            case "layout/fragment_recommend_0":
                return R.layout.fragment_recommend;
            case "layout/fragment_search_0":
                return R.layout.fragment_search;
            case "layout/fragment_short_video_0":
                return R.layout.fragment_short_video;
            case "layout/fragment_songs_0":
                return R.layout.fragment_songs;
            case "layout/fragment_subscriptions_0":
                return R.layout.fragment_subscriptions;
            case "layout/fragment_swipe_play_tips_0":
                return R.layout.fragment_swipe_play_tips;
            case "layout/fragment_timer_0":
                return R.layout.fragment_timer;
            case "layout/fragment_videos_0":
                return R.layout.fragment_videos;
            case "layout/fragment_yt_video_item_0":
                return R.layout.fragment_yt_video_item;
            case "layout/fragment_yt_video_list_0":
                return R.layout.fragment_yt_video_list;
            case "layout/fragment_yt_video_number_item_0":
                return R.layout.fragment_yt_video_number_item;
            // The holder_ tags resolve to the ids of the tenth switch in getDataBinder.
            case "layout/holder_artist_0":
                return R.layout.holder_artist;
            case "layout/holder_change_language_0":
                return R.layout.holder_change_language;
            case "layout/holder_import_youtube_0":
                return R.layout.holder_import_youtube;
            case "layout/holder_like_0":
                return R.layout.holder_like;
            case "layout/holder_liking_0":
                return R.layout.holder_liking;
            case "layout/holder_liking_short_video_0":
                return R.layout.holder_liking_short_video;
            case "layout/holder_menu_0":
                return R.layout.holder_menu;
            case "layout/holder_online_artist_album_0":
                return R.layout.holder_online_artist_album;
            case "layout/holder_play_list_controller_0":
                return R.layout.holder_play_list_controller;
            case "layout/holder_playing_0":
                return R.layout.holder_playing;
            case "layout/holder_playlist_0":
                return R.layout.holder_playlist;
            case "layout/holder_playlist_detail_0":
                return R.layout.holder_playlist_detail;
            case "layout/holder_playlist_local_0":
                return R.layout.holder_playlist_local;
            case "layout/holder_playlist_manager_0":
                return R.layout.holder_playlist_manager;
            case "layout/holder_recommend_0":
                return R.layout.holder_recommend;
            case "layout/holder_search_item_0":
                return R.layout.holder_search_item;
            case "layout/holder_search_play_list_0":
                return R.layout.holder_search_play_list;
            case "layout/holder_search_record_0":
                return R.layout.holder_search_record;
            case "layout/holder_search_yt_play_list_0":
                return R.layout.holder_search_yt_play_list;
            case "layout/holder_stream_quality_0":
                return R.layout.holder_stream_quality;
            // The include_ and item_ tags resolve to the ids of the eleventh and twelfth switches.
            case "layout/include_menu_content_0":
                return R.layout.include_menu_content;
            case "layout/include_play_page_controller_0":
                return R.layout.include_play_page_controller;
            case "layout/item_content_music_0":
                return R.layout.item_content_music;
            case "layout/item_flow_0":
                return R.layout.item_flow;
            case "layout/item_keyword_parent_0":
                return R.layout.item_keyword_parent;
            case "layout/item_like_short_video_0":
                return R.layout.item_like_short_video;
            case "layout/item_menu_0":
                return R.layout.item_menu;
            case "layout/item_online_music_circle_item_0":
                return R.layout.item_online_music_circle_item;
            // The daily_layout tag and the daliy tag are two different labels that return two
            // different ids; exact matching never maps one to the other.
            case "layout/item_online_music_daily_layout_0":
                return R.layout.item_online_music_daily_layout;
            case "layout/item_online_music_daliy_0":
                return R.layout.item_online_music_daliy;
            case "layout/item_online_music_item_0":
                return R.layout.item_online_music_item;
            case "layout/item_online_music_layout_0":
                return R.layout.item_online_music_layout;
            case "layout/item_online_music_recommendation_0":
                return R.layout.item_online_music_recommendation;
            case "layout/item_online_play_list_0":
                return R.layout.item_online_play_list;
            case "layout/item_play_list_0":
                return R.layout.item_play_list;
            case "layout/item_play_list_add_new_0":
                return R.layout.item_play_list_add_new;
            case "layout/item_second_ads_0":
                return R.layout.item_second_ads;
            case "layout/item_second_music_0":
                return R.layout.item_second_music;
            case "layout/item_selected_music_0":
                return R.layout.item_selected_music;
            case "layout/item_system_play_list_0":
                return R.layout.item_system_play_list;
            case "layout/item_title_0":
                return R.layout.item_title;
            // Each layout_ tag begins layout/layout_: the first word is the prefix that every tag
            // in this switch has, and the second is part of the layout name.
            case "layout/layout_fullscreen_controller_0":
                return R.layout.layout_fullscreen_controller;
            case "layout/layout_list_video_fullscreen_controller_0":
                return R.layout.layout_list_video_fullscreen_controller;
            case "layout/layout_play_banner_0":
                return R.layout.layout_play_banner;
            case "layout/like_video_empty_view_0":
                return R.layout.like_video_empty_view;
            case "layout/liked_music_empty_view_0":
                return R.layout.liked_music_empty_view;
            case "layout/list_control_content_0":
                return R.layout.list_control_content;
            case "layout/list_title_content_custom_0":
                return R.layout.list_title_content_custom;
            case "layout/list_title_content_normal_0":
                return R.layout.list_title_content_normal;
            case "layout/lock_layout_0":
                return R.layout.lock_layout;
            case "layout/locker_page_controller_0":
                return R.layout.locker_page_controller;
            case "layout/playing_music_dialog_layout_0":
                return R.layout.playing_music_dialog_layout;
            case "layout/playlist_item_ads_layout_0":
                return R.layout.playlist_item_ads_layout;
            case "layout/theme_head_holder_0":
                return R.layout.theme_head_holder;
            case "layout/theme_holder_0":
                return R.layout.theme_holder;
            // From here on the labels cover the ids of getDataBinder's last switch, in the same
            // order.
            case "layout/bottom_menu_dialog_0":
                return R.layout.bottom_menu_dialog;
            case "layout/common_loading_layout_0":
                return R.layout.common_loading_layout;
            case "layout/common_recycler_0":
                return R.layout.common_recycler;
            // fragment_customizedmusic_list's tag is listed with the last group rather than with
            // the other fragment tags; label order in a String switch does not affect which label
            // matches.
            case "layout/fragment_customizedmusic_list_0":
                return R.layout.fragment_customizedmusic_list;
            case "layout/header_search_sound_cloud_0":
                return R.layout.header_search_sound_cloud;
            case "layout/like_recommend_music_0":
                return R.layout.like_recommend_music;
            case "layout/play_list_title_content_0":
                return R.layout.play_list_title_content;
            case "layout/quick_survey_layout_0":
                return R.layout.quick_survey_layout;
            case "layout/recom_ads_layout_0":
                return R.layout.recom_ads_layout;
            case "layout/screen_lock_layout_0":
                return R.layout.screen_lock_layout;
            case "layout/screen_lock_main_view_0":
                return R.layout.screen_lock_main_view;
            case "layout/share_dialog_0":
                return R.layout.share_dialog;
            case "layout/stream_quality_dialog_0":
                return R.layout.stream_quality_dialog;
            case "layout/subscriptions_import_layout_0":
                return R.layout.subscriptions_import_layout;
            // Any string not listed, such as a tag with a different folder prefix or suffix
            // number, ends here with 0, the same result as a null tag.
            default:
                return 0;
        }
    }
}
