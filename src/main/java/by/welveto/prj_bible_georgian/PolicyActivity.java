/*
 * Shows the privacy-policy screen with two buttons. One opens the policy in an external viewer.
 * The other stores a read flag in private preferences, opens CtgrActivity with the title and
 * id_testament extras this screen was started with, and then closes this screen.
 */
package by.welveto.prj_bible_georgian;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

public class PolicyActivity extends Activity implements OnClickListener {
    SharedPreferences sPref;
    final String SAVED_READ_POLICY = "saved_read_policy";

    public static final String APP_PREFERENCES = "00x0888georgian_settings";

    Button btnRead;
    Button btnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_policy);

        btnRead = findViewById(R.id.btnRead);
        btnContinue = findViewById(R.id.btnContinue);
        btnRead.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    /**
     * Writes the flag under SAVED_READ_POLICY in the APP_PREFERENCES file. commit() writes
     * synchronously, so the value is stored before the next screen starts.
     */
    protected void saveReadPolicy(int read_policy) {
        sPref = getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE);
        Editor ed = sPref.edit();
        ed.putInt(SAVED_READ_POLICY, read_policy);
        ed.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRead:
                // Opening the policy records nothing; the read flag is saved only by the Continue
                // button.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy")));
                break;
            case R.id.btnContinue:
                saveReadPolicy(1);
                Intent objIntent_start = getIntent();
                Intent objIntent_ctgr = new Intent(this, CtgrActivity.class);
                objIntent_ctgr.putExtra("title", objIntent_start.getStringExtra("title"));
                objIntent_ctgr.putExtra("id_testament", objIntent_start.getStringExtra("id_testament"));
                startActivity(objIntent_ctgr);
                // Finishing removes this screen from the back stack, so Back from CtgrActivity
                // does not return here.
                finish();
                break;
        }
    }
}
