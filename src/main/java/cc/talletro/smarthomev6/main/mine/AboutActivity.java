/*
 * Shows a screen with two rows, an introduction and an about-us row, each opening its own activity
 * when tapped, with the screen titled from a string resource.
 */
package cc.talletro.smarthomev6.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cc.talletro.smarthomev6.R;
import cc.talletro.smarthomev6.main.application.BaseActivity;

public class AboutActivity extends BaseActivity {

    private RelativeLayout aboutItem;

    private RelativeLayout introductionItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViews runs, because findViewById returns null for
        // rows that are not yet in the view hierarchy.
        setContentView(R.layout.activity_about, true);
    }

    @Override
    protected void initTitle() {
        setToolbarTitle(getString(R.string.Mine_About));
    }


    @Override
    protected void findViews() {
        introductionItem = findViewById(R.id.item_about_us_introduction);
        aboutItem = findViewById(R.id.item_about_us_about);
    }

    @Override
    protected void setListeners() {
        // Both rows must already be assigned by findViews, or these calls throw
        // NullPointerException.
        introductionItem.setOnClickListener(AboutActivity.this);
        // Passing the activity as listener sends taps on both rows to onClick below.
        aboutItem.setOnClickListener(AboutActivity.this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles the click first, before the row ids are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.item_about_us_introduction:
                startActivity(new Intent(AboutActivity.this, IntroductionActivity.class));
                break;
            case R.id.item_about_us_about:
                startActivity(new Intent(AboutActivity.this, AboutUsActivity.class));
                break;
            // Clicks on any other view id do nothing here.
            default:
                break;
        }

    }

}
