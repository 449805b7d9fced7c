package com.renrera.cmcc.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrera.cmcc.note22.R;
import com.renrera.cmcc.notes.activity.MainActivity;
import com.renrera.cmcc.notes.bean.NoteBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest
{
    /** Lets the Rx work on Schedulers.io finish and its results land on the main looper. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, done.getAsBoolean());
    }

    static NoteBean store(String title, String content)
    {
        NoteBean note = new NoteBean();
        note.setTitle(title);
        note.setContent(content);
        note.setTime("2026年12月15日 10:00");
        NoteDatabase.getDaoSession(RuntimeEnvironment.getApplication()).getNoteBeanDao().insert(note);
        return note;
    }

    static String rowText(RecyclerView list, int position, int textId)
    {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    @Test
    public void listShowsStoredNotesOrTheEmptyView() throws Exception
    {
        MainActivity empty = Robolectric.setupActivity(MainActivity.class);
        RecyclerView emptyList = empty.findViewById(R.id.recyclerView);
        waitUntil(() -> emptyList.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyView).getVisibility());

        store("first", "one");
        store("second", "two");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("first", rowText(list, 0, R.id.tv_title_item));
        assertEquals("two", rowText(list, 1, R.id.tv_content_item));
        assertEquals("2026年12月15日 10:00", rowText(list, 1, R.id.tv_time_item));
        assertEquals(View.GONE, main.findViewById(R.id.emptyView).getVisibility());
    }
}
