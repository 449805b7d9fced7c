// Stand-in for the outside library com.cn.baselib, which no registry serves: only what this app calls.
package com.cn.baselib.utils;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Back must be pressed twice within two seconds to leave; the first press only shows a toast.
 */
public class ExitUtils
{
    private static final long EXIT_INTERVAL = 2000;
    private static long lastPressedTime;

    public static void onBackPressed(Activity activity)
    {
        long now = SystemClock.elapsedRealtime();
        if (lastPressedTime > 0 && now - lastPressedTime < EXIT_INTERVAL)
        {
            lastPressedTime = 0;
            activity.finish();
        } else
        {
            lastPressedTime = now;
            ToastUtils.showSuccess(activity, "再按一次退出");
        }
    }
}
