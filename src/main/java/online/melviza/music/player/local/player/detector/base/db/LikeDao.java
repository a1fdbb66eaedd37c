/*
 * Keeps one process-wide LikeModel holder and reads, inserts and clears rows of the content table.
 * Each of the table's eight integer flag columns maps to one LikeModel setter. The holder is
 * separate from the database: reset swaps in a fresh model, and queryLikes builds new models from
 * rows without touching the holder.
 */
package online.melviza.music.player.local.player.detector.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import online.melviza.music.player.local.player.detector.business.like.LikeModel;

public class LikeDao implements BaseColumns {
    private static LikeModel likeModel;

    public static LikeModel getInstance() {
        // Creates the holder on the first call. The second check inside the lock stops two threads
        // that race here from each creating one.
        if (likeModel == null) {
            synchronized (LikeDao.class) {
                if (likeModel == null) {
                    likeModel = new LikeModel();
                }
            }
        }

        return likeModel;
    }

    public static void reset() {
        // Callers that already hold the old model keep that old object, because this assigns a new
        // one.
        likeModel = new LikeModel();
    }

    public static long insert(ContentValues values) {
        // Returns the new row id, or -1 if the insert fails. The keys in values must match the
        // content column names.
        return DbHelper.writableDb().insert("content", null, values);
    }

    public static void clear() {
        DbHelper.writableDb().execSQL("DELETE FROM content");
    }

    public static List<LikeModel> queryLikes() {
        List<LikeModel> models = new ArrayList<>();
        // Newest rows come first, and the result is capped at 512 rows, as in AdsDao.
        Cursor cursor = DbHelper.readableDb().query("content", null, null, null, null, null, "_id DESC", String.valueOf(512));
        while (cursor.moveToNext()) {
            LikeModel model = readLike(cursor);
            models.add(model);
        }
        cursor.close();
        return models;
    }

    private static LikeModel readLike(Cursor cursor) {
        LikeModel model = new LikeModel();
        // Each flag is true only when its column holds exactly 1.
        model.setScreenShot(cursor.getInt(cursor.getColumnIndexOrThrow("isScreenShot")) == 1);
        model.setProtect(cursor.getInt(cursor.getColumnIndexOrThrow("isProtect")) == 1);
        model.setVersionOpen(cursor.getInt(cursor.getColumnIndexOrThrow("isVersionOpen")) == 1);
        model.setServiceLikeOpen(cursor.getInt(cursor.getColumnIndexOrThrow("isServiceLikeOpen")) == 1);
        model.setOrganic(cursor.getInt(cursor.getColumnIndexOrThrow("isOrganic")) == 1);
        model.setRealPlayPass(cursor.getInt(cursor.getColumnIndexOrThrow("isRealPlayPass")) == 1);
        model.setRealReferrer(cursor.getInt(cursor.getColumnIndexOrThrow("isRealReferrer")) == 1);
        model.setFinalLikeEnable(cursor.getInt(cursor.getColumnIndexOrThrow("finalLikeEnable")) == 1);
        return model;
    }
}
