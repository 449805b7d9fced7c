package com.renrera.cmcc.notes;

import android.content.Context;

import com.renrera.cmcc.notes.bean.NoteBean;
import com.renrera.cmcc.notes.bean.NoteBeanDaoMaster;
import com.renrera.cmcc.notes.bean.NoteBeanSession;

import org.greenrobot.greendao.rx.RxDao;

public class NoteDatabase
{
    /**
     * Builds a new helper and session on notes.db on every call. The application context is used
     * so no activity is held.
     */
    public static NoteBeanSession getDaoSession(Context context)
    {
        NoteBeanDaoMaster.UpgradeOpenHelper helper = new NoteBeanDaoMaster.UpgradeOpenHelper(
                context.getApplicationContext(), "notes.db", null);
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
