/*
 * Gives the Robolectric tests helpers that drive the app as a user would: launch from the
 * manifest's launcher intent, tap views, and start whichever screen an activity asked for with the
 * very intent it sent, so extras arrive as in the app. Each helper that acts drains the main
 * looper afterwards, so posted work, finished loads and animations have settled before a test
 * checks anything.
 */
package by.welveto.prj_bible_georgian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as Android does, from its launcher, and follows the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInLine() {
        // AsyncTask background work then runs at once on the test thread; its result is still
        // posted to the main looper, which idle delivers.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The launcher intent from the manifest, started as the home screen starts it. */
    PreviewActivity launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        return start(PreviewActivity.class, intent);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and becoming visible, as a normal
        // launch does.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen that the activity opened last, as Android would. */
    <T extends Activity> T follow(Activity activity, Class<T> type) {
        Intent intent = next(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The policy accepted, then the testament's books, all from the launcher. */
    CtgrActivity openTestament(int button) {
        PreviewActivity preview = launch();
        click(preview, button);
        // peek leaves the intent in place for follow. On a fresh install the tap leads to
        // PolicyActivity; after Continue there, the button is tapped again so that CtgrActivity is
        // started by preview itself and can be followed from it.
        if (!PolicyActivity.class.getName().equals(shadowOf(preview).peekNextStartedActivity().getComponent().getClassName()))
            return follow(preview, CtgrActivity.class);
        click(follow(preview, PolicyActivity.class), R.id.btnContinue);
        click(preview, button);
        return follow(preview, CtgrActivity.class);
    }

    /** The book in the given row of a testament, at its first chapter. */
    ItemActivity openBook(int testament, int position) {
        CtgrActivity books = openTestament(testament);
        row(books.lvCtgrs, position, R.id.btnBook).performClick();
        return follow(books, ItemActivity.class);
    }

    /** A chapter number typed into the field, then Enter. */
    static void enter(ItemActivity item, String chapter) {
        item.ePage.setText(chapter);
        // Only a key-down event is sent, so this relies on the field reacting to the Enter
        // key-down.
        item.ePage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    SQLiteDatabase database() {
        // Flags 0 opens the app's database file read-write; the file exists only after the app has
        // created it, so call this after launch.
        return SQLiteDatabase.openDatabase(context.getDatabasePath(context.getString(R.string.bd)).getPath(), null, 0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the verses in these rows, each of which toggles its selection. */
    static void select(ItemActivity item, int... positions) {
        for (int position : positions)
            row(item.lvItems, position, R.id.btnVerse).performClick();
    }

    static View row(ListView list, int position, int id) {
        // getView with no view to recycle builds a new row each time; it is not the view on
        // screen, but clicking it runs whatever listener the adapter set on it for that position.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }
}
