/*
 * Follows a reader through a book: the book lists of both testaments, the verses of a chapter,
 * moving between chapters, the text size and its limits, selecting verses to copy, send or
 * bookmark, and scrolling with the volume keys. Every chapter opened here has ten verses whose
 * text names its book, chapter and verse, so each expected string is built from those three
 * numbers.
 */
package by.welveto.prj_bible_georgian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class ReadingTest extends AppTest {

    /**
     * Text of the verse button in a freshly built row, as AppTest.row makes it.
     */
    static String verse(ItemActivity item, int position) {
        return ((Button) row(item.lvItems, position, R.id.btnVerse)).getText().toString();
    }

    @Test
    public void eachTestamentListsItsBooksWithTheirChapters() {
        CtgrActivity old = openTestament(R.id.btnOldT);
        CtgrActivity neu = openTestament(R.id.btnNewT);
        assertEquals(39, old.lvCtgrs.getAdapter().getCount());
        assertEquals(27, neu.lvCtgrs.getAdapter().getCount());
        String chapters = context.getString(R.string.chapters);
        // Each entry is screen, row, expected book name and chapter count, for the first and last
        // row of each testament; row p of the new testament is book 40 + p.
        Object[][] rows = {{old, 0, R.string.book1, 50}, {old, 38, R.string.book39, 4}, {neu, 0, R.string.book40, 28}, {neu, 26, R.string.book66, 22}};
        for (Object[] r : rows) {
            ListView list = ((CtgrActivity) r[0]).lvCtgrs;
            assertEquals(context.getString((Integer) r[2]), ((Button) row(list, (Integer) r[1], R.id.btnBook)).getText().toString());
            assertEquals("(" + chapters + r[3] + ")", ((TextView) row(list, (Integer) r[1], R.id.tvChapters)).getText().toString());
        }
    }

    @Test
    public void aBookRowOpensItsFirstChapter() {
        CtgrActivity books = openTestament(R.id.btnNewT);
        // Row 2 of the new testament is book 42, which has 24 chapters; every value travels as a
        // string, and a book row sends num_verse 0.
        row(books.lvCtgrs, 2, R.id.btnBook).performClick();
        Intent intent = next(books);
        assertEquals(ItemActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("42", intent.getStringExtra("id_book"));
        assertEquals(context.getString(R.string.book42), intent.getStringExtra("book"));
        assertEquals("24", intent.getStringExtra("count_chapter"));
        assertEquals("1", intent.getStringExtra("num_chapter"));
        assertEquals("0", intent.getStringExtra("num_verse"));
    }

    @Test
    public void aChapterShowsEachVerseNumberedInBold() {
        ItemActivity item = openBook(R.id.btnOldT, 1);
        assertEquals(10, item.lvItems.getAdapter().getCount());
        // Row 1 of the old testament is book 2; only verses 1 and 10, the first and last row, are
        // checked.
        for (int v = 1; v <= 10; v += 9) {
            Spanned shown = (Spanned) ((Button) row(item.lvItems, v - 1, R.id.btnVerse)).getText();
            assertEquals(v + " Placeholder text of book 2, chapter 1, verse " + v + ".", shown.toString());
            StyleSpan bold = shown.getSpans(0, shown.length(), StyleSpan.class)[0];
            // The bold span ends right after the verse number: at 1 for verse 1 and at 2 for verse
            // 10.
            assertEquals(String.valueOf(v).length(), shown.getSpanEnd(bold));
        }
        assertEquals(0, item.lvItems.getFirstVisiblePosition());
    }

    @Test
    public void theButtonsAndTheFieldMoveBetweenChapters() {
        ItemActivity item = openBook(R.id.btnOldT, 1);
        item.btnPageNext.performClick();
        // until the next chapter has loaded, the list keeps the rows it shows
        assertTrue(verse(item, 0).contains("chapter 1, verse 1."));
        idle();
        assertEquals("2", item.ePage.getText().toString());
        assertTrue(verse(item, 0).contains("chapter 2, verse 1."));
        // Book 2 has 40 chapters, so 40 is its last and is accepted.
        enter(item, "40");
        assertTrue(verse(item, 0).contains("chapter 40, verse 1."));
        click(item, R.id.btnPageBack);
        assertEquals("39", item.ePage.getText().toString());
        assertTrue(verse(item, 0).contains("chapter 39, verse 1."));
    }

    @Test
    public void chaptersOutsideTheBookAreRefused() {
        // Row 7 of the old testament is book 8, with 4 chapters: Back at chapter 1, then 0, 5 and
        // an empty field, are all refused and the field shows 1 again.
        ItemActivity item = openBook(R.id.btnOldT, 7);
        click(item, R.id.btnPageBack);
        assertEquals("1", item.ePage.getText().toString());
        for (String wrong : new String[] {"0", "5", ""}) {
            enter(item, wrong);
            assertEquals("1", item.ePage.getText().toString());
        }
        enter(item, "4");
        // Next at the last chapter stays at 4, and row 9, the tenth verse, still comes from
        // chapter 4.
        click(item, R.id.btnPageNext);
        assertEquals("4", item.ePage.getText().toString());
        assertTrue(verse(item, 9).contains("book 8, chapter 4, verse 10."));
        // Even with the field emptied, Next at the last chapter leaves 4 in it.
        item.ePage.setText("");
        click(item, R.id.btnPageNext);
        assertEquals("4", item.ePage.getText().toString());
    }

    @Test
    public void theTextSizeIsKeptForTheNextChapterOpened() {
        ItemActivity item = openBook(R.id.btnOldT, 1);
        // From the starting size of 16 this goes 17, 18, then back to 17.
        click(item, R.id.btnInc);
        click(item, R.id.btnInc);
        click(item, R.id.btnDec);
        assertEquals("17", text(item, R.id.tvSize));
        // A new ItemActivity, reached by a fresh launch, starts with the saved 17.
        ItemActivity again = openBook(R.id.btnOldT, 3);
        assertEquals("17", text(again, R.id.tvSize));
        float px = ((Button) row(again.lvItems, 0, R.id.btnVerse)).getTextSize();
        // The size is in sp, so the button's text size in pixels is 17 times scaledDensity.
        assertEquals(17 * context.getResources().getDisplayMetrics().scaledDensity, px, 0.01);
    }

    @Test
    public void theTextSizeStaysWithin16And30() {
        ItemActivity item = openBook(R.id.btnOldT, 1);
        click(item, R.id.btnDec);
        assertEquals("16", text(item, R.id.tvSize));
        // Twenty taps would reach 36 from 16; the size stops at 30, and 30 is what is saved.
        for (int i = 0; i < 20; i++)
            click(item, R.id.btnInc);
        assertEquals("30", text(item, R.id.tvSize));
        // Mode 0 is MODE_PRIVATE; file and key names are the ones the app writes.
        assertEquals(30, context.getSharedPreferences("00x0888georgian_settings", 0).getInt("saved_size_text", 0));
        int[] at = new int[2];
        item.btnInc.getLocationInWindow(at);
        // At the largest size the + button still has a width and its right edge lies inside the
        // window.
        assertTrue(item.btnInc.getWidth() > 0 && at[0] + item.btnInc.getWidth() <= item.getWindow().getDecorView().getWidth());
    }

    @Test
    public void copySendAndSaveWorkOnlyWhileAVerseIsSelected() {
        ItemActivity item = openBook(R.id.btnOldT, 1);
        Button[] actions = {item.btnCopy, item.btnSend, item.btnSave};
        for (Button b : actions) assertFalse(b.isEnabled());
        // Rows 0 and 2 are toggled on; a selected row gets a white ColorDrawable background.
        select(item, 0, 2);
        for (Button b : actions) assertTrue(b.isEnabled());
        assertEquals(Color.WHITE, ((ColorDrawable) row(item.lvItems, 0, R.id.btnVerse).getBackground()).getColor());
        // Toggling row 0 off leaves row 2 selected, so the buttons stay on and row 0 loses its
        // ColorDrawable.
        select(item, 0);
        for (Button b : actions) assertTrue(b.isEnabled());
        assertFalse(row(item.lvItems, 0, R.id.btnVerse).getBackground() instanceof ColorDrawable);
        select(item, 2);
        for (Button b : actions) assertFalse(b.isEnabled());
    }

    @Test
    public void copyPutsTheSelectedVersesOnTheClipboard() {
        ItemActivity item = openBook(R.id.btnOldT, 1);
        select(item, 0, 2);
        item.btnCopy.performClick();
        // the hint shows while it fades out; idling runs the fade to its end
        assertEquals(context.getString(R.string.copy), text(item, R.id.tvHint));
        idle();
        String book = context.getString(R.string.book2);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each selected verse becomes one line, book name, chapter:verse, then its text, in row
        // order; copying also clears the selection, which disables Copy.
        assertEquals(book + " 1:1 Placeholder text of book 2, chapter 1, verse 1.\n"
                + book + " 1:3 Placeholder text of book 2, chapter 1, verse 3.\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(item.btnCopy.isEnabled());
    }

    @Test
    public void sendOpensAnSmsWithTheSelectedVerses() {
        ItemActivity item = openBook(R.id.btnOldT, 1);
        click(item, R.id.btnPageNext);
        // After Next, rows 1 and 3 of chapter 2 are verses 2 and 4.
        select(item, 1, 3);
        click(item, R.id.btnSend);
        Intent sms = next(item);
        String book = context.getString(R.string.book2);
        // The text goes out through ACTION_SENDTO with an sms: address and an sms_body extra.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:", sms.getDataString());
        assertEquals(book + " 2:2 Placeholder text of book 2, chapter 2, verse 2.\n"
                + book + " 2:4 Placeholder text of book 2, chapter 2, verse 4.\n", sms.getStringExtra("sms_body"));
    }

    @Test
    public void saveBookmarksTheFirstSelectedVerse() {
        ItemActivity item = openBook(R.id.btnOldT, 1);
        click(item, R.id.btnPageNext);
        // Rows 3 and 6 of chapter 2 are verses 4 and 7; only the first selected, verse 4, is
        // saved.
        select(item, 3, 6);
        item.btnSave.performClick();
        assertEquals(context.getString(R.string.add_bookmark), text(item, R.id.tvHint));
        idle();
        // Saving cleared the selection, so with only row 8 selected the second bookmark is verse
        // 9.
        select(item, 8);
        click(item, R.id.btnSave);
        Cursor c = database().rawQuery("SELECT title_bookmark, id_book, num_chapter, num_verse FROM ntd_geo_bookmark ORDER BY id", null);
        String book = context.getString(R.string.book2);
        String[][] expected = {{book + " 2:4", "2", "2", "4"}, {book + " 2:9", "2", "2", "9"}};
        // The bookmark table starts empty on first launch, so these two saves are its only rows.
        assertEquals(2, c.getCount());
        for (String[] row : expected) {
            c.moveToNext();
            for (int i = 0; i < 4; i++) assertEquals(row[i], c.getString(i));
        }
        c.close();
    }

    @Test
    public void theVolumeKeysScrollTheVerses() {
        ItemActivity item = openBook(R.id.btnOldT, 1);
        int up = KeyEvent.KEYCODE_VOLUME_UP, down = KeyEvent.KEYCODE_VOLUME_DOWN;
        int[] keys = {up, down, down, up, up, up, up, down};
        // The expected first visible row after each press and release of the key above; up at the
        // top stays at 0.
        int[] firstShown = {0, 1, 3, 2, 1, 0, 0, 2};
        for (int i = 0; i < keys.length; i++) {
            // Both the down and the up event return true, so the activity handles the volume keys
            // itself.
            assertTrue(item.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keys[i])));
            assertTrue(item.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keys[i])));
            idle();
            assertEquals(firstShown[i], item.lvItems.getFirstVisiblePosition());
        }
    }
}
