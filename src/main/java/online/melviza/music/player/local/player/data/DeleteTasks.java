package online.melviza.music.player.local.player.data;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Cloud deletes that could not be sent yet: whole cloud play lists by id, and songs removed from a
 * cloud play list. Kept as JSON in the prefs until the next sync sends them.
 */
public class DeleteTasks {

    private HashSet<Long> deletePlayListTasks;

    private ArrayList<DeleteMusicTask> deleteMusicTasks;

    public HashSet<Long> getDeletePlayListTasks() {
        return deletePlayListTasks;
    }

    public void setDeletePlayListTasks(HashSet<Long> deletePlayListTasks) {
        this.deletePlayListTasks = deletePlayListTasks;
    }

    public ArrayList<DeleteMusicTask> getDeleteMusicTasks() {
        return deleteMusicTasks;
    }

    public void setDeleteMusicTasks(ArrayList<DeleteMusicTask> deleteMusicTasks) {
        this.deleteMusicTasks = deleteMusicTasks;
    }

    /**
     * Songs (their cloud play-music ids) to remove from one cloud play list.
     */
    public static class DeleteMusicTask {

        private long cloudPlayListId;

        private long[] playMusicTableIds;

        public DeleteMusicTask(long cloudPlayListId, long[] playMusicTableIds) {
            this.cloudPlayListId = cloudPlayListId;
            this.playMusicTableIds = playMusicTableIds;
        }

        public long getCloudPlayListId() {
            return cloudPlayListId;
        }

        public long[] getPlayMusicTableIds() {
            return playMusicTableIds;
        }
    }
}
