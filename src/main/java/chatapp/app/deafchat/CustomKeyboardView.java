/*
 * Keyboard view whose showWithAnimation sets it VISIBLE first and only then starts the animation,
 * because a view that is GONE is not drawn.
 */
package chatapp.app.deafchat;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * The on-screen keyboard of the login and reset screens.
 */
public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithAnimation(Animation animation) {
        setVisibility(View.VISIBLE);
        startAnimation(animation);
    }
}
