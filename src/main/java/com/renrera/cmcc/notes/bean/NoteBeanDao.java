/*
 * Maps NoteBean objects to rows of the NOTE_BEAN table for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, updates, loads and keys entities. One column order, _id, TITLE,
 * CONTENT, TIME, is kept by the Properties ordinals, the 1-based bind slots and the cursor
 * offsets, so changing one means changing all of them. A null field is left unbound and stored as
 * SQL NULL, and a NULL column is read back as null.
 */
package com.renrera.cmcc.notes.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE_BEAN".
 */
public class NoteBeanDao extends AbstractDao<NoteBean, Long>
{
    public static final String TABLENAME = "NOTE_BEAN";

    /**
     * Properties of entity NoteBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties
    {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property time = new Property(3, String.class, "time", false, "TIME");
    }

    public NoteBeanDao(DaoConfig config, NoteBeanSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists)
    {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite never hands out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"TIME\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteBean entity)
    {
        // Statements are reused, so old bindings are cleared first; otherwise a null field would
        // keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id, slot 1 stays NULL and SQLite assigns the next row id on insert.
        if (id != null)
        {
            stmt.bindLong(1, id);
        }
        String[] texts = {entity.getTitle(), entity.getContent(), entity.getTime()};
        for (int i = 0; i < texts.length; i++)
        {
            if (texts[i] != null)
            {
                // Slot 1 holds the id, so array index i goes to slot i + 2: title to 2, content to
                // 3, time to 4.
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteBean entity)
    {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset)
    {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public NoteBean readEntity(Cursor cursor, int offset)
    {
        NoteBean entity = new NoteBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoteBean entity, int offset)
    {
        // The offset points at _id, and title, content and time follow at offset + 1 to offset +
        // 3.
        entity.setId(readKey(cursor, offset));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(NoteBean entity, long rowId)
    {
        // Writes the row id SQLite gave the new row back into the entity, so getId() works right
        // after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoteBean entity)
    {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NoteBean entity)
    {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable()
    {
        return true;
    }
}
