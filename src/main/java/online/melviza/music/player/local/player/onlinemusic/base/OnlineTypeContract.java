/*
 * Pairs a view that shows a message or a list of OnlineMusicBean.OnlineTypeData with a presenter
 * that adds nothing to Dismissible. The view also extends ValueCallback, parameterised with that
 * presenter type.
 */
package online.melviza.music.player.local.player.onlinemusic.base;

import java.util.List;

import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.net.onlinemodel.OnlineMusicBean;

public interface OnlineTypeContract {

    interface OnlineTypeView extends ValueCallback<OnlineTypePresenter> {

        void showMessage(String message);

        void showOnlineTypes(List<OnlineMusicBean.OnlineTypeData> onlineTypes);
    }

    interface OnlineTypePresenter extends Dismissible {

    }
}
