/*
 * Binds the same set of views as the alternate download manager binding: a toolbar, a header with
 * a count and two icons, a list and a nested loading layout. The tree is mapped into eight slots,
 * with the root at 0, the include at 1 and ids at 2 through 7. invalidateAll() marks both this
 * binding and loadingLayout, hasPendingBindings() reports true if either is dirty, and
 * executeBindings() clears the own flag before running the include.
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

public class DownloadManagerBinding extends ViewDataBinding {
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
      // Eight entries, matching the array size given to mapBindings(): the root, one include and
      // six ids.
      sIncludes = new IncludedLayouts(8);
      // Declares the loading layout as an include on the root view, with its binding stored at
      // slot 1.
      sIncludes.setIncludes(0, new String[]{"common_loading_layout"}, new int[]{1}, new int[]{R.layout.common_loading_layout});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.toolbar, 2);
      sViewsWithIds.put(R.id.header_menu, 3);
      sViewsWithIds.put(R.id.tv_count, 4);
      sViewsWithIds.put(R.id.iv_download, 5);
      sViewsWithIds.put(R.id.iv_manager, 6);
      sViewsWithIds.put(R.id.recycler_view, 7);
   }

   public DownloadManagerBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 1);
      // -1 sets every bit, so the binding reads as pending until invalidateAll() below replaces it
      // with 2.
      this.dirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
      this.headerMenu = (LinearLayout)bindings[3];
      this.ivDownload = (ImageView)bindings[5];
      this.ivManager = (ImageView)bindings[6];
      this.loadingLayout = (SingleLinearBinding)bindings[1];
      // Set before invalidateAll() at the end of the constructor, which calls loadingLayout.invalidateAll().
      this.setContainedBinding(this.loadingLayout);
      this.rootFrame = (FrameLayout)bindings[0];
      // The root frame's plain tag is cleared. setRootTag() then stores this binding on it
      // instead.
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
         // The value is 2 here, where the classes without an included layout set 1. hasPendingBindings() only tests
         // for non-zero.
         this.dirtyFlags = 2L;
      }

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

      // Returns true when only the include has work, so callers waiting on this binding also wait
      // for the loading layout.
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

      // The included binding is executed inside this pass, after this binding's flag has already
      // been reset.
      executeBindingsOn(this.loadingLayout);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
