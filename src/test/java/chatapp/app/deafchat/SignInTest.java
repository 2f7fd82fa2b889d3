/*
 * Robolectric tests of the register, login and reset flows. Each test creates accounts through
 * FirebaseAuth, fills the fields, clicks the buttons, and checks the toasts and the next screen
 * started. setUp gives every test an empty sign-in service and a returning user, so the start
 * screen does not open the intro.
 */
package chatapp.app.deafchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import chatapp.app.deafchat.Model.CurrentLogger;

import com.google.firebase.auth.FirebaseAuth;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        Screens.returningUser();
    }

    private static RegisterActivity register() {
        StartActivity start = Screens.start();
        // Going through the start screen's register button stores the chosen language, which
        // RegisterActivity reads for its fonts.
        start.register.performClick();
        return Screens.next(start, RegisterActivity.class);
    }

    private static void idle() {
        // The service's tasks complete at once, but their listeners are posted to the main looper;
        // idling runs them before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerOpensMainScreenAndRefusesEmptyOrTakenEmail() {
        RegisterActivity register = register();
        register.btn_register.performClick();
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());

        register.email.setText("ann@example.com");
        register.password.setText("secret1");
        register.btn_register.performClick();
        // Creating the account also signs it in, which is why MainActivity can show its email.
        MainActivity main = Screens.next(register, MainActivity.class);
        assertTrue(register.isFinishing());
        assertEquals("ann@example.com", main.username.getText().toString());

        // Signed in now, so StartActivity would skip to MainActivity: register is opened anew.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.email.setText("ann@example.com");
        register.password.setText("other");
        register.btn_register.performClick();
        // Without idling, the failure listener would not have run, and the checks below would see
        // the earlier toast.
        idle();
        assertNull(shadowOf(register).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ann@example.com"));
    }

    @Test
    public void loginChecksFieldsAndPassword() {
        loginActivity login = Screens.login(false);
        // Creating the account makes "secret1" the only password the service accepts for bob.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bob@example.com", "secret1");

        login.email.setText("bob@example.com");
        login.btn_login.performClick();
        assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());

        login.password.setText("wrong");
        login.btn_login.performClick();
        idle();
        // The login screen shows its own fixed text, not the service's message, and starts
        // nothing.
        assertEquals("Authentication Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        login.password.setText("secret1");
        login.btn_login.performClick();
        // next idles the main looper itself, so the success listener has already run.
        Screens.next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetSendsOnlyForAnAccountsEmail() {
        loginActivity login = Screens.login(false);
        login.forgot_password.performClick();
        ResetPasswordActivity reset = Screens.next(login, ResetPasswordActivity.class);
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("cy@example.com", "secret1");

        reset.btn_reset.performClick();
        assertEquals("All fileds are required!", ShadowToast.getTextOfLatestToast());

        reset.send_email_reset.setText("nobody@example.com");
        reset.btn_reset.performClick();
        idle();
        // An email with no account fails, and the toast carries the service's message naming that
        // email.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("nobody@example.com"));
        assertNull(shadowOf(reset).getNextStartedActivity());

        reset.send_email_reset.setText("cy@example.com");
        reset.btn_reset.performClick();
        // A known email sends the user back to the login screen.
        Screens.next(reset, loginActivity.class);
    }

    @Test
    public void signedInUserSkipsStartScreenAndKeepsLanguage() {
        // Choosing sign language on the start screen stores "SL"; creating the account then signs
        // dee in.
        Screens.login(true);
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dee@example.com", "secret1");

        StartActivity start = Screens.start();
        // A start screen opened while someone is signed in goes straight to MainActivity and
        // finishes, and the stored language is left unchanged.
        Screens.next(start, MainActivity.class);
        assertTrue(start.isFinishing());
        assertEquals("SL", Paper.book().read(CurrentLogger.LoggerSelectedLanguage));
    }
}
