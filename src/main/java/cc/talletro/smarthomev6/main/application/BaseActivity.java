/*
 * Builds every screen from one base layout. The screen's own layout is inflated into the base
 * content area, the title bar is shown or hidden, and the back view finishes the activity.
 * Subclasses fill four empty hooks, which run after the view is set, so findViewById already finds
 * their views.
 */
package cc.talletro.smarthomev6.main.application;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cc.talletro.smarthomev6.R;
import cc.talletro.smarthomev6.support.tools.ProgressDialogManager;
import cc.talletro.smarthomev6.support.tools.UserManager;

/**
 * Base of the app's screens: a title bar with a back view above the screen's own layout. After
 * the layout is set, initTitle, findViews, initData and setListeners run in that order.
 */
public class BaseActivity extends Activity implements View.OnClickListener {

    protected final String tag = getClass().getSimpleName();
    protected final ProgressDialogManager progressDialogManager = new ProgressDialogManager();
    protected final UserManager userManager = UserManager.getInstance();
    protected View rootView;
    private TextView titleView;

    public void setContentView(int layoutResID, boolean showTitleBar) {
        // Inflated without a parent because setContentView below attaches it.
        rootView = getLayoutInflater().inflate(R.layout.activity_base, null);
        getLayoutInflater().inflate(layoutResID, rootView.findViewById(R.id.base_content), true);
        rootView.findViewById(R.id.base_title_bar).setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.base_back).setOnClickListener(this);
        titleView = rootView.findViewById(R.id.base_title);
        setContentView(rootView);
        // The hooks run only here, so a screen that uses the plain setContentView gets none of
        // them. setToolbarTitle also needs this method first, since titleView is set above.
        initTitle();
        findViews();
        initData();
        setListeners();
    }

    public void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    protected void initTitle() {
    }

    protected void findViews() {
    }

    protected void initData() {
    }

    protected void setListeners() {
    }

    @Override
    public void onClick(View v) {
        // A subclass that overrides onClick must pass base_back on to this method, or the back
        // view stops working.
        if (v.getId() == R.id.base_back) {
            finish();
        }
    }
}
