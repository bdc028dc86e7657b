/*
 * Reuses IntroductionActivity's screen with two other resources. They are set in the constructor,
 * after the parent's field initializers, so onCreate's hooks read these values.
 */
package cc.talletro.smarthomev6.main.mine;

import cc.talletro.smarthomev6.R;

/**
 * Who makes the app, opened from About: the introduction's plain screen with other words.
 */
public class AboutUsActivity extends IntroductionActivity {

    public AboutUsActivity() {
        titleRes = R.string.Mine_AboutUs;
        textRes = R.string.Mine_AboutUs_Text;
    }
}
