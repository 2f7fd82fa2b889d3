/*
 * Collects an email address and asks Firebase Authentication to send a password reset mail to it.
 * Text is entered through an in-app keyboard instead of the system one. The language code stored
 * in Paper by the start screen is read once in onCreate. That code picks the keyboard layout ("EL"
 * gives English letters, anything else the sign layout) and the font that FontChange applies. The
 * keyboard icon shows the keyboard view, attaches a BasicOnKeyboardActionListener bound to the
 * email field, and then changes fonts. The reset button checks the field, shows a progress dialog
 * until Firebase answers, and opens the login screen on success.
 */
package chatapp.app.deafchat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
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
import com.google.firebase.auth.FirebaseAuth;

import io.paperdb.Paper;

public class ResetPasswordActivity extends AppCompatActivity {
    FirebaseAuth firebaseAuth;
    EditText send_email_reset;
    Button btn_reset;

    ImageView reset_Keyboard;
    private Keyboard mKeyboard;
    CustomKeyboardView mKeyboardView;
    TextView note;
    /**
     * One dialog instance, created in onCreate and reused for the whole reset request.
     */
    private ProgressDialog progressBar;

    /**
     * Read once in onCreate; the value "EL" selects the English keyboard and arial, and any other
     * value takes the sign-language keyboard and glyph font.
     */
    String selectedLanguage;
    Toolbar toolbar;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation explicitly restarts StartActivity and finishes, matching what back
            // does when the custom keyboard is hidden.
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown.
                startActivity(new Intent(ResetPasswordActivity.this, StartActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        Paper.init(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Reset Password");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // selected language ("EL" or "SL")
        selectedLanguage = Paper.book().read(CurrentLogger.LoggerSelectedLanguage);
        send_email_reset = findViewById(R.id.send_emil);
        btn_reset = findViewById(R.id.btn_reset);
        reset_Keyboard = findViewById(R.id.reset_Keyboard);
        mKeyboardView = findViewById(R.id.keyboardView);

        note = findViewById(R.id.note);
        progressBar = new ProgressDialog(this);
        reset_Keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches show the keyboard first, so selectKeyboardUserName finds it
                // visible or sliding in.
                if (selectedLanguage.equals("EL")) {
                    showKeyboardWithAnimation();
                    selectKeyboardUserName(1,send_email_reset,"EL");
                } else {
                    showKeyboardWithAnimation();
                    selectKeyboardUserName(1,send_email_reset,"SL");
                }
                // Fonts are only changed here, so the views keep their layout fonts until the
                // keyboard icon is first tapped.
                FontChange();
            }
        });
        firebaseAuth =FirebaseAuth.getInstance();

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String useremail =send_email_reset.getText().toString();
                // Only an exactly empty field is rejected here; any other text, including spaces,
                // goes to Firebase, whose error message is then shown as a toast.
                if(useremail.equals("")){
                    Toast.makeText(ResetPasswordActivity.this,"All fileds are required!",Toast.LENGTH_SHORT).show();
                }
                else{
                    progressBar.setTitle("Checking...");
                    progressBar.setMessage("Please wait, we are checking your account");
                    progressBar.setCanceledOnTouchOutside(false);
                    // The dialog cannot be dismissed by an outside touch, so it stays until
                    // onComplete dismisses it in either branch.
                    progressBar.show();
                    firebaseAuth.sendPasswordResetEmail(useremail).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            // On success the dialog is dismissed before and after its text is
                            // changed, so the login screen opens with no dialog left; this
                            // activity is not finished and stays below it.
                            if(task.isSuccessful()){
                                progressBar.dismiss();
                                progressBar.setTitle("Done...");
                                progressBar.setMessage("we are send email to your account,Please check your email!");
                                progressBar.setCanceledOnTouchOutside(false);
                                progressBar.dismiss();
                                startActivity(new Intent(ResetPasswordActivity.this,loginActivity.class));
                            }
                            else{
                                progressBar.dismiss();
                                // The failure text comes straight from the task's exception, for
                                // example for a badly formed or unknown address.
                                String error  = task.getException().getMessage();
                                Toast.makeText(ResetPasswordActivity.this, error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Applies one typeface to the email field, the button, the note and every TextView directly
     * inside the toolbar; the toolbar text keeps its normal style while the other three are bold.
     */
    public void FontChange() {
        Typeface typeface ;
        if (selectedLanguage.equals("EL")){
            typeface = Typeface.createFromAsset(getAssets(), "font/arial.ttf");
            send_email_reset.setTypeface(typeface,Typeface.BOLD);
            btn_reset.setTypeface(typeface,Typeface.BOLD);
            note.setTypeface(typeface,Typeface.BOLD);
            // The toolbar builds its title TextView itself, so it is found by scanning the
            // toolbar's children.
            for (int j = 0; j < toolbar.getChildCount(); j++) {
                View view = toolbar.getChildAt(j);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTypeface(typeface);
                }
            }

        }else{
            typeface = Typeface.createFromAsset(getAssets(), "font/SLSignLanguage.ttf");
            send_email_reset.setTypeface(typeface,Typeface.BOLD);
            btn_reset.setTypeface(typeface,Typeface.BOLD);
            note.setTypeface(typeface,Typeface.BOLD);
            for (int j = 0; j < toolbar.getChildCount(); j++) {
                View view = toolbar.getChildAt(j);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTypeface(typeface);
                }
            }
        }
    }


    /**
     * The first back press only hides a visible custom keyboard; the next one returns to
     * StartActivity.
     */
    public void onBackPressed() {
            if (mKeyboardView.getVisibility()==View.VISIBLE) {
                mKeyboardView.setVisibility(View.GONE);
            } else {
                // only leave this activity if the keyboard is not visible
               startActivity(new Intent(ResetPasswordActivity.this, StartActivity.class));
                finish();
            }

    }

    /**
     * Hides the system input method for the field's window so it does not open alongside the
     * custom keyboard.
     */
    public void hideSoftKeyboard(Activity activity, EditText editText){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Animates only from GONE; a keyboard that is already visible is left as it is.
     */
    private void showKeyboardWithAnimation(){
        if (mKeyboardView.getVisibility()==View.GONE){
            Animation animation= AnimationUtils.loadAnimation(this,R.anim.slide_from_bottom);
            mKeyboardView.showWithAnimation(animation);
        }
    }

    /**
     * Each call builds a new Keyboard and a new listener, so the English simple/full toggle state
     * restarts at the simple layout. Language codes other than "EL" and "SL" change nothing.
     */
    public void selectKeyboardUserName(int key,final EditText editText, final String Keybord) {


        if (Keybord.equals("EL")){
            // Create the Keyboard, without preview balloons
            mKeyboardView.setPreviewEnabled(false);
            hideSoftKeyboard(this,editText);
            mKeyboard = new Keyboard(this, R.xml.kbd_english_language_simple);

            mKeyboardView.setVisibility(View.VISIBLE);
            mKeyboardView.setKeyboard(mKeyboard);
            // Hook up the callback
            mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, editText, mKeyboardView));
            // Touching the field brings the custom keyboard back
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    selectKeyboardUserName(2,editText,Keybord);
                    editText.setCursorVisible(true);
                    return true;
                }
            });
        }
        else if (Keybord.equals("SL")){
            // Create the Keyboard, without preview balloons
            mKeyboardView.setPreviewEnabled(false);
            hideSoftKeyboard(this,editText);
            mKeyboard = new Keyboard(this, R.xml.kbd_sign_language);
            // Called before setVisibility so the slide animation runs while the view is still
            // GONE.
            showKeyboardWithAnimation();
            mKeyboardView.setVisibility(View.VISIBLE);
            mKeyboardView.setKeyboard(mKeyboard);
            mKeyboardView.setOnKeyboardActionListener(new BasicOnKeyboardActionListener(this, editText, mKeyboardView));
            // Touching the field brings the custom keyboard back
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    selectKeyboardUserName(2,editText,Keybord);
                    editText.setCursorVisible(true);
                    return true;
                }
            });
        }
    }


    /**
     * Turns key events from the custom keyboard into edits of one EditText. Text keys arrive
     * through onText, and special codes arrive through onKey. As an inner class it uses the
     * activity's getSystemService for vibration.
     */
    public class BasicOnKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {

        private Activity mTargetActivity;
        EditText editText;
        CustomKeyboardView displayKeyboardView;
        /**
         * "0" means the simple English layout is showing and "1" the full one; only key code -114
         * flips it.
         */
        String layoutMode="0";

        public BasicOnKeyboardActionListener(Activity targetActivity, EditText currentEditText, CustomKeyboardView displayKeyboard) {
            mTargetActivity = targetActivity;
            this.editText = currentEditText;
            this.displayKeyboardView = displayKeyboard;
        }

        @Override
        public void onText(CharSequence text) {
            // Inserts the key text at the selection end. Example: "abc" with the cursor at 1 and
            // text "x" splits into "a" and "bc", giving "axbc" with the cursor at 2. When the
            // cursor is at the end, nothing is split and the text is appended.
            int start = editText.getSelectionEnd();
            String displayText = editText.getText().toString();
            String startText = "";
            String endText = "";

            if (start < displayText.length()) {
                startText = displayText.substring(0, start);
                endText = displayText.substring(start, displayText.length());
                displayText = startText;
            }

            editText.setText(displayText + text + endText);

            // The cursor moves one position past the old end, which lands just after the insert
            // for single-character key text.
            editText.setSelection(start + 1);
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }

        @Override
        public void onPress(int primaryCode) {
            // Every key press gives a short vibration as touch feedback.
            int duration = 20; // 20 milliseconds
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(duration);

        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // -114 switches between the two English layouts, while -115 jumps to the sign layout
            // without changing layoutMode.
            if (primaryCode == -114) {
                if (layoutMode.equals("0")) {
                    displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.kbd_english_language));
                    layoutMode = "1";
                } else {
                    displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.kbd_english_language_simple));
                    layoutMode = "0";

                }
            } else if (primaryCode == -115) {
                displayKeyboardView.setKeyboard(new Keyboard(mTargetActivity, R.xml.kbd_sign_language));

            } else if (primaryCode == KeyEvent.KEYCODE_ENTER) {
                // Enter closes the keyboard instead of inserting a newline.
                displayKeyboardView.setVisibility(View.GONE);
            }

            else if (primaryCode == KeyEvent.KEYCODE_DEL) {
                Editable editable = editText.getText();
                int cursor = editText.getSelectionEnd();

                // Deletes the character before the cursor; for example, "abc" with the cursor at 2
                // becomes "ac". At position 0 nothing happens.
                if (cursor > 0) {
                    editable.delete(cursor - 1, cursor);
                }
            }

        }
    }


}
