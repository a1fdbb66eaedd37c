/*
 * Mutable row model holding a title, an icon drawable and a position; only the title can be read
 * back, while the icon and position have setters only.
 */
package free.music.offline.business.result;

import android.graphics.drawable.Drawable;

public class DisplayItem {
    private String title;
    private Drawable icon;
    private int position;

    public DisplayItem() {
        super();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
