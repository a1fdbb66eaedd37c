/*
 * Holds direct references to the views of the alarm editing screen so callers can reach them
 * without repeated id lookups. The constructor asks the binding base class to walk the root view
 * once. That fills an array whose slots come from the id table in the static block and from tagged
 * views, and each slot is then cast into a final field. The layout has no variables, so the dirty
 * flag only records that a rebind was requested, and executeBindings clears it without touching
 * any view.
 */
package online.melviza.music.player.local.player.binding;

import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.widget.alarm.AlarmEditItem;
import online.melviza.music.player.local.player.widget.alarm.AlarmWeek;
import online.melviza.music.player.local.player.widget.alarm.SnoozeLayout;

public class AlarmEditBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slots 0 and 1 are
     * absent because the two frames are found by their tags rather than through this table.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with all bits set, so hasPendingBindings already reports true before the constructor
     * calls invalidateAll. Every later write happens while holding the lock on this object.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.alarm_edit_time_picker, 2);
        sViewsWithIds.put(R.id.toolbar_layout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.action_alarm_preview, 5);
        sViewsWithIds.put(R.id.alarm_edit_ring, 6);
        sViewsWithIds.put(R.id.alarm_edit_snooze, 7);
        sViewsWithIds.put(R.id.alarm_edit_label, 8);
        sViewsWithIds.put(R.id.alarm_edit_vibrate, 9);
        sViewsWithIds.put(R.id.alarm_edit_repeat, 10);
        sViewsWithIds.put(R.id.alarm_edit_week, 11);
        sViewsWithIds.put(R.id.alarm_edit_ok, 12);
        sViewsWithIds.put(R.id.alarm_edit_snooze_layout, 13);
    }

    // views
    public final ImageButton actionAlarmPreview;
    public final AlarmEditItem alarmEditLabel;
    public final ImageView alarmEditOk;
    public final AlarmEditItem alarmEditRepeat;
    public final AlarmEditItem alarmEditRing;
    public final AlarmEditItem alarmEditSnooze;
    public final SnoozeLayout alarmEditSnoozeLayout;
    public final View alarmEditTimePicker;
    public final AlarmEditItem alarmEditVibrate;
    public final AlarmWeek alarmEditWeek;
    private final FrameLayout topFrame;
    private final FrameLayout bottomFrame;
    public final Toolbar toolbar;
    public final FrameLayout toolbarLayout;

    public AlarmEditBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observed fields, zero here, which matches
        // onFieldChange tracking nothing.
        super(bindingComponent, root, 0);
        // The length 14 must be one more than the highest slot used, 13 for the snooze layout, so
        // that every listed view gets a place in the array.
        final Object[] bindings = android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.actionAlarmPreview = (ImageButton) bindings[5];
        this.alarmEditLabel = (AlarmEditItem) bindings[8];
        this.alarmEditOk = (ImageView) bindings[12];
        this.alarmEditRepeat = (AlarmEditItem) bindings[10];
        this.alarmEditRing = (AlarmEditItem) bindings[6];
        this.alarmEditSnooze = (AlarmEditItem) bindings[7];
        this.alarmEditSnoozeLayout = (SnoozeLayout) bindings[13];
        this.alarmEditTimePicker = (View) bindings[2];
        this.alarmEditVibrate = (AlarmEditItem) bindings[9];
        this.alarmEditWeek = (AlarmWeek) bindings[11];
        this.topFrame = (FrameLayout) bindings[0];
        // Clears the marker tags that the tag-based lookup relied on, so the frames keep no
        // leftover tag that other code might read as its own.
        this.topFrame.setTag(null);
        this.bottomFrame = (FrameLayout) bindings[1];
        this.bottomFrame.setTag(null);
        this.toolbar = (Toolbar) bindings[4];
        this.toolbarLayout = (FrameLayout) bindings[3];
        // Stores this binding on the root view so the library can later return it for that root
        // instead of building a second one.
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    /**
     * Sets the single dirty bit under the lock, then asks the base class to schedule
     * executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true whenever any dirty bit is set, including the initial -1 value; there are no
     * child bindings to check.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes and resets the dirty bits under the lock; with no variables bound, the copied value is
     * not used and no view changes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns false for every id, meaning this layout accepts no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Returns false, so no observed object can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
