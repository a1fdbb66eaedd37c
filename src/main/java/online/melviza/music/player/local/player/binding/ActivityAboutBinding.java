package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

/**
 * Holds the views of the about screen, read by slot index from the inflated view.
 */
public class ActivityAboutBinding extends ViewDataBinding {

    /**
     * This layout has no included layouts.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Each value is the slot the constructor casts for that id and must stay in step with it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.iv_logo, 2);
        sViewsWithIds.put(R.id.tv_version, 3);
        sViewsWithIds.put(R.id.update, 4);
        sViewsWithIds.put(R.id.tvNew, 5);
        sViewsWithIds.put(R.id.score, 6);
        sViewsWithIds.put(R.id.share, 7);
        sViewsWithIds.put(R.id.facebook, 8);
        sViewsWithIds.put(R.id.privacy, 9);
    }

    public final LinearLayout facebookLayout;
    public final ImageView logoImage;
    public final LinearLayout privacyLayout;
    public final LinearLayout scoreLayout;
    public final LinearLayout shareLayout;
    public final Toolbar toolbar;
    public final TextView newText;
    public final TextView versionText;
    public final LinearLayout updateLayout;
    private final LinearLayout rootLayout;
    /**
     * All bits start set, so hasPendingBindings() reports pending even before the constructor calls invalidateAll().
     */
    private long dirtyFlags = -1L;

    public ActivityAboutBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Ten slots: the root at 0 plus ids 1 through 9. Adding an id means raising this count.
        final Object[] bindings = mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds);
        this.facebookLayout = (LinearLayout) bindings[8];
        this.logoImage = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root has no entry in sViewsWithIds and is the only view here whose tag is cleared.
        this.rootLayout.setTag(null);
        this.privacyLayout = (LinearLayout) bindings[9];
        this.scoreLayout = (LinearLayout) bindings[6];
        this.shareLayout = (LinearLayout) bindings[7];
        this.toolbar = (Toolbar) bindings[1];
        this.newText = (TextView) bindings[5];
        this.versionText = (TextView) bindings[3];
        this.updateLayout = (LinearLayout) bindings[4];
        setRootTag(view);
        invalidateAll();
    }

    // Marks every binding dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Narrowed to one bit; any nonzero value keeps hasPendingBindings() true until executeBindings() resets it.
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
            // Read and reset in one locked block, so an invalidateAll() on another thread afterwards marks the
            // binding again rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
