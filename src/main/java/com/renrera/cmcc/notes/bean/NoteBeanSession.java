/*
 * Holder for the DAOs of one session, built by NoteBeanDaoMaster.newSession: it copies the shared
 * NoteBeanDao config, gives the copy an identity scope of the requested type and registers the
 * resulting DAO for NoteBean.
 */
package com.renrera.cmcc.notes.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAO of each entity for one session.
 */
public class NoteBeanSession extends AbstractDaoSession
{
    private final NoteBeanDao noteBeanDao;

    public NoteBeanSession(Database db, IdentityScopeType type,
                           Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
    {
        super(db);
        // The config is cloned so the identity scope set next belongs to this session only; this
        // fails with a NullPointerException if NoteBeanDao was never registered in the map.
        DaoConfig noteBeanDaoConfig = daoConfigMap.get(NoteBeanDao.class).clone();
        noteBeanDaoConfig.initIdentityScope(type);
        noteBeanDao = new NoteBeanDao(noteBeanDaoConfig, this);
        registerDao(NoteBean.class, noteBeanDao);
    }

    public NoteBeanDao getNoteBeanDao()
    {
        return noteBeanDao;
    }
}
