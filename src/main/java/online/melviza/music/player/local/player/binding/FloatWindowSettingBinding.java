/*
 * Keeps references to a floating-window settings screen made of a toolbar and one switch.
 * mapBindings() fills three slots: the root at 0, the toolbar at 1 and the switch at 2, from the
 * id table. The only state is a dirty flag, set by invalidateAll(), read by hasPendingBindings()
 * and zeroed by executeBindings(), all under the instance lock; no values are pushed to the views.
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

public class FloatWindowSettingBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long dirtyFlags;
   private final LinearLayout rootLayout;
   public final SwitchCompat scFloatWindow;
   public final Toolbar toolbar;

   static {
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.sc_float_window, 2);
   }

   public FloatWindowSettingBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      this.dirtyFlags = -1L;
      // Size 3 covers the root plus the two id slots. An id mapped to a slot of 3 or more would
      // not fit.
      Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
      this.rootLayout = (LinearLayout)bindings[0];
      // Drops the root's plain tag after mapping. setRootTag() below records this binding on the
      // root.
      this.rootLayout.setTag((Object)null);
      this.scFloatWindow = (SwitchCompat)bindings[2];
      this.toolbar = (Toolbar)bindings[1];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Written under the lock shared with the other two flag methods. requestRebind() is then
         // called outside it.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Any non-zero flag counts as pending, so hasPendingBindings() stays true from invalidateAll() until executeBindings() resets it.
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
         // Clearing to zero is the only way the flag returns to not pending.
         this.dirtyFlags = 0L;
      }
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Defines no variables, so any id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so changes are never accepted.
        return false;
    }
}
