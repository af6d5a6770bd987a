/*
 * Throttles ad preloading per slot. preload compares the current time with the last time recorded
 * for that slot and only dispatches a load once intervalMs (30 minutes) has passed; otherwise it
 * reports success to the callback straight away. The recorded times live in one map held by the
 * single static instance, and clearPreloadTime resets a slot so its next preload goes through.
 * dispatchPreload routes five slot keys to AdManager.preloadAds with the callback and every other
 * key to AdManager.loadAds without it.
 */
package ads.cache;

import app.ads.manager.AdManager;
import app.ads.settings.AdSettings;

import android.content.Context;
import android.util.ArrayMap;

/**
 *
 *         预加载计时器，负责预加载时间管理和预加载操作分发
 */
public class PreloadTimer {
    /** 单例实例 */
    private static PreloadTimer INSTANCE = new PreloadTimer();
    
    /** 预加载时间记录映射 */
    private ArrayMap lastPreloadTimes;
    
    /** 最小预加载间隔时间（毫秒） */
    private final long minIntervalMs = 1800000L; // 30分钟
    private long intervalMs = 1800000L; // 默认30分钟
    
    /** 初始化状态标志 */
    private static boolean initialized = false;

    /**
     * 获取单例实例
     * 
     * @return PreloadTimer单例实例
     */
    public static PreloadTimer getInstance() {
        return INSTANCE;
    }

    private PreloadTimer() {
        this.lastPreloadTimes = new ArrayMap();
        
    }

    /**
     * 分发预加载操作
     * 根据不同的广告位类型调用相应的预加载方法
     * 
     * @param slotKey 广告位标识
     * @param context 上下文
     * @param callback 预加载回调
     * @param minPriority 最低优先级
     */
    private void dispatchPreload(String slotKey, Context context, AdManager.AttachCallback callback, int minPriority) {
        
        // Switching on a null slotKey throws NullPointerException, so callers must pass a key.
        switch (slotKey) {
            case "interstitial":
            case "openGameBidding":
            case "newGameAfterWinBidding":
            case "requestRewardBidding":
            case "freeHintRewardBidding":
                // 预加载插屏广告、开启游戏广告、赢后新游戏广告、请求奖励广告、免费提示奖励广告
                AdManager.preloadAds(context, slotKey, callback, minPriority);
                break;
            default:
                // 其他广告位使用默认的预加载方法
                AdManager.loadAds(context, slotKey, minPriority);
                break;
        }
    }

    /**
     * 清除指定广告位的预加载时间记录
     * 
     * @param slotKey 广告位标识
     */
    public void clearPreloadTime(String slotKey) {
        new StringBuilder().append("").append(slotKey).append(" preload time record cleaned");
        // Storing 0 instead of removing the key makes the next interval equal to the current epoch
        // time, far above intervalMs, so the slot loads again.
        lastPreloadTimes.put(slotKey, 0L);
    }

    /**
     * 初始化方法，设置初始化状态
     */
    public void init() {
        // Only flips a static flag; repeated calls return early.
        if (initialized) {
            return;
        }
        initialized = true;
    }

    /**
     * 预加载方法，实现了智能预加载逻辑
     * 检查预加载时间间隔，决定是否执行预加载
     * 
     * @param slotKey 广告位标识
     * @param context 上下文
     * @param callback 预加载回调
     * @param minPriority 最低优先级
     */
    public void preload(String slotKey, Context context, AdManager.AttachCallback callback, int minPriority) {
        new StringBuilder().append("").append(slotKey).append(" preload start");
        long currentTime = System.currentTimeMillis();
        
        // 获取上次预加载时间
        long lastPreloadTime = lastPreloadTimes.containsKey(slotKey) ? (Long)lastPreloadTimes.get(slotKey) : 0L;
        long interval = currentTime - lastPreloadTime;
        
        new StringBuilder().append("").append(slotKey).append(":lastPreloadTime:").append(lastPreloadTime).append(" interval:").append(interval);
        
        // 检查是否需要预加载
        boolean needPreload = interval >= this.intervalMs;
        
        if (!needPreload) {
            // 不满足预加载条件，返回成功状态
            if (callback != null) {
                // The throttled slot is reported as successful with -1 as the third argument, and
                // nothing is loaded.
                callback.onPlacementResult(slotKey, true, -1);
            }
        } else {
            // 满足预加载条件，分发预加载操作
            if (AdSettings.isEnabled()) {
                // The time is recorded before dispatching and whatever the load's outcome, so
                // further calls within 30 minutes are throttled until clearPreloadTime resets the
                // slot.
                lastPreloadTimes.put(slotKey, currentTime);
                dispatchPreload(slotKey, context, callback, minPriority);
            }
        }
    }
}
