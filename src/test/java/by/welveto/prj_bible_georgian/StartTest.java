/*
 * Checks what happens from the launch screen: the first launch fills the database, a testament tap
 * leads to PolicyActivity until its acceptance is stored in preferences and to CtgrActivity after,
 * and the link buttons start view intents.
 */
package by.welveto.prj_bible_georgian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

public class StartTest extends AppTest {

    /**
     * The same "ntd_" + pref_bd + "_" prefix the app puts on its table names.
     */
    static String pref = "ntd_geo_";

    /**
     * Returns the first column of the first row, which is enough for the count(*) queries used
     * here, since those always return one row.
     */
    static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void firstLaunchBuildsTheDatabase() {
        launch();
        SQLiteDatabase db = database();
        assertEquals(2, count(db, "SELECT count(*) FROM " + pref + "testament"));
        assertEquals(1, count(db, "SELECT count(*) FROM " + pref + "selection"));
        // Books 1 to 39 are in testament 1 and 40 to 66 in testament 2; the total of 66 shows
        // there are no others.
        assertEquals(39, count(db, "SELECT count(*) FROM " + pref + "book WHERE id_testament = 1 AND id BETWEEN 1 AND 39"));
        assertEquals(27, count(db, "SELECT count(*) FROM " + pref + "book WHERE id_testament = 2 AND id BETWEEN 40 AND 66"));
        assertEquals(66, count(db, "SELECT count(*) FROM " + pref + "book"));
        // Both counts are at least 0, so a sum of 0 means both tables are empty.
        assertEquals(0, count(db, "SELECT count(*) FROM " + pref + "verse") + count(db, "SELECT count(*) FROM " + pref + "bookmark"));
        Cursor c = db.rawQuery("SELECT id, book FROM " + pref + "book", null);
        while (c.moveToNext()) {
            // Each stored name must equal the string resource book<id>; getIdentifier gives 0 for
            // a missing one, and getString then throws.
            int id = context.getResources().getIdentifier("book" + c.getInt(0), "string", context.getPackageName());
            assertEquals(context.getString(id), c.getString(1));
        }
        c.close();
    }

    @Test
    public void aTestamentBeforeThePolicyOpensThePolicy() {
        PreviewActivity preview = launch();
        click(preview, R.id.btnOldT);
        // next removes each intent it returns, so the second tap's intent is read on its own;
        // without acceptance both go to PolicyActivity, carrying title and id_testament along.
        Intent old = next(preview);
        click(preview, R.id.btnNewT);
        Intent neu = next(preview);
        assertEquals(PolicyActivity.class.getName(), old.getComponent().getClassName());
        assertEquals(PolicyActivity.class.getName(), neu.getComponent().getClassName());
        assertEquals(context.getString(R.string.old_t), old.getStringExtra("title"));
        assertEquals("1", old.getStringExtra("id_testament"));
        assertEquals(context.getString(R.string.new_t), neu.getStringExtra("title"));
        assertEquals("2", neu.getStringExtra("id_testament"));
    }

    @Test
    public void continueStoresTheAcceptanceAndOpensTheBooks() {
        PreviewActivity preview = launch();
        click(preview, R.id.btnNewT);
        PolicyActivity policy = follow(preview, PolicyActivity.class);
        click(policy, R.id.btnContinue);
        // Continue stores 1 under saved_read_policy, then passes the testament's title and id on
        // to CtgrActivity and finishes itself.
        assertEquals(1, context.getSharedPreferences("00x0888georgian_settings", 0).getInt("saved_read_policy", 0));
        Intent ctgr = next(policy);
        assertEquals(CtgrActivity.class.getName(), ctgr.getComponent().getClassName());
        assertEquals(context.getString(R.string.new_t), ctgr.getStringExtra("title"));
        assertEquals("2", ctgr.getStringExtra("id_testament"));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void aTestamentAfterThePolicyOpensTheBooks() {
        // openTestament accepts the policy along the way when it is shown.
        CtgrActivity books = openTestament(R.id.btnOldT);
        assertEquals(context.getString(R.string.old_t), text(books, R.id.tvTitle));
        assertEquals("1", books.getIntent().getStringExtra("id_testament"));
    }

    @Test
    public void theLinkButtonsOpenTheirPages() {
        PreviewActivity preview = launch();
        click(preview, R.id.btnPP);
        Intent page = next(preview);
        click(preview, R.id.btnNS);
        Intent store = next(preview);
        click(preview, R.id.btnOldT);
        PolicyActivity policy = follow(preview, PolicyActivity.class);
        click(policy, R.id.btnRead);
        Intent policyPage = next(policy);
        for (Intent view : new Intent[] {page, store, policyPage})
            assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the scheme of the two web links is checked; the store link has to use the market:
        // scheme with the app's package name.
        assertEquals("https", page.getData().getScheme());
        assertEquals("https", policyPage.getData().getScheme());
        assertEquals("market://details?id=by.welveto.prj_bible_georgian", store.getDataString());
    }
}
