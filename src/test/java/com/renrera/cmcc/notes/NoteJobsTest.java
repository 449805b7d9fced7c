/*
 * Robolectric tests that put notes into the database through dao() and then work the screens with
 * taps, menu items and typed text, checking lists, toasts and started intents. Screens load and
 * save on Schedulers.io and post results to the main looper, so checks go through waitUntil, which
 * idles the looper until the expected state shows. hold() and release() swap that scheduler for a
 * TestScheduler to catch a screen before its load completes. next() follows the screen each action
 * starts, and every MainActivity is kept so it can be destroyed after the test.
 */
package com.renrera.cmcc.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrera.cmcc.note22.R;
import com.renrera.cmcc.notes.activity.AddActivity;
import com.renrera.cmcc.notes.activity.DetailActivity;
import com.renrera.cmcc.notes.activity.MainActivity;
import com.renrera.cmcc.notes.activity.SearchActivity;
import com.renrera.cmcc.notes.bean.NoteBean;
import com.renrera.cmcc.notes.bean.NoteBeanDao;
import com.renrera.cmcc.umclib.JumpUmcActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each job of the app driven from MainActivity as a person would, on the real notes.db.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest
{
    /** Lets the Rx work on Schedulers.io finish and its results land on the main looper. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException
    {
        // The loop polls up to 500 times with a 10 ms sleep, about five seconds, and idles the
        // main looper each round so that posted results are delivered.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that never held fails the test instead
        // of passing silently.
        assertTrue(done.getAsBoolean());
    }

    static NoteBeanDao dao()
    {
        // Goes through the app's own NoteDatabase session, so rows written here are the rows the
        // screens read.
        return NoteDatabase.getDaoSession(RuntimeEnvironment.getApplication()).getNoteBeanDao();
    }

    static NoteBean store(String title, String content)
    {
        NoteBean note = new NoteBean();
        note.setTitle(title);
        note.setContent(content);
        // A fixed time lets tests compare the exact text shown and tell it apart from the time the
        // app stamps on save.
        note.setTime("2026年12月15日 10:00");
        // insert fills in the generated id, which detail() and the "key" extra need.
        dao().insert(note);
        return note;
    }

    static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id)
    {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The titles of the laid-out rows, or "?" for a row not laid out yet. */
    static String titles(Activity activity)
    {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
        {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // Each title is followed by ';', so an empty list gives "" and two rows give
            // "first;second;", the form the tests compare against.
            titles.append(row == null ? "?" : text(row.itemView, R.id.tv_title_item)).append(';');
        }
        return titles.toString();
    }

    static View row(Activity activity, int position)
    {
        // Throws a NullPointerException if that position is not laid out, so callers wait for
        // titles() first.
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean toastIs(String text)
    {
        // Only the latest toast counts, so an earlier match stops counting once another toast has
        // shown.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Lists stay registered for refreshes with the static LocalBroadcastManager until destroyed. */
    private final List<ActivityController<MainActivity>> lists = new ArrayList<>();

    /** Holds the app's database calls on Schedulers.io until release() runs them here. */
    private final TestScheduler held = new TestScheduler();

    void hold()
    {
        // From now on every Schedulers.io() call returns the held TestScheduler, so work
        // subscribed on io waits in its queue.
        RxJavaHooks.setOnIOScheduler(io -> held);
    }

    void release()
    {
        // The queued actions run on the test thread first; the reset then sends later calls back
        // to the real io scheduler.
        held.triggerActions();
        RxJavaHooks.reset();
    }

    @After
    public void destroyLists()
    {
        // Resetting here keeps a hook left by a failed test from holding the next test's work.
        RxJavaHooks.reset();
        for (ActivityController<MainActivity> list : lists)
        {
            list.destroy();
        }
    }

    MainActivity main(String shownTitles) throws InterruptedException
    {
        // setup() runs create, start and resume, so the list starts loading at once.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        lists.add(controller);
        MainActivity main = controller.get();
        // The exact titles only match once every row is laid out, since an unlaid row shows as
        // "?", so row() is safe afterwards.
        waitUntil(() -> titles(main).equals(shownTitles));
        return main;
    }

    /** Starts the screen that the last action asked for, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type)
    {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class name first makes a wrong target fail with both names rather than with
        // a cast error later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static DetailActivity detail(NoteBean note) throws InterruptedException
    {
        // Opens the detail screen directly with the note id under "key", the same extra a row tap
        // sends.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("key", note.getId())).setup().get();
        waitUntil(() -> text(detail, R.id.tv_title_detail).equals(note.getTitle()));
        return detail;
    }

    /** Types the title and content, then taps the done action. */
    static void done(Activity add, String title, String content)
    {
        ((TextView) add.findViewById(R.id.et_title_add)).setText(title);
        ((TextView) add.findViewById(R.id.et_content_add)).setText(content);
        // The text is set just before the tap, so the done handler reads the new title and
        // content.
        shadowOf(add).clickMenuItem(R.id.action_done);
    }

    @Test
    public void listShowsStoredNotesSpacedOrTheEmptyView() throws Exception
    {
        MainActivity empty = main("");
        // With no rows the empty view shows in place of the list.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyView).getVisibility());

        store("first", "one");
        store("second", "two");
        MainActivity main = main("first;second;");
        assertEquals("two", text(row(main, 1), R.id.tv_content_item));
        assertEquals("2026年12月15日 10:00", text(row(main, 1), R.id.tv_time_item));
        assertEquals(View.GONE, main.findViewById(R.id.emptyView).getVisibility());

        // NoteItemDecoration: one gap above the first row and one below each row.
        int spacing = Math.round(10 * main.getResources().getDisplayMetrics().density);
        // spacing is 10 dp rounded to pixels, e.g. 10 at density 1, so the first row starts 10 px
        // down and the second starts 10 px below the first row's bottom.
        assertEquals(spacing, row(main, 0).getTop());
        assertEquals(row(main, 0).getBottom() + spacing, row(main, 1).getTop());
    }

    @Test
    public void addSavesTheNoteAndReloadsTheList() throws Exception
    {
        MainActivity main = main("");
        main.findViewById(R.id.fab).performClick();
        AddActivity add = next(main, AddActivity.class);
        assertEquals("添加内容", add.getTitle());

        // The spaces around the title are trimmed on save, as the later "groceries;" check shows.
        done(add, " groceries ", "milk");
        // All three are awaited together because the save, the finish and the list reload each
        // happen asynchronously.
        waitUntil(() -> toastIs("添加成功") && add.isFinishing() && titles(main).equals("groceries;"));
        assertEquals("milk", text(row(main, 0), R.id.tv_content_item));
        // The app stamps its own current time in this year, month, day, hour and minute pattern.
        assertTrue(text(row(main, 0), R.id.tv_time_item).matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));
    }

    @Test
    public void blankTitleOrContentIsRefused() throws Exception
    {
        AddActivity add = Robolectric.setupActivity(AddActivity.class);
        // A title of only spaces counts as blank, and so does content of a single space.
        done(add, "   ", "milk");
        assertTrue(toastIs("标题不能为空！"));
        done(add, "groceries", " ");
        assertTrue(toastIs("内容不能为空！"));
        assertFalse(add.isFinishing());
        // A count of 0 shows that neither refused tap reached the database.
        assertEquals(0, dao().count());
    }

    @Test
    public void tappingARowShowsTheNote() throws Exception
    {
        store("first", "one");
        NoteBean second = store("second", "two");
        MainActivity main = main("first;second;");
        row(main, 1).performClick();
        DetailActivity detail = next(main, DetailActivity.class);
        // The row tap sends the note's database id, not its list position.
        assertEquals(second.getId().longValue(), detail.getIntent().getLongExtra("key", -1));
        waitUntil(() -> text(detail, R.id.tv_content_detail).equals("two"));
        assertEquals("second", text(detail, R.id.tv_title_detail));
    }

    @Test
    public void editUpdatesTheNoteAndReloadsTheList() throws Exception
    {
        NoteBean note = store("groceries", "milk");
        MainActivity main = main("groceries;");
        DetailActivity detail = detail(note);
        shadowOf(detail).clickMenuItem(R.id.action_edit);
        // Edit closes the detail screen as it opens the edit screen.
        assertTrue(detail.isFinishing());
        // The hold comes before the edit screen is built so its load of the note stays queued.
        hold();
        AddActivity edit = next(detail, AddActivity.class);
        // The same AddActivity, opened from detail, shows the edit title instead of the add one.
        assertEquals("编辑内容", edit.getTitle());
        // Done before the note has loaded changes nothing.
        done(edit, "shopping", "bread");
        // Until the note has loaded, done neither saves nor finishes.
        assertFalse(edit.isFinishing());
        release();
        // Once released, the load fills the fields with the stored note and replaces what was
        // typed before.
        waitUntil(() -> text(edit, R.id.et_content_add).equals("milk"));

        // The blank checks still apply in edit mode.
        done(edit, "groceries", "");
        assertTrue(toastIs("内容不能为空！"));
        done(edit, "shopping", "bread");
        waitUntil(() -> toastIs("修改成功") && edit.isFinishing() && titles(main).equals("shopping;"));
        assertEquals("bread", text(row(main, 0), R.id.tv_content_item));
        // The edit updates the row with the same id rather than inserting a new one, so the count
        // stays 1.
        assertEquals(1, dao().count());
        assertEquals("bread", dao().load(note.getId()).getContent());
        // Saving an edit stamps a new time, so it differs from the fixed time store() wrote.
        assertFalse(dao().load(note.getId()).getTime().equals(note.getTime()));
    }

    @Test
    public void deleteAsksFirstThenRemovesJustThatRow() throws Exception
    {
        NoteBean first = store("first", "one");
        store("second", "two");
        MainActivity main = main("first;second;");
        DetailActivity detail = detail(first);

        shadowOf(detail).clickMenuItem(R.id.action_delete);
        // The confirm dialog is an AlertDialog, and ShadowDialog records it as the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除该条记录?改操作不可逆！",
                text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The negative button only closes the dialog: the screen stays open and both rows remain.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(detail.isFinishing());
        assertEquals(2, dao().count());

        shadowOf(detail).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list reload drops only the deleted row and keeps "second".
        waitUntil(() -> toastIs("删除成功") && detail.isFinishing() && titles(main).equals("second;"));
        assertEquals(null, dao().load(first.getId()));
    }

    @Test
    public void shareSendsTitleContentAndTime() throws Exception
    {
        NoteBean note = store("groceries", "milk");
        // Held before the screen is built so its load stays queued while share is tapped.
        hold();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("key", note.getId())).setup().get();
        // Share before the note has loaded sends nothing.
        shadowOf(detail).clickMenuItem(R.id.action_share);
        // null means no activity was started.
        assertNull(shadowOf(detail).getNextStartedActivity());
        release();
        waitUntil(() -> text(detail, R.id.tv_title_detail).equals("groceries"));
        shadowOf(detail).clickMenuItem(R.id.action_share);
        // Once the note is shown, share starts a chooser that wraps the send intent.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("分享自" + detail.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text puts one blank line between title and content and two blank lines before
        // the time.
        assertEquals("groceries\n\nmilk\n\n\n2026年12月15日 10:00", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchMatchesTitleOrContentAndOpensTheResult() throws Exception
    {
        store("shopping", "buy apples");
        store("apple tart", "bake");
        NoteBean work = store("work", "meeting");
        MainActivity main = main("shopping;apple tart;work;");
        shadowOf(main).clickMenuItem(R.id.action_search);
        SearchActivity search = next(main, SearchActivity.class);
        TextView key = search.findViewById(R.id.et_search_key);

        key.setText("apple");
        // "apple" matches "buy apples" by content and "apple tart" by title, listed in stored
        // order, while "work" has no match.
        waitUntil(() -> titles(search).equals("shopping;apple tart;"));
        assertEquals(View.GONE, search.findViewById(R.id.emptyView).getVisibility());
        key.setText("");
        // An empty key empties the list and shows the empty view rather than listing every note.
        waitUntil(() -> titles(search).equals(""));
        assertEquals(View.VISIBLE, search.findViewById(R.id.emptyView).getVisibility());
        // A query still running when the field is cleared doesn't refill the list.
        hold();
        key.setText("apple");
        key.setText("");
        release();
        // Idling once more delivers anything the released query posted before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", titles(search));

        key.setText("meet");
        waitUntil(() -> titles(search).equals("work;"));
        // A search result opens the detail screen just as a row on the main list does.
        row(search, 0).performClick();
        DetailActivity detail = next(search, DetailActivity.class);
        waitUntil(() -> text(detail, R.id.tv_title_detail).equals("work"));
        assertEquals(work.getId().longValue(), detail.getIntent().getLongExtra("key", -1));
    }

    @Test
    public void loginOpensTheSignInScreen() throws Exception
    {
        MainActivity main = main("");
        shadowOf(main).clickMenuItem(R.id.action_login);
        // next() checks that the started intent targets JumpUmcActivity and builds it; nothing
        // beyond that is checked.
        next(main, JumpUmcActivity.class);
    }

    @Test
    public void upClosesScreensAndBackTwiceLeavesTheList() throws Exception
    {
        Activity[] screens = {
                Robolectric.setupActivity(AddActivity.class),
                detail(store("groceries", "milk")),
                Robolectric.setupActivity(SearchActivity.class)};
        for (Activity screen : screens)
        {
            // android.R.id.home is the up arrow, and each of these screens finishes on it.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }

        MainActivity main = main("groceries;");
        // The first back press only shows a toast; a second one soon after finishes the list.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertTrue(toastIs("再按一次退出"));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedDatabaseCallShowsTheErrorToast() throws Exception
    {
        // With the table gone every query by the app fails, so the list load takes its error path.
        dao().getDatabase().execSQL("DROP TABLE NOTE_BEAN");
        MainActivity main = main("");
        waitUntil(() -> toastIs("数据库操作错误"));
        // After the failure the adapter stays empty.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void refreshIgnoresUnlistedNotesAndUnknownModes() throws Exception
    {
        store("first", "one");
        MainActivity main = main("first;");
        // Id 999 is not in the list, so this delete refresh changes nothing.
        MainActivity.sendDeleteRefresh(main, 999);
        store("second", "two");
        // The list does not act on mode 0, so "second", stored just before, must stay off screen.
        MainActivity.sendRefresh(main, 0);
        // With no change to wait for, there is nothing to poll, so the test sleeps 100 ms and
        // idles once to let any io work and posted result land before the check.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("first;", titles(main));
    }
}
