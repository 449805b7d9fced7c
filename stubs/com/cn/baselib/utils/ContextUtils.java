// Stand-in for the outside library com.cn.baselib, which no registry serves: only what this app calls.
package com.cn.baselib.utils;

import android.content.Context;

/**
 * Keeps the application context for code that has none at hand.
 */
public class ContextUtils
{
    private static Context context;

    public static void init(Context context)
    {
        ContextUtils.context = context;
    }

    public static Context getContext()
    {
        return context;
    }
}
