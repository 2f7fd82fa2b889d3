/*
 * Entry screen that sends a signed-in Firebase user straight to MainActivity, or else lets the
 * user pick English or sign language before logging in or registering. The choice is kept in the
 * Language field and written to Paper only when login or register is tapped; a default "EL" is
 * written beforehand if no value exists. A background thread opens the intro screen on the first
 * launch, tracked by a flag in the default SharedPreferences. saveData and loadData keep a single
 * string in a separate "sharedPrefs" file.
 */
package chatapp.app.deafchat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import chat.app.deafchat.R;

import chatapp.app.deafchat.Model.CurrentLogger;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import io.paperdb.Paper;

public class StartActivity extends AppCompatActivity {

    TextView txtWelcome;
    Button register, login;
    FirebaseUser firebaseUser;
    ToggleButton tgbtn;
    /**
     * Starts as "EL" on every creation, whatever is already stored, and only reaches Paper through
     * the login and register clicks.
     */
    private String Language;
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String TEXT = "text";
    public static final String SWITCH1 = "switch1";
    private String text;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, so a user who signs in elsewhere is
        // redirected on return. The default-language write below still runs after finish().
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser != null) {
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
      // set default language, keeping one that was chosen before
        if (!Paper.book().contains(CurrentLogger.LoggerSelectedLanguage)) {
            Paper.book().write(CurrentLogger.LoggerSelectedLanguage, "EL");
        }
    }
    /**
     * apply() saves in the background, so a read right after may run before the write reaches
     * disk.
     */
    public void saveData(String text) {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TEXT, text);
        editor.apply();
    }

    public void loadData() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // Falls back to an empty string when nothing has been saved yet.
        text = sharedPreferences.getString(TEXT, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        txtWelcome = findViewById(R.id.txt_welcome);

        tgbtn = findViewById(R.id.toggBtn);
        Paper.init(this);
        // Written before any read, so other screens always find a language value even if no button
        // is pressed; a language chosen before is kept.
        if (!Paper.book().contains(CurrentLogger.LoggerSelectedLanguage)) {
            Paper.book().write(CurrentLogger.LoggerSelectedLanguage,"EL");
        }
         Language = "EL";

        // set event on toggle
        tgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton flips its state before calling the click listener, so the label
                // read here is the new state; the "OFF" label selects English.
                if (tgbtn.getText().equals("OFF")) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "font/arial.ttf");
                    Language = "EL";
                    login.setTypeface(typeface, Typeface.BOLD);
                    register.setTypeface(typeface, Typeface.BOLD);

                    register.setTextColor(Color.WHITE);
                    login.setTextColor(Color.WHITE);
                    // The glyph font is shown larger (25 against 15).
                    register.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    login.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                } else {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "font/SLSignLanguage.ttf");
                    Language = "SL";
                    login.setTypeface(typeface, Typeface.BOLD);
                    register.setTypeface(typeface, Typeface.BOLD);
                    login.setTextColor(Color.WHITE);
                    register.setTextColor(Color.WHITE);

                    register.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                    login.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
                }
            }

        });

        // Background thread checks if it is the first start
    Thread t = new Thread(new Runnable() {
        public void run() {
            SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            Boolean firstTime = appPreferences.getBoolean("FirstStart", true);
            if (firstTime == true) {
                // show the intro activity
                startActivity(new Intent(StartActivity.this, Intro.class));
                SharedPreferences.Editor editor = appPreferences.edit();
                editor.putBoolean("FirstStart", false);
                editor.apply();

            }

        }
    });
        t.start();
        // The welcome text always uses the sign-language font, whichever language is selected.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/SLSignLanguage.ttf");
        txtWelcome.setTypeface(typeface,Typeface.BOLD);
        txtWelcome.setTextColor(Color.WHITE);
        txtWelcome.setText("WELCOME");
        login = findViewById(R.id.btn_login);
        register = findViewById(R.id.btn_register);


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current choice so the next screens, such as the reset screen, read
                // the same language; finish() removes this screen from the back stack.
                Paper.book().write(CurrentLogger.LoggerSelectedLanguage, Language);
                startActivity(new Intent(StartActivity.this, loginActivity.class));
                finish();
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Paper.book().write(CurrentLogger.LoggerSelectedLanguage, Language);
                startActivity(new Intent(StartActivity.this, RegisterActivity.class));
                finish();
            }
        });
    }
}
