/*
 * Search screen that lists the notes whose title or content contains the typed text, refreshed on
 * every change to the input field. An empty field clears the results, and any other text runs a
 * new query on a DAO session. Results go into a list shared with NoteListAdapter, and tapping a
 * row opens DetailActivity. One subscription field holds the query in flight, so a newer query or
 * clearing the field cancels the older one, and onDestroy cancels it and removes the watcher.
 */
package com.renrera.cmcc.notes.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.renrera.cmcc.note22.R;
import com.renrera.cmcc.notes.ErrorSubscriber;
import com.renrera.cmcc.notes.NoteDatabase;
import com.renrera.cmcc.notes.NoteItemDecoration;
import com.renrera.cmcc.notes.NoteListAdapter;
import com.renrera.cmcc.notes.bean.NoteBean;
import com.renrera.cmcc.notes.bean.NoteBeanDao;
import com.cn.baselib.ui.BaseActivity;
import com.cn.baselib.ui.BaseRecyclerAdapter;
import com.cn.baselib.utils.DensityUtils;
import com.cn.baselib.utils.RxUtils;
import com.cn.baselib.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchActivity extends BaseActivity
{
    private RecyclerView recyclerView;
    private NoteListAdapter adapter;
    private EditText searchInput;
    private SearchTextWatcher textWatcher;
    /**
     * Shared with the adapter, so it is only ever changed in place.
     */
    private List<NoteBean> results = new ArrayList<>();
    private Subscription subscription;

    @Override
    public int getStatusBarMode()
    {
        return 2;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        // Make toolbar under the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // The top padding equals the status bar height, so the toolbar's content starts below
            // the status bar.
            toolbar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        // Elevate toolbar above content
        ViewCompat.setElevation(toolbar, 8);
        setSupportActionBar(toolbar);
        enableBackButton();

        searchInput = (EditText) findView(R.id.et_search_key);
        searchInput.addTextChangedListener(textWatcher = new SearchTextWatcher());

        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        NoteItemDecoration decoration = new NoteItemDecoration(DensityUtils.dp2px(this, 10.0F));
        recyclerView.addItemDecoration(decoration);
        adapter = new NoteListAdapter(this, results);
        adapter.setEmptyView(findView(R.id.emptyView));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, int position)
            {
                // position indexes results, the same list the adapter shows.
                DetailActivity.start(SearchActivity.this, results.get(position).getId());
            }
        });
    }

    // match the key against content and title
    private void search(String key)
    {
        // Cancels the previous query, so only the most recent one fills the results; onDestroy
        // unsubscribes that one.
        RxUtils.unsubscribe(subscription);
        // Each term wraps the key in %, so the key "abc" becomes %abc% and matches any note whose
        // content or title contains abc anywhere; whereOr lets either column match.
        subscription = NoteDatabase.getDaoSession(getApplicationContext())
                .queryBuilder(NoteBean.class)
                .whereOr(
                        NoteBeanDao.Properties.content.like("%" + key + "%"),
                        NoteBeanDao.Properties.title.like("%" + key + "%")
                )
                .rx().list()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber<List<NoteBean>>()
                {
                    @Override
                    public void onNext(List<NoteBean> noteBeans)
                    {
                        // Clearing and refilling in place keeps the adapter's reference to results
                        // valid.
                        if (results.size() != 0)
                        {
                            results.clear();
                        }
                        results.addAll(noteBeans);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        RxUtils.unsubscribe(subscription);
        // Removing the watcher stops any later text change from starting a query after the screen
        // is gone.
        searchInput.removeTextChangedListener(textWatcher);
    }

    private class SearchTextWatcher implements TextWatcher
    {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // An empty field cancels a running query and clears the results locally, which also
            // brings back the empty view.
            if (TextUtils.isEmpty(s.toString()))
            {
                // Cancelling first keeps a slower query from refilling the list after it has been
                // cleared.
                RxUtils.unsubscribe(subscription);
                SearchActivity.this.results.clear();
                adapter.notifyDataSetChanged();
            } else
            {
                search(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    }
}
