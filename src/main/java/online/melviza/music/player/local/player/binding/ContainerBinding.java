package online.melviza.music.player.local.player.binding;

import android.databinding.f_2;
import android.databinding.l;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Root-only binding: the FrameLayout root is the single view it references.
 */
public class ContainerBinding extends android.databinding.l {

    private static final l.b_2 sIncludes = null;
    /**
     * No map is needed because no child view is referenced. Only slot 0 is read, so the count is
     * 1.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final FrameLayout rootLayout;

    public ContainerBinding(f_2 bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        a(root);
        d();
    }

    /**
     * Still keeps a dirty bit and calls g() even though nothing is bound.
     */
    @Override
    public void d() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        g();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
