package online.melviza.music.player.local.player.util;

import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Method;

import online.melviza.music.player.local.player.application.IxreVanApplication;

public class ToastUtils {
    private static android.widget.Toast shortToast = null;

    private static android.widget.Toast systemToast = null;

    private static android.widget.Toast getShortToast() {
        if (shortToast == null) {
            shortToast = android.widget.Toast.makeText(IxreVanApplication.initEventBus(), "", android.widget.Toast.LENGTH_SHORT);
        }
        return shortToast;
    }

    public static void showToastWithDuration(int resId, int duration) {
        getShortToast().setText(resId);
        getShortToast().setDuration(duration);
        getShortToast().show();
    }

    public static void showToast(int resId) {
        getShortToast().setText(resId);
        getShortToast().setDuration(android.widget.Toast.LENGTH_SHORT);
        getShortToast().show();
    }

    public static void showToastText(String text) {
        getShortToast().setText(text);
        getShortToast().setDuration(android.widget.Toast.LENGTH_SHORT);
        getShortToast().show();
    }

    public static void showSystemToast(int resId) {
        try{
            if (systemToast == null) {
                systemToast = android.widget.Toast.makeText(IxreVanApplication.initEventBus(), "", android.widget.Toast.LENGTH_LONG);
            }
            // Changes the toast's window type through the hidden getWindowParams method
            Class<?> toastClass = Class.forName("android.widget.Toast");
            Method getWindowParamsMethod = toastClass.getDeclaredMethod("getWindowParams");
            Object windowParams = getWindowParamsMethod.invoke(systemToast);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) windowParams;
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            systemToast.setText(resId);
            systemToast.show();
        }catch (Exception e){

        }
    }

}
