package chatapp.app.deafchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyTypeface;

/** Test helpers: open the app's screens the way it joins them. */
final class Screens {

    private Screens() {
    }

    /** A user who has started the app before, and no one signed in. */
    static void returningUser() throws Exception {
        // commit writes at once, unlike apply, so the flag is stored before StartActivity reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("FirstStart", false).commit();
        // The sign-in service lives as long as the process: each test starts with an empty one.
        Constructor<FirebaseAuth> constructor = FirebaseAuth.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = FirebaseAuth.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // This replaces the static field that getInstance returns, so it depends on that field
        // being named instance.
        instance.set(null, constructor.newInstance());
    }

    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** The screen that the given one started last, opened with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Queued main-thread work, such as task listeners, runs first, so the started activity is
        // known.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The intent is passed on so the new screen sees the extras it was started with.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The login screen, reached from the start screen with the sign language on or off. */
    static loginActivity login(boolean signLanguage) {
        StartActivity start = start();
        if (signLanguage) {
            // The toggle must be set before login is pressed, because the press stores the
            // language.
            start.tgbtn.performClick();
        }
        start.login.performClick();
        return next(start, loginActivity.class);
    }

    /** The font asset a text is drawn in. */
    static String font(TextView view) {
        ShadowLegacyTypeface typeface = (ShadowLegacyTypeface) shadowOf(view.getTypeface());
        // The cast holds only where Robolectric uses its legacy typeface shadow, which keeps the
        // asset path as the family name.
        return typeface.getFontDescription().getFamilyName();
    }
}
