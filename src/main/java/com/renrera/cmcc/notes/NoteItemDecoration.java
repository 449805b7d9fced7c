/*
 * Vertical spacing for RecyclerView rows: every item gets the spacing below it, but only adapter
 * position 0 also gets it above.
 */
package com.renrera.cmcc.notes;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NoteItemDecoration extends RecyclerView.ItemDecoration
{
    private int spacing = 0;

    public NoteItemDecoration(int spacing)
    {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.top = spacing;
        int position = parent.getChildAdapterPosition(view);
        outRect.bottom = spacing;
        // For a spacing of 10 px, item 0 gets top 10 and bottom 10, and later items get top 0 and
        // bottom 10, so neighbours are 10 px apart.
        if (position == 0)
        {
            outRect.top = spacing;
        } else
        {
            outRect.top = 0;
        }
    }
}
