/*
 * Plays a chord code as a strum: it loads one MediaPlayer per sounding string and starts them in
 * order, with a delay between strings. A singleton owns the players array and the latest
 * background task, and each playSound call cancels the running task before starting a new one. The
 * delay is read from the saved speed preference at construction and can be changed later with
 * setSpeed. The sound resource is chosen by string and fret, with an electric variant when that
 * instrument type is saved.
 */
package com.valretro.allchodrs.util;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;

import com.valretro.allchodrs.App;
import com.valretro.allchodrs.R;
import com.valretro.allchodrs.enums.Instrument;

public class SoundPlayer {

    private final MediaPlayer[] players;
    private static SoundPlayer instance;
    private PlayChordAsync async;
    private int speed;


    private SoundPlayer() {
        players = new MediaPlayer[Constants.STRING_COUNT];
        // loadIntPref returns 0 when the key was never saved, which means no pause between
        // strings.
        speed = StorageUtils.loadIntPref(Constants.SETTING_SPEED);
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public void playSound(String chordCode) {
        Log.d("SoundPlayer", "Playing sound for code: " + chordCode);
        if (async != null) {
            // cancel(true) interrupts the worker thread, so a pending Thread.sleep throws and the
            // old task ends. Otherwise, the isCancelled checks stop it between strings.
            async.cancel(true);
        }
        async = new PlayChordAsync();
        async.execute(chordCode);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    private class PlayChordAsync extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... code) {
            // Tasks run one after another, so the previous chord's task has ended before its
            // players are released here.
            for (int i = 0; i < Constants.STRING_COUNT; i++) {
                if (players[i] != null) {
                    players[i].release();
                }
            }
            try {
                // run with the highest thread priority
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

                // Precondition: the code has at least STRING_COUNT parts, and each part is "x",
                // "X" or a decimal fret number.
                String[] frets = code[0].split("-");

                for (int i = 0; i < Constants.STRING_COUNT; i++) {
                    if (isCancelled()) {
                        return null;
                    } else if (!frets[i].toUpperCase().equals("X")) {
                        int resource = getResourceSound(i, Integer.valueOf(frets[i]));
                        // A missing sound for any string abandons the whole chord before anything
                        // plays.
                        if (resource == 0) {
                            return null;
                        }
                        players[i] = MediaPlayer.create(App.getInstance(), resource);
                        if (players[i] == null) {
                            return null;
                        }
                        // Each player releases itself when its sound finishes.
                        players[i].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }

                        });
                    }
                }

                // Every player is created before any is started, so load time does not add to the
                // gaps between strings.
                for (int i = 0; i < Constants.STRING_COUNT; i++) {
                    if (isCancelled()) {
                        return null;
                    } else if (!frets[i].toUpperCase().equals("X")) {
                        // play the strings one after the other, with the configured delay
                        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
                        Log.d("time", "time: " + System.currentTimeMillis());

                        if (players[i] != null) {
                            players[i].start();
                        }

                        // For example, "3-2-0-0-0-3" at speed 200 starts the strings about 200 ms
                        // apart, and a sleep also follows the last string. Muted strings add no
                        // delay.
                        Thread.sleep(speed);
                    }
                }
            } catch (InterruptedException e) {
            }
            return null;
        }

    }

    /**
     * The resource name is an optional "e_" prefix, then the string's prefix from
     * Constants.STRINGS, then the fret. For example, string 1 at fret 3 gives "a3", or "e_a3" for
     * electric. Returns 0 if R.raw has no field with that name.
     */
    private int getResourceSound(int stringPosition, int fretPressed) {
        StringBuilder sb = new StringBuilder();
        if (Instrument.ELECTRIC.getValue().equals(StorageUtils.loadStringPref(Constants.SETTING_INSTRUMENT_TYPE))) {
            sb.append("e_");
        }
        sb.append(Constants.STRINGS[stringPosition]);
        sb.append(fretPressed);
        Log.d("SoundPlayer", "loaded sound for string " + stringPosition + " :" + sb.toString());
        return StorageUtils.getResourceId(sb.toString(), R.raw.class);
    }
}
