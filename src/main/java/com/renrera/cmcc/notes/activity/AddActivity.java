/*
 * Screen for creating a note or editing an existing one, chosen by the id passed to start: a
 * negative id opens an empty form, and any other id loads that note into the two fields. The done
 * action reads both fields trimmed and rejects an empty title or content with an error toast. It
 * then stamps the current time and inserts or updates through the RxDao. On success it broadcasts
 * a refresh to MainActivity, mode 1 for add and 3 for update, and finishes. The load, insert and
 * update subscriptions all go into one CompositeSubscription.
 */
package com.renrera.cmcc.notes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.renrera.cmcc.note22.R;
import com.renrera.cmcc.notes.ErrorSubscriber;
import com.renrera.cmcc.notes.NoteDatabase;
import com.renrera.cmcc.notes.bean.NoteBean;
import com.cn.baselib.ui.BaseActivity;
import com.cn.baselib.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class AddActivity extends BaseActivity
{
    private EditText titleEdit;
    private EditText contentEdit;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private NoteBean note;
    /**
     * Set only in initView when a non-negative id arrives; onOptionsItemSelected uses it to choose
     * update over insert.
     */
    private boolean editMode = false;

    /**
     * Pass -1 for an empty form; an id of 0 or more switches to edit mode. The id travels under
     * the extra "key", the same name DetailActivity reads.
     */
    public static void start(Context context, long noteId)
    {
        Intent intent = new Intent(context, AddActivity.class);
        intent.putExtra("key", noteId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_add;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        enableBackButton();

        titleEdit = (EditText) findView(R.id.et_title_add);
        contentEdit = (EditText) findView(R.id.et_content_add);

        // A missing extra yields -1, the same as the list screen's add button passing -1, so both
        // open an empty form.
        long noteId = getIntent().getLongExtra("key", -1);
        if (noteId >= 0)
        {
            editMode = true;
            loadNote(noteId);
        }

        if (editMode)
        {
            setTitle("编辑内容");
        } else
        {
            setTitle("添加内容");
        }
    }

    private void loadNote(long noteId)
    {
        // The note loads asynchronously, and the note field stays null until onNext sets it.
        // updateNote does nothing until then.
        subscriptions.add(
                NoteDatabase.getNoteDao(getApplicationContext())
                        .load(noteId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorSubscriber<NoteBean>()
                        {
                            @Override
                            public void onNext(NoteBean noteBean)
                            {
                                AddActivity.this.note = noteBean;
                                titleEdit.setText(noteBean.getTitle());
                                // Puts the cursor after the last character of the loaded title.
                                titleEdit.setSelection(noteBean.getTitle().length());
                                contentEdit.setText(noteBean.getContent());
                            }
                        })
        );
    }

    private String currentDateText()
    {
        // Formats the current time as year, month and day with Chinese unit characters, then a
        // 24-hour hour and minute. This text is stored as the note's time and shown as-is in the
        // list and the share text.
        return (new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)).format(new Date(System.currentTimeMillis()));
    }

    private void saveNote(String title, String content)
    {
        // 没标题不让保存
        if (TextUtils.isEmpty(title))
        {
            // The toast says the title must not be empty; the content check below does the same
            // for the content.
            ToastUtils.showError(getApplicationContext(), "标题不能为空！");
            return;
        }
        // 没内容不让保存
        if (TextUtils.isEmpty(content))
        {
            ToastUtils.showError(getApplicationContext(), "内容不能为空！");
            return;
        }
        // A fresh bean whose id is left unset; its time is the moment of saving.
        NoteBean bean = new NoteBean();
        bean.setTitle(title);
        bean.setContent(content);
        bean.setTime(currentDateText());
        subscriptions.add(
                NoteDatabase.getNoteDao(getApplicationContext())
                        .insert(bean)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorSubscriber<NoteBean>()
                        {
                            @Override
                            public void onNext(NoteBean noteBean)
                            {
                                ToastUtils.showSuccess(getApplicationContext(), "添加成功");
                                // Mode 1 makes MainActivity reload the whole list, so the new row
                                // appears.
                                MainActivity.sendRefresh(AddActivity.this, 1);
                                AddActivity.this.finish();
                            }
                        })
        );
    }

    private void updateNote(String title, String content)
    {
        // 没标题不让保存
        if (TextUtils.isEmpty(title))
        {
            ToastUtils.showError(getApplicationContext(), "标题不能为空！");
            return;
        }
        // 没内容不让保存
        if (TextUtils.isEmpty(content))
        {
            ToastUtils.showError(getApplicationContext(), "内容不能为空！");
            return;
        }
        // Nothing is loaded to update yet.
        if (note == null)
        {
            return;
        }
        // Changes the loaded bean in place, keeping its id so that update writes to the same row.
        note.setTitle(title);
        note.setContent(content);
        note.setTime(currentDateText());
        subscriptions.add(
                NoteDatabase.getNoteDao(getApplicationContext())
                        .update(note)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorSubscriber<NoteBean>()
                        {
                            @Override
                            public void onNext(NoteBean noteBean)
                            {
                                ToastUtils.showSuccess(getApplicationContext(), "修改成功");
                                // Mode 3 also makes MainActivity reload the whole list.
                                MainActivity.sendRefresh(AddActivity.this, 3);
                                AddActivity.this.finish();
                            }
                        })
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The done item counts as handled even when validation rejects the input; any other item
        // goes to the base class.
        boolean isHandle = true;
        int id = item.getItemId();
        if (id == R.id.action_done)
        {
            if (editMode)
            {
                // Both fields are trimmed, so input made only of whitespace counts as empty and is
                // refused.
                updateNote(titleEdit.getText().toString().trim(),
                        contentEdit.getText().toString().trim());
            } else
            {
                saveNote(titleEdit.getText().toString().trim(),
                        contentEdit.getText().toString().trim());
            }
        } else
        {
            isHandle = super.onOptionsItemSelected(item);
        }
        return isHandle;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
