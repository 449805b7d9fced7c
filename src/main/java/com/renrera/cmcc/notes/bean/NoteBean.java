/*
 * Plain entity for one note row: an id that stays null until NoteBeanDao inserts the note and then
 * holds the row id, plus title, content and time, all nullable text.
 */
package com.renrera.cmcc.notes.bean;

/**
 * One note. The time is stored as formatted text.
 */
public class NoteBean
{
    private Long id;
    private String title;
    private String content;
    private String time;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }
}
