/*
 * Gives typed access to the views of a media-scan progress screen: a toolbar, three images, a
 * progress text, a cancel text and four layout guidelines. mapBindings() fills eleven slots, with
 * the root at 0 and ten id-mapped views at 1 to 10. Each public field is cast from its slot in the
 * constructor. The only binding state is a dirty flag under the instance lock, which
 * invalidateAll() sets, hasPendingBindings() reads and executeBindings() clears.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import online.offline.music.player.free.music.R;

/**
 * Holds references only. This class sets no values on the views, and invalidateAll() and executeBindings() touch only the
 * flag.
 */
public class ScanProgressBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long dirtyFlags;
   public final Guideline guideline1;
   public final Guideline guideline2;
   public final Guideline guideline3;
   public final Guideline guideline4;
   public final ImageView ivPhone;
   public final ImageView ivProgressLine;
   public final ImageView ivScanSearch;
   private final LinearLayout rootLayout;
   public final Toolbar toolbar;
   public final TextView tvCancel;
   public final TextView tvProgress;

   static {
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.iv_phone, 2);
      sViewsWithIds.put(R.id.iv_scan_search, 3);
      sViewsWithIds.put(R.id.iv_progress_line, 4);
      sViewsWithIds.put(R.id.tv_progress, 5);
      sViewsWithIds.put(R.id.tv_cancel, 6);
      // The four guidelines take the last slots, 7 to 10, and are exposed as Guideline fields from
      // the constraint layout library.
      sViewsWithIds.put(R.id.guideline1, 7);
      sViewsWithIds.put(R.id.guideline2, 8);
      sViewsWithIds.put(R.id.guideline3, 9);
      sViewsWithIds.put(R.id.guideline4, 10);
   }

   public ScanProgressBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      // All bits are set until invalidateAll() at the end of the constructor replaces the value
      // with 1.
      this.dirtyFlags = -1L;
      // The count 11 is the root plus ten ids. Adding an id at slot 11 would need this raised to
      // 12.
      Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
      this.guideline1 = (Guideline)bindings[7];
      this.guideline2 = (Guideline)bindings[8];
      this.guideline3 = (Guideline)bindings[9];
      this.guideline4 = (Guideline)bindings[10];
      this.ivPhone = (ImageView)bindings[2];
      this.ivProgressLine = (ImageView)bindings[4];
      this.ivScanSearch = (ImageView)bindings[3];
      this.rootLayout = (LinearLayout)bindings[0];
      // The root's plain tag is cleared once the tree has been mapped.
      this.rootLayout.setTag((Object)null);
      this.toolbar = (Toolbar)bindings[1];
      this.tvCancel = (TextView)bindings[6];
      this.tvProgress = (TextView)bindings[5];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Non-zero means pending. The flag stays set from invalidateAll() until executeBindings()
         // resets it.
         if(this.dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         long dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Declares no variables, so false is returned for any id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
