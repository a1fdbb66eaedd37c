/*
 * Holds typed references to the nineteen views of a settings screen inside a LinearLayout root,
 * found by resource id, with no variables, observed fields or bound expressions. The constructor
 * maps the view tree once into a 20-slot array, casts each slot to its field, clears the root's
 * tag, stores itself on the view and marks itself dirty. After that, executeBindings only resets
 * the dirty flag.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class ActivitySettingsBinding extends ViewDataBinding {

    /**
     * No included bindings are mapped.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots follow registration order and start at 1, because slot 0 holds the root; for
        // example, R.id.memory_size goes to slot 17 and is read below as memorySizeText.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.music_lock, 2);
        sViewsWithIds.put(R.id.setting_widget, 3);
        sViewsWithIds.put(R.id.setting_rescan, 4);
        sViewsWithIds.put(R.id.setting_float_window, 5);
        sViewsWithIds.put(R.id.setting_headset, 6);
        sViewsWithIds.put(R.id.tv_play_and_like, 7);
        // A row and its control take neighbouring slots: setting_wifi_download is 8 and its switch
        // sc_wifi_download is 9.
        sViewsWithIds.put(R.id.setting_wifi_download, 8);
        sViewsWithIds.put(R.id.sc_wifi_download, 9);
        sViewsWithIds.put(R.id.setting_like_quality, 10);
        sViewsWithIds.put(R.id.tv_stream_quality, 11);
        sViewsWithIds.put(R.id.setting_wifi_mode, 12);
        sViewsWithIds.put(R.id.sc_wifi_only, 13);
        sViewsWithIds.put(R.id.setting_listvideo_auto_play, 14);
        sViewsWithIds.put(R.id.setting_listvideo_auto_play_switch, 15);
        sViewsWithIds.put(R.id.setting_cache, 16);
        sViewsWithIds.put(R.id.memory_size, 17);
        sViewsWithIds.put(R.id.setting_language, 18);
        sViewsWithIds.put(R.id.tv_logout, 19);
    }

    public final TextView memorySizeText;
    public final LinearLayout musicLockLayout;
    /**
     * Mapped from sc_wifi_download; the fields are named differently from the ids, so look a view
     * up by its id rather than by its field name.
     */
    public final SwitchCompat wifiDownloadSwitch;
    /**
     * Mapped from sc_wifi_only, slot 13, next to wifiModeLayout in slot 12.
     */
    public final SwitchCompat wifiOnlySwitch;
    public final LinearLayout cacheLayout;
    public final LinearLayout floatWindowLayout;
    public final LinearLayout headsetLayout;
    public final LinearLayout languageLayout;
    public final LinearLayout likeQualityLayout;
    public final LinearLayout listVideoAutoPlayLayout;
    public final SwitchCompat listVideoAutoPlaySwitch;
    public final LinearLayout rescanLayout;
    public final LinearLayout widgetLayout;
    public final LinearLayout wifiDownloadLayout;
    public final LinearLayout wifiModeLayout;
    public final Toolbar toolbar;
    public final TextView logoutText;
    public final TextView playAndLikeText;
    public final TextView streamQualityText;
    /**
     * Private, unlike the other views; callers reach the root through getRoot().
     */
    private final LinearLayout rootLayout;
    /**
     * All bits start set, so hasPendingBindings() reports pending before the constructor calls invalidateAll().
     */
    private long dirtyFlags = -1L;

    public ActivitySettingsBinding(DataBindingComponent bindingComponent, View view) {
        // Zero observed fields, so onFieldChange never has a change to report.
        super(bindingComponent, view, 0);
        // Twenty slots: the 19 ids plus the root. The count must exceed every slot number
        // registered above, the highest of which is 19.
        final Object[] bindings = mapBindings(bindingComponent, view, 20, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Cleared once mapBindings has read it.
        this.rootLayout.setTag(null);
        this.memorySizeText = (TextView) bindings[17];
        this.musicLockLayout = (LinearLayout) bindings[2];
        // Each cast must match the view class at that id in the layout, or construction fails with
        // a ClassCastException.
        this.wifiDownloadSwitch = (SwitchCompat) bindings[9];
        this.wifiOnlySwitch = (SwitchCompat) bindings[13];
        this.cacheLayout = (LinearLayout) bindings[16];
        this.floatWindowLayout = (LinearLayout) bindings[5];
        this.headsetLayout = (LinearLayout) bindings[6];
        this.languageLayout = (LinearLayout) bindings[18];
        this.likeQualityLayout = (LinearLayout) bindings[10];
        this.listVideoAutoPlayLayout = (LinearLayout) bindings[14];
        this.listVideoAutoPlaySwitch = (SwitchCompat) bindings[15];
        this.rescanLayout = (LinearLayout) bindings[4];
        this.widgetLayout = (LinearLayout) bindings[3];
        this.wifiDownloadLayout = (LinearLayout) bindings[8];
        this.wifiModeLayout = (LinearLayout) bindings[12];
        this.toolbar = (Toolbar) bindings[1];
        this.logoutText = (TextView) bindings[19];
        this.playAndLikeText = (TextView) bindings[7];
        this.streamQualityText = (TextView) bindings[11];
        // Stores this binding on the root view so it can later be looked up from the view.
        setRootTag(view);
        // Runs last, so the rebind is requested only after every field is assigned.
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings() true until executeBindings() resets it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // Whether any binding is still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Runs the pending bindings
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and reset under one lock, so a concurrent invalidateAll() is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is refused; returning false reports it as not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
