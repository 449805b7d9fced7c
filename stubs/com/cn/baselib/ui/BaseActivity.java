// Stand-in for the outside library com.cn.baselib, which no registry serves: only what this app calls.
package com.cn.baselib.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

/**
 * Sets the status bar mode and the layout, then hands over to initView.
 */
public abstract class BaseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Mode 2: a translucent status bar that the content is drawn under.
        if (getStatusBarMode() == 2)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getLayoutId());
        initView(savedInstanceState);
    }

    public int getStatusBarMode()
    {
        return 0;
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public void enableBackButton()
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public View findView(int id)
    {
        return findViewById(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
