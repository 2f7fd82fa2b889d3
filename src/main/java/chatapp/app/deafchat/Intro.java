package chatapp.app.deafchat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import chat.app.deafchat.R;

/**
 * Shown once, on the very first start: a short introduction to the app.
 */
public class Intro extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This only shows the layout. The class reads and writes no preference.
        setContentView(R.layout.activity_intro);
    }
}
