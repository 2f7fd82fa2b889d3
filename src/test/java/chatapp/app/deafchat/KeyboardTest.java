/*
 * Robolectric tests of the custom keyboard on the login and reset screens. Each test reaches the
 * screens through the start screen, presses a keyboard toggle and types by sending touches to key
 * positions. It then checks the field text, the layout (known by its labels), the vibration, the
 * fonts and what Back does.
 */
package chatapp.app.deafchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @Before
    public void setUp() throws Exception {
        Screens.returningUser();
    }

    /** The key with this label on the keyboard shown, or null. */
    private static Keyboard.Key key(CustomKeyboardView view, String label) {
        // Each key's label is compared as a string, so a key with a null label reads as "null";
        // the first match wins.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                return key;
            }
        }
        return null;
    }

    private static boolean shows(CustomKeyboardView view, String label) {
        return key(view, label) != null;
    }

    /** Touches the key with this label where it stands on the keyboard, as a finger would. */
    private static void tap(CustomKeyboardView view, String label) {
        Keyboard.Key key = key(view, label);
        assertNotNull("no key " + label, key);
        // Aims at the key's centre in view coordinates, since key positions are relative to the
        // padded area: a key at x 40 with width 60 and left padding 10 is hit at 10 + 40 + 30 =
        // 80.
        float x = view.getPaddingLeft() + key.x + key.width / 2f;
        float y = view.getPaddingTop() + key.y + key.height / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event keeps the down time and comes 50 ms later, making a single short press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void englishKeyboardTypesSwitchesLayoutsAndHides() {
        loginActivity login = Screens.login(false);
        CustomKeyboardView keyboard = login.mKeyboardView;

        // The toggle opens the English letters layout, known by its "123" key; each typed key
        // vibrates for 20 ms.
        login.log_user_Keyboard.performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertTrue(shows(keyboard, "123"));
        tap(keyboard, "a");
        tap(keyboard, "b");
        assertEquals("ab", login.email.getText().toString());
        Vibrator vibrator = (Vibrator) login.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
        tap(keyboard, "DEL");
        assertEquals("a", login.email.getText().toString());

        // Cycles through the layouts: "123" shows symbols with "@", "abc" returns to letters, "SL"
        // opens the sign layout that offers "EN", and DONE sets the keyboard GONE.
        tap(keyboard, "123");
        assertTrue(shows(keyboard, "@"));
        tap(keyboard, "abc");
        assertTrue(shows(keyboard, "123"));
        tap(keyboard, "SL");
        assertTrue(shows(keyboard, "EN"));
        tap(keyboard, "DONE");
        assertEquals(View.GONE, keyboard.getVisibility());
    }

    @Test
    public void signLanguageOpensSignKeyboardAndSignFont() {
        loginActivity login = Screens.login(true);

        // With the toggle on at the start screen, the password toggle opens the sign layout at
        // once, and every text on the login screen uses the sign font.
        login.log_pass_Keyboard.performClick();
        assertTrue(shows(login.mKeyboardView, "EN"));
        tap(login.mKeyboardView, "z");
        assertEquals("z", login.password.getText().toString());
        for (TextView view : new TextView[] {login.email, login.password, login.lbl_loginMain,
                login.btn_login, login.forgot_password}) {
            assertEquals("font/SLSignLanguage.ttf", Screens.font(view));
        }
    }

    @Test
    public void tappingAFieldHidesTheKeyboard() {
        loginActivity login = Screens.login(false);

        login.log_user_Keyboard.performClick();
        login.password.performClick();
        assertEquals(View.GONE, login.mKeyboardView.getVisibility());
    }

    @Test
    public void backHidesKeyboardFirstThenBackAndHomeReturnToStart() {
        loginActivity login = Screens.login(false);
        login.log_user_Keyboard.performClick();
        // The first Back only hides the shown keyboard and leaves the activity running; the second
        // one opens StartActivity and finishes.
        login.onBackPressed();
        assertEquals(View.GONE, login.mKeyboardView.getVisibility());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        Screens.next(login, StartActivity.class);
        assertTrue(login.isFinishing());
        login = Screens.login(false);
        // The action bar's home item must also lead to StartActivity.
        login.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Screens.next(login, StartActivity.class);

        login.forgot_password.performClick();
        ResetPasswordActivity reset = Screens.next(login, ResetPasswordActivity.class);
        reset.reset_Keyboard.performClick();
        reset.onBackPressed();
        assertEquals(View.GONE, reset.mKeyboardView.getVisibility());
        assertFalse(reset.isFinishing());
        reset.onBackPressed();
        Screens.next(reset, StartActivity.class);
        assertTrue(reset.isFinishing());
        login.forgot_password.performClick();
        reset = Screens.next(login, ResetPasswordActivity.class);
        // Clicking the toolbar's child at index 1 on the reset screen must also lead to
        // StartActivity.
        reset.toolbar.getChildAt(1).performClick();
        Screens.next(reset, StartActivity.class);
    }

    @Test
    public void resetKeyboardTypesIntoItsFieldAndToolbarFollowsLanguage() {
        loginActivity login = Screens.login(false);
        login.forgot_password.performClick();
        ResetPasswordActivity reset = Screens.next(login, ResetPasswordActivity.class);

        reset.reset_Keyboard.performClick();
        assertEquals(View.VISIBLE, reset.mKeyboardView.getVisibility());
        tap(reset.mKeyboardView, "a");
        assertEquals("a", reset.send_email_reset.getText().toString());
        // Child 0 of the toolbar is the title; it uses arial because the toggle was left off.
        TextView title = (TextView) reset.toolbar.getChildAt(0);
        assertEquals("Reset Password", title.getText().toString());
        assertEquals("font/arial.ttf", Screens.font(title));
    }
}
