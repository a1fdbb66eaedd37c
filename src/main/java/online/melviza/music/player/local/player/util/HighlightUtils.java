package online.melviza.music.player.local.player.util;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class HighlightUtils {
    public static CharSequence highlightText(String content, String query, float textSize, int color, int flag) {
        if(content.length() > 0) {
            int size = (int) textSize;
            int startPos = content.indexOf(query);
            SpannableStringBuilder contentSb = new SpannableStringBuilder(content);
            if(startPos != -1) {
                contentSb.setSpan(new AbsoluteSizeSpan(size), startPos, startPos + query.length(), flag);
                contentSb.setSpan(new ForegroundColorSpan(color), startPos, startPos + query.length(), flag);
            }
            return contentSb;
        }
        return content;
    }
}
