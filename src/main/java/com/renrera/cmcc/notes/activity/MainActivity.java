/*
 * Home screen that lists every stored note, loaded from the database into a list shared with
 * NoteListAdapter. Tapping a row opens DetailActivity for that note, the floating button opens
 * AddActivity in add mode, and the menu opens search or a login screen. Other screens keep the
 * list current by sending a local broadcast on one action: modes 1 and 3 reload everything, and
 * mode 2 removes a single note by id. The receiver is registered in initView and unregistered in
 * onDestroy, where the load subscription is also cancelled.
 */
package com.renrera.cmcc.notes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.renrera.cmcc.note22.R;
import com.renrera.cmcc.notes.ErrorSubscriber;
import com.renrera.cmcc.notes.NoteDatabase;
import com.renrera.cmcc.notes.NoteItemDecoration;
import com.renrera.cmcc.notes.NoteListAdapter;
import com.renrera.cmcc.notes.bean.NoteBean;
import com.renrera.cmcc.umclib.JumpUmcActivity;
import com.cn.baselib.ui.BaseActivity;
import com.cn.baselib.ui.BaseRecyclerAdapter;
import com.cn.baselib.utils.ContextUtils;
import com.cn.baselib.utils.DensityUtils;
import com.cn.baselib.utils.ExitUtils;
import com.cn.baselib.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends BaseActivity
{
    private RecyclerView recyclerView;
    private NoteListAdapter adapter;
    /**
     * The adapter is given this same list object, so it is changed in place with clear, addAll and
     * remove and never reassigned.
     */
    private List<NoteBean> notes = new ArrayList<>();
    /**
     * Holds only the latest loadAll subscription; each reload overwrites the field, and onDestroy
     * unsubscribes whatever it holds then.
     */
    private Subscription subscription;
    private LocalBroadcastManager broadcastManager;
    private RefreshReceiver refreshReceiver;

    @Override
    public int getStatusBarMode()
    {
        return 2;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        // Runs first so that ErrorSubscriber's toast, which reads ContextUtils.getContext, has a
        // context on every screen.
        ContextUtils.init(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // -1 opens AddActivity as an empty form for a new note.
                AddActivity.start(MainActivity.this, -1);
            }
        });

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 10 dp is converted to pixels for the spacing between rows.
        NoteItemDecoration decoration = new NoteItemDecoration(DensityUtils.dp2px(this, 10.0F));
        recyclerView.addItemDecoration(decoration);
        adapter = new NoteListAdapter(this, notes);
        adapter.setEmptyView(findView(R.id.emptyView));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // position indexes the same notes list that the adapter displays.
                DetailActivity.start(MainActivity.this, notes.get(position).getId());
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.note_list.refresh");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        refreshReceiver = new RefreshReceiver();
        broadcastManager.registerReceiver(refreshReceiver, filter);

        loadNotes();
    }

    private void loadNotes()
    {
        subscription = NoteDatabase.getNoteDao(getApplicationContext())
                .loadAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber<List<NoteBean>>()
                {
                    @Override
                    public void onNext(List<NoteBean> noteBeans)
                    {
                        // Replaces the contents in place rather than swapping in the new list, so
                        // the adapter's reference stays valid.
                        if (notes.size() != 0)
                        {
                            notes.clear();
                        }
                        notes.addAll(noteBeans);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isHandle = true;
        int id = item.getItemId();

        if (id == R.id.action_search)
        {
            startActivity(new Intent(MainActivity.this, SearchActivity.class));
        } else if (id == R.id.action_login)
        {
            JumpUmcActivity.start(MainActivity.this, "YOUR_APP_ID", "YOUR_APP_KEY");
        } else
        {
            isHandle = super.onOptionsItemSelected(item);
        }
        return isHandle;
    }

    class RefreshReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A missing mode reads as 0, which matches no case, so the broadcast has no effect.
            int refreshMode = intent.getIntExtra("refresh_mode", 0);
            switch (refreshMode)
            {
                case 1: // added
                case 3: // updated
                    loadNotes();
                    break;
                case 2: // deleted
                    // The deleted id comes from the same "key" extra that sendDeleteRefresh fills.
                    long noteId = intent.getLongExtra("key", 0);
                    int indexDeleted = findNotePosition(noteId);
                    // If no row has that id, nothing changes.
                    if (indexDeleted != -1)
                    {
                        notes.remove(indexDeleted);
                        adapter.notifyItemRemoved(indexDeleted);
                        // Rebinds the rows after the removed one so their positions match the
                        // shorter list; for example, removing index 2 of 5 notes notifies start 2
                        // with count 4 - 2 = 2.
                        adapter.notifyItemRangeChanged(indexDeleted, notes.size() - indexDeleted);
                    }
                    break;
            }
        }

        /**
         * Linear scan by id that returns the index of the first match, or -1 when none matches.
         */
        private int findNotePosition(long noteId)
        {
            int position = -1;
            for (int i = 0; i < notes.size(); i++)
            {
                if (notes.get(i).getId() == noteId)
                {
                    position = i;
                    break;
                }
            }
            return position;
        }
    }

    /**
     * AddActivity sends mode 1 after an insert and mode 3 after an update, and both lead to a full
     * reload. The broadcast is local, so only receivers inside this app get it.
     */
    public static void sendRefresh(Context context, int refreshMode)
    {
        Intent intent = new Intent();
        intent.setAction("action.note_list.refresh");
        intent.putExtra("refresh_mode", refreshMode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Mode 2 carries the deleted note's id under "key" so the receiver can remove only that row.
     */
    public static void sendDeleteRefresh(Context context, long noteId)
    {
        Intent intent = new Intent();
        intent.setAction("action.note_list.refresh");
        intent.putExtra("key", noteId);
        intent.putExtra("refresh_mode", 2);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        RxUtils.unsubscribe(subscription);
        broadcastManager.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onBackPressed()
    {
        ExitUtils.onBackPressed(this);
    }
}
