package free.music.offline.common.event;

import free.music.offline.logging.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心管理类。
 */
public class EventBusManager {

    private BusConfig config;

    private static class Holder {
        private static EventBusManager instance = new EventBusManager();
    }

    public static EventBusManager getInstance() {
        return Holder.instance;
    }

    EventBusManager() {
    }

    public void initialize(BusConfig config) {
        this.config = config;
        Logger.error("EventBusManager", "initialize");
    }
    /**
     * 注册订阅者
     */
    public void register(Object object) {
        if (!EventBus.getDefault().b(object)) {
            EventBus.getDefault().a(object);
            Logger.error("EventBusManager", "register " + object);
        }
    }

    /**
     * 解除注册
     */
    public void unregister(Object object) {
        if (EventBus.getDefault().b(object)) {
            EventBus.getDefault().c(object);
            Logger.error("EventBusManager", "unregister " + object);
        }
    }

    /**
     * 发送事件
     */
    public void post(Object object) {
        EventBus.getDefault().d(object);
        Logger.error("EventBusManager", "postEvent " + object);
    }

    /**
     * 发送粘性事件
     */
    public void postSticky(Object object) {
        EventBus.getDefault().e(object);
        Logger.error("EventBusManager", "postStickyEvent " + object);
    }
}
