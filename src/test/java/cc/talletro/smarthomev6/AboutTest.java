/*
 * Robolectric test of the About screens. It checks the About activity's title and that each of its
 * two rows starts its own activity. It then checks that the About Us screen shows its body text
 * and that its back button finishes it.
 */
package cc.talletro.smarthomev6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import cc.talletro.smarthomev6.main.mine.AboutActivity;
import cc.talletro.smarthomev6.main.mine.AboutUsActivity;
import cc.talletro.smarthomev6.main.mine.IntroductionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void rowsOpenTheirScreensAndBackFinishes() {
        // setupActivity drives the activity through create, start and resume, so its views are
        // laid out and ready for clicks.
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("About", ((TextView) about.findViewById(R.id.base_title)).getText().toString());

        about.findViewById(R.id.item_about_us_introduction).performClick();
        // getNextStartedActivity takes the oldest queued intent off, so each check sees the intent
        // of the click just before it.
        assertEquals(IntroductionActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.item_about_us_about).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        AboutUsActivity aboutUs = Robolectric.setupActivity(AboutUsActivity.class);
        // The body must equal the Mine_AboutUs_Text string resource exactly.
        assertEquals(aboutUs.getString(R.string.Mine_AboutUs_Text), ((TextView) aboutUs.findViewById(R.id.text_content)).getText().toString());
        aboutUs.findViewById(R.id.base_back).performClick();
        assertTrue(aboutUs.isFinishing());
    }
}
