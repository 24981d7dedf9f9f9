/*
 * Lists the books of one testament from a local SQLite database and lets the user open a book at
 * its first chapter, or go to the bookmark or search screens. onCreate reads the title and
 * testament id from the starting intent, opens the database and starts a background task. That
 * task fills the shared data list and then binds it to the ListView through an adapter whose rows
 * set their own click handlers. All values are passed to later screens as string extras, and the
 * database stays open until onDestroy closes the helper.
 */
package by.welveto.prj_bible_georgian;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CtgrActivity extends Activity implements View.OnClickListener{

    final String LOG_TAG = "LogCtgr";

    // books of the testament
    ArrayList<Map<String, Object>> data;

    DBHelper dbHelper;
    SQLiteDatabase db;
    private ProgressDialog pDialog;

    Intent objCtgrs;
    Intent objItems;
    Intent objBookmark;
    Intent objSearch;

    ListView lvCtgrs;
    TextView tvTitle;
    Button btnArchiv, btnSearch;
    /**
     * These three keys serve both as column names read from the cursor and as map keys that the
     * adapter binds to row views.
     */
    private static final String ITEM_ID = "id";
    private static final String ITEM_BOOK = "book";
    private static final String ITEM_COUNT_CHAPTER = "count_chapter";

    Typeface FontArtifika, FontTahoma;
    ConnectivityManager connManager;
    NetworkInfo iMob, iWiFi;

    String id_testament;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ctgr);

        // connecting DB
        dbHelper = new DBHelper(this);

        FontArtifika = Typeface.createFromAsset(this.getAssets(), "fonts/Artifika.ttf");
        FontTahoma = Typeface.createFromAsset(this.getAssets(), "fonts/tahoma.ttf");

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTypeface(FontArtifika);

        btnArchiv = findViewById(R.id.btnArchiv);
        btnArchiv.setOnClickListener(this);
        btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(this);

        objCtgrs = getIntent();
        tvTitle.setText(objCtgrs.getStringExtra("title"));
        id_testament = objCtgrs.getStringExtra("id_testament");
        lvCtgrs = findViewById(R.id.item_list);
        data = new ArrayList<Map<String, Object>>();

        objItems = new Intent(this, ItemActivity.class);
        objBookmark = new Intent(this, BookmarkActivity.class);
        objSearch = new Intent(this, SearchActivity.class);

        // The database is opened here on the UI thread, before the task starts, because
        // doInBackground reads this field.
        db = dbHelper.getWritableDatabase();

        new LoadAllCategories().execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection opened in onCreate is closed with the screen.
        dbHelper.close();
    }

    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnArchiv :
                startActivity(objBookmark);
                break;

            case R.id.btnSearch :
                // Search is limited to the current testament; id_book is sent as an empty string
                // and the title is copied from the header.
                objSearch.putExtra("id_testament", id_testament);
                objSearch.putExtra("id_book", "");
                objSearch.putExtra("title", tvTitle.getText().toString());
                startActivity(objSearch);
                break;

        }
    }

    class DBHelper  extends SQLiteOpenHelper{

        public DBHelper(Context context ) {

            // The file name comes from a string resource at version 1, and onCreate and onUpgrade
            // are empty, so the helper never creates or changes tables: the book table must
            // already exist in the file for the query to work.
            super(context, getString(R.string.bd), null, 1);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }



    class LoadAllCategories extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CtgrActivity.this);
            pDialog.setMessage(getString(R.string.loading));
            pDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {

            // read data from DB
            Log.d(LOG_TAG, "--- Show rows for id_testament: " + ITEM_BOOK + "  ---");

            // The table name is built from a resource, so a value P gives ntd_P_book; the
            // testament id is bound as a parameter, and rows come back in id order, which becomes
            // the list order.
            String query ="SELECT * FROM " + "ntd_" + getString(R.string.pref_bd)
                    + "_book WHERE id_testament=? ORDER BY " + ITEM_ID;

            Cursor c = db.rawQuery(query, new String[] { String.valueOf(id_testament) });

            // With no matching rows, only "0 rows" is logged and data stays empty, so the list
            // shows nothing.
            if (c.moveToFirst()) {
                // Column indexes are found once, before the loop, and reused for every row.
                int idColIndex = c.getColumnIndex(ITEM_ID);
                int bookColIndex = c.getColumnIndex(ITEM_BOOK);
                int countColIndex = c.getColumnIndex(ITEM_COUNT_CHAPTER);

                do {

                    Map<String, Object> m = new HashMap<String, Object>();
                    m.put(ITEM_ID, c.getInt(idColIndex));
                    m.put(ITEM_BOOK, c.getString(bookColIndex));
                    m.put(ITEM_COUNT_CHAPTER, c.getInt(countColIndex));
                    // The list is filled on the background thread and handed to the adapter only
                    // in onPostExecute, after this method has returned.
                    data.add(m);

                } while (c.moveToNext());
            } else {
                Log.d(LOG_TAG, "0 rows");
            }
            c.close();

            // The result is not used; onPostExecute ignores its argument.
            return null;
        }

        protected void onPostExecute(final String file_url) {
            pDialog.dismiss();
            // onPostExecute already runs on the UI thread, so runOnUiThread runs this block at
            // once.
            runOnUiThread(new Runnable() {
                public void run() {

                    // The from keys and to view ids pair by position: id goes to tvId, book to
                    // btnBook, count_chapter to tvCount_chapter.
                    String[] from = new String[] {ITEM_ID,
                            ITEM_BOOK, ITEM_COUNT_CHAPTER };
                    // массив ID View-компонентов, в которые будут вставлять данные
                    int[] to = new int[] { R.id.tvId,  R.id.btnBook, R.id.tvCount_chapter };

                    final SimpleAdapter adapter = new SimpleAdapter(CtgrActivity.this, data, R.layout.list_ctgr, from, to) {

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // The base adapter has already set the three bound values as text;
                            // this override adds the font, the chapter label and the click
                            // handler. Rows may be recycled, so all three are set again on every
                            // call.
                            final ViewGroup rowView = (ViewGroup) super.getView(position, convertView, parent);

                            final TextView tvId = rowView.findViewById(R.id.tvId);
                            final TextView tvCount_chapter = rowView
                                    .findViewById(R.id.tvCount_chapter);
                            final TextView tvChapters = rowView
                                    .findViewById(R.id.tvChapters);
                            final Button btnBook = rowView.findViewById(R.id.btnBook);
                            btnBook.setTypeface(FontTahoma);
                            // The label is built from the count text already bound to the row, so
                            // a count of 50 gives "(" plus the chapters string plus "50)".
                            tvChapters.setText("("
                                    + CtgrActivity.this.getString(R.string.chapters) + tvCount_chapter.getText().toString() + ")");


                            btnBook.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Values are read back from this row's views, not from data.
                                    // The one objItems intent is reused, and each click overwrites
                                    // its extras before opening chapter 1 at verse 0.
                                    objItems.putExtra("id_book", tvId.getText().toString());
                                    objItems.putExtra("book", btnBook.getText().toString());
                                    objItems.putExtra("count_chapter", tvCount_chapter.getText().toString());
                                    objItems.putExtra("num_chapter", "1");
                                    objItems.putExtra("num_verse", "0");
                                    startActivity(objItems);
                                }
                            });
                            return rowView;
                        }
                    };

                    lvCtgrs.setAdapter(adapter);

                }
            });

        }

    }

}
