/*
 * Holds the views of a lock-screen settings screen, a toolbar and a switch, mapped in one pass
 * over the layout into three slots. The root is at 0, and the two id-mapped views are at 1 and 2.
 * invalidateAll() raises a single dirty flag under the instance lock and asks for a rebind,
 * hasPendingBindings() reads the flag and executeBindings() lowers it; no view properties are set.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import online.offline.music.player.free.music.R;

public class LockScreenSettingBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long dirtyFlags;
   private final LinearLayout rootLayout;
   public final SwitchCompat scLockScreen;
   public final Toolbar toolbar;

   static {
      // Puts the toolbar in slot 1 and the switch in slot 2. The constructor's casts rely on these
      // exact slot numbers.
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.sc_lock_screen, 2);
   }

   public LockScreenSettingBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      // All bits are set until invalidateAll() at the end of this constructor replaces the value with 1.
      this.dirtyFlags = -1L;
      // The slot count 3 must stay above the highest id slot, 2.
      Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
      this.rootLayout = (LinearLayout)bindings[0];
      // Clears the root's plain tag after mapping. The binding itself is attached by setRootTag()
      // below.
      this.rootLayout.setTag((Object)null);
      this.scLockScreen = (SwitchCompat)bindings[2];
      this.toolbar = (Toolbar)bindings[1];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Set inside the lock so a concurrent hasPendingBindings() sees either the old or the new
         // value. requestRebind() runs after the lock is released.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Any non-zero value is reported as pending.
         if(this.dirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         // Reset under the lock, so hasPendingBindings() reports false until invalidateAll() sets the flag again.
         long dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are defined, so false is returned for every id.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never triggers a rebind.
        return false;
    }
}
