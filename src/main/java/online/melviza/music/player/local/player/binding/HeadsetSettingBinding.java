/*
 * References the views of a headset settings screen, a toolbar and one switch, found in a single
 * mapBindings() pass over three slots. The root is at 0, the toolbar at 1 and the switch at 2. A
 * single dirty flag under the instance lock is the whole binding state: invalidateAll() sets it to
 * 1, hasPendingBindings() reports any non-zero value and executeBindings() resets it without
 * touching the views.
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

public class HeadsetSettingBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long dirtyFlags;
   private final LinearLayout rootLayout;
   public final SwitchCompat scHeadset;
   public final Toolbar toolbar;

   static {
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.sc_headset, 2);
   }

   public HeadsetSettingBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      // Every bit reads as set until invalidateAll() at the end of the constructor replaces the
      // value with 1.
      this.dirtyFlags = -1L;
      // Three slots are enough for the root plus two ids. A larger id slot would need a bigger
      // count here.
      Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
      this.rootLayout = (LinearLayout)bindings[0];
      // The root's plain tag is cleared once mapping is done. setRootTag() then stores this
      // binding on the view.
      this.rootLayout.setTag((Object)null);
      this.scHeadset = (SwitchCompat)bindings[2];
      this.toolbar = (Toolbar)bindings[1];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      // Set under the lock that hasPendingBindings() and executeBindings() also take. requestRebind() is called after the lock is released.
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // True from invalidateAll() until the next executeBindings(), because only
         // executeBindings() sets the flag back to zero.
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
        // Has no variables and rejects every id with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Tracks no observable fields, so it returns false for any change.
        return false;
    }
}
