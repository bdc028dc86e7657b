/*
 * Shows a title and a text from two string resources. Subclasses change only titleRes and textRes,
 * before onCreate runs.
 */
package cc.talletro.smarthomev6.main.mine;

import android.os.Bundle;
import android.widget.TextView;

import cc.talletro.smarthomev6.R;
import cc.talletro.smarthomev6.main.application.BaseActivity;

/**
 * A plain screen with a title and one text: the app's introduction, opened from About.
 */
public class IntroductionActivity extends BaseActivity {

    protected int titleRes = R.string.Mine_Introduction;
    protected int textRes = R.string.Mine_Introduction_Text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs initTitle and findViews below, which read the two resource fields.
        setContentView(R.layout.activity_text, true);
    }

    @Override
    protected void initTitle() {
        setToolbarTitle(getString(titleRes));
    }

    /**
     * setText gets an int here on purpose, so it is read as a string resource id.
     */
    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.text_content)).setText(textRes);
    }
}
