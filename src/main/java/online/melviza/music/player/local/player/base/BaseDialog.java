/*
 * Base for dialogs whose subclasses supply a layout id and bind its views. The constructor
 * inflates that layout, applies the QuitDialog style, a window type from SdkLevel and a
 * non-focusable flag, and sizes the content to 72% of the screen width. Dismissing also asks
 * DialogHelper to schedule its cleanup.
 */
package online.melviza.music.player.local.player.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.util.DialogHelper;
import online.melviza.music.player.local.player.util.SdkLevel;
import online.melviza.music.player.local.player.util.ScreenMetrics;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

  public BaseDialog(Context context) {
    super(context, R.style.QuitDialog);
    getWindow().setType(SdkLevel.getWindowType());
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    // Both abstract hooks run inside this super constructor, before subclass field initializers,
    // so bindContentView must not rely on subclass fields. Width example: a 1080-pixel screen
    // gives (int) 777.6 = 777.
    setContentView(createContentView(),
        new FrameLayout.LayoutParams(
            (int) (ScreenMetrics.getScreenWidth() * 0.72), ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  private View createContentView() {
    // Inflating with a null parent drops the root's XML size, which is why the constructor passes
    // explicit layout params.
    View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
    bindContentView(view);
    return view;
  }

  protected abstract int getLayoutId();

  protected abstract void bindContentView(View contentView);

  public void onReady() {
  }

  public void onClick(View view) {
  }

  @Override
  public void dismiss() {
    super.dismiss();
    DialogHelper.getInstance().scheduleCleanup();
  }
}
