package online.melviza.music.player.local.player.binding;

import android.databinding.f_2;
import android.databinding.l;
import android.databinding.l.b_2;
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
public class ActivitySearchBinding extends l {

    /**
     * Thirteen matches the slot count passed in the constructor.
     */
    private static final b_2 sIncludes = new b_2(13);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The index given with each included layout, 3 and 2, must match the slots cast to
        // commonLoading and emptySearchView.
        sIncludes.a(0, new String[]{"common_loading_layout"}, new int[]{3}, new int[]{R.layout.common_loading_layout});
        sIncludes.a(1, new String[]{"empty_search_view"}, new int[]{2}, new int[]{R.layout.empty_search_view});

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
     * All bits start set, so e() reports pending before d() first runs.
     */
    private long dirtyFlags = -1L;

    public ActivitySearchBinding(f_2 bindingComponent, View view) {
        // The third argument is 2 here, equal to the number of included layouts; the screens
        // without includes pass 0.
        super(bindingComponent, view, 2);
        // Thirteen slots: 0 to 3 for the root, the container and the includes, and 4 to 12 for the
        // ids.
        final Object[] bindings = a(bindingComponent, view, 13, sIncludes, sViewsWithIds);
        this.containerSearchYoutube = (FrameLayout) bindings[9];
        this.rootLayout = (FrameLayout) bindings[0];
        // Neither the root nor containerLayout is in sViewsWithIds, and these two are the ones
        // whose tags are cleared.
        this.rootLayout.setTag(null);
        this.editClose = (ImageView) bindings[7];
        this.emptySearchView = (RecyclerViewBinding) bindings[2];
        // Each included binding goes through b() right after its cast.
        b(emptySearchView);
        this.containerLayout = (FrameLayout) bindings[1];
        this.containerLayout.setTag(null);
        this.ivBack = (ImageButton) bindings[5];
        this.ivIconYoutube = (ImageView) bindings[10];
        this.commonLoading = (SingleLinearBinding) bindings[3];
        b(commonLoading);
        this.rightImg = (ImageView) bindings[12];
        this.searchEt = (EditText) bindings[6];
        this.searchItemBtn = (ImageView) bindings[8];
        this.searchToolbarLayout = (RelativeLayout) bindings[4];
        this.youtubeSearchText = (TextView) bindings[11];
        a(view);
        d();
    }

    // Marks every binding dirty, including the included layouts, and schedules a rebind
    @Override
    public void d() {
        synchronized (this) {
            // A different bit from the 0x1L used by bindings without includes; any nonzero value
            // keeps e() true.
            dirtyFlags = 0x4L;
        }
        // Each included binding runs its own d(), so its e() also reports pending.
        emptySearchView.d();
        commonLoading.d();
        g();
    }

    // Whether this binding or an included one is still pending
    @Override
    public boolean e() {
        synchronized (this) {
            // This binding's own flag is checked first; an included binding is asked only when it
            // is zero.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (emptySearchView.e()) {
            return true;
        }
        if (commonLoading.e()) {
            return true;
        }
        return false;
    }

    // Runs the pending bindings, then those of the included layouts
    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The local copy is taken and the field reset under one lock, so a concurrent d() is
            // not lost.
            this.dirtyFlags = 0;
        }
        // The included bindings are handled after the reset, in the same order d() marks them.
        a(emptySearchView);
        a(commonLoading);
    }
}
