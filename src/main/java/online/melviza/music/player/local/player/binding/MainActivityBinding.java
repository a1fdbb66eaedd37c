/*
 * Holds view references for a main screen: a drawer, a navigation panel, a toolbar with tabs and
 * search buttons, a pager and a floating button, plus a nested binding for the menu include inside
 * the navigation panel. mapBindings() fills ten slots. The root coordinator is at 0, the
 * navigation view at 1, the menu include at 2 and the id-mapped views at 3 to 9. invalidateAll(),
 * hasPendingBindings() and executeBindings() each act on this binding's flag and then on
 * includeMenu, so the menu's state is carried with the screen's.
 */
package online.melviza.music.player.local.player.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.widget.CustomFloatingActionButton;
import online.melviza.music.player.local.player.widget.RippleView;

public class MainActivityBinding extends ViewDataBinding {
   private static final IncludedLayouts sIncludes;
   private static final SparseIntArray sViewsWithIds;
   public final CoordinatorLayout coordinatorLayout;
   public final DrawerLayout drawerLayout;
   public final CustomFloatingActionButton giftItemButton;
   public final LoginPanelBinding includeMenu;
   private long dirtyFlags;
   public final NavigationView navigationView;
   public final RippleView searchContainer;
   public final ImageView searchItemButton;
   public final TabLayout tabLayout;
   public final Toolbar toolbar;
   public final ViewPager viewPager;

   static {
      sIncludes = new IncludedLayouts(10);
      // The menu content is included inside slot 1, the navigation view, and its binding lands in
      // slot 2. The constructor casts slot 2 to LoginPanelBinding.
      sIncludes.setIncludes(1, new String[]{"include_menu_content"}, new int[]{2}, new int[]{R.layout.include_menu_content});
      sViewsWithIds = new SparseIntArray();
      // The drawer is located through an id from the design support library's R class. It is
      // mapped to slot 3 and cast to DrawerLayout.
      sViewsWithIds.put(android.support.design.R.id.container, 3);
      sViewsWithIds.put(R.id.toolbar, 4);
      sViewsWithIds.put(R.id.tab_layout, 5);
      // The RippleView search container comes from the iv_search_container id at slot 6.
      sViewsWithIds.put(R.id.iv_search_container, 6);
      sViewsWithIds.put(R.id.search_item_btn, 7);
      sViewsWithIds.put(R.id.view_pager, 8);
      sViewsWithIds.put(R.id.gift_item_btn, 9);
   }

   public MainActivityBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 1);
      // All bits are set until invalidateAll() at the end of the constructor narrows the flag to
      // 2.
      this.dirtyFlags = -1L;
      Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
      this.drawerLayout = (DrawerLayout)bindings[3];
      this.giftItemButton = (CustomFloatingActionButton)bindings[9];
      this.includeMenu = (LoginPanelBinding)bindings[2];
      // includeMenu must be set before invalidateAll() at the end of this constructor, which calls
      // includeMenu.invalidateAll().
      this.setContainedBinding(this.includeMenu);
      this.searchContainer = (RippleView)bindings[6];
      this.navigationView = (NavigationView)bindings[1];
      // The navigation view is tag-mapped rather than listed in the id table. Its plain tag is
      // cleared after mapping, like the root's below.
      this.navigationView.setTag((Object)null);
      // Slot 0 is the layout root, cast here to CoordinatorLayout.
      this.coordinatorLayout = (CoordinatorLayout)bindings[0];
      this.coordinatorLayout.setTag((Object)null);
      this.searchItemButton = (ImageView)bindings[7];
      this.tabLayout = (TabLayout)bindings[5];
      this.toolbar = (Toolbar)bindings[4];
      this.viewPager = (ViewPager)bindings[8];
      // Stores this binding on the root view so it can be looked up from that view later.
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 2L;
      }

      // Invalidates the menu include before scheduling the rebind, so the menu is refreshed on the
      // same pass.
      this.includeMenu.invalidateAll();
      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if(this.dirtyFlags != 0L) {
            return true;
         }
      }

      // A dirty menu include makes the whole screen report pending, even when this flag is zero.
      if(this.includeMenu.hasPendingBindings()) {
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

      // Runs the menu binding from inside this pass, after the own flag is cleared.
      executeBindingsOn(this.includeMenu);
   }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Declares no variables, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
