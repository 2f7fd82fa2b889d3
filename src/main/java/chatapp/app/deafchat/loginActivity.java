/*
 * Login screen that signs a user in with Firebase email and password. Text can come from the
 * system keyboard or from an in-app CustomKeyboardView. The language stored in Paper, read once in
 * onCreate, picks the fonts in FontChange and the layout that the two key icons open, English for
 * "EL" and sign language otherwise. A key icon focuses its field and calls selectKeyboardUserName,
 * which loads a layout, shows the view and attaches a fresh BasicOnKeyboardActionListener that
 * edits that field's text directly. A successful sign-in opens MainActivity and closes this
 * screen. Back and up navigation return to StartActivity.
 */
package chatapp.app.deafchat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import chat.app.deafchat.R;

import chatapp.app.deafchat.Model.CurrentLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import io.paperdb.Paper;

public class loginActivity extends AppCompatActivity {

    /**
     * Preference file name and key read only by loadData.
     */
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String TEXT = "text";

    EditText email, password;
    Button btn_login;
    FirebaseAuth auth;
    ImageView img_logo;
    TextView forgot_password, lbl_loginMain;
    private ProgressDialog progressBar;
    /**
     * One custom keyboard view serves both fields; whichever field last opened it receives its
     * keys, because each setOnKeyboardActionListener call replaces the previous listener.
     */
    CustomKeyboardView mKeyboardView;
    ImageView log_user_Keyboard, log_pass_Keyboard;

    /**
     * Read once in onCreate and never refreshed. "EL" selects the English layout and arial font;
     * any other value selects the sign-language layout and font.
     */
    String selectedLanguage;
    /**
     * Holds the layout last built by selectKeyboardUserName; layouts swapped by key codes in onKey
     * are built separately and do not update this field.
     */
    private Keyboard mKeyboard;

    @Override
    protected void onStart() {
        super.onStart();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //Initialize Paper
        Paper.init(this);

        //Firebase
        auth = FirebaseAuth.getInstance();

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        btn_login = findViewById(R.id.btn_login);
        lbl_loginMain = findViewById(R.id.lbl_loginMain);

        log_user_Keyboard = findViewById(R.id.log_user_Keyboard);
        log_pass_Keyboard = findViewById(R.id.log_pass_Keyboard);
        mKeyboardView = findViewById(R.id.keyboardView);

        img_logo = findViewById(R.id.img_logo);
        forgot_password = findViewById(R.id.forgot_password);
        // One dialog is created here and reused for every login attempt. The language read just
        // below depends on Paper.init having run earlier in this method.
        progressBar = new ProgressDialog(this);
        //Load Language
        selectedLanguage = Paper.book().read(CurrentLogger.LoggerSelectedLanguage);


        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes the login screen, so back from the reset screen does not return
                // here.
                startActivity(new Intent(loginActivity.this, ResetPasswordActivity.class));
                finish();
            }
        });

        // Closes the custom keyboard so the system keyboard can be used instead. Once
        // selectKeyboardUserName has set a touch listener that returns true, taps on this field
        // are consumed there and no longer reach this click handler.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyboardView.getVisibility() == View.VISIBLE){
                    mKeyboardView.setVisibility(View.GONE);
                }
                hideSoftKeyboard(email);
            }
        });
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mKeyboardView.getVisibility() == View.VISIBLE){
                    mKeyboardView.setVisibility(View.GONE);
                }
                hideSoftKeyboard(password);
            }
        });
        // The view is hidden before showKeyboardWithAnimation because that method only animates
        // from GONE. This replays the slide-in even when the keyboard was already open for the
        // password field.
        log_user_Keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email.requestFocus();

                // Any language other than "EL" opens the sign-language layout. FontChange runs
                // after the keyboard is set up in both branches.
                if (selectedLanguage.equals("EL")) {
                    if (mKeyboardView.getVisibility() == View.VISIBLE) {
                        mKeyboardView.setVisibility(View.GONE);
                    }
                    showKeyboardWithAnimation();
                    selectKeyboardUserName(1,email,"EL");
                } else {
                    if (mKeyboardView.getVisibility() == View.VISIBLE) {
                        mKeyboardView.setVisibility(View.GONE);
                    }
                    showKeyboardWithAnimation();
                    selectKeyboardUserName(1,email,"SL");
                }
                FontChange();
            }
        });

        // Same flow as the username icon, but the new listener is bound to the password field, so
        // keys now edit the password.
        log_pass_Keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password.requestFocus();

                if (selectedLanguage.equals("EL")) {
                    if (mKeyboardView.getVisibility() == View.VISIBLE) {
                        mKeyboardView.setVisibility(View.GONE);
                    }
                    showKeyboardWithAnimation();
                    selectKeyboardUserName(1,password,"EL");
                } else {
                    if (mKeyboardView.getVisibility() == View.VISIBLE) {
                        mKeyboardView.setVisibility(View.GONE);
                    }
                    showKeyboardWithAnimation();
                    selectKeyboardUserName(1,password,"SL");
                }
                FontChange();
            }
        });
        // Applies the language's fonts once at startup; the key icons apply them again each time
        // they are tapped.
        FontChange();

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt_email = email.getText().toString();
                String txt_password = password.getText().toString();

                // Only empty strings are rejected; a value made of spaces passes and is sent to
                // Firebase.
                if (TextUtils.isEmpty(txt_email) || TextUtils.isEmpty(txt_password)) {
                    Toast.makeText(loginActivity.this, "All fields are required", Toast.LENGTH_SHORT).show();

                } else {

                    // Touches outside cannot close the dialog, so it stays up until the completion
                    // callback dismisses it in either branch.
                    progressBar.setTitle("Login...");
                    progressBar.setMessage("Please wait, we are checking your credentials");
                    progressBar.setCanceledOnTouchOutside(false);
                    progressBar.show();

                    // Sign-in runs asynchronously; the listener runs when Firebase reports a
                    // result, after onClick has returned.
                    auth.signInWithEmailAndPassword(txt_email, txt_password)
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        progressBar.dismiss();

                                        Intent intent = new Intent(loginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        // finish keeps the login screen off the back stack once
                                        // the user is signed in.
                                        finish();
                                    } else {
                                        // The dialog is dismissed on failure too, so the user can
                                        // try again.
                                        progressBar.dismiss();

                                        Toast.makeText(loginActivity.this, "Authentication Failed", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
    }




    //Font Changing/////////////////////////////////////////////////////////////////////////////////////////
    public void FontChange() {
        // Both branches set the same sizes and label colour and differ only in the font asset. A
        // new Typeface is loaded from assets on every call.
        if (selectedLanguage.equals("EL")) {
            Typeface txtBold = Typeface.createFromAsset(getAssets(), "font/arial.ttf");
            email.setTypeface(txtBold, Typeface.BOLD);
            password.setTypeface(txtBold, Typeface.BOLD);

            lbl_loginMain.setTypeface(txtBold, Typeface.BOLD);
            lbl_loginMain.setTextColor(Color.WHITE);
            email.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            password.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            forgot_password.setTypeface(txtBold, Typeface.BOLD);

            btn_login.setTypeface(txtBold, Typeface.BOLD);


        } else {
            Typeface txtBold = Typeface.createFromAsset(getAssets(), "font/SLSignLanguage.ttf");
            email.setTypeface(txtBold, Typeface.BOLD);
            password.setTypeface(txtBold, Typeface.BOLD);



            forgot_password.setTypeface(txtBold, Typeface.BOLD);

            lbl_loginMain.setTypeface(txtBold, Typeface.BOLD);
            lbl_loginMain.setTextColor(Color.WHITE);
            email.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            password.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            btn_login.setTypeface(txtBold, Typeface.BOLD);

        }
    }

    /////Back Button Function////////////
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up action goes to StartActivity and finishes; any other item falls through to
        // the default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                startActivity(new Intent(loginActivity.this,StartActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open custom keyboard; a back press with it hidden
        // leaves for StartActivity.
        if (mKeyboardView.getVisibility() == View.VISIBLE){
            mKeyboardView.setVisibility(View.GONE);
        }else {
            startActivity(new Intent(loginActivity.this, StartActivity.class));
            finish();
        }

    }

    /**
     * Returns the stored string, or "" when the key has never been written.
     */
    public String loadData() {
        SharedPreferences sharedpreferences = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedpreferences.getString(TEXT, "");
    }


    /**
     * Hides the system keyboard through the field's window token, so it applies to the window
     * holding that field.
     */
    public void hideSoftKeyboard(EditText editText){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Initialize the keyboard. The CustomKeyboardView will handle displaying
     * and event I/O between the keyboard and given EditText.
     */
    public void selectKeyboardUserName(int superOnCreateCallNum, EditText editTextField, final String Keybord) {


        // "EL" loads the simple English layout and "SL" the sign-language layout; any other string
        // changes nothing. Each call builds a new listener, so its keyboardMode restarts at "0".
        if (Keybord.equals("EL")) {
            mKeyboardView.setPreviewEnabled(false);
            hideSoftKeyboard(editTextField);
            mKeyboard = new Keyboard(this, R.xml.kbd_english_language_simple);
            showKeyboardWithAnimation();
            mKeyboardView.setVisibility(View.VISIBLE);
            mKeyboardView.setKeyboard(mKeyboard);

            mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, editTextField, mKeyboardView));

            // Returning true consumes every touch, so the EditText's own touch handling, including
            // tap-to-place cursor, does not run. Each touch rebuilds the layout and listener for
            // this same field and language.
            editTextField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    selectKeyboardUserName(2, editTextField, Keybord);
                    editTextField.setCursorVisible(true);
                    return true;
                }
            });
        }else if (Keybord.equals("SL")) {
            mKeyboardView.setPreviewEnabled(false);
            hideSoftKeyboard(editTextField);
            mKeyboard = new Keyboard(this, R.xml.kbd_sign_language);
            showKeyboardWithAnimation();
            mKeyboardView.setVisibility(View.VISIBLE);
            mKeyboardView.setKeyboard(mKeyboard);
            mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, editTextField, mKeyboardView));

            editTextField.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                   selectKeyboardUserName(2,editTextField,Keybord);
                   editTextField.setCursorVisible(true);
                   return true;
               }
           });
        }
    }

    /*******************
     Utils and private functions
     ********************/

    private void showKeyboardWithAnimation() {
        // If the view is already visible nothing happens, so a second call in the same flow does
        // not restart the animation.
        if (mKeyboardView.getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(loginActivity.this, R.anim.slide_from_bottom);
            mKeyboardView.showWithAnimation(animation);
        }
    }

    /**
     * Inner class that uses the activity's getSystemService for vibration. Each instance edits
     * only the EditText it was built with.
     */
    public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

        private Activity mTargetActivity;
        EditText editText;
        CustomKeyboardView displayKeyboardView;
        /**
         * "0" stands for the simple English layout and "1" for the full one. It changes only on
         * code -114; switching to sign language with -115 leaves it unchanged.
         */
        String keyboardMode = "0";

        public BasicOnKeyboardActionListener(Activity targetActivity,EditText editTextField, CustomKeyboardView keyboardView) {
            mTargetActivity = targetActivity;
            editText = editTextField;
            displayKeyboardView = keyboardView;
        }


        /**
         * Inserts the key's text at the selection end and keeps the text after the cursor.
         * Example: with "abcd" and selection end 3, the text becomes "abc" + text + "d" and the
         * cursor is placed at 4.
         */
        @Override
        public void onText(CharSequence text) {
            // With "abc" and selection end 3, the index is not below the length, so the whole
            // string becomes the part before and nothing follows.
            int startIndex = editText.getSelectionEnd();

            String sbuf = editText.getText().toString();

            String partBeforeSelctors = "";
            String partAfterSelctors = "";

            if (startIndex < sbuf.length()) {
                partBeforeSelctors = sbuf.substring(0, startIndex);
                partAfterSelctors = sbuf.substring(startIndex);
            } else {
                partBeforeSelctors = sbuf;
            }

            // setText replaces the whole content and resets the cursor, which is why the selection
            // is set explicitly afterwards.
            editText.setText(partBeforeSelctors + text + partAfterSelctors);

            // The cursor moves forward by exactly one position, whatever the length of text.
            startIndex++;
            editText.setSelection(startIndex);
        }



        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            // Text insertion happens only in onText; any code not listed here does nothing.
            switch (primaryCode) {

                // switch to the sign language keyboard
                case -115:
                    displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.kbd_sign_language));
                    break;

                // toggle between the full and the simple English keyboard
                case -114:
                    // Starting from "0", the first -114 loads the full English layout and sets
                    // "1"; the next one loads the simple layout and sets "0" again.
                    if (keyboardMode.equals("0")) {
                        displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.kbd_english_language));
                        keyboardMode = "1";
                    } else {
                        displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.kbd_english_language_simple));
                        keyboardMode = "0";
                    }

                    break;

                // done: hide the keyboard
                case KeyEvent.KEYCODE_ENTER:
                    // Enter only hides the keyboard; it neither submits the login nor moves focus.
                    displayKeyboardView.setVisibility(View.GONE);
                    break;

                // delete the character before the cursor
                case KeyEvent.KEYCODE_DEL:
                    // Example: with "abcd" and the cursor at 2, the range 1 to 2 is deleted,
                    // leaving "acd". At position 0 there is nothing before the cursor, so nothing
                    // is deleted.
                    int charIndex = editText.getSelectionEnd();
                    if (charIndex > 0) {
                        editText.getText().delete(charIndex - 1, charIndex);
                    }
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onPress(int primaryCode) {

            Vibrator vib;
            // Gives a 20 ms vibration on every key press, before onKey or onText runs; Android
            // requires the VIBRATE permission for this call.
            vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(20);
        }

        /**
         * Releases and swipe gestures have no effect on the field or the layout.
         */
        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeUp() {

        }

    }
}
