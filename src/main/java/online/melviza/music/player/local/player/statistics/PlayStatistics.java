/*
 * Keeps per-day play counters in a Statistic row keyed by the start of today, reports them as
 * bucketed analytics events, and tracks on how many distinct days the app was used. The three
 * counter methods share one pattern: query today's rows on an io scheduler, act on the first row
 * inside a map step that returns null, and hand the result to a BaseObserver. recordLoyalUser
 * works synchronously on a JSON list of dates kept in preferences.
 */
package online.melviza.music.player.local.player.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import free.music.offline.business.observer.BaseObserver;
import free.music.offline.business.stats.AnalyticsHelper;
import free.music.offline.business.stats.EventLogger;
import online.melviza.music.player.local.player.dao.MusicLibraryHolder;
import online.melviza.music.player.local.player.dao.entity.Statistic;
import online.melviza.music.player.local.player.dao.entity.StatisticDao;
import online.melviza.music.player.local.player.locker.util.DateTimeFormatter;
import online.melviza.music.player.local.player.util.AppPrefs;
import online.melviza.music.player.local.player.util.TimeUtils;
import rx.functions.Func1;

public class PlayStatistics {
    /**
     * 统计音乐总播放次数
     */
    public static void countTotalPlay() {
        final StatisticDao dao = MusicLibraryHolder.getInstance().getSession().getStatisticDao();
        // Rows match by exact equality with todayStart, so rows from earlier days are not found
        // and each new day gets a new row. When several rows match, only the first is touched.
        dao.queryBuilder().where(StatisticDao.Properties.Date.eq(TimeUtils.todayStart())).rx().list()
                .map(new Func1<List<Statistic>, Object>() {
                    @Override
                    public Object call(List<Statistic> statistics) {
                        Statistic statistic;
                        if (statistics != null && statistics.size() > 0) {
                            statistic = statistics.get(0);
                            statistic.setTotalPlayCount(statistic.getTotalPlayCount() + 1);
                            dao.update(statistic);
                        } else {
                            // The new row starts with both counters at 0.
                            statistic = new Statistic(null, TimeUtils.todayStart(), 0L, 0L);
                            dao.insert(statistic);
                        }
                        // The map runs only for its side effects; the null result goes to
                        // BaseObserver.
                        return null;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseObserver());
    }

    /**
     * 统计完整播放次数
     */
    public static void countCompletePlay() {
        // Same flow as countTotalPlay, but it changes only the complete-play counter.
        final StatisticDao dao = MusicLibraryHolder.getInstance().getSession().getStatisticDao();
        dao.queryBuilder().where(StatisticDao.Properties.Date.eq(TimeUtils.todayStart())).rx().list()
                .map(new Func1<List<Statistic>, Object>() {
                    @Override
                    public Object call(List<Statistic> statistics) {
                        Statistic statistic;
                        if (statistics != null && statistics.size() > 0) {
                            statistic = statistics.get(0);
                            statistic.setCompletePlayCount(statistic.getCompletePlayCount() + 1);
                            dao.update(statistic);
                        } else {
                            statistic = new Statistic(null, TimeUtils.todayStart(), 0L, 0L);
                            dao.insert(statistic);
                        }
                        return null;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseObserver());
    }

    /**
     * 上报当天的播放统计
     */
    public static void reportStatistics(final Context context) {
        MusicLibraryHolder.getInstance().getSession().getStatisticDao()
                .queryBuilder()
                .where(StatisticDao.Properties.Date.eq(TimeUtils.todayStart())).rx().list()
                .map(new Func1<List<Statistic>, Object>() {
                    @Override
                    public Object call(List<Statistic> statistics) {
                        if (statistics != null && statistics.size() > 0) {
                            Statistic statistic = statistics.get(0);
                            long totalPlay = statistic.getTotalPlayCount();
                            long completePlay = statistic.getCompletePlayCount();
                            // A zero counter is not reported. A non-zero counter is sent as a
                            // bucket label; for example, 7 total plays becomes "6-10首".
                            if (totalPlay > 0) {
                                AnalyticsHelper.trackKeyValue(context, "听歌总计", "点击入口", describeCount(totalPlay));
                            }
                            if (completePlay > 0) {
                                AnalyticsHelper.trackKeyValue(context, "完整听歌", "点击入口", describeCount(completePlay));
                            }
                        }
                        return null;
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.io())
                .subscribe(new BaseObserver());
    }

    /**
     * 记录使用过的不同日期，满5天时上报忠实用户
     */
    public static void recordLoyalUser(Context context) {
        // The preference holds a JSON array of Date values, one per distinct day. An empty or
        // absent value means no days are recorded yet.
        String lastInfo = AppPrefs.getString2("LOYAL_USER", "");
        Gson gson = new Gson();
        ArrayList<Date> dates = null;
        if (!TextUtils.isEmpty(lastInfo)) {
            dates = gson.fromJson(lastInfo, new TypeToken<ArrayList<Date>>() {
            }.getType());
        }
        if (dates == null) {
            dates = new ArrayList<>();
        }
        // Once five days are stored, the method returns before touching preferences, so the
        // loyal-user event is logged at most once.
        if (dates.size() >= 5) {
            return; //已经记录结束
        }

        Date now = new Date(System.currentTimeMillis());
        // Only a non-empty list needs the same-day scan. A second call on a day already stored
        // returns without saving.
        if (dates.size() <= 0) {
            dates.add(now);
        } else {
            for (Date date : dates) {
                if (DateTimeFormatter.isSameDay(now, date)) {
                    return;
                }
            }
            dates.add(now);
        }

        // This fires only on the call that adds the fifth day, for example four stored days plus a
        // new one. The list is saved afterwards either way.
        if (dates.size() == 5) {
            EventLogger.logEvent(context, "忠实用户", "点击入口", "忠实用户");
        }
        AppPrefs.putString2("LOYAL_USER", gson.toJson(dates));
    }

    private static String describeCount(long count) {
        // Bucket edges are inclusive: 2 maps to "1-2首", 5 to "3-5首", 10 to "6-10首", and 11 or more
        // to "10首以上".
        if (count <= 2) {
            return "1-2首";
        } else if (count <= 5) {
            return "3-5首";
        } else if (count <= 10) {
            return "6-10首";
        } else {
            return "10首以上";
        }
    }

}
