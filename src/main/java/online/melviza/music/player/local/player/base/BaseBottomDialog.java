/*
 * Base bottom-sheet dialog fragment that inflates a data-bound layout, shows it in a sheet the
 * user cannot swipe away, and switches the floating player mode while the dialog is in front. On
 * resume it saves the player's current mode and sets FLOAT_NO_CONTROLLER. On pause it restores the
 * saved mode, unless syncWithPlayer was turned off.
 */
package online.melviza.music.player.local.player.base;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import online.melviza.music.player.local.player.play.PlayFloatManager;
import online.melviza.music.player.local.player.types.ViewMode;

/**
 * bottomSheet dialog
 * @param <T>
 */
public abstract class BaseBottomDialog<T extends ViewDataBinding> extends BottomSheetDialogFragment {
    /**
     * bottom play mode
     */
    protected ViewMode playMode;
    protected T binding;
    protected boolean syncWithPlayer = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is set before initViews so that subclasses can use it there.
        binding = DataBindingUtil.inflate(inflater,getLayoutId(),container,false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new NonHideableBottomSheetDialog(getContext(),getTheme());
    }

    @Override
    public void onResume() {
        super.onResume();
        syncPlayMode();
    }

    protected void syncPlayMode(){
        // playMode starts out null, so while syncing, the first resume always saves the mode. Once
        // the saved mode is FLOAT_NO_CONTROLLER, later resumes leave it alone.
        if(syncWithPlayer && playMode != ViewMode.FLOAT_NO_CONTROLLER){
            playMode = PlayFloatManager.getInstance().getMode();
            PlayFloatManager.getInstance().setMode(ViewMode.FLOAT_NO_CONTROLLER);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (syncWithPlayer){
            //Restores the banner mode after closing the dialog box
            PlayFloatManager.getInstance().setMode(playMode);
        }
    }

    public void show(FragmentManager manager) {
        try {
            // Running pending transactions first makes isAdded reflect an add that is still
            // queued, so two quick calls add the dialog once. An IllegalStateException from the
            // manager is swallowed.
            manager.executePendingTransactions();
            if (!isAdded()) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, this.getClass().getName());
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            // ignore
        }
    }

    private static class NonHideableBottomSheetDialog extends BottomSheetDialog{
        public NonHideableBottomSheetDialog(Context context, int theme) {
            super(context, theme);
        }
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            // The parent of the content view is the sheet container. Making it non-hideable stops
            // a downward swipe from dismissing the dialog.
            BottomSheetBehavior.from((View)view.getParent()).setHideable(false);
        }
    }

    /**
     * sync With Player or not
     * @param sync true or false
     */
    public void setSyncWithPlayer(boolean sync){
        syncWithPlayer = sync;
    }

    protected abstract void initViews();
    protected abstract int getLayoutId();

}
