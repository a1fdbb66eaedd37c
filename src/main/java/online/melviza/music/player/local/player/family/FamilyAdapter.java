/*
 * Binds each FamilyApp to one row of a BaseQuickAdapter list: convert hands the item to
 * convertApp, which calls fillViews to load three images through Glide, set three text fields and
 * pick an installed or not-installed marker. The row data belongs to whoever constructs the
 * adapter; FamilyFragment passes its own apps list, so row positions index that list.
 */
package online.melviza.music.player.local.player.family;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.family.model.FamilyApp;
import online.melviza.music.player.local.player.util.ActivityNavigator;

public class FamilyAdapter extends BaseQuickAdapter<FamilyApp, BaseViewHolder> {
    public FamilyAdapter(int layoutResId, List<FamilyApp> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyApp item) {
        FamilyApp familyApp = item;
        convertApp(helper, familyApp);
    }

    /**
     * Protected so a subclass can change how a row is bound while convert stays fixed; here it
     * only forwards to fillViews.
     */
    protected void convertApp(BaseViewHolder helper, FamilyApp item) {
        fillViews(helper, item);
    }

    private void fillViews(BaseViewHolder helper, FamilyApp item) {
        // A null item leaves the row's views as they are.
        if (item == null) {
            return;
        }
        Context context = mContext;
        String coverUrl = item.getCoverImageUrl();
        ImageView imageView = helper.getView(R.id.family_main_img);
        // The cover is center-cropped and uses the same drawable both as the placeholder while
        // loading and as the image shown when loading fails.
        RequestOptions normalOptions = new RequestOptions().centerCrop().placeholder(R.drawable.family_loading_normal_bg)
                .error(R.drawable.family_loading_normal_bg);
        
        Glide.with(context).load(coverUrl).apply(normalOptions).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).into(imageView);
        
        context = mContext;
        String iconUrl = item.getIconUrl();
        imageView = helper.getView(R.id.family_item_icon_img);
        // The icon and flag images load with Glide defaults: no placeholder, error image or crop.
        Glide.with(context).load(iconUrl).into(imageView);
        
        context = mContext;
        String subIconUrl = item.getSubIconUrl();
        imageView = helper.getView(R.id.family_item_flag_img);
        Glide.with(context).load(subIconUrl).into(imageView);
        
        helper.setText(R.id.family_item_title_text, item.getTitle());
        helper.setText(R.id.family_item_flag_text, item.getSubTitle());
        helper.setText(R.id.family_item_description_text, item.getDescription());
        
        // The install state is checked on every bind, so a row bound again after the app is
        // installed or removed shows the new marker.
        Drawable iconDrawable = ActivityNavigator.isPackageInstalled(mContext, item.getAppId()) ?
                ContextCompat.getDrawable(mContext, R.mipmap.family_install_icon) :
                ContextCompat.getDrawable(mContext,R.mipmap.family_uninstall_icon);
        ImageView whetherInstallImg = helper.getView(R.id.family_item_whether_install_img);
        whetherInstallImg.setImageDrawable(iconDrawable);
    }
}
