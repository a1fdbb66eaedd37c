/*
 * Shows a theme picker in a RecyclerView, with one header row at position 0 followed by one row
 * per theme from the inherited items list, so item i sits at adapter position i + 1.
 * getItemViewType picks the row kind, createHolder inflates the matching binding, and bindItem
 * routes each holder to its data. Theme rows draw their preview through ThemeManager.showTheme.
 * They show a selection flag when their url matches the current theme stored in AppPrefs.
 */
package online.melviza.music.player.local.player.theme.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.binding.ThemeHeadHolderBinding;
import online.melviza.music.player.local.player.binding.ThemeHolderBinding;
import online.melviza.music.player.local.player.base.recyclerview.BaseRecyclerAdapter;
import online.melviza.music.player.local.player.base.recyclerview.BaseViewHolder2;
import online.melviza.music.player.local.player.theme.manager.Theme;
import online.melviza.music.player.local.player.theme.manager.ThemeManager;
import online.melviza.music.player.local.player.util.AppPrefs;

public class ThemeAdapter extends BaseRecyclerAdapter {

    /**
     * Set by setSelectedPosition, and by ThemeItemHolder.bindData whenever a bound theme reports
     * isSelected, so it only reflects rows bound so far.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Maps view type 0 to the header holder and 1 to the theme holder; any other type returns
     * null, but getItemViewType only produces 0 and 1.
     */
    public BaseViewHolder2 createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder2 baseViewHolder = null;
        switch (viewType) {
            case 0:
                baseViewHolder = new AddItemHolder(ThemeHeadHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
            case 1:
                baseViewHolder = new ThemeItemHolder(ThemeHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, int position) {
        super.bindItem(holder, position);
        if (holder instanceof ThemeItemHolder) {
            // Subtracting one skips the header row, so position 3 reads items.get(2).
            holder.bindData(items.get(position - 1));
        } else if (holder instanceof AddItemHolder) {
            holder.bindData(null);
        }
    }

    @Override
    public int getItemCount() {
        // With a null items list the count is 1 and only the header row is shown.
        return items != null ? items.size() + 1 : 1;
    }

    // The first position holds the header item, the themes follow it.
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }


    public class AddItemHolder extends BaseViewHolder2<Theme, ThemeHeadHolderBinding> {
        public AddItemHolder(ThemeHeadHolderBinding binding) {
            super(binding);
        }

        @Override
        public void bindData(Theme object) {
            super.bindData(object);
            itemView.setBackgroundResource(R.color.background_color);
        }
    }


    public class ThemeItemHolder extends BaseViewHolder2<Theme, ThemeHolderBinding> {
        public ThemeItemHolder(ThemeHolderBinding binding) {
            super(binding);
        }

        @Override
        public void bindData(Theme theme) {
            super.bindData(theme);
            // An empty url is turned by resolveImage into the default wallpaper resource, so
            // showTheme gets an Integer, a remote url or a local path and takes a different branch
            // for each.
            ThemeManager.getInstance().showTheme(binding.previewImage, theme.getUrl());
            if (theme.isSelected()) {
                selectedPosition = getAdapterPosition();
            }
            // When no theme is stored, the empty string resolves to an Integer resource id, which
            // never equals a String url, so no row shows the flag.
            String currentTheme = AppPrefs.getString("CURRENT_THEME_URL", "");
            Object resId = ThemeManager.getInstance().resolveImage(currentTheme);
            binding.selectFlag.setVisibility(theme.getUrl().equals(resId) ? View.VISIBLE : View.GONE);
        }
    }
}
