// Stand-in for the outside library com.cn.baselib, which no registry serves: only what this app calls.
package com.cn.baselib.utils;

import android.content.Context;

public class DensityUtils
{
    public static int dp2px(Context context, float dp)
    {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
