package com.renrera.cmcc.notes;

import android.content.Context;

import com.renrera.cmcc.notes.bean.NoteBean;
import com.renrera.cmcc.notes.bean.NoteBeanDaoMaster;
import com.renrera.cmcc.notes.bean.NoteBeanSession;

import org.greenrobot.greendao.rx.RxDao;

public class NoteDatabase
{
    private static Context openedFor;
    private static NoteBeanDaoMaster.UpgradeOpenHelper helper;

    /**
     * Opens notes.db once per application and builds a new session on it on every call. The
     * application context is used so no activity is held.
     */
    public static NoteBeanSession getDaoSession(Context context)
    {
        if (openedFor != context.getApplicationContext())
        {
            openedFor = context.getApplicationContext();
            helper = new NoteBeanDaoMaster.UpgradeOpenHelper(openedFor, "notes.db", null);
        }
        NoteBeanDaoMaster daoMaster = new NoteBeanDaoMaster(helper.getWritableDb());
        return daoMaster.newSession();
    }

    /**
     * 返回笔记的数据库操作器
     */
    public static RxDao<NoteBean, Long> getNoteDao(Context context)
    {
        return getDaoSession(context.getApplicationContext()).getNoteBeanDao().rx();
    }
}
