package com.galnevel.com.Intelligence.manager;

import android.app.Activity;

import java.util.HashSet;

/**
 * 收集所有Activity，退出应用程序时统一finish<br>
 * 1.调用 ActivityCollector.getInstance() 获取唯一收集器对象<br>
 * 2.调用 addActivity(activity) 加入Activity<br>
 * 3.在需要退出应用程序的地方调用 ActivityCollector.getInstance().finishAll()
 */
public class ActivityCollector {
    /**
     * Static: an added activity stays referenced until it is removed when destroyed. A repeated
     * add of the same activity is ignored by the set.
     */
    private static HashSet<Activity> activities = new HashSet<>();
    private static ActivityCollector collector = new ActivityCollector();

    private ActivityCollector() {
    }

    /**
     * 获取唯一收集器对象
     */
    public static ActivityCollector getInstance() {
        return collector;
    }

    /**
     * 添加Activity到集合
     */
    public void addActivity(Activity activity) {
        try {
            activities.add(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从集合中移除已销毁的Activity
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 遍历所有Activity并finish，然后退出进程
     */
    public void finishAll() {
        try {
            // HashSet gives no order, so activities finish in no fixed sequence.
            for (Activity activity : activities) {
                if (null != activity) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if a finish() call throws, so finishAll always ends the process.
            System.exit(0);
        }
    }

}
