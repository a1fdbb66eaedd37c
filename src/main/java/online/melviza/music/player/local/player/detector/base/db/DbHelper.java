/*
 * Holds the one SQLite database, which has an ads table and a content table, as a static instance
 * built from the application context when the class loads. The constructor empties both tables, so
 * rows never carry over from one process run to the next. A version change in either direction
 * drops and recreates both tables. AdsDao and LikeDao reach the database through the
 * package-private writableDb and readableDb, and the public static helpers forward to those DAOs.
 */
package online.melviza.music.player.local.player.detector.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import online.melviza.music.player.local.player.detector.business.ads.AdsModel;
import online.melviza.music.player.local.player.detector.business.like.LikeModel;
import online.melviza.music.player.local.player.util.AppContext;

/**
 * Ads表(adsId广告id，position广告位置，percent广告百分比，isShowAds广告是否显示，isLoad广告是否加载)
 * Content表(isScreenShot，isProtect，isVersionOpen，isServiceLikeOpen，isOrganic，isRealPlayPass，isRealReferrer,finalLikeEnable)
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Created during class initialization, so AppContext must already hold a context when any
     * DbHelper or DAO method is first used.
     */
    private static DbHelper instance = new DbHelper(AppContext.getContext());

    private DbHelper(Context context) {
        super(context, "test_fc_cache.db", null, 1);
        // getWritableDatabase opens the file and runs onCreate on first use, so both tables exist
        // before the deletes run.
        clearRows(); // clear rows while db init
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ads (_id INTEGER PRIMARY KEY,"
                + "adsId TEXT,"
                + "position TEXT,"
                + "percent REAL,"
                + "isShowAds INTEGER,"
                + "isLoad INTEGER"
                + ")");

        db.execSQL("CREATE TABLE content (_id INTEGER PRIMARY KEY,"
                + "isScreenShot INTEGER,"
                + "isProtect INTEGER,"
                + "isVersionOpen INTEGER,"
                + "isServiceLikeOpen INTEGER,"
                + "isOrganic INTEGER,"
                + "isRealPlayPass INTEGER,"
                + "isRealReferrer INTEGER,"
                + "finalLikeEnable INTEGER"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS ads");
        db.execSQL("DROP TABLE IF EXISTS content");

        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A downgrade is handled like an upgrade, so all stored rows are discarded.
        onUpgrade(db, oldVersion, newVersion);
    }

    // 表记录清空
    private void clearRows() {
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            db.execSQL("DELETE FROM ads");
            db.execSQL("DELETE FROM content");
        }
    }

    static SQLiteDatabase writableDb() {
        return instance.getWritableDatabase();
    }

    static SQLiteDatabase readableDb() {
        return instance.getReadableDatabase();
    }

    /**
     * Empties both tables through their DAOs. The content table is cleared by LikeDao.
     */
    public static void clearAll() {
        AdsDao.clearAds();
        LikeDao.clear();
    }

    public static List<AdsModel> getAds() {
        return AdsDao.queryAds();
    }

    public static List<LikeModel> getLikes() {
        return LikeDao.queryLikes();
    }
}
