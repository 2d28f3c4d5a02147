package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The splash shown over the activity while the game starts. Its art is a plain placeholder: one
 * solid colour filling the screen.
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View art = new View(context);
        art.setBackgroundColor(Color.rgb(0x1E, 0x3A, 0x5F));
        setContentView(art);
    }

    public void showSplash() {
        show();
    }
}
