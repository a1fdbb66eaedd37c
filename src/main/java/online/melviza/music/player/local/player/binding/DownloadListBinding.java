/*
 * Holds references to the views of a download list screen, with a header row, a download queue bar
 * and a list, plus a nested binding for an included loading layout. mapBindings() fills ten slots:
 * slot 0 is the root frame, slot 1 is the include declared on slot 0 in sIncludes, and slots 2 to
 * 9 come from the id table. The included binding is registered as contained. invalidateAll(),
 * hasPendingBindings() and executeBindings() each handle this binding's own flag first and then
 * make the same call on loadingLayout, so the pair acts as one unit.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

public class DownloadListBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   public final View viewDivider;
   public final LinearLayout downloadQueue;
   private long dirtyFlags;
   public final LinearLayout headerMenu;
   public final ImageView ivDownloadAnim;
   public final ImageView ivManager;
   public final SingleLinearBinding loadingLayout;
   private final FrameLayout rootFrame;
   public final RecyclerView recyclerView;
   public final TextView tvCount;
   public final TextView tvDownloadCount;

   static {
      // Ten entries, matching the slot count given to mapBindings(). Only the root, slot 0, has an
      // include, and it lands in slot 1.
      sIncludes = new IncludedLayouts(10);
      sIncludes.setIncludes(0, new String[]{"common_loading_layout"}, new int[]{1}, new int[]{R.layout.common_loading_layout});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.header_menu, 2);
      sViewsWithIds.put(R.id.tv_count, 3);
      sViewsWithIds.put(R.id.iv_manager, 4);
      // The view id here is d_line, while the field is named viewDivider. Slot 5 is what links
      // them.
      sViewsWithIds.put(R.id.d_line, 5);
      sViewsWithIds.put(R.id.download_queue, 6);
      sViewsWithIds.put(R.id.iv_download_anim, 7);
      sViewsWithIds.put(R.id.tv_download_count, 8);
      sViewsWithIds.put(R.id.recyclerView, 9);
   }

   public DownloadListBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 1);
      // Every bit reads as dirty until invalidateAll() at the end of the constructor replaces the
      // value with 2.
      this.dirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
      this.viewDivider = (View)bindings[5];
      this.downloadQueue = (LinearLayout)bindings[6];
      this.headerMenu = (LinearLayout)bindings[2];
      this.ivDownloadAnim = (ImageView)bindings[7];
      this.ivManager = (ImageView)bindings[4];
      this.loadingLayout = (SingleLinearBinding)bindings[1];
      // Must be assigned before invalidateAll() runs at the end of this constructor, because invalidateAll() calls
      // loadingLayout.invalidateAll().
      this.setContainedBinding(this.loadingLayout);
      this.rootFrame = (FrameLayout)bindings[0];
      // The root frame's plain tag is cleared after mapping. setRootTag() then attaches this
      // binding to the root.
      this.rootFrame.setTag((Object)null);
      this.recyclerView = (RecyclerView)bindings[9];
      this.tvCount = (TextView)bindings[3];
      this.tvDownloadCount = (TextView)bindings[8];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 2L;
      }

      // Marking the nested binding as well means a full invalidate also refreshes the loading
      // layout.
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

      // Pending work in the included layout counts as pending here, even when this binding's own
      // flag is already zero.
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

      // Drives the included binding from inside this binding's execute pass, after the own flag
      // has been cleared.
      executeBindingsOn(this.loadingLayout);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
