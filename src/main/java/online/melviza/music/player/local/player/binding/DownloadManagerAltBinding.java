/*
 * Keeps view references for a download manager screen: a toolbar, a header with a count and two
 * icons, and a list, plus a nested binding for a shared loading layout. mapBindings() walks the
 * tree into eight slots. The root frame is at 0, the loading include at 1 and the id-mapped views
 * at 2 to 7. Every state call on this binding is mirrored onto loadingLayout, so checking or
 * running bindings here covers both.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class DownloadManagerAltBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   private long dirtyFlags;
   public final LinearLayout headerMenu;
   public final ImageView ivDownload;
   public final ImageView ivManager;
   public final SingleLinearBinding loadingLayout;
   private final FrameLayout rootFrame;
   public final RecyclerView recyclerView;
   public final Toolbar toolbar;
   public final TextView tvCount;

   static {
      // Size 8 equals the count given to mapBindings(): the root, one include and six ids.
      sIncludes = new IncludedLayouts(8);
      // The include is attached to the root (slot 0) and its binding is placed in slot 1. The
      // constructor casts slot 1 to SingleLinearBinding.
      sIncludes.setIncludes(0, new String[]{"common_loading_layout"}, new int[]{1}, new int[]{R.layout.common_loading_layout});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar, 2);
      sViewsWithIds.put(R.id.header_menu, 3);
      sViewsWithIds.put(R.id.tv_count, 4);
      sViewsWithIds.put(R.id.iv_download, 5);
      sViewsWithIds.put(R.id.iv_manager, 6);
      // The list is looked up by recycler_view, an id spelled differently from the recyclerView id
      // used by the download list layouts.
      sViewsWithIds.put(R.id.recycler_view, 7);
   }

   public DownloadManagerAltBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 1);
      // Starts with every bit set. invalidateAll() at the end of the constructor lowers it to 2.
      this.dirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
      this.headerMenu = (LinearLayout)bindings[3];
      this.ivDownload = (ImageView)bindings[5];
      this.ivManager = (ImageView)bindings[6];
      this.loadingLayout = (SingleLinearBinding)bindings[1];
      // Registers the include as a child binding. It must be assigned here, before invalidateAll()
      // below calls into it.
      this.setContainedBinding(this.loadingLayout);
      this.rootFrame = (FrameLayout)bindings[0];
      // The root frame's plain tag is dropped after mapping. setRootTag() then records this
      // binding on it.
      this.rootFrame.setTag((Object)null);
      this.recyclerView = (RecyclerView)bindings[7];
      this.toolbar = (Toolbar)bindings[2];
      this.tvCount = (TextView)bindings[4];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 2L;
      }

      // The included layout is marked before requestRebind() is called for this binding.
      this.loadingLayout.invalidateAll();
      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.dirtyFlags != 0L) {
            return true;
         }
      }

      // A pending include makes the whole binding report pending.
      if(this.loadingLayout.hasPendingBindings()) {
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

      // Runs the included binding's work from within this pass, after the own flag has been reset
      // to zero.
      executeBindingsOn(this.loadingLayout);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Defines no variables and returns false for any id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is ever accepted.
        return false;
    }
}
