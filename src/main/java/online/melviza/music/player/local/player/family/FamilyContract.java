package online.melviza.music.player.local.player.family;

import java.util.List;

import online.melviza.music.player.local.player.base.Dismissible;
import online.melviza.music.player.local.player.base.ValueCallback;
import online.melviza.music.player.local.player.family.model.FamilyApp;

/**
 * Contract between the family screen and its presenter. The view gets its presenter through
 * ValueCallback.setPresenter.
 */
public interface FamilyContract {
    interface View2 extends ValueCallback<Presenter> {
        void showLoading(boolean show);
        void showError(boolean show);
        void showApps(List<FamilyApp> apps);
    }

    interface Presenter extends Dismissible {
        /**
         * May be called again to reload, as the error panel's reload button does.
         */
        void start();
        void stop();
    }
}
