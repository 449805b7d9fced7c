/*
 * Read-only view of one note, loaded by the id passed under the extra "key". Its menu deletes the
 * note after a confirmation dialog, or passes the id to AddActivity for editing and closes itself,
 * or shares the title, content and time as plain text through a chooser. A successful delete sends
 * MainActivity a delete broadcast carrying the id, so the list removes that single row instead of
 * reloading everything.
 */
package com.renrera.cmcc.notes.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.renrera.cmcc.note22.R;
import com.renrera.cmcc.notes.ErrorSubscriber;
import com.renrera.cmcc.notes.NoteDatabase;
import com.renrera.cmcc.notes.bean.NoteBean;
import com.renrera.dialog.util.DialogUtils;
import com.cn.baselib.ui.BaseActivity;
import com.cn.baselib.utils.ToastUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class DetailActivity extends BaseActivity
{
    private TextView titleView, contentView;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set by loadNote's onNext; only the share action reads it.
     */
    private NoteBean note;
    /**
     * Kept from the intent for delete and edit, which need only the id and so do not wait for the
     * load to finish.
     */
    private long noteId;

    public static void start(Context context, long noteId)
    {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("key", noteId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        enableBackButton();

        titleView = (TextView) findView(R.id.tv_title_detail);
        contentView = (TextView) findView(R.id.tv_content_detail);

        // A missing extra defaults to 0 here, unlike AddActivity's default of -1.
        noteId = getIntent().getLongExtra("key", 0);
        loadNote(noteId);
    }

    private void loadNote(long noteId)
    {
        subscriptions.add(
                NoteDatabase.getNoteDao(getApplicationContext())
                        .load(noteId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorSubscriber<NoteBean>()
                        {
                            @Override
                            public void onNext(NoteBean noteBean)
                            {
                                DetailActivity.this.note = noteBean;
                                titleView.setText(noteBean.getTitle());
                                contentView.setText(noteBean.getContent());
                            }
                        })
        );
    }

    // 显示删除确认对话框
    private void confirmDelete(final long noteId)
    {
        // The database delete runs inside the listener given to the dialog, not when the menu item
        // is tapped.
        DialogUtils.showConfirmDialog(this, "删除该条记录?改操作不可逆！", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // deleteByKey emits a single Void item on success; the toast, broadcast and finish
                // all run from that emission, and a failure goes to ErrorSubscriber's toast.
                NoteDatabase.getNoteDao(getApplicationContext())
                        .deleteByKey(noteId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorSubscriber<Void>()
                        {
                            @Override
                            public void onNext(Void aVoid)
                            {
                                ToastUtils.showSuccess(getApplicationContext(), "删除成功");
                                // Passing the id lets MainActivity drop just that row; finishing
                                // then returns the user to the list.
                                MainActivity.sendDeleteRefresh(DetailActivity.this, noteId);
                                DetailActivity.this.finish();
                            }
                        });
            }
        });

    }

    // 分享笔记
    private void shareNote(NoteBean note)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享自" + getString(R.string.app_name));
        // Title and content are separated by one blank line, and the time follows after two blank
        // lines.
        intent.putExtra(Intent.EXTRA_TEXT, note.getTitle()+"\n\n"+note.getContent()+"\n\n\n"+note.getTime());
        intent.setType("text/plain");
        // Wrapping the send intent in a chooser lets the user pick the target app each time.
        intent = Intent.createChooser(intent, "分享");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isHandle = true;
        int id = item.getItemId();
        if (id == R.id.action_delete)
        {
            confirmDelete(noteId);
        } else if (id == R.id.action_edit)
        {
            // This screen closes, so after saving in AddActivity the user returns to the list,
            // which mode 3 has refreshed.
            AddActivity.start(DetailActivity.this, noteId);
            DetailActivity.this.finish();
        } else if (id == R.id.action_share)
        {
            // Uses the loaded bean, which stays null until loadNote's onNext runs; until then
            // nothing is shared.
            if (note != null)
            {
                shareNote(note);
            }
        } else
        {
            isHandle = super.onOptionsItemSelected(item);
        }
        return isHandle;
    }
}
