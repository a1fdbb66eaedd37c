/*
 * Holds typed references to the twelve views of one layout, found once in the constructor so
 * callers need no repeated lookups. The static id table tells mapBindings which array slot each
 * view lands in, and the constructor casts each slot into its field. It then marks the binding
 * dirty and requests a rebind. No variables or observable fields are accepted, so a rebind only
 * clears the dirty flag.
 */
package online.melviza.music.player.local.player.binding;

import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class AlarmAddBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root, which is
     * found without an id, so the highest slot here, 11, gives the array size of 12 passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alarm_add_bg, 1);
        sViewsWithIds.put(R.id.alarm_add_toolbar_layout, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.action_alarm_add, 4);
        sViewsWithIds.put(R.id.alarm_add_time_layout, 5);
        sViewsWithIds.put(R.id.alarm_add_line, 6);
        sViewsWithIds.put(R.id.alarm_sun, 7);
        sViewsWithIds.put(R.id.alarm_add_time, 8);
        sViewsWithIds.put(R.id.alarm_add_data, 9);
        sViewsWithIds.put(R.id.alarm_add_recycler, 10);
        sViewsWithIds.put(R.id.alarm_add_empty, 11);
    }
    // views
    public final android.widget.ImageButton actionAlarmAdd;
    public final android.view.View alarmAddBg;
    public final android.widget.TextView alarmAddData;
    public final android.widget.LinearLayout alarmAddEmpty;
    public final android.widget.ImageView alarmAddLine;
    public final android.support.v7.widget.RecyclerView alarmAddRecycler;
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.TextView alarmAddTime;
    public final android.widget.FrameLayout alarmAddTimeLayout;
    public final android.widget.FrameLayout alarmAddToolbarLayout;
    public final android.widget.ImageView alarmSun;
    public final android.support.v7.widget.Toolbar toolbar;

    public AlarmAddBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree from root and fills 12 slots. If a view's runtime class differs from
        // a cast below, ClassCastException is thrown, so the fields and the layout must change
        // together.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.actionAlarmAdd = (android.widget.ImageButton) bindings[4];
        this.alarmAddBg = (android.view.View) bindings[1];
        this.alarmAddData = (android.widget.TextView) bindings[9];
        this.alarmAddEmpty = (android.widget.LinearLayout) bindings[11];
        this.alarmAddLine = (android.widget.ImageView) bindings[6];
        this.alarmAddRecycler = (android.support.v7.widget.RecyclerView) bindings[10];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's plain tag once mapping is done; setRootTag then ties this binding to
        // root.
        this.rootLayout.setTag(null);
        this.alarmAddTime = (android.widget.TextView) bindings[8];
        this.alarmAddTimeLayout = (android.widget.FrameLayout) bindings[5];
        this.alarmAddToolbarLayout = (android.widget.FrameLayout) bindings[2];
        this.alarmSun = (android.widget.ImageView) bindings[7];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[3];
        setRootTag(root);
        // Runs after the field initializer, so the all-ones start value of mDirtyFlags is replaced
        // by 0x1 here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which executeBindings later reads and resets after
        // requestRebind schedules it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending. Right after construction the flag is 0x1, so
            // this returns true until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swaps the flags to zero under the lock; with no variables to apply, nothing else happens
        // in the pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
