/*
 * Gives typed access to the eight views of a playback bar layout: a GestureLayout, a ViewPager,
 * two progress views and play controls. Project widgets (GestureLayout and BGAProgressBar) are
 * among the cast targets. The constructor has mapBindings fill eight slots from the id table,
 * casts each one, then flags itself dirty and requests a rebind. No variables or observed fields
 * exist, so a pass just resets the flag.
 */
package online.melviza.music.player.local.player.binding;

import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class PlayBannerBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        null;
    /**
     * Seven ids fill slots 1 to 7, and the root is slot 0, giving 8.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The play_banner id resolves to the gestureLayout field in slot 1; the field named
        // playBanner is the root in slot 0.
        sViewsWithIds.put(R.id.play_banner, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.progress, 3);
        sViewsWithIds.put(R.id.iv_play_container, 4);
        // The sb_progress id is cast to the project's BGAProgressBar (songProgress), while the
        // progress id becomes the plain ProgressBar field.
        sViewsWithIds.put(R.id.sb_progress, 5);
        sViewsWithIds.put(R.id.iv_play, 6);
        sViewsWithIds.put(R.id.iv_play_list, 7);
    }
    // views
    public final android.widget.FrameLayout playBanner;
    public final android.widget.ImageView playButton;
    public final android.widget.FrameLayout playButtonContainer;
    public final android.widget.ImageView playListButton;
    public final online.melviza.music.player.local.player.widget.slide.GestureLayout gestureLayout;
    public final android.widget.ProgressBar progressBar;
    public final online.melviza.music.player.local.player.widget.BGAProgressBar songProgress;
    public final android.support.v4.view.ViewPager viewPager;

    public PlayBannerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A layout that uses other classes for these ids makes the casts below throw
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.playBanner = (android.widget.FrameLayout) bindings[0];
        this.playBanner.setTag(null);
        this.playButton = (android.widget.ImageView) bindings[6];
        this.playButtonContainer = (android.widget.FrameLayout) bindings[4];
        this.playListButton = (android.widget.ImageView) bindings[7];
        this.gestureLayout = (online.melviza.music.player.local.player.widget.slide.GestureLayout) bindings[1];
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.songProgress = (online.melviza.music.player.local.player.widget.BGAProgressBar) bindings[5];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[2];
        setRootTag(root);
        // Narrows the all-ones initial flag to 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag stays nonzero from construction until executeBindings resets it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The swap to zero is done under the lock; with nothing bound, the pass ends here.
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
        // Every variable id is rejected, because none is declared.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
