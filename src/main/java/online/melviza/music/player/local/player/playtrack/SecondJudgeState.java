package online.melviza.music.player.local.player.playtrack;

import online.melviza.music.player.local.player.application.IxreVanApplication;
import online.melviza.music.player.local.player.data.DataManager;

public class SecondJudgeState {
    private static SecondJudgeState instance;
    private final int threshold = 1;//阈值
    private boolean enabled;
    private int clickCount;
    private long lastClickTime = -1;
    private boolean qualified = false;

    public SecondJudgeState() {
    }

    public static SecondJudgeState getInstance() {
        if (instance == null) {
            synchronized (SecondJudgeState.class) {
                if (instance == null) {
                    instance = new SecondJudgeState();
                }
            }
        }
        return instance;
    }

    public boolean isQualified() {
        return enabled && qualified;
    }

    public void refreshQualified() {
        if (enabled) {
            qualified = clickCount >= threshold;
        }
    }

    public void recordClick(int clicks) {
        if (!enabled) {
            return;
        }
        if (lastClickTime == -1) {
            clickCount = clicks;
        } else if (System.currentTimeMillis() - lastClickTime < 10 * 1000) {
            clickCount += clicks;
        } else {
            clickCount = clicks;
        }
        lastClickTime = System.currentTimeMillis();
    }

    public void init() {
        enabled = !DataManager.isUpdateAvailable(IxreVanApplication.initEventBus());
        clickCount = -1;
        qualified = false;
    }
}
