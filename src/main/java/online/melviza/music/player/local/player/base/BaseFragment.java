/*
 * Base fragment that inflates a data-bound layout, can pad its root below the status bar, and
 * paints a theme background when themeAware is on. It registers with the event bus in onCreate and
 * unregisters in onDestroy, and it reapplies the theme on a theme-change event. Back navigation
 * goes through the host activity when that activity is a BannerActivity. Lifecycle steps are
 * logged.
 */
package online.melviza.music.player.local.player.base;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import free.music.offline.common.event.EventBusManager;
import free.music.offline.logging.Logger;

import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.play.BannerActivity;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.util.ScreenMetrics;

import org.greenrobot.eventbus.Subscribe;

/**
 * base fragment
 * @param <T>
 */

public abstract class BaseFragment<T extends ViewDataBinding> extends SupportFragment {
    protected T binding;
    /**
     * Off by default, unlike in BaseActivity. Call setThemeAware before the view is created if the
     * first theme pass in onViewCreated should run.
     */
    protected boolean themeAware = false;

    public void setThemeAware(boolean aware){
        themeAware = aware;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
        Logger.error(getSimpleClassName(), "LifeCycle onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Subclasses opt in by returning true from usesStatusBarPadding. The top padding then
        // equals the status bar height, on KitKat and later.
        if (usesStatusBarPadding() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A subclass can override getContentRoot to pad an inner view instead of the root.
            getContentRoot().setPadding(0, ScreenMetrics.getStatusBarHeight(), 0, 0);
        }
        Logger.error(getSimpleClassName(), "LifeCycle onCreateView");
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (themeAware){
            applyTheme(binding.getRoot());
        }
        Logger.error(getSimpleClassName(), "LifeCycle onViewCreated");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.error(getSimpleClassName(), "LifeCycle onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.error(getSimpleClassName(), "LifeCycle onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
        Logger.error(getSimpleClassName(),"LifeCycle onDestroy");
    }

    @Subscribe
    public void onEvent(String tag) {
        if ("THEME_CHANGED_EVENT".equals(tag)){
            if(themeAware){
                refreshTheme();
            }
        }
    }

    /**
     * Valid only after onCreateView has set binding.
     */
    public View getRootView(){
        return binding.getRoot();
    }

    public void refreshTheme(){
        applyTheme(getRootView());
    }

    public void applyTheme(final View view){
        final Activity activity = getActivity();
        // Skips the theme when there is no activity or the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            ThemeManager manager =  ThemeManager.getInstance();
            manager.applyTheme(activity.getApplicationContext(), new ThemeManager.DrawableCallback() {
                @Override
                public void onDrawableReady(Drawable drawable) {
                    if (drawable != null) {
                        view.setBackground(drawable);
                    }
                }
            }, 1);
        }
    }

    public String getSimpleClassName(){
        return getClass().getSimpleName();
    }

    /**
     * Always an application-level context. When detached, it falls back to
     * IxreVanApplication.initEventBus().
     */
    public Context getAppContext(){
        Context context = getContext();
        if(context == null){
            context = IxreVanApplication.initEventBus();
        }else{
            context = context.getApplicationContext();
        }
        return context;
    }

    /**
     * get layout id
     */
    protected abstract int getLayoutId();

    protected boolean usesStatusBarPadding(){
        return false;
    }

    /**
     * get content root
     */
    protected View getContentRoot(){
        return binding.getRoot();
    }

    /**
     * self-defined animation
     *
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Subclasses share FragmentAnimators.defaultAnimator unless they override this method.
        return FragmentAnimators.defaultAnimator;
    }

    /**
     * goes back through the activity when hosted by a BannerActivity
     *
     */
    @Override
    public void pop() {
        FragmentActivity activity = getActivity();
        // Inside a BannerActivity, the activity's own back handling runs. Otherwise the
        // fragmentation library pops this fragment.
        if(activity != null && activity instanceof BannerActivity){
            activity.onBackPressed();
        }else{
            super.pop();
        }
    }

    /**
     * simulate back press (for banner activity)
     *
     */
    protected void popBack(){
        // When attached, this always goes through the activity's back handling, BannerActivity or
        // not. When detached, pop falls through to super.pop().
        FragmentActivity activity = getActivity();
        if(activity != null){
            activity.onBackPressed();
        }else{
            pop();
        }
    }
}
