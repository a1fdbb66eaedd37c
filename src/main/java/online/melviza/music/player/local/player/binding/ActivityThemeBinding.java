package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import online.offline.music.player.free.music.R;

/**
 * Holds the theme screen's preview images, theme list and toolbar, read by slot index.
 */
public class ActivityThemeBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.preview_theme, 2);
        sViewsWithIds.put(R.id.preview_mock, 3);
        sViewsWithIds.put(R.id.theme_recyclerV, 4);
    }

    public final ImageView previewMock;
    public final ImageView previewTheme;
    public final RecyclerView themeRecycler;
    public final Toolbar toolbar;
    public final ConstraintLayout rootLayout;
    /**
     * All bits start set, so hasPendingBindings() reports pending before invalidateAll() first runs.
     */
    private long dirtyFlags = -1L;

    public ActivityThemeBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Five slots: the ConstraintLayout root at 0 and ids 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.previewMock = (ImageView) bindings[3];
        this.previewTheme = (ImageView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root has no id entry and is the only view here whose tag is cleared.
        this.rootLayout.setTag(null);
        this.themeRecycler = (RecyclerView) bindings[4];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(view);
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
            // Read and reset under one lock, so a later invalidateAll() is not lost.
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
