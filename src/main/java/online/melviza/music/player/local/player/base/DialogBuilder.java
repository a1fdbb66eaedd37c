/*
 * Builder-style base that creates a Dialog in its constructor, themed by getTheme unless it
 * returns 0, and fills it with the subclass view at 80% of the display width. setCancelable and
 * setCallback return this for chaining. show only displays the dialog while DialogHelper reports
 * the activity alive, and callback is kept for subclasses to report a result through onResult.
 */
package online.melviza.music.player.local.player.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import online.melviza.music.player.local.player.util.DialogHelper;

public abstract  class DialogBuilder {

  protected Context context;
  protected Dialog dialog;
  protected LayoutInflater inflater;
  protected Display display;
  protected DialogCallback callback;

  public DialogBuilder(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(this.context);
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    display = windowManager.getDefaultDisplay();
    // getTheme and createContentView are called from this constructor before subclass fields are
    // set, so they must work without them.
    if (getTheme() == 0) {
      dialog = new Dialog(context);
    } else {
      dialog = new Dialog(context, getTheme());
    }
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        (int) ((double) display.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.setContentView(createContentView(), params);
  }

  public DialogBuilder setCancelable(boolean cancelable) {
    dialog.setCancelable(cancelable);
    return this;
  }

  public void show(Activity activity) {
    if (DialogHelper.isActivityAlive(activity)) {
      dialog.show();
    }
  }

  public void dismiss() {
    dialog.dismiss();
  }

  public DialogBuilder setCallback(DialogCallback callback) {
    this.callback = callback;
    return this;
  }

  protected abstract int getTheme();

  protected abstract View createContentView();

  public interface DialogCallback {

    void onResult(Object object);

  }

}
