/*
 * Start screen of the app. It opens the book database through the inner helper, which builds and
 * fills the tables the first time the database file is created, and then writes every book row to
 * the debug log. Two testament buttons read a saved integer setting on each click. If it is above
 * zero they open CtgrActivity, and otherwise PolicyActivity, each time with a title and an
 * id_testament of "1" or "2". The other two buttons open a web page and the app's store page. The
 * helper's connection lives from onCreate to onDestroy.
 */
package by.welveto.prj_bible_georgian;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * The activity is its own click listener, so all four buttons share the onClick method, which
 * tells them apart by view id.
 */
public class PreviewActivity extends Activity implements View.OnClickListener {

    /**
     * Tag for every Log.d call in the activity and in the inner database helper.
     */
    final String LOG_TAG = "LogPreview";

    /**
     * Name of the SharedPreferences file read by loadReadPolicy. Being public and static, it can
     * be referenced from other classes without an instance.
     */
    public static final String APP_PREFERENCES = "00x0888georgian_settings";
    /**
     * Key of the stored int that decides where the testament buttons lead. A missing key reads as
     * 0, which sends both buttons to PolicyActivity.
     */
    final String SAVED_READ_POLICY = "saved_read_policy";

    /**
     * Reassigned on every loadReadPolicy call rather than cached once in onCreate.
     */
    SharedPreferences sPref;

    /**
     * Created in onCreate and closed in onDestroy. The db field below comes from it.
     */
    DBHelper dbHelper;

    Typeface FontArtifika;
    Typeface FontTahoma;

    /**
     * Writable handle taken in onCreate. Here it only serves the logging query over the book
     * table.
     */
    SQLiteDatabase db;

    TextView tvTitle;
    TextView tvLogo;

    Button btnOldT;
    Button btnNewT;
    Button btnPP;
    Button btnNS;

    /**
     * One intent object is reused for both testament buttons. Each click overwrites the same two
     * extras, so after Old then New the extras carry New's title and "2".
     */
    Intent objBook;
    /**
     * Unlike objBook, a new Intent is built on every click that goes to the policy screen.
     */
    Intent intentPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android refuses window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_preview);

        // 1. Intent - книга
        objBook = new Intent(this, CtgrActivity.class);

        // создаем объект для создания и управления версиями БД
        dbHelper = new DBHelper(this);

        // подключаемся к БД
        db = dbHelper.getWritableDatabase();

        // getWritableDatabase above runs DBHelper.onCreate when no database file exists yet, so
        // this table is always present here. The table name is built from the same pref_bd prefix
        // as in the helper, so both places must agree. Passing null for every argument selects all
        // columns and rows in the table's default order.
        Cursor c = db.query("ntd_" + this.getString(R.string.pref_bd) + "_book", null, null, null, null, null, null);
        // moveToFirst returns false for an empty table, which leads to the "0 rows" log instead of
        // the loop.
        if (c.moveToFirst()) {
            // Column positions are looked up once, before the loop, instead of on every row.
            int idColIndex = c.getColumnIndex("id");
            int id_testamentColIndex = c.getColumnIndex("id_testament");
            int id_selectionColIndex = c.getColumnIndex("id_selection");
            int bookColIndex = c.getColumnIndex("book");
            int count_chapterColIndex = c.getColumnIndex("count_chapter");

            // A do-while is used because moveToFirst has already placed the cursor on row one. A
            // plain while on moveToNext would skip that row.
            do{
                Log.d(LOG_TAG, "Id = " + c.getInt(idColIndex) + ", id_testament = " +
                        c.getInt(id_testamentColIndex) + ", id_selection = " + c.getInt(id_selectionColIndex) + ", book = " +
                        c.getString(bookColIndex) + ", count_chapter = " + c.getInt(count_chapterColIndex));
            } while (c.moveToNext());
        } else {
            // With the seed data from DBHelper.onCreate this branch is only reached if the book
            // rows have been deleted.
            Log.d(LOG_TAG, "0 rows");
        }
        // The cursor is closed once logging is done. db itself stays open until onDestroy.
        c.close();

        // Шрифты
        FontArtifika = Typeface.createFromAsset(getAssets(), "fonts/Artifika.ttf");
        // Both fonts are read from the APK assets folder by relative path.
        FontTahoma = Typeface.createFromAsset(getAssets(), "fonts/tahoma.ttf");

        // Кнопки
        btnOldT = findViewById(R.id.btnOldT);
        btnNewT = findViewById(R.id.btnNewT);
        btnPP = findViewById(R.id.btnPP);
        btnNS = findViewById(R.id.btnNS);

        // findViewById only finds these buttons because setContentView has already run.
        // Registering this activity routes every press to onClick.
        btnOldT.setOnClickListener(this);
        btnNewT.setOnClickListener(this);
        btnPP.setOnClickListener(this);
        btnNS.setOnClickListener(this);

        // Текстовое поле
        tvTitle = findViewById(R.id.tvTitle);
        tvLogo = findViewById(R.id.tvLogo);

        // Artifika
        tvTitle.setTypeface(FontArtifika);
        // Only the title and the two testament buttons get the Artifika face. The other two
        // buttons keep the font set by the layout.
        btnOldT.setTypeface(FontArtifika);
        btnNewT.setTypeface(FontArtifika);

    }

    /**
     * Closing the helper also closes the database that getWritableDatabase handed out, so db must
     * not be used after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection opened in onCreate is closed with the screen.
        dbHelper.close();
    }

    // Загрузка настроек
    protected int loadReadPolicy() {
        // The preferences are fetched on each call, so a value saved while this screen is open
        // takes effect on the next click. MODE_PRIVATE limits the file to this app.
        sPref = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
        // Returns 0 when the key has never been written.
        return sPref.getInt(SAVED_READ_POLICY, 0);
    }

    @Override
    public void onClick(View v) {
        // Ids not matched by any case fall out of the switch and do nothing.
        switch (v.getId()) {
            case R.id.btnOldT:
                // Проверка уровня доступности
                if(loadReadPolicy()>0) {
                    // A read policy above zero goes straight to the category screen. Zero or a
                    // negative value takes the else branch. The id_testament extra is the String
                    // "1", which matches the id_testament value 1 stored for book rows 1 to 39.
                    objBook.putExtra("title", this.getString(R.string.old_t));
                    objBook.putExtra("id_testament", "1");
                    startActivity(objBook);
                } else {
                    // The policy screen receives the same two extras as the category screen, so it
                    // has what it needs to continue to the chosen testament.
                    intentPolicy = new Intent(this, PolicyActivity.class);
                    intentPolicy.putExtra("title", this.getString(R.string.old_t));
                    intentPolicy.putExtra("id_testament", "1");
                    startActivity(intentPolicy);
                }
                break;
            case R.id.btnNewT:
                // Same check as for the Old Testament button, but it sends "2", the id_testament
                // value of book rows 40 to 66.
                if(loadReadPolicy()>0) {
                    objBook.putExtra("title", this.getString(R.string.new_t));
                    objBook.putExtra("id_testament", "2");
                    startActivity(objBook);
                } else {
                    // As in the Old Testament branch, a fresh intent replaces any earlier one held
                    // in intentPolicy.
                    intentPolicy = new Intent(this, PolicyActivity.class);
                    intentPolicy.putExtra("title", this.getString(R.string.new_t));
                    intentPolicy.putExtra("id_testament", "2");
                    startActivity(intentPolicy);
                }
                break;
            case R.id.btnPP:
                // An ACTION_VIEW intent with an https Uri is resolved by whichever app on the
                // device handles web links, usually a browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/")));
                break;
            case R.id.btnNS:
                // getPackageName inserts this app's own id into the market: Uri, so the store
                // opens the page for this app.
                Intent share = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
                // MULTIPLE_TASK together with NEW_DOCUMENT opens it as a separate document task.
                share.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // startActivity throws ActivityNotFoundException when nothing can handle the Uri.
                // The catch turns that into a log line, so the screen stays open.
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException e) {
                    // No app on the device opens market: links, so the store page is not shown.
                    Log.d(LOG_TAG, "No store app: " + e.getMessage());
                }
                break;
        }
    }

    // класс по созданию и управлению БД
    class DBHelper extends SQLiteOpenHelper {

        /**
         * The inner, non-static class can call the outer activity's getString. The database file
         * name comes from a string resource, and the version is fixed at 1, so onCreate runs once
         * per install and onUpgrade is never called while it stays 1.
         */
        public DBHelper(Context context) {
            // конструктор суперкласс
            super(context, getString(R.string.bd), null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper runs onCreate inside a transaction. If any statement below throws,
            // nothing is kept, and the whole method runs again on the next open.
            Log.d(LOG_TAG, "--- onCreate database ---");

            // создаем таблицу с полями
            Log.d(LOG_TAG, "--- onCreate table: testament ---");
            //TABLE testament records
            db.execSQL("CREATE TABLE ntd_" + getString(R.string.pref_bd) + "_testament (id integer primary key autoincrement,testament text" + ");");

            // Ids 1 and 2 are written explicitly so the book rows can refer to them through
            // id_testament. The names come from the same old_t and new_t strings used as titles in
            // onClick.
            Log.d(LOG_TAG, "--- Insert in table: testament ---");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_testament" + " (id, testament) VALUES (1, '" + getString(R.string.old_t) + "');");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_testament" + " (id, testament) VALUES (2, '" + getString(R.string.new_t) + "');");

            // The selection table gets a single row, id 1, and every book row below points to it
            // through id_selection.
            Log.d(LOG_TAG, "--- onCreate table: selection ---");
            //TABLE slct records
            db.execSQL("CREATE TABLE ntd_" + getString(R.string.pref_bd) + "_selection (id integer primary key autoincrement,selection text);");

            Log.d(LOG_TAG, "--- Insert in table: selection ---");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_selection (id, selection) VALUES (1, '---');");

            // Book rows hold their testament and selection ids, a name, a link, and the number of
            // chapters in count_chapter.
            Log.d(LOG_TAG, "--- onCreate table: book ---");
            //TABLE book records
            db.execSQL("CREATE TABLE ntd_" + getString(R.string.pref_bd) + "_book (id integer primary key autoincrement,id_testament integer,id_selection integer,book text,link text,count_chapter integer);");

            // Ids are fixed rather than left to autoincrement, so book id n always pairs with
            // string resource book n. All link values are empty strings.
            Log.d(LOG_TAG, "--- Insert in table: book ---");
            // Rows 1 to 39 carry id_testament 1, the first testament row. count_chapter varies per
            // book, for example 50 for id 1 and 150 for id 19.
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (1, 1, 1, '" + getString(R.string.book1) + "', '', 50);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (2, 1, 1, '" + getString(R.string.book2) + "', '', 40);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (3, 1, 1, '" + getString(R.string.book3) + "', '', 27);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (4, 1, 1, '" + getString(R.string.book4) + "', '', 36);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (5, 1, 1, '" + getString(R.string.book5) + "', '', 34);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (6, 1, 1, '" + getString(R.string.book6) + "', '', 24);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (7, 1, 1, '" + getString(R.string.book7) + "', '', 21);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (8, 1, 1, '" + getString(R.string.book8) + "', '', 4);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (9, 1, 1, '" + getString(R.string.book9) + "', '', 31);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (10, 1, 1, '" + getString(R.string.book10) + "', '', 24);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (11, 1, 1, '" + getString(R.string.book11) + "', '', 22);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (12, 1, 1, '" + getString(R.string.book12) + "', '', 25);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (13, 1, 1, '" + getString(R.string.book13) + "', '', 29);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (14, 1, 1, '" + getString(R.string.book14) + "', '', 36);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (15, 1, 1, '" + getString(R.string.book15) + "', '', 10);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (16, 1, 1, '" + getString(R.string.book16) + "', '', 13);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (17, 1, 1, '" + getString(R.string.book17) + "', '', 10);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (18, 1, 1, '" + getString(R.string.book18) + "', '', 42);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (19, 1, 1, '" + getString(R.string.book19) + "', '', 150);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (20, 1, 1, '" + getString(R.string.book20) + "', '', 31);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (21, 1, 1, '" + getString(R.string.book21) + "', '', 12);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (22, 1, 1, '" + getString(R.string.book22) + "', '', 8);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (23, 1, 1, '" + getString(R.string.book23) + "', '', 66);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (24, 1, 1, '" + getString(R.string.book24) + "', '', 52);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (25, 1, 1, '" + getString(R.string.book25) + "', '', 5);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (26, 1, 1, '" + getString(R.string.book26) + "', '', 48);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (27, 1, 1, '" + getString(R.string.book27) + "', '', 12);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (28, 1, 1, '" + getString(R.string.book28) + "', '', 14);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (29, 1, 1, '" + getString(R.string.book29) + "', '', 3);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (30, 1, 1, '" + getString(R.string.book30) + "', '', 9);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (31, 1, 1, '" + getString(R.string.book31) + "', '', 1);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (32, 1, 1, '" + getString(R.string.book32) + "', '', 4);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (33, 1, 1, '" + getString(R.string.book33) + "', '', 7);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (34, 1, 1, '" + getString(R.string.book34) + "', '', 3);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (35, 1, 1, '" + getString(R.string.book35) + "', '', 3);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (36, 1, 1, '" + getString(R.string.book36) + "', '', 3);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (37, 1, 1, '" + getString(R.string.book37) + "', '', 2);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (38, 1, 1, '" + getString(R.string.book38) + "', '', 14);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (39, 1, 1, '" + getString(R.string.book39) + "', '', 4);");
            // From id 40 to id 66 the rows carry id_testament 2, so filtering on id_testament
            // splits the 66 books into 39 and 27.
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (40, 2, 1, '" + getString(R.string.book40) + "', '', 28);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (41, 2, 1, '" + getString(R.string.book41) + "', '', 16);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (42, 2, 1, '" + getString(R.string.book42) + "', '', 24);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (43, 2, 1, '" + getString(R.string.book43) + "', '', 21);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (44, 2, 1, '" + getString(R.string.book44) + "', '', 28);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (45, 2, 1, '" + getString(R.string.book45) + "', '', 16);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (46, 2, 1, '" + getString(R.string.book46) + "', '', 16);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (47, 2, 1, '" + getString(R.string.book47) + "', '', 13);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (48, 2, 1, '" + getString(R.string.book48) + "', '', 6);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (49, 2, 1, '" + getString(R.string.book49) + "', '', 6);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (50, 2, 1, '" + getString(R.string.book50) + "', '', 4);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (51, 2, 1, '" + getString(R.string.book51) + "', '', 4);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (52, 2, 1, '" + getString(R.string.book52) + "', '', 5);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (53, 2, 1, '" + getString(R.string.book53) + "', '', 3);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (54, 2, 1, '" + getString(R.string.book54) + "', '', 6);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (55, 2, 1, '" + getString(R.string.book55) + "', '', 4);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (56, 2, 1, '" + getString(R.string.book56) + "', '', 3);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (57, 2, 1, '" + getString(R.string.book57) + "', '', 1);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (58, 2, 1, '" + getString(R.string.book58) + "', '', 13);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (59, 2, 1, '" + getString(R.string.book59) + "', '', 5);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (60, 2, 1, '" + getString(R.string.book60) + "', '', 5);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (61, 2, 1, '" + getString(R.string.book61) + "', '', 3);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (62, 2, 1, '" + getString(R.string.book62) + "', '', 5);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (63, 2, 1, '" + getString(R.string.book63) + "', '', 1);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (64, 2, 1, '" + getString(R.string.book64) + "', '', 1);");
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (65, 2, 1, '" + getString(R.string.book65) + "', '', 1);");
            // Last seeded book. With it the table holds 66 rows, and the chapter counts for the
            // second testament add up to 260.
            db.execSQL("INSERT INTO ntd_" + getString(R.string.pref_bd) + "_book (id, id_testament, id_selection, book, link, count_chapter) VALUES (66, 2, 1, '" + getString(R.string.book66) + "', '', 22);");

            // The verse table is created empty. A verse is located by id_book, num_chapter and
            // num_verse, where id_book refers to a book row id. SQLite keeps "text CHARSET utf8"
            // as the declared type and gives the column TEXT affinity because the type contains
            // "TEXT".
            Log.d(LOG_TAG, "--- onCreate table: verse ---");
            //TABLE verse
            db.execSQL("CREATE TABLE ntd_" + getString(R.string.pref_bd) + "_verse (id integer primary key autoincrement,id_book integer,num_chapter integer,num_verse integer,verse text CHARSET utf8);");

            // The bookmark table is also created empty. Each bookmark stores a title plus the same
            // book, chapter and verse triple used in the verse table.
            Log.d(LOG_TAG, "--- onCreate table: bookmark ---");
            //TABLE bookmark
            db.execSQL("CREATE TABLE ntd_" + getString(R.string.pref_bd) + "_bookmark (id integer primary key autoincrement,title_bookmark text CHARSET utf8,id_book integer,num_chapter integer,num_verse integer);");
        }

        /**
         * Empty body. With the version fixed at 1 this is never called, and raising the version
         * alone would leave an existing schema and data unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }


    }
}
