package com.valretro.allchodrs.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One chord shape as stored in the ChordEntity table; code holds six frets joined by dashes, low E
 * string first, with x for a muted string.
 */
public class ChordEntity extends BaseModel {

    private long id;

    private String root;

    private String type;

    private String name;

    private String code;

    /**
     * Name search returns only chords whose alternative is 1.
     */
    private int alternative;

    /**
     * Subset shapes are the ones that findAllSubsets returns, for example x-x-2-0-1-0 for
     * x-3-2-0-1-0.
     */
    private boolean subset;

    private int group;

    /**
     * No-argument constructor, used by ChordEntity_Table.newInstance when loading rows.
     */
    public ChordEntity() {
    }

    public ChordEntity(String root) {
        this.root = root;
    }

    /**
     * One mark per string, in code order; a muted string has fret -1.
     */
    public FingerMark[] getFingerMarks() {
        // code must be set, or this throws. String.split drops trailing empty parts, so a code
        // ending in a dash gives fewer marks.
        String[] frets = code.split("-");
        FingerMark[] marks = new FingerMark[frets.length];
        for (int i = 0; i < frets.length; i++) {
            // An x in either case means muted. Any other part must be a whole number, or parseInt
            // throws NumberFormatException; two digits such as 10 are fine.
            marks[i] = new FingerMark(i, "x".equalsIgnoreCase(frets[i]) ? -1 : Integer.parseInt(frets[i]));
        }
        return marks;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getAlternative() {
        return alternative;
    }

    public void setAlternative(int alternative) {
        this.alternative = alternative;
    }

    public boolean isSubset() {
        return subset;
    }

    public void setSubset(boolean subset) {
        this.subset = subset;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    @Override
    public String toString() {
        // Reads like "C (x-3-2-0-1-0)".
        return name + " (" + code + ")";
    }
}
