/*
 * Fills one text view with the email of the account signed in when the screen is created.
 */
package chatapp.app.deafchat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import chat.app.deafchat.R;

import com.google.firebase.auth.FirebaseAuth;

/**
 * The screen after signing in: shows who is signed in.
 */
public class MainActivity extends AppCompatActivity {

    TextView username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        username = findViewById(R.id.username);
        // A user must already be signed in, so register and login open this screen only after the
        // sign-in service reports success.
        username.setText(FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }
}
