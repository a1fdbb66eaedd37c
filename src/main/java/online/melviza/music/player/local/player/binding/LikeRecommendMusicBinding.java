/*
 * Binds a recommendation panel under a ConstraintLayout root: a close image, a recommendation
 * text, three song cards and a find-more text. The binding is also used for an included layout.
 * LikedMusicEmptyViewBinding holds one as likeRecommendMusic and, from its own methods,
 * invalidates it, checks it for pending work and runs its bindings. On its own the binding has no
 * variables, and its rebind pass only clears the dirty flag.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class LikeRecommendMusicBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.close_img, 1);
        sViewsWithIds.put(R.id.down_recomm_text, 2);
        sViewsWithIds.put(R.id.new_song_card, 3);
        sViewsWithIds.put(R.id.hot_song_card, 4);
        sViewsWithIds.put(R.id.pop_song_card, 5);
        sViewsWithIds.put(R.id.find_more, 6);
    }

    public final ImageView closeImg;

    public final TextView downRecommText;

    public final TextView findMore;

    public final CardView hotSongCard;

    private long mDirtyFlags = -1;

    public final CardView newSongCard;

    public final CardView popSongCard;

    public final ConstraintLayout root;

    public LikeRecommendMusicBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Seven slots, the root plus the six ids; the three CardViews sit at 3, 4 and 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        this.closeImg = (ImageView) bindings[1];
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.downRecommText = (TextView) bindings[2];
        this.findMore = (TextView) bindings[6];
        this.hotSongCard = (CardView) bindings[4];
        this.newSongCard = (CardView) bindings[3];
        this.popSongCard = (CardView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * When this binding is contained in another, requestRebind hands the request to that parent,
     * which runs this pass through executeBindingsOn.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Turns away every variable id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
