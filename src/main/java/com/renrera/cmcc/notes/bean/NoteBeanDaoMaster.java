/*
 * Entry point to the schema: the constructor registers NoteBeanDao, which puts its DaoConfig into
 * daoConfigMap, and each newSession builds a NoteBeanSession from that map over the same database.
 * UpgradeOpenHelper opens the database at SCHEMA_VERSION and creates the table only when the
 * database is first created.
 */
package com.renrera.cmcc.notes.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class NoteBeanDaoMaster extends AbstractDaoMaster
{
    public static final int SCHEMA_VERSION = 1;

    public NoteBeanDaoMaster(Database db)
    {
        super(db, SCHEMA_VERSION);
        registerDaoClass(NoteBeanDao.class);
    }

    @Override
    public NoteBeanSession newSession()
    {
        // The no-argument form uses a per-session identity scope, so loading the same key twice in
        // one session returns the same NoteBean object.
        return new NoteBeanSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public NoteBeanSession newSession(IdentityScopeType type)
    {
        return new NoteBeanSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open.
     */
    public static class UpgradeOpenHelper extends DatabaseOpenHelper
    {
        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
        {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db)
        {
            // Passing false leaves out IF NOT EXISTS, which is fine here because onCreate runs
            // only for a new database.
            NoteBeanDao.createTable(db, false);
        }
    }
}
