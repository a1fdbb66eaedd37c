package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

/**
 * Holds the search screen views plus two included layouts with bindings of their own.
 */
public class ActivitySearchBinding extends ViewDataBinding {

    /**
     * Thirteen matches the slot count passed in the constructor.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(13);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The index given with each included layout, 3 and 2, must match the slots cast to
        // commonLoading and emptySearchView.
        sIncludes.setIncludes(0, new String[]{"common_loading_layout"}, new int[]{3}, new int[]{R.layout.common_loading_layout});
        sIncludes.setIncludes(1, new String[]{"empty_search_view"}, new int[]{2}, new int[]{R.layout.empty_search_view});

        sViewsWithIds = new SparseIntArray();
        // Ids start at slot 4 because slots 0 to 3 are taken by the root, the container and the
        // two included layouts.
        sViewsWithIds.put(R.id.search_toolbar_layout, 4);
        sViewsWithIds.put(R.id.iv_back, 5);
        sViewsWithIds.put(R.id.search_et, 6);
        sViewsWithIds.put(R.id.edit_close, 7);
        sViewsWithIds.put(R.id.search_item_btn, 8);
        sViewsWithIds.put(R.id.containerSearchYoutube, 9);
        sViewsWithIds.put(R.id.ivIconYoutube, 10);
        sViewsWithIds.put(R.id.youtube_search_text, 11);
        sViewsWithIds.put(R.id.right_img, 12);
    }

    public final FrameLayout containerSearchYoutube;
    public final RecyclerViewBinding emptySearchView;
    public final FrameLayout containerLayout;
    public final ImageButton ivBack;
    public final ImageView editClose;
    public final ImageView ivIconYoutube;
    public final SingleLinearBinding commonLoading;
    public final ImageView rightImg;
    public final EditText searchEt;
    public final ImageView searchItemBtn;
    public final RelativeLayout searchToolbarLayout;
    public final TextView youtubeSearchText;
    public final FrameLayout rootLayout;
    /**
     * All bits start set, so hasPendingBindings() reports pending before invalidateAll() first runs.
     */
    private long dirtyFlags = -1L;

    public ActivitySearchBinding(DataBindingComponent bindingComponent, View view) {
        // The third argument is 2 here, equal to the number of included layouts; the screens
        // without includes pass 0.
        super(bindingComponent, view, 2);
        // Thirteen slots: 0 to 3 for the root, the container and the includes, and 4 to 12 for the
        // ids.
        final Object[] bindings = mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds);
        this.containerSearchYoutube = (FrameLayout) bindings[9];
        this.rootLayout = (FrameLayout) bindings[0];
        // Neither the root nor containerLayout is in sViewsWithIds, and these two are the ones
        // whose tags are cleared.
        this.rootLayout.setTag(null);
        this.editClose = (ImageView) bindings[7];
        this.emptySearchView = (RecyclerViewBinding) bindings[2];
        // Each included binding goes through setContainedBinding() right after its cast.
        setContainedBinding(emptySearchView);
        this.containerLayout = (FrameLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.ivBack = (ImageButton) bindings[5];
        this.ivIconYoutube = (ImageView) bindings[10];
        this.commonLoading = (SingleLinearBinding) bindings[3];
        setContainedBinding(commonLoading);
        this.rightImg = (ImageView) bindings[12];
        this.searchEt = (EditText) bindings[6];
        this.searchItemBtn = (ImageView) bindings[8];
        this.searchToolbarLayout = (RelativeLayout) bindings[4];
        this.youtubeSearchText = (TextView) bindings[11];
        setRootTag(view);
        invalidateAll();
    }

    // Marks every binding dirty, including the included layouts, and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A different bit from the 0x1L used by bindings without includes; any nonzero value
            // keeps hasPendingBindings() true.
            dirtyFlags = 0x4L;
        }
        // Each included binding runs its own invalidateAll(), so its hasPendingBindings() also reports pending.
        emptySearchView.invalidateAll();
        commonLoading.invalidateAll();
        requestRebind();
    }

    // Whether this binding or an included one is still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This binding's own flag is checked first; an included binding is asked only when it
            // is zero.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (emptySearchView.hasPendingBindings()) {
            return true;
        }
        if (commonLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // Runs the pending bindings, then those of the included layouts
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The local copy is taken and the field reset under one lock, so a concurrent invalidateAll() is
            // not lost.
            this.dirtyFlags = 0;
        }
        // The included bindings are handled after the reset, in the same order invalidateAll() marks them.
        executeBindingsOn(emptySearchView);
        executeBindingsOn(commonLoading);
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
