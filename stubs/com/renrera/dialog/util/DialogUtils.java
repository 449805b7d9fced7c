// Stand-in for the outside dialog library com.renrera.dialog, which no registry serves: only what this app calls.
package com.renrera.dialog.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogUtils
{
    /**
     * The positive button runs the listener; the negative one only closes the dialog.
     */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener)
    {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }
}
