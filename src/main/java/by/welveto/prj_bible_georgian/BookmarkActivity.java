/*
 * Runs one query in onCreate that joins each bookmark to its book row, copies every row into data
 * as column-to-string maps, then closes the cursor and database so the list works from data alone.
 * A tap reads five of those strings by list position, puts them as extras on the one Intent held
 * in objItems, starts ItemActivity with it and records a result for the caller.
 */
package by.welveto.prj_bible_georgian;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the saved bookmarks by title. A tap opens ItemActivity at that verse and, as a search
 * result does, tells the screen that opened the bookmarks to close as well.
 */
public class BookmarkActivity extends Activity {

    /**
     * One map per bookmark, in query order; the adapter shows it and onItemClick looks rows up in
     * it by position, so both rely on that same order.
     */
    ArrayList<Map<String, Object>> data;

    /**
     * Reused for every tap; each tap puts all five keys again, so extras from an earlier tap are
     * always overwritten.
     */
    Intent objItems;
    ListView lvBookmarks;
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bookmark);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Artifika.ttf"));

        // The book title and chapter count that ItemActivity needs come from the book table.
        String pref = getString(R.string.pref_bd);
        SQLiteDatabase db = openOrCreateDatabase(getString(R.string.bd), MODE_PRIVATE, null);
        // The inner join leaves out any bookmark whose id_book has no book row.
        Cursor c = db.rawQuery("SELECT m.title_bookmark, m.id_book, b.book, b.count_chapter, m.num_chapter, m.num_verse"
                + " FROM ntd_" + pref + "_bookmark m JOIN ntd_" + pref + "_book b ON b.id = m.id_book ORDER BY m.id", null);
        data = new ArrayList<Map<String, Object>>();
        while (c.moveToNext()) {
            Map<String, Object> m = new HashMap<String, Object>();
            // Every column, numbers included, is stored as a string, which the (String) cast in
            // onItemClick depends on.
            for (String column : c.getColumnNames())
                m.put(column, c.getString(c.getColumnIndex(column)));
            data.add(m);
        }
        c.close();
        db.close();

        objItems = new Intent(this, ItemActivity.class);
        lvBookmarks = findViewById(R.id.item_list);
        lvBookmarks.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_1,
                new String[] {"title_bookmark"}, new int[] {android.R.id.text1}));
        lvBookmarks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (String key : new String[] {"id_book", "book", "count_chapter", "num_chapter", "num_verse"})
                    objItems.putExtra(key, (String) data.get(position).get(key));
                startActivity(objItems);

                // setResult only records the result; the caller receives it once this activity
                // finishes.
                Intent intent = new Intent();
                intent.putExtra("close_for_items", "1");
                setResult(RESULT_OK, intent);
            }
        });
    }
}
