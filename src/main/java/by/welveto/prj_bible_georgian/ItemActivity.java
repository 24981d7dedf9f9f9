/*
 * Shows one chapter of a book as a list of selectable verses and lets the reader act on the
 * selection. LoadBibleChapter parses the chapter from an XML resource off the UI thread. When it
 * finishes, it replaces data and arrClick together and rebuilds the list adapter, so each reload
 * clears the selection and disables copy, send and save until a verse is tapped again. Paging and
 * font size changes within range, and the copy, send and save actions, all start a new load.
 * Afterwards tPos, or the verse passed in the launching intent, decides which row is selected.
 * Book names and bookmarks go through an SQLite connection opened in onCreate and closed in
 * onDestroy, and the text size is kept in shared preferences.
 */
package by.welveto.prj_bible_georgian;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemActivity extends Activity implements View.OnClickListener {

    public final static String APP_PREFERENCES = "00x0888georgian_settings";

    DBHelper dbHelper;
    private ProgressDialog pDialog;
    SQLiteDatabase db;

    Button btnInc;
    Button btnDec;

    Button btnSearch;
    Button btnSend;
    Button btnCopy;
    Button btnSave;
    Button btnArchiv;

    Button btnPageNext;
    Button btnPageBack;

    ListView lvItems;
    TextView tvTitle;
    TextView tvMaxPage;
    EditText ePage;
    TextView tvHint;

    Typeface FontArtifika;
    Typeface FontTahoma;


    /**
     * Rows of the chapter on screen, one map per verse keyed by the ITEM_ constants; replaced as a
     * whole in onPostExecute and read by index in creatMessage and the save action.
     */
    ArrayList<Map<String, Object>> data;

    /**
     * Selection flags parallel to data: arrClick[i] is true while row i is highlighted, and after
     * each load its length equals the number of rows.
     */
    Boolean[] arrClick;

    Intent objItems;
    Intent objSearch;
    Intent objBookmark;
    TextView tvSize;

    String book;
    String idBook;
    String page;
    String max_page;

    final int REQUEST_CODE_BOOKMARKS = 1;
    final int REQUEST_CODE_SEARCH = 2;

    /**
     * Current verse text size, passed to setTextSize (scaled pixels) and kept within 16 to 30 by
     * setSizeText.
     */
    int tSize;
    final String SAVED_SIZE_TEXT = "saved_size_text";
    /**
     * First visible row, updated by onScroll and moved by the volume keys; onPostExecute uses it
     * to restore the position after a reload.
     */
    int tPos = 0;
    /**
     * Verse number from the launching intent, one-based, so the first load turns verse 5 into row
     * 4.
     */
    int intnPos = 0;
    /**
     * Set only when the intent names a verse and cleared before every later reload, so the jump to
     * that verse happens on the first load alone.
     */
    Boolean intnFlag = false;
    /**
     * Lets the first volume-down press from the top move one row instead of two.
     */
    Boolean firstScroll = true;

    Animation anim = null;

    SharedPreferences sPref;
    ConnectivityManager connManager;
    NetworkInfo iWiFi;
    NetworkInfo iMob;

    final String LOG_TAG = "LogsItem";


    private static final String ITEM_ID = "id";
    private static final String ITEM_ID_BOOK = "id_book";
    private static final String ITEM_NUM_CHAPTER = "num_chapter";
    private static final String ITEM_NUM_VERSE = "num_verse";
    private static final String ITEM_VERSE = "verse";


    /**
     * Falls back to 16, the smallest size setSizeText accepts, when nothing has been stored yet.
     */
    protected int loadSizeText()
    {
        sPref = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
        return sPref.getInt(SAVED_SIZE_TEXT, 16);
    }

    protected void saveSizeText(int size)
    {
        sPref = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt(SAVED_SIZE_TEXT, size);
        // commit writes the value before returning, so the next loadSizeText sees it.
        ed.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_item);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The hint fades with this animation and is emptied when it ends, so each copy or bookmark
        // message clears itself.
        anim = AnimationUtils.loadAnimation(this, R.anim.csds_alpha);
        anim.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
                Log.d("MY", "animation start");
            }
            public void onAnimationRepeat(Animation animation) {
                Log.d("MY", "animation repeat");
            }
            public void onAnimationEnd(Animation animation) {
                Log.d("MY", "animation end");
                tvHint.setText("");
            }
        });

        FontArtifika = Typeface.createFromAsset(getAssets(),"fonts/Artifika.ttf");
        FontTahoma = Typeface.createFromAsset(getAssets(),"fonts/tahoma.ttf");

        tvTitle = findViewById(R.id.tvTitle);
        tvHint = findViewById(R.id.tvHint);
        tvTitle.setTypeface(FontArtifika);
        tvHint.setTypeface(FontTahoma);

        tvMaxPage = findViewById(R.id.tvMaxPage);
        ePage = findViewById(R.id.ePage);

        ePage.setTypeface(FontTahoma);
        tvMaxPage.setTypeface(FontTahoma);

        ePage.setOnKeyListener(new View.OnKeyListener(){
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only the press is handled; the release of any key, Enter included, falls through
                // to false.
                if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch(keyCode)
                    {
                        case KeyEvent.KEYCODE_ENTER:
                        {
                            if (ePage.getText().length() > 0)
                            {
                                // Enter jumps straight to the typed chapter with offset 0; setPage
                                // restores the field if the number is outside 1 to max_page.
                                setPage(Integer.valueOf(ePage.getText().toString()), 0);
                                return true;
                            }
                            // An empty field is refilled with the current chapter and the key is
                            // left unconsumed.
                            ePage.setText(page);
                            return false;
                        }
                    }
                }
                return false;
            }
        });


        btnInc = findViewById(R.id.btnInc);
        tvSize = findViewById(R.id.tvSize);
        btnDec = findViewById(R.id.btnDec);

        btnInc.setOnClickListener(this);
        btnDec.setOnClickListener(this);

        btnSearch = findViewById(R.id.btnSearch);
        btnCopy = findViewById(R.id.btnCopy);
        btnSend = findViewById(R.id.btnSend);
        btnSave = findViewById(R.id.btnSave);
        btnArchiv = findViewById(R.id.btnArchiv);

        btnSearch.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnArchiv.setOnClickListener(this);

        btnPageNext = findViewById(R.id.btnPageNext);
        btnPageBack = findViewById(R.id.btnPageBack);

        btnPageNext.setOnClickListener(this);
        btnPageBack.setOnClickListener(this);

        objItems = getIntent();

        // All extras arrive as strings; the chapter and chapter count stay strings and are parsed
        // where they are compared.
        idBook = objItems.getStringExtra(ITEM_ID_BOOK);
        book = objItems.getStringExtra("book");
        page = objItems.getStringExtra(ITEM_NUM_CHAPTER);
        max_page = objItems.getStringExtra("count_chapter");

        intnPos = Integer.valueOf(objItems.getStringExtra(ITEM_NUM_VERSE));
        // A verse number of 0 means the chapter opens at its first row.
        if(intnPos != 0)
            intnFlag = true;

        tvTitle.setText(book);
        tvMaxPage.setText(max_page);
        ePage.setText(page);

        lvItems = findViewById(R.id.item_list);

        //----  Загружаем и устанавливаем размер шрифта
        tSize = loadSizeText();
        tvSize.setText(String.valueOf(tSize));

        lvItems.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.d(LOG_TAG, "scrollState = " + scrollState);
            }
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                Log.d(LOG_TAG, "scroll: firstVisibleItem = " + firstVisibleItem
                        + ", visibleItemCount" + visibleItemCount
                        + ", totalItemCount" + totalItemCount);
                // Keeping the first visible row here gives the volume keys and reloads their
                // starting point.
                tPos = firstVisibleItem;
            }
        });

        dbHelper = new DBHelper(this);
        // One writable connection serves the book-name lookups and the bookmark inserts for the
        // life of the screen.
        db = dbHelper.getWritableDatabase();

        data = new ArrayList<Map<String, Object>>();
        new LoadBibleChapter().execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection opened in onCreate is closed with the screen.
        dbHelper.close();
    }

    /**
     * Accepts page+value only when it lies in 1 to max_page: with five chapters, chapter 4 and
     * value 1 loads chapter 5, while chapter 5 and value 1 only restores the field text. The
     * parameter shadows the field, so this.page is the stored chapter.
     */
    protected void setPage(int page, int value)
    {
        if(page+value <= Integer.valueOf(max_page) && page+value > 0) {
            page = page + value;
            this.page = String.valueOf(page);
            ePage.setText(this.page);
            // The old selection is cleared and the new chapter opens at its first row, without the
            // one-time jump to the intent's verse.
            Arrays.fill(arrClick, false);
            tPos = 0;
            intnFlag = false;
            new LoadBibleChapter().execute();
        } else {
            ePage.setText(this.page);
        }
    }

    /**
     * Adds the step and accepts results from 16 to 30: at 30 a step of +1 gives 31, which is
     * refused, and the label keeps 30. An accepted size is saved and the chapter reloaded, so
     * getView applies it to every row.
     */
    protected void setSizeText(int size, int value)
    {
        size=size+value;
        if(size >= 16 && size <= 30) {
            tSize = size;
            tvSize.setText(String.valueOf(size));
            saveSizeText(tSize);
            intnFlag = false;
            new LoadBibleChapter().execute();
        } else {
            tvSize.setText(String.valueOf(tSize));
        }
    }

    /**
     * ACTION_SENDTO with an sms: URI opens a messaging app with the text placed in the sms_body
     * extra.
     */
    protected void composeMmsMessage(String message, Uri uri) {
        Intent mms = new Intent(Intent.ACTION_SENDTO, uri);
        mms.putExtra("sms_body", message);
        startActivity(mms);
    }

    /**
     * Joins the selected verses in list order, one line each as book name, chapter:verse, then the
     * verse text. The name is looked up once from the first row's id_book, so every line uses it;
     * when no book row matches, "No name" is used.
     */
    protected String creatMessage()
    {
        String text = "";
        String nameBook = getString(R.string.pref_bd);

        // The table name is built from the pref_bd string, as ntd_ followed by that value and
        // _book.
        String sql = "SELECT book FROM ntd_" + nameBook + "_book WHERE id="+data.get(0).get(ITEM_ID_BOOK).toString();
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToFirst())
            nameBook = c.getString(c.getColumnIndex("book"));
        else
            nameBook = "No name";

        for(int i=0; i < arrClick.length; i++)
        {
            if(arrClick[i])
            {
                text = text + nameBook+" "+data.get(i).get(ITEM_NUM_CHAPTER).toString()+":"+data.get(i).get(ITEM_NUM_VERSE).toString()+" "+
                        data.get(i).get(ITEM_VERSE).toString()+"\n";
            }
        }
        c.close();
        return text;
    }

    /**
     * Handles every button registered in onCreate, by view id; the verse buttons in the list use
     * their own listener set in getView.
     */
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btnInc:
            {
                setSizeText(tSize, 1);
            } break;
            case R.id.btnDec:
            {
                setSizeText(tSize, -1);
            } break;

            case R.id.btnPageNext:
            {
                // Next and back step from the number in the field, not from the stored chapter, so
                // a typed but unconfirmed number is the base.
                if (ePage.getText().length() > 0) {
                    setPage(Integer.valueOf(ePage.getText().toString()), 1);
                } else {
                    ePage.setText(this.page);
                }
            } break;
            case R.id.btnPageBack:
            {
                if(ePage.getText().length() > 0) {
                    setPage(Integer.valueOf(ePage.getText().toString()), -1);
                } else {
                    ePage.setText(this.page);
                }
            } break;
            case R.id.btnSearch:
            {
                objSearch = new Intent(this, SearchActivity.class);
                objSearch.putExtra("id_testament", "");
                objSearch.putExtra(ITEM_ID_BOOK, idBook);
                objSearch.putExtra("title", book);
                startActivityForResult(objSearch, REQUEST_CODE_SEARCH);

                // This result reaches the caller only when this screen finishes; it carries
                // close_for_search set to 1.
                Intent intent = new Intent();
                intent.putExtra("close_for_search", "1");
                setResult(RESULT_OK, intent);

            } break;
            case R.id.btnArchiv:
            {
                objBookmark = new Intent(this, BookmarkActivity.class);
                startActivityForResult(objBookmark, REQUEST_CODE_BOOKMARKS);
            } break;
            case R.id.btnCopy:
            {
                String text = creatMessage();
                if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(text);
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("label", text);
                    clipboard.setPrimaryClip(clip);
                }
                // Reloading after the copy clears the selection and grays the action buttons;
                // intnFlag is cleared so the list keeps its place instead of jumping to the
                // intent's verse.
                intnFlag = false;
                tvHint.setText(getString(R.string.copy));
                tvHint.startAnimation(anim);
                new LoadBibleChapter().execute();

            } break;
            case R.id.btnSend:
            {
                String text = creatMessage();
                intnFlag = false;
                composeMmsMessage(text, Uri.parse("sms:"));
                new LoadBibleChapter().execute();

            } break;
            case R.id.btnSave:
            {
                String nameBook;
                String sql;

                // Only the first selected verse is handled per press, because the loop returns
                // right after it. Its stored title is book name, chapter:verse. If the book lookup
                // finds no row, nothing is inserted, but the hint and the reload still run.
                for (int i=0; i < arrClick.length; i++) {
                    if (arrClick[i]) {
                        nameBook = null;
                        sql = "SELECT book FROM ntd_" + getString(R.string.pref_bd) + "_book"
                                +" WHERE id=" + data.get(i).get(ITEM_ID_BOOK).toString();

                        Cursor c = db.rawQuery(sql, null);

                        if (c.moveToFirst())
                            nameBook = c.getString(c.getColumnIndex("book"));
                        c.close();

                        if (nameBook != null) {
                            // The title is bound to the single ? parameter; the book, chapter and
                            // verse values are written into the statement from the row map.
                            db.execSQL("INSERT INTO ntd_"+getString(R.string.pref_bd)+"_bookmark (" +
                                    "title_bookmark, "+
                                    "id_book, "+
                                    "num_chapter, "+
                                    "num_verse" +
                                    ") VALUES (?,"+
                                    data.get(i).get(ITEM_ID_BOOK).toString()+","+
                                    data.get(i).get(ITEM_NUM_CHAPTER).toString()+","+
                                    data.get(i).get(ITEM_NUM_VERSE).toString()+")",
                                    new Object[] {nameBook+" "+
                                    data.get(i).get(ITEM_NUM_CHAPTER).toString()+":"+
                                    data.get(i).get(ITEM_NUM_VERSE).toString()});
                        }

                        intnFlag = false;
                        tvHint.setText(getString(R.string.add_bookmark));
                        tvHint.startAnimation(anim);
                        new LoadBibleChapter().execute();

                        return;
                    }
                }
            } break;
            default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both child screens ask this one to close by returning close_for_items set to 1; any
        // other value keeps it open.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_CODE_BOOKMARKS:
                    if(Integer.valueOf(data.getStringExtra("close_for_items")) == 1) {
                        finish();
                    }
                    break;
                case REQUEST_CODE_SEARCH:
                    if(Integer.valueOf(data.getStringExtra("close_for_items")) == 1) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Volume key releases are consumed as well, matching onKeyDown, so neither half of the
        // press reaches the default handling.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP: {
                // The list moves to the row above tPos, the first visible row; onScroll then
                // sets tPos to the new first visible row. At the top nothing moves.
                lvItems.setSelection(tPos - 1);
                return true;
            }

            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                // The first press from the top moves one row; later presses jump two past the
                // first visible row, e.g. from row 4 to row 6.
                if(tPos == 0 && firstScroll) {
                    tPos++;
                    firstScroll = false;
                } else {
                    tPos = tPos + 2;
                }
                lvItems.setSelection(tPos);
                return true;
            }

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Opens the database named by R.string.bd at version 1; onCreate and onUpgrade do nothing, so
     * the ntd_ book and bookmark tables queried here are not created by this helper.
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
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Loads chapter page of book idBook: onPreExecute blocks input with a progress dialog,
     * doInBackground parses into rows and clicks, and onPostExecute publishes them.
     */
    class LoadBibleChapter extends AsyncTask<String, String, String> {

        // The verses and their selection are built here and handed to the list in onPostExecute,
        // on the UI thread, so the adapter shown meanwhile keeps its own rows.
        ArrayList<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        Boolean[] clicks;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ItemActivity.this);
            pDialog.setMessage(getString(R.string.loading));
            pDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so the screen waits until onPostExecute dismisses
            // it.
            pDialog.setCancelable(false);
            pDialog.show();
        }


        protected String doInBackground(String... args) {

            int countItem = 0;

            // Holds the text of the most recent TEXT event; each closing field tag copies it into
            // that field's slot.
            String nameItem = null;
            XmlPullParser xpp = null;

            // Slots are 0 id, 1 id_book, 2 num_chapter, 3 num_verse and 4 text_verse. The array is
            // reused for each verse, so a field missing from a later verse keeps the previous
            // verse's value.
            String[] item = new String[5];
            try {

                xpp = prepareXpp(idBook, page);

                while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                    switch (xpp.getEventType()) {
                        case XmlPullParser.TEXT:
                            nameItem = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (xpp.getName().equals(ITEM_ID)) item[0] = nameItem;
                            if (xpp.getName().equals(ITEM_ID_BOOK)) item[1]  = nameItem;
                            if (xpp.getName().equals(ITEM_NUM_CHAPTER)) item[2]  = nameItem;
                            if (xpp.getName().equals(ITEM_NUM_VERSE)) item[3]  = nameItem;
                            // The text_verse element supplies the value stored under the verse
                            // key.
                            if (xpp.getName().equals("text_verse")) item[4]  = nameItem;

                            // The closing verse tag ends one record: a new map is filled from the
                            // five slots and appended, and countItem counts it.
                            if (xpp.getName().equals(ITEM_VERSE)) {
                                Log.d(LOG_TAG, "DATA: "+item[0]+","+item[1]+","+item[2]+",'"+item[3]+",'"+item[4]);
                                Map<String, Object> m = new HashMap<String, Object>();
                                m.put(ITEM_ID, item[0]);
                                m.put(ITEM_ID_BOOK, item[1]);
                                m.put(ITEM_NUM_CHAPTER, item[2]);
                                m.put(ITEM_NUM_VERSE, item[3]);
                                m.put(ITEM_VERSE, item[4]);
                                rows.add(m);
                                countItem++;
                            }
                            break;
                        default:
                            break;
                    }
                    // Advances one parser event; the loop ends at END_DOCUMENT.
                    xpp.next();
                }
            }
            catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            // The selection array is rebuilt to the number of verses parsed, so its length always
            // matches the rows and every reload drops all selections. After a parse error it
            // matches the rows read so far.
            clicks = new Boolean[countItem];
            Arrays.fill(clicks, false);
            return null;
        }


        /**
         * Looks up the chapter's XML resource by name, "b" plus pref_bd, then the book id and
         * chapter joined by underscores; book 2, chapter 3 with pref_bd X gives bX_2_3.
         */
        public XmlPullParser prepareXpp(String id_book, String id_page) {

            return getResources().getXml(getResources().getIdentifier("b"+getString(R.string.pref_bd)+"_"+id_book+"_"+id_page, "xml", getPackageName()));

        }

        /**
         * Swaps in the new rows and flags together so their indexes stay aligned. The action
         * buttons are grayed and disabled because the new selection is empty, and then the adapter
         * is built.
         */
        protected void onPostExecute(String file_url) {

            pDialog.dismiss();
            data = rows;
            arrClick = clicks;
            btnCopy.setBackgroundResource(getResources().getIdentifier("img_btn_copy_gray", "drawable", getPackageName()));
            btnCopy.setEnabled(false);
            btnSend.setBackgroundResource(getResources().getIdentifier("img_btn_send_gray", "drawable", getPackageName()));
            btnSend.setEnabled(false);
            btnSave.setBackgroundResource(getResources().getIdentifier("img_btn_save_gray", "drawable", getPackageName()));
            btnSave.setEnabled(false);

            runOnUiThread(new Runnable() {
                public void run() {
                    // Each key in from is shown by the TextView at the same index in to, inside
                    // the list_item layout.
                    String[] from = {ITEM_ID, ITEM_ID_BOOK, ITEM_NUM_CHAPTER, ITEM_NUM_VERSE, ITEM_VERSE};
                    int[] to = {R.id.tvId, R.id.tvId_book, R.id.tvNum_chapter, R.id.tvNum_verse, R.id.tvVerse};

                    SimpleAdapter sAdapter = new SimpleAdapter(ItemActivity.this, data, R.layout.list_item,from, to) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // super.getView binds the five text views; the verse button then reads
                            // the number and text back from them.
                            View view = super.getView(position, convertView, parent);
                            final Button btnVerse = view.findViewById(R.id.btnVerse);

                            final TextView tvNum_verse = view.findViewById(R.id.tvNum_verse);
                            final TextView tvText_verse = view.findViewById(R.id.tvVerse);

                            // The button shows the verse number in bold, followed by the verse
                            // text.
                            btnVerse.setText(Html.fromHtml("<b>"+ tvNum_verse.getText().toString()+"</b> "+tvText_verse.getText().toString()));

                            // The tag carries the row position, so the click listener can index
                            // arrClick with it.
                            btnVerse.setTag(position);

                            // Row views are reused, so both branches set the background each time;
                            // a reused view would otherwise keep another row's highlight.
                            if(arrClick[(Integer) btnVerse.getTag()])
                            {
                                btnVerse.setBackgroundColor(getResources().getColor(R.color.white));
                            } else {
                                btnVerse.setBackgroundResource(getResources().getIdentifier("img_btn_none", "drawable", getPackageName()));
                            }
                            btnVerse.setTextSize(tSize);
                            btnVerse.setTypeface(FontTahoma);
                            btnVerse.setOnClickListener(new View.OnClickListener() {

                                @SuppressWarnings("deprecation")
                                @Override
                                public void onClick(View v) {

                                    // Toggles this row's flag and highlight, then scans arrClick:
                                    // one true flag is enough to enable copy, send and save, and
                                    // none disables them.
                                    Boolean btnState = arrClick[(Integer) v.getTag()];

                                    if(btnState)
                                    {
                                        btnVerse.setBackgroundResource(getResources().getIdentifier("img_btn_none", "drawable", getPackageName()));
                                        arrClick[(Integer) v.getTag()] = false;
                                    } else {
                                        btnVerse.setBackgroundColor(getResources().getColor(R.color.white));
                                        arrClick[(Integer) v.getTag()] = true;
                                    }

                                    Boolean enable = false;

                                    for(int i=0; i < arrClick.length; i++)
                                    {
                                        if(arrClick[i])
                                        {
                                            enable = true;
                                            break;
                                        }
                                    }

                                    if(enable)
                                    {
                                        btnCopy.setBackgroundResource(getResources().getIdentifier("btn_copy_selector", "drawable", getPackageName()));
                                        btnCopy.setEnabled(true);
                                        btnSend.setBackgroundResource(getResources().getIdentifier("btn_send_selector", "drawable", getPackageName()));
                                        btnSend.setEnabled(true);
                                        btnSave.setBackgroundResource(getResources().getIdentifier("btn_save_selector", "drawable", getPackageName()));
                                        btnSave.setEnabled(true);
                                    } else {
                                        btnCopy.setBackgroundResource(getResources().getIdentifier("img_btn_copy_gray", "drawable", getPackageName()));
                                        btnCopy.setEnabled(false);
                                        btnSend.setBackgroundResource(getResources().getIdentifier("img_btn_send_gray", "drawable", getPackageName()));
                                        btnSend.setEnabled(false);
                                        btnSave.setBackgroundResource(getResources().getIdentifier("img_btn_save_gray", "drawable", getPackageName()));
                                        btnSave.setEnabled(false);
                                    }
                                }
                            });

                            return view;
                        }
                    };

                    lvItems.setAdapter(sAdapter);

                    // On the load that jumps to the intent's verse, intnPos is made zero-based, so
                    // verse 5 selects row 4. Otherwise a nonzero tPos is advanced by one, so first
                    // visible row 3 reopens at row 4, while tPos 0 stays at the top.
                    if(intnFlag) {
                        intnPos--;
                        tPos = intnPos;
                    }
                    else if(tPos != 0) {
                        tPos++;
                    }
                    lvItems.setSelection(tPos);

                }

            });

        }

    }
}
