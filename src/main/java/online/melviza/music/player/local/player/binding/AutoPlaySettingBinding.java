/*
 * Holds direct references to the views of an auto-play settings screen: a toolbar, a list, a row
 * layout and a switch. The constructor has mapBindings() walk the inflated tree once and fill a
 * five-slot array. Slot 0 is the root, and slots 1 to 4 come from the id table in the static
 * block; each public field is then cast from its slot. Binding state is one flag guarded by the
 * instance lock: invalidateAll() sets it, hasPendingBindings() reads it and executeBindings()
 * clears it, and no view values are written.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import online.offline.music.player.free.music.R;

public class AutoPlaySettingBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   public final LinearLayout autoLayout;
   private long dirtyFlags;
   private final LinearLayout rootLayout;
   public final RecyclerView recyclerView;
   public final SwitchCompat scAuto;
   public final Toolbar toolbar;

   static {
      sViewsWithIds.put(R.id.toolbar, 1);
      sViewsWithIds.put(R.id.recyclerView, 2);
      // This row's id comes from a different R class than the other ids. It still maps to slot 3,
      // which the constructor casts to a LinearLayout.
      sViewsWithIds.put(com.mopub.mobileads.R.id.auto, 3);
      sViewsWithIds.put(R.id.sc_auto, 4);
   }

   public AutoPlaySettingBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      this.dirtyFlags = -1L;
      // The size 5 must exceed every slot number used, here the highest id slot 4 plus the root at
      // 0.
      Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
      this.autoLayout = (LinearLayout)bindings[3];
      this.rootLayout = (LinearLayout)bindings[0];
      // After mapping, the root keeps no plain tag. setRootTag() below records this binding on the
      // root separately.
      this.rootLayout.setTag((Object)null);
      this.recyclerView = (RecyclerView)bindings[2];
      this.scAuto = (SwitchCompat)bindings[4];
      this.toolbar = (Toolbar)bindings[1];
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
         // Returns true while any bit is set. Only executeBindings() brings it back to zero.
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

    /**
     * Accepts no layout variables and returns false for every id, so setting a variable has no
     * effect.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observable fields are tracked, so a reported change never leads to a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
