/*
 * Reads and empties the ads table in the database that DbHelper opens. Each row becomes an
 * AdsModel, and its two integer flag columns become booleans.
 */
package online.melviza.music.player.local.player.detector.base.db;

import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.detector.business.ads.AdsModel;

public class AdsDao implements BaseColumns {

    public static void clearAds() {
        DbHelper.writableDb().execSQL("DELETE FROM ads");
    }

    public static List<AdsModel> queryAds() {
        List<AdsModel> models = new ArrayList<>();
        // Rows are ordered by _id descending, so the newest come first, and at most 512 are
        // returned.
        Cursor cursor = DbHelper.readableDb().query("ads", null, null, null, null, null, "_id DESC", String.valueOf(512));
        while (cursor.moveToNext()) {
            AdsModel model = readAd(cursor);
            models.add(model);
        }
        cursor.close();
        return models;
    }

    private static AdsModel readAd(Cursor cursor) {
        AdsModel model = new AdsModel();
        model.adsId = cursor.getString(cursor.getColumnIndexOrThrow("adsId"));
        model.position = cursor.getString(cursor.getColumnIndexOrThrow("position"));
        model.percent = cursor.getDouble(cursor.getColumnIndexOrThrow("percent"));
        // A flag is true only when the stored integer is exactly 1. Any other value reads as
        // false.
        model.showAds = cursor.getInt(cursor.getColumnIndexOrThrow("isShowAds")) == 1;
        model.load = cursor.getInt(cursor.getColumnIndexOrThrow("isLoad")) == 1;
        return model;
    }
}
