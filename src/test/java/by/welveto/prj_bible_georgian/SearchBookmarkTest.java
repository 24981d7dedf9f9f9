/*
 * Covers searching and bookmarks from the screens that open them: which testament or book a search
 * is limited to, how the match is found and marked, and how a search result or a bookmark opens
 * ItemActivity. Because the tests start each screen themselves, a closing screen's result is
 * passed back to its opener by hand, and the tests then check that close_for_items makes the
 * screens behind finish.
 */
package by.welveto.prj_bible_georgian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class SearchBookmarkTest extends AppTest {

    /** The search screen that the given screen's search button opens. */
    SearchActivity openSearch(Activity from) {
        click(from, R.id.btnSearch);
        return follow(from, SearchActivity.class);
    }

    /**
     * enter picks the Enter key on the field, otherwise the search button; idle then delivers the
     * search's result to the list.
     */
    static ListView find(SearchActivity search, String query, boolean enter) {
        search.eSearch.setText(query);
        if (enter)
            search.eSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        else
            search.btnSearch.performClick();
        idle();
        return search.lvSearch;
    }

    static Spanned result(ListView list, int position) {
        return (Spanned) ((Button) row(list, position, R.id.btnVerse)).getText();
    }

    /** Hands the child's result back to the screen that opened it, as Android does when it closes. */
    static void returnTo(Activity parent, Intent request, Activity child) {
        // Robolectric calls the parent's onActivityResult, finding the request code by matching
        // request among the intents the parent started for a result.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The screen, after its bookmarks button was pressed. */
    static Activity clickArchiv(Activity activity) {
        click(activity, R.id.btnArchiv);
        return activity;
    }

    @Test
    public void aTestamentSearchFindsEveryMatchingVerseOfItsBooks() {
        SearchActivity search = openSearch(openTestament(R.id.btnNewT));
        // Opened from the new testament's book list, the search is limited to testament 2 and to
        // no single book.
        assertEquals("2", search.idTestament);
        assertEquals("", search.idBook);
        ListView list = find(search, "Verse 10.", true);
        // Verse 10 of every chapter of books 40 to 66, one per chapter: 260 chapters in all. The
        // capital V matches because case is ignored.
        assertEquals(260, list.getAdapter().getCount());
        String book = context.getString(R.string.book40);
        assertTrue(result(list, 0).toString().startsWith(book + " 1:10 Placeholder text of book 40, chapter 1, verse 10."));
        // Results run in book, then chapter order, so the last is book 66, chapter 22.
        assertTrue(result(list, 259).toString().contains(" 22:10 Placeholder text of book 66, chapter 22, verse 10."));
        search.eSearch.setText("book 39,");
        search.btnSearch.performClick();
        // until the next search ends, the list keeps the results it shows
        assertEquals(260, list.getAdapter().getCount());
        assertTrue(result(list, 0).toString().startsWith(book + " 1:10 "));
        idle();
        // Book 39 is in the other testament, so the new search finds nothing; the list then has an
        // empty adapter, not none.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void theMatchIsFoundInAnyCaseAndShownInRed() {
        SearchActivity search = openSearch(openTestament(R.id.btnOldT));
        // The spaces around the query are dropped and its case is ignored; exactly one verse
        // matches.
        ListView list = find(search, "  BOOK 31, chapter 1, VERSE 4 ", false);
        assertEquals(1, list.getAdapter().getCount());
        Spanned shown = result(list, 0);
        String prefix = context.getString(R.string.book31) + " 1:4 Placeholder text of ";
        ForegroundColorSpan red = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        // OR-ing in full alpha compares only the red, green and blue parts.
        assertEquals(Color.RED, red.getForegroundColor() | 0xff000000);
        // The span covers the words as the verse spells them, starting right after the book name,
        // reference and the words before the match.
        assertEquals("book 31, chapter 1, verse 4", shown.subSequence(shown.getSpanStart(red), shown.getSpanEnd(red)).toString());
        assertEquals(prefix.length(), shown.getSpanStart(red));
    }

    @Test
    public void aBlankQueryDoesNothing() {
        SearchActivity search = openSearch(openTestament(R.id.btnOldT));
        // A blank or all-space query never sets an adapter on the list.
        assertNull(find(search, "   ", true).getAdapter());
        assertNull(find(search, "", false).getAdapter());
    }

    @Test
    public void aBookSearchKeepsToThatBook() {
        ItemActivity item = openBook(R.id.btnOldT, 7);
        SearchActivity search = openSearch(item);
        assertEquals("", search.idTestament);
        // Opened from a chapter, the search is limited to that chapter's book, 8, and to no
        // testament.
        assertEquals("8", search.idBook);
        ListView list = find(search, "verse 1", true);
        // verses 1 and 10 of Ruth's four chapters
        assertEquals(8, list.getAdapter().getCount());
        for (int i = 0; i < 8; i++)
            assertTrue(result(list, i).toString().contains("Placeholder text of book 8, chapter " + (i / 2 + 1) + ", verse 1"));
    }

    @Test
    public void aResultOpensItsVerse() {
        SearchActivity search = openSearch(openTestament(R.id.btnNewT));
        ListView list = find(search, "book 43, chapter 7, verse", true);
        // Row 5 of the ten matches is verse 6 of chapter 7 of book 43, which has 21 chapters; the
        // chapter opens scrolled to row 5.
        row(list, 5, R.id.btnVerse).performClick();
        ItemActivity item = follow(search, ItemActivity.class);
        assertEquals("7", item.ePage.getText().toString());
        assertEquals(context.getString(R.string.book43), text(item, R.id.tvTitle));
        assertEquals("21", item.max_page);
        assertEquals(5, item.lvItems.getFirstVisiblePosition());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("1", shadowOf(search).getResultIntent().getStringExtra("close_for_items"));
    }

    @Test
    public void theBookmarkButtonsOpenTheSavedBookmarks() {
        // Row 1 of the new testament is book 41: row 2 saves 1:3, then row 6 of chapter 2 saves
        // 2:7.
        ItemActivity item = openBook(R.id.btnNewT, 1);
        select(item, 2);
        click(item, R.id.btnSave);
        click(item, R.id.btnPageNext);
        select(item, 6);
        click(item, R.id.btnSave);
        BookmarkActivity fromItem = follow(clickArchiv(item), BookmarkActivity.class);
        CtgrActivity books = openTestament(R.id.btnOldT);
        // The old testament's book list shows the same two bookmarks, so the list is not limited
        // to a testament.
        BookmarkActivity fromBooks = follow(clickArchiv(books), BookmarkActivity.class);
        String book = context.getString(R.string.book41);
        for (BookmarkActivity bookmarks : new BookmarkActivity[] {fromItem, fromBooks}) {
            assertEquals(2, bookmarks.lvBookmarks.getAdapter().getCount());
            assertEquals(book + " 1:3", ((TextView) row(bookmarks.lvBookmarks, 0, android.R.id.text1)).getText().toString());
            assertEquals(book + " 2:7", ((TextView) row(bookmarks.lvBookmarks, 1, android.R.id.text1)).getText().toString());
        }
    }

    @Test
    public void aBookmarkOpensItsVerseAndClosesTheChapterBehindIt() {
        ItemActivity item = openBook(R.id.btnOldT, 1);
        select(item, 8);
        click(item, R.id.btnSave);
        // Book 2: row 8 saves 1:9, then row 3 of chapter 12 saves 12:4, the second bookmark.
        enter(item, "12");
        select(item, 3);
        click(item, R.id.btnSave);
        click(item, R.id.btnArchiv);
        Intent request = next(item);
        BookmarkActivity bookmarks = start(BookmarkActivity.class, request);
        // Position 1 is the second bookmark; the listener ignores the view, so passing null is
        // enough.
        bookmarks.lvBookmarks.performItemClick(null, 1, 1);
        ItemActivity opened = follow(bookmarks, ItemActivity.class);
        assertEquals("2", opened.idBook);
        assertEquals(context.getString(R.string.book2), opened.book);
        // max_page is book 2's 40 chapters, and the chapter opens scrolled to verse 4's row, 3.
        assertEquals("40", opened.max_page);
        assertEquals("12", opened.page);
        assertEquals(3, opened.lvItems.getFirstVisiblePosition());
        assertEquals("1", shadowOf(bookmarks).getResultIntent().getStringExtra("close_for_items"));
        returnTo(item, request, bookmarks);
        assertTrue(item.isFinishing());
    }

    @Test
    public void searchAndChapterScreensCloseBackAlongTheWay() {
        ItemActivity chapter = openBook(R.id.btnNewT, 0);
        click(chapter, R.id.btnSearch);
        Intent toSearch = next(chapter);
        SearchActivity search = start(SearchActivity.class, toSearch);
        row(find(search, "verse 2.", true), 0, R.id.btnVerse).performClick();
        Intent toResult = next(search);
        ItemActivity result = start(ItemActivity.class, toResult);
        // Search in the opened chapter sets a result that, handed back, makes the search screen
        // finish; then the search screen's own result, set when its row was tapped, makes the
        // first chapter finish.
        click(result, R.id.btnSearch);
        assertFalse(search.isFinishing());
        returnTo(search, toResult, result);
        assertTrue(search.isFinishing());
        assertFalse(chapter.isFinishing());
        returnTo(chapter, toSearch, search);
        assertTrue(chapter.isFinishing());
    }
}
