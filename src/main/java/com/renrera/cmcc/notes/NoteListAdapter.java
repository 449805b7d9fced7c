/*
 * Shows a list of NoteBean rows in a RecyclerView, each with its title, content and time. The
 * adapter keeps the list object passed to its constructor and reads it on every bind and count, so
 * callers change that same list and then call a notify method. Each count query also shows or
 * hides the adapter's emptyView, when one is set.
 */
package com.renrera.cmcc.notes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrera.cmcc.note22.R;
import com.renrera.cmcc.notes.bean.NoteBean;
import com.cn.baselib.ui.BaseRecyclerAdapter;

import java.util.List;

public class NoteListAdapter extends BaseRecyclerAdapter
{

    private List<NoteBean> notes;

    public NoteListAdapter(Context context, List<NoteBean> notes)
    {
        super(context);
        this.notes = notes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createNoteViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only ever creates NoteViewHolder instances.
        bindNote((NoteViewHolder) holder, position);
    }

    public NoteViewHolder createNoteViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_list, parent, false);
        return new NoteViewHolder(view);
    }

    public void bindNote(NoteViewHolder holder, int position)
    {
        // Runs the base adapter's binding before the three text views are filled from the note at
        // this position.
        super.onBindViewHolder(holder, position);
        holder.titleView.setText(notes.get(position).getTitle());
        holder.contentView.setText(notes.get(position).getContent());
        holder.timeView.setText(notes.get(position).getTime());
    }

    @Override
    public int getItemCount()
    {
        // RecyclerView calls getItemCount during layout, so this is where the empty view is
        // toggled: visible for an empty list, gone otherwise. With no empty view set, only the
        // size is returned.
        if (emptyView != null && notes.size() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
        } else
        {
            if (emptyView != null && notes.size() > 0)
            {
                emptyView.setVisibility(View.GONE);
            }
        }
        return notes.size();
    }

    static class NoteViewHolder extends RecyclerView.ViewHolder
    {
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;

        public NoteViewHolder(View itemView)
        {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title_item);
            contentView = itemView.findViewById(R.id.tv_content_item);
            timeView = itemView.findViewById(R.id.tv_time_item);
        }
    }
}
