package online.melviza.music.player.local.player.binding;

import android.databinding.f_2;
import android.databinding.l;
import android.databinding.l.b_2;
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
public class ActivityThemeBinding extends l {

    private static final b_2 sIncludes = null;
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
     * All bits start set, so e() reports pending before d() first runs.
     */
    private long dirtyFlags = -1L;

    public ActivityThemeBinding(f_2 bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // Five slots: the ConstraintLayout root at 0 and ids 1 to 4.
        final Object[] bindings = a(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.previewMock = (ImageView) bindings[3];
        this.previewTheme = (ImageView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root has no id entry and is the only view here whose tag is cleared.
        this.rootLayout.setTag(null);
        this.themeRecycler = (RecyclerView) bindings[4];
        this.toolbar = (Toolbar) bindings[1];
        a(view);
        d();
    }

    // Marks every binding dirty and schedules a rebind
    @Override
    public void d() {
        synchronized (this) {
            // Any nonzero value keeps e() true until c() resets it.
            dirtyFlags = 0x1L;
        }
        g();
    }

    // Whether any binding is still pending
    @Override
    public boolean e() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Runs the pending bindings
    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and reset under one lock, so a later d() is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

    }

}
