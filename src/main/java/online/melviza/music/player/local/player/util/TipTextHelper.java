package online.melviza.music.player.local.player.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import java.util.HashMap;

import online.offline.music.player.free.music.R;

public class TipTextHelper {
    private static TipTextHelper instance;
    private HashMap<String, CharSequence> noNetworkTipCache = new HashMap<>();

    private TipTextHelper() {

    }

    public static TipTextHelper getInstance() {
        if(instance == null) {
            synchronized (TipTextHelper.class) {
                if(instance == null) {
                    instance = new TipTextHelper();
                }
            }
        }
        return instance;
    }

    public CharSequence getNoNetworkTip(Context context, String tipKey) {
        if(noNetworkTipCache.containsKey(tipKey)) {
            return noNetworkTipCache.get(tipKey);
        } else {
            String originTxt = context.getResources().getString(R.string.no_network_download_tips, "R.drawable.icon_no_network_download");

            SpannableString spannableString = new SpannableString(originTxt);

            // The placeholder text is replaced by the icon
            int startIndex =originTxt.indexOf("R.drawable.icon_no_network_download");
            int endIndex = startIndex + "R.drawable.icon_no_network_download".length();
            ImageSpan span = new ImageSpan(context, R.drawable.icon_no_network_download, DynamicDrawableSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noNetworkTipCache.put(tipKey, spannableString);
            return spannableString;
        }
    }

    public void clearCache() {
        if(noNetworkTipCache != null) {
            noNetworkTipCache.clear();
        }
    }

    public static String formatCount(Context context, long count) {
        if (count < 1000)
            return count + "";
        int exp = (int) (Math.log(count) / Math.log(1000));
        return context.getString(R.string.float_format,
                count / Math.pow(1000, exp),
                "kMGTPE".charAt(exp-1));
    }
}
