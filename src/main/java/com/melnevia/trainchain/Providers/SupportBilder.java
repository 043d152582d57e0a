/*
 * Shows a ShowcaseView hint pointing at a given view, at most once for each preference key. The
 * key is stored with the value "1" in the activity's private preferences before the hint is built,
 * and the hint itself appears 300 ms later.
 */
package com.melnevia.trainchain.Providers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.melnevia.trainchain.R;

public class SupportBilder {

    private Activity activity;
    private SharedPreferences sPref;
    private SharedPreferences.Editor ed;

    public SupportBilder(Activity activity) {
        this.activity = activity;

        // getPreferences gives a file per activity class, so the same key in another activity
        // counts as a separate hint.
        sPref = activity.getPreferences(Activity.MODE_PRIVATE);
        ed = sPref.edit();
    }

    public void buildHelp(View viewById, final String prefLable, final String buildTitle, final String buildText) {

        final Target target = new ViewTarget(viewById);
        String shown = sPref.getString(prefLable, "");
        final Button closeButton = new Button(activity);
        closeButton.setBackgroundColor(200);
        // The ShowcaseView end button is replaced by this disabled button, so the hint is closed
        // by hideOnTouchOutside.
        closeButton.setEnabled(false);

        // show each hint only once
        if (!shown.equals("1")) {

            // Marked as shown before the delayed build, so the hint counts as shown even if the
            // Runnable never runs.
            ed.putString(prefLable, "1");
            ed.apply();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    new ShowcaseView.Builder(activity)
                            .setStyle(R.style.CustomShowcaseTheme2)
                            .replaceEndButton(closeButton)
                            .setTarget(target)
                            .setContentTitle(buildTitle)
                            .setContentText(buildText)
                            .hideOnTouchOutside()
                            .build();
                }
            }, 300);
        }
    }
}
