/*
 * Single shared wrapper around the default greenrobot EventBus. Class initialization of the nested
 * Holder creates the instance once, on the first getInstance call. register and unregister check
 * isRegistered first, so repeated calls do nothing instead of reaching EventBus twice; each
 * operation logs at error level. initialize only stores the BusConfig.
 */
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
        if (!EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().register(object);
            Logger.error("EventBusManager", "register " + object);
        }
    }

    /**
     * 解除注册
     */
    public void unregister(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
            Logger.error("EventBusManager", "unregister " + object);
        }
    }

    /**
     * 发送事件
     */
    public void post(Object object) {
        // post delivers to current subscribers of the event's type; postSticky also keeps the
        // latest event of that type for subscribers that register later.
        EventBus.getDefault().post(object);
        Logger.error("EventBusManager", "postEvent " + object);
    }

    /**
     * 发送粘性事件
     */
    public void postSticky(Object object) {
        EventBus.getDefault().postSticky(object);
        Logger.error("EventBusManager", "postStickyEvent " + object);
    }
}
