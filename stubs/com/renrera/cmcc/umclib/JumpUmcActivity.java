// Plain stand-in for China Mobile's UMC sign-in screen, a sign-in service that is not rebuilt here.
// It opens, says that sign-in is not available, and signs nobody in.
package com.renrera.cmcc.umclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class JumpUmcActivity extends Activity
{
    public static void start(Context context, String appId, String appKey)
    {
        Intent intent = new Intent(context, JumpUmcActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("appKey", appKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText("此处无法登录");
        setContentView(message);
    }
}
