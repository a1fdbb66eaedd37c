/*
 * Flattens a LikeModel into a ContentValues row with one Boolean entry per flag and hands it to
 * LikeDao, so the stored record mirrors the eight flags the model holds when insert is called.
 */
package online.melviza.music.player.local.player.detector.business;

import android.content.ContentValues;

import online.melviza.music.player.local.player.detector.base.db.LikeDao;
import online.melviza.music.player.local.player.detector.business.like.LikeModel;

public class LikeStore {

    /**
     * Returns whatever LikeDao.insert returns for the row built from the model's eight flags.
     */
    public static long insert(LikeModel model) {
        ContentValues values = new ContentValues();
        fillValues(model, values);
        return LikeDao.insert(values);
    }

    /**
     * Column keys are plain strings, so each must match the column name in LikeDao's table; the
     * last key is finalLikeEnable, without the is prefix the other seven carry.
     */
    private static void fillValues(LikeModel likeModel, ContentValues values) {
        values.put("isScreenShot", likeModel.isScreenShot());
        values.put("isProtect", likeModel.isProtect());
        values.put("isVersionOpen", likeModel.isVersionOpen());
        values.put("isServiceLikeOpen", likeModel.isServiceLikeOpen());
        values.put("isOrganic", likeModel.isOrganic());
        values.put("isRealPlayPass", likeModel.isRealPlayPass());
        values.put("isRealReferrer", likeModel.isRealReferrer());
        values.put("finalLikeEnable", likeModel.isFinalLikeEnable());
    }
}
