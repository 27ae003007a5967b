package com.bradeno.civvi.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradeno.civvi.Civ6NativeActivity;
import com.bradeno.civvi.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric (README: the start command): Android creates the
 * Application (Civ6Application, which creates the SDK) and the launcher (StartupActivity); the
 * player continues, and the game activity starts on the native-engine stand-in. Prints what the
 * screens show and what the engine received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        System.out.println("== Startup screen");
        print(startup.getWindow().getDecorView());
        startup.continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("== Started: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        if (next == null) {
            return;
        }
        Civ6NativeActivity game = Robolectric.buildActivity(Civ6NativeActivity.class, next).setup().get();
        game.onWindowFocusChanged(true);
        System.out.println("== Game activity: keep screen on="
                + ((game.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0)
                + ", system UI flags=0x" + Integer.toHexString(game.getWindow().getDecorView().getSystemUiVisibility()));
        System.out.println("   language=" + game.GetLanguage() + " memory total=" + game.GetMemoryTotal()
                + " player id='" + game.GetPlayerID() + "' handle='" + game.GetPlayerHandle() + "' tablet=" + game.isTabletLayout());
        System.out.println("== Engine received: " + NativeEngine.calls());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
