/*
 * Exposes the twelve views of one layout, covering an image, text and button group and their
 * containers, as typed fields. The static table assigns each view id a slot, mapBindings fills a
 * 12-slot array from the root, and the constructor casts slots into fields. After that it sets the
 * dirty flag and requests a rebind. Since no variables exist, the rebind pass only clears the
 * flag.
 */
package online.melviza.music.player.local.player.binding;

import android.util.SparseIntArray;
import android.view.View;

import online.offline.music.player.free.music.R;

public class GiftDialogBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
        null;
    /**
     * Ids map to slots 1 to 11, and slot 0 is the root, which explains the count of 12 given to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.constraint, 1);
        sViewsWithIds.put(R.id.gift_close, 2);
        sViewsWithIds.put(R.id.gift_cup, 3);
        sViewsWithIds.put(R.id.textView2, 4);
        sViewsWithIds.put(R.id.textView, 5);
        sViewsWithIds.put(R.id.album_no_img, 6);
        sViewsWithIds.put(R.id.album_no_song, 7);
        sViewsWithIds.put(R.id.album_cover_view, 8);
        sViewsWithIds.put(R.id.music_name, 9);
        sViewsWithIds.put(R.id.play_add_btn, 10);
        sViewsWithIds.put(R.id.gift_again_btn, 11);
    }
    // views
    public final android.widget.ImageView albumCoverView;
    public final android.widget.ImageView albumNoImage;
    public final android.widget.ImageView albumNoSong;
    public final android.support.constraint.ConstraintLayout constraintLayout;
    public final android.widget.FrameLayout rootLayout;
    public final android.widget.Button giftAgainButton;
    public final android.widget.ImageButton giftCloseButton;
    public final android.widget.ImageView giftCupImage;
    public final android.widget.TextView musicName;
    public final android.widget.Button playAddButton;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;

    public GiftDialogBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A view whose class does not match its cast below makes the constructor throw
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.albumCoverView = (android.widget.ImageView) bindings[8];
        this.albumNoImage = (android.widget.ImageView) bindings[6];
        this.albumNoSong = (android.widget.ImageView) bindings[7];
        this.constraintLayout = (android.support.constraint.ConstraintLayout) bindings[1];
        // The root FrameLayout sits in slot 0; its plain tag is cleared so that setRootTag can
        // mark the binding separately.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.giftAgainButton = (android.widget.Button) bindings[11];
        this.giftCloseButton = (android.widget.ImageButton) bindings[2];
        this.giftCupImage = (android.widget.ImageView) bindings[3];
        this.musicName = (android.widget.TextView) bindings[9];
        this.playAddButton = (android.widget.Button) bindings[10];
        // titleText takes slot 5 (the textView id) and subtitleText takes slot 4 (the textView2
        // id), so the field order does not follow the id order.
        this.titleText = (android.widget.TextView) bindings[5];
        this.subtitleText = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Overwrites the all-ones initial flag with 0x1 and asks for a pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag write is locked, matching the reads in hasPendingBindings and executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only a zero flag means nothing is pending; after construction the flag is 0x1 until
            // a pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is taken and reset under the lock, and nothing else follows because no
        // expressions are bound.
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
        // Always false: the layout has no variables to accept.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (super got zero), so this always reports no change.
        return false;
    }
}
