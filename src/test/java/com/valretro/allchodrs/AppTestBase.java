package com.valretro.allchodrs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretro.allchodrs.activity.MainActivity;
import com.valretro.allchodrs.util.SoundPlayer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as the host does, with the AsyncTasks on an executor that the test runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Tasks wait here until settle runs them, so each test decides when database work happens.
     */
    protected final PausedExecutorService background = new PausedExecutorService();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /**
     * The players that the app creates, in order; every raw sample is known to the media layer.
     */
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void useTestExecutorAndMedia() {
        // Every AsyncTask goes to the paused executor instead of a real thread.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Every source reports a duration of 10000 ms and no preparation delay, so any sample can
        // be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Records each player as it is created; started reads this list in order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * The samples of the players that were started, in order.
     */
    protected List<String> started() {
        List<String> samples = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            // Only players still in the started state count; stopped or completed ones are left
            // out.
            if (player.getState() == ShadowMediaPlayer.State.STARTED) {
                // The raw resource's entry name, without package or type.
                samples.add(activity.getResources().getResourceEntryName(player.getSourceResId()));
            }
        }
        return samples;
    }

    @After
    public void stopApp() throws Exception {
        if (controller != null) {
            // Only when start ran; the activity is taken through its whole teardown.
            controller.pause().stop().destroy();
        }
        // The sandbox keeps the app's singletons from one test to the next.
        clear(EventBus.class, "defaultInstance");
        clear(SoundPlayer.class, "instance");
        // Drops queued tasks, so none runs in a later test.
        background.shutdownNow();
        // Also removes the info provider and create listener set in the before method.
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * Sets a static field to null by reflection. A wrong field name throws NoSuchFieldException
     * and fails the teardown.
     */
    private static void clear(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected MainActivity start() {
        // setup takes the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /**
     * Runs the background tasks and the main looper, the clock moving on a second at most, and
     * draws the screen as a device would, which moves the pager's scroll animation on.
     */
    protected void settle() {
        View screen = activity.getWindow().getDecorView();
        // At least 1x1, because createBitmap throws on a zero size, as before the first layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()),
                Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888));
        // Several rounds, because a task's result may queue further tasks or main-thread messages.
        for (int i = 0; i < 20; i++) {
            background.runAll();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(canvas);
        }
    }

    protected void click(View view) {
        view.performClick();
        settle();
    }

    protected static Dialog dialog() {
        // The last dialog created, which may already be dismissed.
        return ShadowDialog.getLatestDialog();
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
