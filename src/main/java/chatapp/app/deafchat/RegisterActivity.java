/*
 * Creates an account from the email and password fields. Empty fields are refused with a toast.
 * Otherwise the sign-in service is asked to create the user, and its completion listener either
 * opens MainActivity and closes this screen or shows the service's error message. The fonts follow
 * the language that the start screen stored in Paper, and Back returns to StartActivity instead of
 * the previous screen.
 */
package chatapp.app.deafchat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import chat.app.deafchat.R;

import chatapp.app.deafchat.Model.CurrentLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import io.paperdb.Paper;

/**
 * Creates an account with the sign-in service; the new user goes on to MainActivity.
 */
public class RegisterActivity extends AppCompatActivity {

    EditText email, password;
    Button btn_register;
    FirebaseAuth auth;
    String selectedLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Paper must be initialised with a context before Paper.book() is used below.
        Paper.init(this);
        auth = FirebaseAuth.getInstance();

        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        btn_register = findViewById(R.id.btn_register);
        // Read before FontChange, which picks the font from it; any value other than "EL" selects
        // the sign-language font.
        selectedLanguage = Paper.book().read(CurrentLogger.LoggerSelectedLanguage);
        FontChange();

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt_email = email.getText().toString();
                String txt_password = password.getText().toString();

                // If either field is empty, the toast is shown and the service is not called at
                // all.
                if (TextUtils.isEmpty(txt_email) || TextUtils.isEmpty(txt_password)) {
                    Toast.makeText(RegisterActivity.this, "All fields are required", Toast.LENGTH_SHORT).show();
                } else {
                    auth.createUserWithEmailAndPassword(txt_email, txt_password)
                            .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    // On success the service has already signed the new user in,
                                    // so MainActivity can read the email; finish removes this
                                    // screen from the back stack.
                                    if (task.isSuccessful()) {
                                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                                        finish();
                                    } else {
                                        // The exception's message is shown as it is, for example
                                        // the taken-email message that names the email.
                                        Toast.makeText(RegisterActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
    }

    /** Sets the fonts of the chosen language, as the login screen does. */
    public void FontChange() {
        // The typeface is loaded from the assets folder on each call, and the bold style is
        // applied on top of it.
        Typeface txtBold = Typeface.createFromAsset(getAssets(),
                selectedLanguage.equals("EL") ? "font/arial.ttf" : "font/SLSignLanguage.ttf");
        email.setTypeface(txtBold, Typeface.BOLD);
        password.setTypeface(txtBold, Typeface.BOLD);
        btn_register.setTypeface(txtBold, Typeface.BOLD);
    }

    @Override
    public void onBackPressed() {
        // Opens StartActivity explicitly and then finishes, so Back never leaves this screen on
        // the stack.
        startActivity(new Intent(RegisterActivity.this, StartActivity.class));
        finish();
    }
}
