/*
 * Maps taps on the two entrance buttons to a type number, 1 or 2, and opens DispatcherActivity
 * with that type. Views with other ids are ignored. Subclasses can override onClick(int) to change
 * what a type does, while the id mapping stays final.
 */
package online.melviza.music.player.local.player.detector.base.listener;

import android.view.View;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.detector.base.DispatcherActivity;
import online.melviza.music.player.local.player.util.AppContext;

public class EntranceClickListener implements View.OnClickListener {

    @Override
    final public void onClick(View v) {
        // 1: ads entrance, 2: like entrance
        if (v.getId() == R.id.entrance_ads) {
            onClick(1);
        } else if (v.getId() == R.id.entrance_like) {
            onClick(2);
        }
    }

    protected void onClick(int type) {
        DispatcherActivity.start(AppContext.getContext(), type);
    }
}
