package com.bradeno.civvi.engine;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradeno.civvi.Civ6NativeActivity;
import com.bradeno.civvi.GameStart;
import com.bradeno.civvi.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric (README: the start command), a host for the native-engine
 * stand-in: Android creates the Application (Civ6Application, which creates the SDK) and the
 * launcher (StartupActivity); the player continues, and the game activity starts on the engine
 * stand-in. Prints what the screens show and what the engine received.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() {
        NativeEngine.reset();
        StartupActivity startup = GameStart.startup().get();
        System.out.println("== Startup screen");
        print(startup.getWindow().getDecorView());
        Civ6NativeActivity game = GameStart.game(startup).get();
        System.out.println("== Started: " + game.getClass().getName());
        System.out.println("== Game activity: keep screen on="
                + ((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0)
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
