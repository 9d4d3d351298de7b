/*
 * Finds the activity the manifest names for the launcher, builds it under Robolectric and walks
 * the window's view tree depth-first, so the printed lines follow the screen's layout order.
 * Nothing is asserted: the output is the only result.
 */
package de.prilerex.appslogoquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Starts the app under Robolectric as the launcher does,
 * on a fresh install, and prints the texts and buttons of its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The class to start comes from the manifest's launcher entry rather than a fixed class,
        // so the printout follows whichever activity the manifest declares.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Reflection is needed because the class name is only known at run time; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and visible, so its views are in
        // place before they are read.
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is tested before TextView because Button extends TextView; buttons print in
        // square brackets to tell them from plain text.
        if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, which gives the output its top-to-bottom layout
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
