/*
 * References the views of a tab container: a frame, a tab strip and a pager, inside a
 * relative-layout root. mapBindings() walks the tree into four slots. The root is at 0, and
 * tab_root, tabLayout and viewPager are at 1 to 3. The binding keeps one dirty flag under the
 * instance lock, set by invalidateAll(), read by hasPendingBindings() and cleared by
 * executeBindings(), and pushes no values to the views.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import online.offline.music.player.free.music.R;

public class MainTabBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long dirtyFlags;
   private final RelativeLayout rootLayout;
   public final TabLayout tabLayout;
   public final FrameLayout tabRoot;
   public final ViewPager viewPager;

   static {
      sViewsWithIds.put(R.id.tab_root, 1);
      // Uses the camel-case ids tabLayout and viewPager, which differ from the tab_layout and
      // view_pager ids used by the main activity layout.
      sViewsWithIds.put(R.id.tabLayout, 2);
      sViewsWithIds.put(R.id.viewPager, 3);
   }

   public MainTabBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      this.dirtyFlags = -1L;
      // Four slots hold the root plus the three id-mapped views. The count must stay above the
      // highest slot, 3.
      Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
      this.rootLayout = (RelativeLayout)bindings[0];
      // Slot 0 is the RelativeLayout root, and its plain tag is cleared after mapping.
      this.rootLayout.setTag((Object)null);
      this.tabLayout = (TabLayout)bindings[2];
      this.tabRoot = (FrameLayout)bindings[1];
      this.viewPager = (ViewPager)bindings[3];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Set under the lock that the pending check and the execute pass also take.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Reports pending for any non-zero flag, including the -1 set in the constructor before
         // invalidateAll() runs.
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
        // No variables are defined, so every id gives false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so false is returned.
        return false;
    }
}
