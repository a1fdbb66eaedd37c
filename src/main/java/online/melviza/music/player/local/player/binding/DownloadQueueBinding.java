/*
 * Holds view references for a download queue screen with a play-all header, a queue bar and a
 * list, plus two nested bindings: an import holder and a loading layout. mapBindings() fills
 * twelve slots. The root frame is at 0, a private content layout at 1, the import holder at 2, the
 * loading layout at 3 and the id-mapped views at 4 to 11. invalidateAll(), hasPendingBindings()
 * and executeBindings() first handle this binding's own flag and then visit the import holder and
 * the loading layout, in that order.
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

public class DownloadQueueBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   public final LinearLayout downloadQueue;
   private long dirtyFlags;
   public final LinearLayout headerMenu;
   public final ImportYoutubeHolderBinding importYoutubeHolder;
   public final ImageView ivDownloadAnim;
   public final ImageView ivManager;
   public final ImageView ivPlayAll;
   public final SingleLinearBinding loadingLayout;
   private final LinearLayout contentLayout;
   private final FrameLayout rootFrame;
   public final RecyclerView recyclerView;
   public final TextView tvCount;
   public final TextView tvDownloadCount;

   static {
      // Sized to 12, matching the slot count passed to mapBindings() in the constructor.
      sIncludes = new IncludedLayouts(12);
      // The import holder is an include inside slot 1, the content layout, and its binding lands
      // in slot 2. The loading layout hangs off the root and lands in slot 3.
      sIncludes.setIncludes(1, new String[]{"holder_import_youtube"}, new int[]{2}, new int[]{R.layout.holder_import_youtube});
      sIncludes.setIncludes(0, new String[]{"common_loading_layout"}, new int[]{3}, new int[]{R.layout.common_loading_layout});
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.header_menu, 4);
      sViewsWithIds.put(R.id.iv_play_all, 5);
      sViewsWithIds.put(R.id.tv_count, 6);
      sViewsWithIds.put(R.id.iv_manager, 7);
      sViewsWithIds.put(R.id.download_queue, 8);
      sViewsWithIds.put(R.id.iv_download_anim, 9);
      sViewsWithIds.put(R.id.tv_download_count, 10);
      sViewsWithIds.put(R.id.recyclerView, 11);
   }

   public DownloadQueueBinding(DataBindingComponent bindingComponent, View root) {
      // Passes 2 to the superclass, the same number as the included bindings this class holds.
      super(bindingComponent, root, 2);
      // Starts with all bits set. invalidateAll() at the end of the constructor narrows it to 4.
      this.dirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
      this.downloadQueue = (LinearLayout)bindings[8];
      this.headerMenu = (LinearLayout)bindings[4];
      this.importYoutubeHolder = (ImportYoutubeHolderBinding)bindings[2];
      // Each included binding goes to setContainedBinding() right after its cast. Both must be assigned before invalidateAll()
      // at the end of the constructor, since invalidateAll() calls into them.
      this.setContainedBinding(this.importYoutubeHolder);
      this.ivDownloadAnim = (ImageView)bindings[9];
      this.ivManager = (ImageView)bindings[7];
      this.ivPlayAll = (ImageView)bindings[5];
      this.loadingLayout = (SingleLinearBinding)bindings[3];
      this.setContainedBinding(this.loadingLayout);
      this.rootFrame = (FrameLayout)bindings[0];
      // The root and the content layout both have their plain tags cleared after mapping. They are
      // tag-mapped rather than listed in the id table.
      this.rootFrame.setTag((Object)null);
      // The field is private and only reached here, where it is mapped as the parent of the import
      // holder include.
      this.contentLayout = (LinearLayout)bindings[1];
      this.contentLayout.setTag((Object)null);
      this.recyclerView = (RecyclerView)bindings[11];
      this.tvCount = (TextView)bindings[6];
      this.tvDownloadCount = (TextView)bindings[10];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Only the value 4 is set here. The included bindings get their own invalidateAll() calls below.
         this.dirtyFlags = 4L;
      }

      this.importYoutubeHolder.invalidateAll();
      // The loading layout is marked second. requestRebind() comes last, so both includes are
      // dirty before a rebind is scheduled.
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

      // The checks short-circuit: a dirty import holder returns true without asking the loading
      // layout.
      if(this.importYoutubeHolder.hasPendingBindings()) {
         return true;
      }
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

      // Both includes run inside this pass, the import holder first, after this binding's own flag
      // is cleared.
      executeBindingsOn(this.importYoutubeHolder);
      executeBindingsOn(this.loadingLayout);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Declares no variables and returns false for any id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
