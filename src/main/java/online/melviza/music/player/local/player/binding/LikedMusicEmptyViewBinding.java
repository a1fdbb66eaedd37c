/*
 * Builds an empty-state screen: a ScrollView root holding a LinearLayout, which contains an import
 * frame and an included recommendation panel with its own LikeRecommendMusicBinding. The
 * constructor maps the plain views and the include in one mapBindings call, then registers the
 * included binding as contained. Each lifecycle method forwards to that child. invalidateAll
 * invalidates it, hasPendingBindings also asks it, and executeBindings runs it, so the two rebind
 * together.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import online.offline.music.player.free.music.R;

public class LikedMusicEmptyViewBinding extends ViewDataBinding {

    /**
     * Sized 4 to match the mapBindings array below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);

    private static final SparseIntArray sViewsWithIds;
    static {
        // like_recommend_music is included as view 2 inside the layout at index 1
        sIncludes.setIncludes(1, new String[]{"like_recommend_music"},
                new int[]{2}, new int[]{R.layout.like_recommend_music});
        // Only the import frame is found by id. The root, the content layout and the include are
        // located through their layout tags and sIncludes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.import_youtube_playlist, 3);
    }

    private long mDirtyFlags = -1;

    public final LikeRecommendMusicBinding likeRecommendMusic;

    private final LinearLayout contentLayout;

    public final FrameLayout importYoutubePlaylist;

    public final ScrollView root;

    public LikedMusicEmptyViewBinding(DataBindingComponent bindingComponent, View root) {

        // 1 is the local field count passed to the base class, unlike 0 in the other bindings.
        super(bindingComponent, root, 1);

        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.root = (ScrollView) bindings[0];
        this.root.setTag(null);
        this.importYoutubePlaylist = (FrameLayout) bindings[3];
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // bindings[2] holds the binding mapBindings built for the included layout, not a View,
        // hence the cast to LikeRecommendMusicBinding.
        this.likeRecommendMusic = (LikeRecommendMusicBinding) bindings[2];
        // Makes this binding the child's container, so the child's rebind requests go through this
        // binding.
        setContainedBinding(this.likeRecommendMusic);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 1 (0x2) where the other bindings use 0x1; hasPendingBindings only tests for
            // nonzero.
            mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full rebind reaches the include.
        likeRecommendMusic.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clear flag on this binding is not enough; pending work in the include still counts.
        if (likeRecommendMusic.hasPendingBindings()) {
            return true;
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
        // Runs the include's pending bindings inside this pass, after this binding's own flag has
        // been reset.
        executeBindingsOn(likeRecommendMusic);
    }

    public static LikedMusicEmptyViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LikedMusicEmptyViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
                                                      DataBindingComponent bindingComponent) {
        return (LikedMusicEmptyViewBinding)DataBindingUtil.inflate(inflater, R.layout.liked_music_empty_view, root, attachToRoot, bindingComponent);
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
