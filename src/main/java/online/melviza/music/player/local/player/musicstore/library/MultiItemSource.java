/*
 * Supplies the library page's mixed item list and lets callers turn the survey entry off.
 */
package online.melviza.music.player.local.player.musicstore.library;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface MultiItemSource {
    List<MultiItemEntity> loadItems();
    void setSurveyEnabled(boolean enabled);
}
