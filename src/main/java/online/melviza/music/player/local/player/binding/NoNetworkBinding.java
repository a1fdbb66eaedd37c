/*
 * Wraps an inflated empty-state layout with a container, image, message, hint, button and tip
 * text, and publishes each of those six views under several field names. mapBindings fills six
 * slots, root first. The constructor assigns each slot to one field and copies that reference into
 * the other names of its group, so every name in a group is the same object.
 * LoadingRecyclerBinding includes this layout as a contained binding and drives its invalidation
 * and passes. There are no variables or observables, so a pass here only resets the dirty flags.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import online.offline.music.player.free.music.R;

/**
 * Binding for layout/empty_view.
 * Callers read some views of this layout under more than one name; every such name is a
 * field here and refers to the same view as the first field of its group.
 */
public class NoNetworkBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slots follow this table: empty_image 1, empty_text 2, empty_hint 3, scan_audio_btn
        // 4, tip_text 5; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_image, 1);
        sViewsWithIds.put(R.id.empty_text, 2);
        sViewsWithIds.put(R.id.empty_hint, 3);
        sViewsWithIds.put(R.id.scan_audio_btn, 4);
        sViewsWithIds.put(R.id.tip_text, 5);
    }

    // views
    public final android.widget.LinearLayout emptyLayout;
    public final android.widget.LinearLayout errorLayout;
    public final android.widget.LinearLayout emptyContainer;
    /**
     * This field shares its name with the constructor parameter, which shadows it inside the
     * constructor.
     */
    public final android.widget.LinearLayout root;
    public final android.widget.ImageView emptyImage;
    public final android.widget.ImageView iconImage;
    public final android.widget.ImageView img;
    public final android.widget.ImageView errorImage;
    public final android.widget.TextView emptyText;
    public final android.widget.TextView messageText;
    public final android.widget.TextView content;
    public final android.widget.TextView errorText;
    public final android.widget.TextView emptyHint;
    public final android.widget.TextView hintView;
    public final android.widget.TextView extraView;
    public final android.widget.TextView secondaryView;
    public final android.widget.TextView title;
    public final android.widget.Button scanAudioBtn;
    public final android.widget.Button reloadButton;
    public final android.widget.Button scanAudioButton;
    public final android.widget.Button emptyButton;
    public final android.widget.Button loadingProgress;
    public final android.widget.TextView tipText;
    public final android.widget.TextView downloadTip;

    public NoNetworkBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots; an id absent from the layout leaves its slot null, and then every alias of
        // that slot is null too.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.emptyLayout = (android.widget.LinearLayout) bindings[0];
        this.emptyLayout.setTag(null);
        // The aliases copy the reference, not the view, so changing errorLayout or root changes
        // emptyLayout.
        this.errorLayout = this.emptyLayout;
        this.emptyContainer = this.emptyLayout;
        this.root = this.emptyLayout;
        this.emptyImage = (android.widget.ImageView) bindings[1];
        this.iconImage = this.emptyImage;
        this.img = this.emptyImage;
        this.errorImage = this.emptyImage;
        // Text set through messageText, content or errorText lands on this one TextView, so the
        // last writer wins.
        this.emptyText = (android.widget.TextView) bindings[2];
        this.messageText = this.emptyText;
        this.content = this.emptyText;
        this.errorText = this.emptyText;
        this.emptyHint = (android.widget.TextView) bindings[3];
        this.hintView = this.emptyHint;
        this.extraView = this.emptyHint;
        this.secondaryView = this.emptyHint;
        this.title = this.emptyHint;
        // The view with id scan_audio_btn is cast to Button once, and reloadButton,
        // scanAudioButton, emptyButton and loadingProgress all refer to it; a click listener set
        // under one name replaces one set under another.
        this.scanAudioBtn = (android.widget.Button) bindings[4];
        this.reloadButton = this.scanAudioBtn;
        this.scanAudioButton = this.scanAudioBtn;
        this.emptyButton = this.scanAudioBtn;
        this.loadingProgress = this.scanAudioBtn;
        // downloadTip is the only alias of the tip text.
        this.tipText = (android.widget.TextView) bindings[5];
        this.downloadTip = this.tipText;
        // Here root is the View parameter, not the LinearLayout field of the same name.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This binding has no local field slots, so bit 0 is the whole-invalidate flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // LoadingRecyclerBinding adds this result to its own, so pending work here keeps that
            // binding pending too.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change is ever reported here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are reset under the lock, so a concurrent invalidate requests a new pass
        // instead of vanishing.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static NoNetworkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static NoNetworkBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<NoNetworkBinding>inflate(inflater, R.layout.empty_view, root, attachToRoot, bindingComponent);
    }

    public static NoNetworkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static NoNetworkBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates the layout detached from any parent, then applies the tag check in bind.
        return bind(inflater.inflate(R.layout.empty_view, null, false), bindingComponent);
    }

    public static NoNetworkBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static NoNetworkBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for empty_view passes; a view already bound by this class fails,
        // because its tag string was cleared.
        if (!"layout/empty_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NoNetworkBinding(bindingComponent, view);
    }
}
