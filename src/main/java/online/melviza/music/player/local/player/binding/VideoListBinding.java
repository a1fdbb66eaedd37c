/*
 * Holds references to a video list screen: a pull-to-refresh layout around a list with a refresh
 * text, plus two nested bindings for a loading layout and an empty view. mapBindings() fills six
 * slots. The root frame is at 0, both includes hang off it at 1 and 2, and the id-mapped views are
 * at 3 to 5. invalidateAll(), hasPendingBindings() and executeBindings() each handle this
 * binding's flag and then the loading layout followed by the empty view.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

import online.offline.music.player.free.music.R;

public class VideoListBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   public final NoNetworkBinding emptyLayout;
   private long dirtyFlags;
   public final RecyclerView recyclerView;
   public final RecyclerRefreshLayout refreshLayout;
   public final TextView refreshText;
   public final SingleLinearBinding loadingLayout;
   private final FrameLayout rootFrame;

   static {
      sIncludes = new IncludedLayouts(6);
      // Both includes are declared on the root, slot 0, in one call: the loading layout goes to
      // slot 1 and empty_view to slot 2. The constructor casts slot 2 to NoNetworkBinding.
      sIncludes.setIncludes(0, new String[]{"common_loading_layout", "empty_view"}, new int[]{1, 2}, new int[]{R.layout.common_loading_layout, R.layout.empty_view});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.list_video_refresh_layout, 3);
      sViewsWithIds.put(R.id.list_video_recycler, 4);
      sViewsWithIds.put(R.id.list_video_refresh_txt, 5);
   }

   public VideoListBinding(DataBindingComponent bindingComponent, View root) {
      // Passes 2 to the superclass, the same number as the included bindings held here.
      super(bindingComponent, root, 2);
      // All bits are set until invalidateAll() at the end of the constructor narrows the flag to
      // 4.
      this.dirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
      this.emptyLayout = (NoNetworkBinding)bindings[2];
      // The empty view is registered before the loading layout, though the other methods visit the
      // loading layout first. Both must be set before invalidateAll() below calls into them.
      this.setContainedBinding(this.emptyLayout);
      this.recyclerView = (RecyclerView)bindings[4];
      this.refreshLayout = (RecyclerRefreshLayout)bindings[3];
      this.refreshText = (TextView)bindings[5];
      this.loadingLayout = (SingleLinearBinding)bindings[1];
      this.setContainedBinding(this.loadingLayout);
      this.rootFrame = (FrameLayout)bindings[0];
      // The root frame's plain tag is cleared. setRootTag() then attaches this binding to it.
      this.rootFrame.setTag((Object)null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 4L;
      }

      this.loadingLayout.invalidateAll();
      // Both includes are marked before requestRebind(), so a single scheduled pass covers them.
      this.emptyLayout.invalidateAll();
      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.dirtyFlags != 0L) {
            return true;
         }
      }

      if(this.loadingLayout.hasPendingBindings()) {
         return true;
      }
      // Reached only when the loading layout has nothing pending, because the earlier check
      // returns first.
      if(this.emptyLayout.hasPendingBindings()) {
         return true;
      }
      return false;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         long dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      executeBindingsOn(this.loadingLayout);
      // The empty view runs last, after this binding's flag is cleared and the loading layout has
      // run.
      executeBindingsOn(this.emptyLayout);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are defined, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
