/*
 * Binds one Country entry of the language list to its row. The auto-system entry shows a fixed
 * localized label instead of a name, other entries show the country name wrapped by BidiFormatter,
 * and the check mark appears only on the checked entry.
 */
package online.melviza.music.player.local.player.settings.holder;

import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.view.View;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.binding.LanguageHolderBinding;
import online.melviza.music.player.local.player.data.Country;
import online.melviza.music.player.local.player.util.DeviceUtils;

/**
 * Language  holder
 */
public class LanguageHolder extends BaseViewHolder2<Country, LanguageHolderBinding> {

    public LanguageHolder(LanguageHolderBinding binding) {
        super(binding);
    }

    @Override
    public void bindData(Country country) {
        super.bindData(country);
        itemView.setLayoutDirection(!DeviceUtils.isRtlLayout() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        String enName = country.getCountryName();
        // unicodeWrap adds Unicode direction marks around the name only when needed, so a name
        // whose direction differs from the row's does not reorder the surrounding text.
        String rtlStr = BidiFormatter.getInstance().unicodeWrap(enName, TextDirectionHeuristics.LTR);
        if (country.isAutoSystem()) {
            binding.languageView.setText(R.string.settings_language_change_auto);
        } else {
            binding.languageView.setText(rtlStr);
        }
        // INVISIBLE rather than GONE keeps the check mark's space, so checked and unchecked rows
        // line up.
        binding.selectView.setVisibility(country.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }
}
