package com.valretro.allchodrs.model;

/**
 * The mark of one string in a chord diagram: its fret (-1 muted, 0 open), the finger that presses
 * it and the tone it sounds.
 */
public class FingerMark {

    /**
     * Index into the chord code, so 0 is the low E string.
     */
    private final int string;

    private final int fret;

    /**
     * Stays 0 and tone stays null until set; the constructor takes only string and fret.
     */
    private int finger;

    private String tone;

    public FingerMark(int string, int fret) {
        this.string = string;
        this.fret = fret;
    }

    public int getString() {
        return string;
    }

    public int getFret() {
        return fret;
    }

    public int getFinger() {
        return finger;
    }

    public void setFinger(int finger) {
        this.finger = finger;
    }

    public String getTone() {
        return tone;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }
}
