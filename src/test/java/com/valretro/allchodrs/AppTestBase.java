package com.valretro.allchodrs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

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

    protected final PausedExecutorService background = new PausedExecutorService();
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void useTestExecutor() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopApp() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // The sandbox keeps the app's singletons from one test to the next.
        clear(EventBus.class, "defaultInstance");
        clear(SoundPlayer.class, "instance");
        background.shutdownNow();
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /**
     * Runs the background tasks and the main looper, the clock moving on a second at most.
     */
    protected void settle() {
        for (int i = 0; i < 10; i++) {
            background.runAll();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    protected void click(View view) {
        view.performClick();
        settle();
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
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
