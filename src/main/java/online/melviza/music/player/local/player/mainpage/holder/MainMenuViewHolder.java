/*
 * Binds one drawer menu entry into a recycled row. The icon and title come from the item, then a
 * switch on the title resource decides whether that entry shows the "new" dot, the "new" label and
 * the extra text line. A holder is reused for different entries, so each branch sets the badge
 * views itself instead of relying on what the row showed before. Badge conditions read stored
 * boolean preferences at bind time, so a changed preference shows on the next bind.
 */
package online.melviza.music.player.local.player.mainpage.holder;

import android.support.v4.content.ContextCompat;
import android.view.View;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.MenuItemBinding;
import online.melviza.music.player.local.player.data.MenuItem2;
import online.melviza.music.player.local.player.timer.TimerManager;
import online.melviza.music.player.local.player.util.AppPrefs;

public class MainMenuViewHolder extends BaseViewHolder2<MenuItem2, MenuItemBinding> {
    public MainMenuViewHolder(MenuItemBinding itemView) {
        super(itemView);
    }

    @Override
    public void bindData(MenuItem2 menuItem) {
        super.bindData(menuItem);
        binding.iconView.setBackgroundResource(menuItem.iconResId);
        binding.textView.setText(menuItem.titleResId);
        switch (menuItem.titleResId) {
            case R.string.balance_area:
                binding.newText.setVisibility(View.GONE);
                // The dot shows only while the notice flag (default true) is on and a customized
                // setting has been saved. The liked-music case uses the opposite saved test, so
                // with the notice on exactly one of the two entries carries the dot.
                if (AppPrefs.getBoolean3("Equalizer_NOTICE", true) && AppPrefs.getBoolean3("customized_saved", false)) {
                    binding.newIconView.setVisibility(View.VISIBLE);
                } else {
                    binding.newIconView.setVisibility(View.GONE);
                }
                break;
            case R.string.drawer_liked_music:
                binding.newText.setVisibility(View.GONE);
                if (AppPrefs.getBoolean3("Equalizer_NOTICE", true) && !AppPrefs.getBoolean3("customized_saved", false)) {
                    binding.newIconView.setVisibility(View.VISIBLE);
                } else {
                    binding.newIconView.setVisibility(View.GONE);
                }
                break;
            case R.string.theme:
                binding.newIconView.setVisibility(View.GONE);
                binding.newText.setVisibility(View.GONE);
                break;
            case R.string.music_alarm:
                binding.newIconView.setVisibility(View.GONE);
                binding.newText.setVisibility(View.GONE);
                break;
            case R.string.timer_title:
                binding.newIconView.setVisibility(View.GONE);
                binding.newText.setVisibility(View.GONE);
                // Cleared first so a reused row does not keep an old tip. It is filled only when
                // the item is visible and the timer manager reports a running timer.
                binding.extraText.setText("");
                if (menuItem.visible && TimerManager.getInstance().isRunning()){
                    binding.extraText.setText(R.string.timer_end_close_tips);
                    binding.extraText.setTextColor(ContextCompat.getColor(IxreVanApplication.getAppContext(),R.color.draw_color_timer));
                }
                break;
            case R.string.drawer_youtube_subscribe:
                // The dot stays until the subscriptions-shown preference is stored as true; its
                // default is false.
                binding.newIconView.setVisibility(AppPrefs
                        .getBoolean3("PREFS_KEY_SUBSCRIPTIONS_SHOWED",false) ? View.GONE : View.VISIBLE);
                binding.newText.setVisibility(View.GONE);
                break;
            default:
                binding.newText.setVisibility(View.GONE);
                binding.newIconView.setVisibility(View.GONE);
                break;
        }
        // Applied after the switch for every entry, so the timer tip set above only shows if
        // visible is also true.
        binding.extraText.setVisibility(menuItem.visible ? View.VISIBLE : View.GONE);
    }
}
