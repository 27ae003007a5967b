package com.bradeno.civvi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bradeno.civvi.engine.NativeEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Civ6NativeActivityUiTest {
    private ActivityController<Civ6NativeActivity> controller;
    private Civ6NativeActivity activity;

    @Before
    public void setUp() {
        NativeEngine.reset();
        controller = GameStart.game();
        activity = controller.get();
    }

    @Test
    public void showDialogSendsTheConfirmedTextWithItsHandle() {
        int handle = activity.ShowDialog("Save", "Name your game", "Rome", 0, false, false);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dialog, activity.dialogs.get(handle));
        EditText edit = dialog.findViewById(R.id.civ6_dialog_input);
        assertEquals("Rome", edit.getText().toString());
        edit.setText("Rome 2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NativeEngine.calls().contains("OnTextAsyncCallback(" + handle + ", Rome 2)"));
    }

    @Test
    public void numericMultilineDialogsAndCloseDialog() {
        assertEquals(InputType.TYPE_CLASS_NUMBER, ButtonComposables.inputTypeFor(true, true));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, ButtonComposables.inputTypeFor(false, true));

        int first = activity.ShowDialog("a", "b", "", 1, false, true);
        int second = activity.ShowDialog("a", "b", "", 0, false, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first + 1, second);

        AlertDialog dialog = activity.dialogs.get(first);
        activity.CloseDialog(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(activity.dialogs.get(first));
        activity.CloseDialog(first);
    }

    @Test
    public void keyboardTextIsGatheredForGetCurrentEditText() {
        activity.OpenKeyboard("Name", ProvisionTask.TYPE_NUMERIC);
        shadowOf(Looper.getMainLooper()).idle();
        Civ6FrameLayout layout = activity.findViewById(R.id.civ6_layout);
        EditorInfo info = new EditorInfo();
        android.view.inputmethod.InputConnection ic = layout.onCreateInputConnection(info);
        assertEquals(InputType.TYPE_CLASS_NUMBER, info.inputType);

        ic.commitText("42", 1);
        ic.commitText("7", 1);
        ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("42", activity.GetCurrentEditText());

        activity.OpenKeyboard("Name", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", activity.GetCurrentEditText());
        activity.CloseKeyboard();
    }

    private static Intent battery(int level, int scale, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void batteryChangesReachTheEngineOnlyWhileResumed() {
        activity.sendBroadcast(battery(40, 50, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeEngine.calls().contains("BatteryLevelChange(0.8)"));
        assertTrue(NativeEngine.calls().contains("BatteryChargeStatusChange(true)"));

        controller.pause();
        NativeEngine.reset();
        activity.sendBroadcast(battery(10, 100, BatteryManager.BATTERY_STATUS_DISCHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeEngine.calls().isEmpty());
    }

    @Test
    public void perfOverlayAndSplash() {
        activity.updateFPS(60f);
        activity.showUI();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.frameratePopup.isShowing());

        activity.updateFPS(59.5f);
        activity.updateCPUTime(4.25f);
        activity.updateGPUTime(8f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("FPS: 59.5", activity.framerateLabel.getText().toString());
        assertEquals("CPU: 4.25 ms", activity.cpuLabel.getText().toString());
        assertEquals("GPU: 8.00 ms", activity.gpuLabel.getText().toString());

        activity.showSplashScreen();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.splashScreenPopup.isShowing());
        activity.hideSplashScreen();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.splashScreenPopup);
    }

    @Test
    public void systemBarsComingBackReapplyImmersiveMode() {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(0);
        new ButtonSize(activity, decor).onSystemUiVisibilityChange(0);
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    @Test
    public void demoSavesAreCopiedAsATree() throws Exception {
        File from = new File(activity.getFilesDir(), "demo");
        new File(from, "saves").mkdirs();
        Files.write(new File(from, "saves/one.Civ6Save").toPath(), new byte[]{1, 2});
        File to = new File(activity.getCacheDir(), "public");

        activity.CopyDemoSavesToPublicLocation(from.getPath(), to.getPath());

        assertEquals(2, Files.readAllBytes(new File(to, "saves/one.Civ6Save").toPath()).length);
    }
}
