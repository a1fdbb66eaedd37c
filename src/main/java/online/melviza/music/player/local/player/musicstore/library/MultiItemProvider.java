package online.melviza.music.player.local.player.musicstore.library;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.PlayListComparator;
import online.melviza.music.player.local.player.dao.entity.DaoSession;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayList;
import online.melviza.music.player.local.player.dao.entity.OnlinePlayListDao;
import online.melviza.music.player.local.player.dao.entity.PlayList;
import online.melviza.music.player.local.player.dao.entity.PlayListDao;
import online.melviza.music.player.local.player.data.DataManager;
import online.melviza.music.player.local.player.musicstore.entity.SectionHeaderItem;
import online.melviza.music.player.local.player.musicstore.entity.TypedItem;
import online.melviza.music.player.local.player.net.model.QuickSurveyConfig;
import online.melviza.music.player.local.player.util.AppPrefs;

/**
 * Builds the mixed list shown on the library page from the local database. System playlists come
 * first, after a leading TypedItem(-4). Then comes a custom section holding the remaining
 * playlists and YouTube imports, and then an online section if any other online lists exist. A
 * survey entry goes at index 0 when its settings allow it. When downloads are enabled, loading
 * also deletes extra download playlists, keeping just the first.
 */
public class MultiItemProvider implements MultiItemSource {
    /**
     * Toggled through setSurveyEnabled; when false, the survey entry is left out no matter what
     * the stored config says.
     */
    private boolean surveyEnabled = true;

    @Override
    public List<MultiItemEntity> loadItems() {
        List<MultiItemEntity> items = new ArrayList<>();
        DaoSession daoSession = MusicLibraryHolder.getInstance().getSession();
        PlayListDao playListDao = daoSession.getPlayListDao();
        OnlinePlayListDao onlinePlayListDao = daoSession.getOnlinePlayListDao();
        // Download playlists are excluded here and added back below only when downloads are
        // enabled, so with downloads off they never appear.
        List<PlayList> playLists = playListDao.queryBuilder()
                .where(PlayListDao.Properties.PlayListType.notEq(PlayList.PlayListType.DOWNLOAD.ordinal()))
                .orderAsc(PlayListDao.Properties.PlayListOrder)
                .orderDesc(PlayListDao.Properties.CreateTime)
                .list();
        List<OnlinePlayList> onlinePlayLists =
                onlinePlayListDao.queryBuilder().where(OnlinePlayListDao.Properties.OnlinePlayListType.eq(OnlinePlayList.OnlinePlayListType.YOUTUBE_IMPORT.ordinal())).list();
        if (DataManager.isDownloadEnabled()) {
            List<PlayList> downloadLists = playListDao.queryBuilder()
                    .where(PlayListDao.Properties.PlayListType.eq(PlayList.PlayListType.DOWNLOAD.ordinal()))
                    .list();
            // keep the first download list, drop any duplicates
            if (downloadLists != null && downloadLists.size() > 0) {
                // Only the first download list is kept; any others are deleted from the database
                // as a side effect of loading.
                playLists.add(downloadLists.get(0));
                downloadLists.remove(0);
                if (downloadLists.size() > 0) {
                    playListDao.deleteInTx(downloadLists);
                }
            }
        }

        // Re-sorts after the download list is appended, so the final order comes from
        // PlayListComparator rather than from the query's ordering.
        Collections.sort(playLists, new PlayListComparator());
        List<PlayList> systemLists = new ArrayList<>();
        for (PlayList playList : playLists) {
            if (playList.isSystemPlayList()) {
                systemLists.add(playList);
                items.add(playList);
            }
        }
        if (systemLists.size() > 0) {
            // Moves system playlists out of the custom set, since they were already added to the
            // top level.
            playLists.removeAll(systemLists);
        }
        // Inserted at index 0 after the system lists, so it comes before them: two system lists
        // give [TypedItem(-4), sys1, sys2].
        items.add(0, new TypedItem(-4));
        List<MultiItemEntity> subItems = new ArrayList<MultiItemEntity>(playLists);

        if (onlinePlayLists != null && onlinePlayLists.size() > 0) {
            subItems.addAll(onlinePlayLists);
        }
        int offset = 0;
        // With one custom list and no imports, subItems is [custom]; a TypedItem(-1) is appended,
        // offset becomes 1 and the section's iconResId becomes 2. With two or more lists, nothing
        // is appended and iconResId stays 1.
        if (subItems.size() <= 1) {
            offset = 1;
            subItems.add(new TypedItem(-1));
        }
        // Always goes first in the custom section, ahead of the playlists.
        subItems.add(0, new TypedItem(-3));

        SectionHeaderItem section = new SectionHeaderItem(R.string.play_list_custom_title);
        section.iconResId = 1 + offset;
        section.setSubItems(subItems);
        items.add(section);

        List<OnlinePlayList> otherOnlineLists = onlinePlayListDao.queryBuilder()
                .where(OnlinePlayListDao.Properties.OnlinePlayListType.notEq(OnlinePlayList.OnlinePlayListType.YOUTUBE_IMPORT.ordinal()))
                .orderAsc(OnlinePlayListDao.Properties.OnlinePlayListOrder)
                .orderDesc(OnlinePlayListDao.Properties.CreateTime)
                .list();
        // The online section is added only when at least one non-import online list exists.
        if (otherOnlineLists != null && otherOnlineLists.size() > 0) {
            SectionHeaderItem onlineSection = new SectionHeaderItem(R.string.play_list_online_title);
            onlineSection.setSubItems(new ArrayList<MultiItemEntity>(otherOnlineLists));
            items.add(onlineSection);
        }
        QuickSurveyConfig config = AppPrefs.getQuickSurvey();
        // All conditions must hold: the provider flag, a stored config with a non-empty URL, the
        // config's own check, and the stored preference, which defaults to true. The entry then
        // goes ahead of everything else.
        if (surveyEnabled && config != null && !TextUtils.isEmpty(config.getQuickSurveyUrl()) && config.shouldShowQuickSurvey() && AppPrefs.getBoolean3("PREFS_KEY_QUICK_SURVEY_SHOW", true)) {
            items.add(0, config);
        }
        return items;
    }

    @Override
    public void setSurveyEnabled(boolean enabled) {
        surveyEnabled = enabled;
    }
}
