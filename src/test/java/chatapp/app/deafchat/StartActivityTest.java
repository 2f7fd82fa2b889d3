/*
 * Robolectric tests of the start screen: its welcome text and buttons, the intro on first start,
 * the language toggle that switches fonts and sizes and decides what login and register store in
 * Paper, and text passed on to the login screen.
 */
package chatapp.app.deafchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;

import chatapp.app.deafchat.Model.CurrentLogger;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.returningUser();
    }

    @Test
    public void startScreenShowsWelcomeToggleAndButtons() {
        StartActivity start = Screens.start();

        assertEquals("WELCOME", start.txtWelcome.getText().toString());
        assertEquals("font/SLSignLanguage.ttf", Screens.font(start.txtWelcome));
        // The welcome text uses the sign font and white even before the toggle, which reads OFF,
        // is pressed.
        assertEquals(Color.WHITE, start.txtWelcome.getCurrentTextColor());
        assertEquals("OFF", start.tgbtn.getText().toString());
        assertEquals(View.VISIBLE, start.login.getVisibility());
        assertEquals(View.VISIBLE, start.register.getVisibility());
    }

    @Test
    public void firstStartOpensIntroOnce() throws Exception {
        // Clearing the preferences removes FirstStart, so it reads as true, the default used
        // below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().clear().commit();
        StartActivity first = Screens.start();
        // Polls every 10 ms for at most 5 seconds until FirstStart reads false, then expects Intro
        // to be the started screen.
        long end = System.currentTimeMillis() + 5000;
        while (PreferenceManager.getDefaultSharedPreferences(first)
                .getBoolean("FirstStart", true) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Screens.next(first, Intro.class);

        StartActivity second = Screens.start();
        // A second start finds FirstStart false; the 300 ms wait lets anything started late
        // appear, and nothing may.
        Thread.sleep(300);
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void toggleChoosesLanguageThatLoginAndRegisterStore() {
        StartActivity start = Screens.start();

        // One press turns sign language on: the buttons switch to the sign font and a text size of
        // 25.
        start.tgbtn.performClick();
        assertEquals("font/SLSignLanguage.ttf", Screens.font(start.login));
        assertEquals(25f, start.register.getTextSize(), 0f);
        start.register.performClick();
        // The language is stored on the button click, before the next screen opens.
        assertEquals("SL", Paper.book().read(CurrentLogger.LoggerSelectedLanguage));
        Screens.next(start, RegisterActivity.class);
        assertTrue(start.isFinishing());

        start = Screens.start();
        // A second press turns the language off again: arial and size 15, and login then stores
        // "EL".
        start.tgbtn.performClick();
        start.tgbtn.performClick();
        assertEquals("font/arial.ttf", Screens.font(start.register));
        assertEquals(15f, start.login.getTextSize(), 0f);
        start.login.performClick();
        assertEquals("EL", Paper.book().read(CurrentLogger.LoggerSelectedLanguage));
        Screens.next(start, loginActivity.class);
    }

    @Test
    public void textSavedOnStartIsLoadedOnLogin() {
        // saveData on a start screen and loadData on a later login screen must reach the same
        // stored value.
        Screens.start().saveData("hello");

        assertEquals("hello", Screens.login(false).loadData());
    }
}
