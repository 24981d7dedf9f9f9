/*
 * Searches verse text for a lowercase substring and lists the matches. onCreate reads the title,
 * id_testament and id_book extras and opens the database. Pressing Enter in the field or tapping
 * the search button copies the trimmed, lowercased input into aSearch and starts LoadSearch. That
 * task reads the selected book rows from SQLite and walks each chapter's XML resource in the
 * background, then on the UI thread replaces data with the matches and binds them to lvSearch.
 * Tapping a match opens ItemActivity at that verse, and this screen finishes when ItemActivity
 * reports close_for_search as 1.
 */
package by.welveto.prj_bible_georgian;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchActivity extends Activity implements OnClickListener {
    final String LOG_TAG = "LogSearch";
    /**
     * Request code used when ItemActivity is started from a result row; onActivityResult reacts
     * only to this code.
     */
    final int REQUEST_CODE_ITEMS = 3;
    DBHelper dbHelper;
    SQLiteDatabase db;

    Typeface FontArtifika, FontTahoma;

    Intent objSearch, objItems;
    String idTestament, idBook, aSearch;
    /**
     * First visible row of lvSearch, updated on every scroll and reused by setSelection after a
     * new result list is bound, so a repeated search opens near the same position.
     */
    int tPos = 0;

    Button btnSearch;
    TextView tvTitle;
    EditText eSearch;
    ListView lvSearch;

    ConnectivityManager connManager;
    NetworkInfo iMob, iWiFi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        // Keeps the soft keyboard closed when the screen opens, even though the search field is
        // present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dbHelper = new DBHelper(this);

        //Подключаем свои шрифты
        FontArtifika = Typeface.createFromAsset(getAssets(), "fonts/Artifika.ttf");
        FontTahoma = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");

        //Устанавливаем собственный шрифт на заголовок
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FontArtifika);

        //Title
        objSearch = getIntent();
        tvTitle.setText(getString(R.string.search) + ": " + objSearch.getStringExtra("title"));
        // LoadSearch uses one scope: a non-empty id_testament wins over id_book, and when both are
        // empty every book is searched.
        idTestament = objSearch.getStringExtra("id_testament");
        idBook = objSearch.getStringExtra("id_book");

        //Передаем edittext фонт
        eSearch = findViewById(R.id.eSearch);
        eSearch.setTypeface(FontTahoma);

        //Поле поиска, "слушатель"
        eSearch.setOnKeyListener(new OnKeyListener() {
            // Returns true only when a search was started, which consumes the Enter press. Any
            // other key, a key release, or Enter on a blank field returns false, so the field
            // handles the event normally.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Если это action down и нужная кнопка
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && ((keyCode == KeyEvent.KEYCODE_ENTER))) {

                    if (eSearch.getText().toString().trim().length() > 0) {

                        //Получаем значение для поиска
                        aSearch = eSearch.getText().toString().trim().toLowerCase();

                        //скрываем клавиатуру
                        nsHideKeybord();

                        //запускаем поиск
                        new LoadSearch().execute();

                        return true;
                    }
                }
                return false;
            }
        });

        //Кнопка поиск, "слушатель"
        btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        lvSearch = findViewById(R.id.item_list);

        // Set an OnScrollListener on the ListView
        lvSearch.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.d(LOG_TAG, "scrollState = " + scrollState);
            }

            @Override
            public void onScroll(
                    AbsListView view,
                    int firstVisibleItem,
                    int visibleItemCount,
                    int totalItemCount) {
                // Keep track of the visible children
                Log.d(
                        LOG_TAG,
                        "scroll: firstVisibleItem = " + firstVisibleItem +
                                ", visibleItemCount" + visibleItemCount +
                                ", totalItemCount" + totalItemCount
                );
                tPos = firstVisibleItem;
            }
        });

        //Передаем в интен ItemActivity
        objItems = new Intent(this, ItemActivity.class);

        // подключаемся к БД
        db = dbHelper.getWritableDatabase();
        // Starts empty; each finished search replaces it rather than appending to it.
        data = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection opened in onCreate is closed with the screen.
        dbHelper.close();
    }

    //Обработчик закрытия клавиатуры
    public void nsHideKeybord() {
        // Asks the input method to hide the keyboard for the decor view's window token; the null
        // checks skip this when the window or its decor view is absent.
        if (getWindow() != null) {
            if (getWindow().getDecorView() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    //Обработка click кнопок на экране
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:

                // Same path as the Enter key in the field: blank or whitespace-only input starts
                // nothing.
                if (eSearch.getText().toString().trim().length() > 0) {

                    //Получаем значение для поиска
                    aSearch = eSearch.getText().toString().trim().toLowerCase();

                    nsHideKeybord();

                    new LoadSearch().execute();
                }
                break;
        }
    }

    private ProgressDialog pDialog;

    //данные для адаптера
    ArrayList<Map<String, Object>> data;

    //кл узла бд id_book book count_chapter
    private static final String ITEM_ID_BOOK = "id_book";
    /**
     * Map keys for each result row. onPostExecute binds them in this order to the hidden TextViews
     * of list_search, and the row's button and its click handler read the values back from those
     * views.
     */
    private static final String ITEM_BOOK = "book";
    private static final String ITEM_COUNT_CHAPTER = "count_chapter";
    //спарсенный xml id(bd) book(id_book) num_chapter num_verse verse
    private static final String ITEM_NUM_CHAPTER = "num_chapter";
    private static final String ITEM_NUM_VERSE = "num_verse";
    private static final String ITEM_VERSE = "verse";

    //Загружаем резулитати поиска в адаптер
    class LoadSearch extends AsyncTask<String, String, String> {

        // The matches are gathered here and handed to the list in onPostExecute, on the UI
        // thread, so the adapter shown meanwhile keeps the previous results and their query.
        ArrayList<Map<String, Object>> rows = new ArrayList<>();
        /**
         * Captured when the task is constructed on the UI thread, so later changes to aSearch do
         * not alter what this run matches or highlights.
         */
        final String query = aSearch;

        //Перед началом потока показываем ProgressDialog
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SearchActivity.this);
            pDialog.setMessage(getString(R.string.srch));
            pDialog.setIndeterminate(false);
            // The user cannot dismiss the dialog; only onPostExecute closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        //Загрузка БД в адаптер
        @Override
        protected String doInBackground(String... args) {

            String sql_query = "";

            Log.d(LOG_TAG, "--- Get books for id_testament: " + ITEM_BOOK + "  ---");
            // Default when neither id_testament nor id_book is set: every book row, ordered by id.
            sql_query = "SELECT b.* FROM ntd_" + getString(R.string.pref_bd) + "_book b ORDER BY id";

            //Если нужно получить все книги данной категории
            if ((!idTestament.equals(""))) {
                // Example: id_testament 2 limits the rows to books of that testament. The table
                // name is built from the pref_bd string resource.
                sql_query = "SELECT b.* FROM ntd_" + getString(R.string.pref_bd) + "_book b WHERE b.id_testament=" + idTestament + " ORDER BY id";
            } else {
                //Или нужно выбрать только 1 книгу
                if ((!idBook.equals(""))) {
                    sql_query = "SELECT b.* FROM ntd_" + getString(R.string.pref_bd) + "_book b WHERE b.id=" + idBook + " ORDER BY id";
                }
            }

            Log.d(LOG_TAG, "--- Build SQL: " + sql_query);
            // Runs on the task's background thread, using the connection opened in onCreate.
            Cursor c = db.rawQuery(sql_query, null);

            // ставим позицию курсора на первую строку выборки
            // если в выборке нет строк, вернется false
            if (c.moveToFirst()) {

                // определяем номера столбцов по имени в выборке
                int idColIndex = c.getColumnIndex("id");
                int bookColIndex = c.getColumnIndex(ITEM_BOOK);
                int count_chapterColIndex = c.getColumnIndex(ITEM_COUNT_CHAPTER);

                do {

                    // Chapters run from 1 up to the book's count_chapter; a book with
                    // count_chapter 3 loads chapters 1, 2 and 3.
                    for (int i = 1; i <= c.getInt(count_chapterColIndex); i++) {
                        try {
                            // Each chapter gets its own parser and its own five-slot array, so no
                            // values carry over from one chapter to the next.
                            XmlResourceParser xpp = prepareXpp(c.getInt(idColIndex), i);
                            String[] xParser = new String[5]; //id_bd, id_book, num_chapter, num_verse, verse
                            String xParser_value = null;

                            // A text event stores the latest text. At a closing tag, that text is
                            // filed into the slot for the tag's name. A verse's fields therefore
                            // have to close before their enclosing verse element ends.
                            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {

                                switch (xpp.getEventType()) {
                                    // конец тэга
                                    case XmlPullParser.END_TAG:

                                        if (xpp.getName().equals("id")) {
                                            xParser[0] = xParser_value;
                                        }

                                        if (xpp.getName().equals("id_book")) {
                                            xParser[1] = xParser_value;
                                        }

                                        if (xpp.getName().equals("num_chapter")) {
                                            xParser[2] = xParser_value;
                                        }

                                        if (xpp.getName().equals("num_verse")) {
                                            xParser[3] = xParser_value;
                                        }

                                        if (xpp.getName().equals("text_verse")) {
                                            xParser[4] = xParser_value;
                                        }

                                        // The match check runs when the verse element closes and
                                        // uses the text_verse value. Comparing a lowercase copy
                                        // against the lowercase query makes the search
                                        // case-insensitive.
                                        if (xpp.getName().equals("verse")) {

                                            Log.d(LOG_TAG, "DATA: " + xParser[0] + "," + xParser[1] + "," + xParser[2]
                                                    + ",'" + xParser[3]
                                                    + ",'" + xParser[4]
                                            );

                                            // заполняем Map значениями из выборки, для результата поиска
                                            if (xParser[4].trim().toLowerCase().contains(query)) {

                                                // Book name and chapter count come from the current
                                                // database row, while the chapter and verse numbers
                                                // come from the XML.
                                                Map<String, Object> m = new HashMap<>();
                                                m.put(ITEM_ID_BOOK, xParser[1]);
                                                m.put(ITEM_BOOK, c.getString(bookColIndex));
                                                m.put(ITEM_COUNT_CHAPTER, c.getInt(count_chapterColIndex));
                                                m.put(ITEM_NUM_CHAPTER, xParser[2]);
                                                m.put(ITEM_NUM_VERSE, xParser[3]);
                                                m.put(ITEM_VERSE, xParser[4]);
                                                rows.add(m);
                                            }
                                        }

                                        break;
                                    // содержимое тэга
                                    case XmlPullParser.TEXT:
                                        xParser_value = xpp.getText();
                                        break;

                                    default:
                                        break;
                                }
                                // следующий элемент
                                xpp.next();
                            }
                            xpp.close();

                        } catch (XmlPullParserException e) {
                            // A parse or read error ends only the current chapter; the loop moves
                            // on to the next one and keeps the matches already found.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                } while (c.moveToNext());

            } else {
                Log.d(LOG_TAG, "0 rows");
            }

            c.close();
            return null;
        }

        public XmlResourceParser prepareXpp(int id_book, int num_chapter) {
            // Example: book id 5, chapter 3 gives "b", then the pref_bd string, then "_5_3". That
            // name is looked up among the package's xml resources.
            String xml = "b" + getString(R.string.pref_bd) + "_" + id_book + "_" + num_chapter;
            return getResources().getXml(getResources().getIdentifier(xml, "xml", getPackageName()));
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // Each search shows only its own matches.
            data = rows;
            // onPostExecute already runs on the UI thread, so runOnUiThread executes this Runnable
            // immediately.
            runOnUiThread(new Runnable() {
                public void run() {
                    String[] from = new String[]{ITEM_ID_BOOK, ITEM_BOOK, ITEM_COUNT_CHAPTER, ITEM_NUM_CHAPTER, ITEM_NUM_VERSE, ITEM_VERSE};
                    int[] to = new int[]{R.id.tvId_book, R.id.tvBook, R.id.tvCount_chapter, R.id.tvNum_chapter
                            , R.id.tvNum_verse, R.id.tvVerse};

                    // SimpleAdapter fills the hidden TextViews from each map; getView then reads
                    // them back to build the visible button.
                    SimpleAdapter sAdapter = new SimpleAdapter(SearchActivity.this, data, R.layout.list_search, from,
                            to) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);

                            final TextView tvId_book = view.findViewById(R.id.tvId_book);
                            final TextView tvBook = view.findViewById(R.id.tvBook);
                            final TextView tvCount_chapter = view.findViewById(R.id.tvCount_chapter);
                            final TextView tvNum_chapter = view.findViewById(R.id.tvNum_chapter);
                            final TextView tvNum_verse = view.findViewById(R.id.tvNum_verse);
                            final TextView tvVerse = view.findViewById(R.id.tvVerse);
                            final Button btnVerse = view.findViewById(R.id.btnVerse);

                            // The match position is found in a lowercase copy of the verse, so it
                            // agrees with the case-insensitive filter in doInBackground.
                            int pos_case_start = tvVerse.getText().toString().trim().toLowerCase().indexOf(query);
                            int pos_case_end = pos_case_start + query.length();

                            StringBuffer verse_sb = new StringBuffer(tvVerse.getText().toString());
                            // The closing tag is inserted first because it sits after the match;
                            // inserting the opening tag first would shift the end index. Example:
                            // for the verse "In the beginning" and the query "the", start is 3 and
                            // end is 6. The closing font tag goes at 6, the opening tag at 3, and
                            // the red span covers "the".
                            verse_sb.insert(pos_case_end, "</font>");
                            verse_sb.insert(pos_case_start, "<font color=\"#ff0000\">");
                            btnVerse.setText(Html.fromHtml("<b>" +
                                    tvBook.getText().toString() + " " +
                                    tvNum_chapter.getText().toString() + ":" +
                                    tvNum_verse.getText().toString() + "</b> " +
                                    verse_sb));
                            btnVerse.setTypeface(FontTahoma);

                            btnVerse.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // objItems is a single shared Intent; each tap overwrites the
                                    // same five extras before starting ItemActivity.
                                    objItems.putExtra("id_book", tvId_book.getText().toString());
                                    objItems.putExtra("book", tvBook.getText().toString());
                                    objItems.putExtra("count_chapter", tvCount_chapter.getText().toString());
                                    objItems.putExtra("num_chapter", tvNum_chapter.getText().toString());
                                    objItems.putExtra("num_verse", tvNum_verse.getText().toString());
                                    startActivityForResult(objItems, REQUEST_CODE_ITEMS);

                                    //условие закрытия активити
                                    Intent intent = new Intent();
                                    // Sets this screen's own result, so the activity that started
                                    // it sees close_for_items as 1 once this screen finishes.
                                    intent.putExtra("close_for_items", "1");
                                    setResult(RESULT_OK, intent);
                                }
                            });

                            return view;
                        }
                    };
                    // A new adapter is set for each search, and the list then jumps to tPos, the
                    // first visible row recorded while scrolling.
                    lvSearch.setAdapter(sAdapter);

                    // Restore the previous position.
                    lvSearch.setSelection(tPos);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Finishes only for the ItemActivity request code, a RESULT_OK result and a
        // close_for_search extra that parses to 1; any other result leaves the search screen open.
        if ((requestCode == REQUEST_CODE_ITEMS) && (resultCode == RESULT_OK) && (Integer.valueOf(data.getStringExtra("close_for_search")) == 1)) {
            finish();
        }
    }

    /**
     * Opens the database named by the bd string resource at version 1. Because onCreate and
     * onUpgrade do nothing, the book table queried by LoadSearch has to be present in that file
     * already.
     */
    class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            // конструктор суперкласса
            super(context, getString(R.string.bd), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {

        }
    }
}
