/*
 * Data holder for a cut profile: heights, pierce delay and tipIndex have setters. tips is exposed
 * as the live list, so a caller that adds to getTips() changes this profile directly.
 */
package app.control;

import java.util.ArrayList;
import java.util.List;

/**
 * Cut parameters plus an ordered list of per-tip ModeSettings. Name and drill can only be set
 * through the full constructor.
 */
public class Profile {

    private String name;
    private double igniteHeight;
    private double plungeHeight;
    private double cutHeight;
    private double pierceDelay;
    private double drill;
    /**
     * Stored as given; nothing here checks it against tips.size().
     */
    private int tipIndex = 0;
    /**
     * Starts as an empty list, so a new Profile never returns null here. setTips(null) can change
     * that.
     */
    private List<ModeSettings> tips = new ArrayList<>();


    /**
     * Leaves name null, every number 0 and tips as the empty list.
     */
    public Profile() {}
    /**
     * Takes no tips, so a profile built here also starts with the empty list.
     */
    public Profile(String name, double igniteHeight, double plungeHeight, double cutHeight, double pierceDelay, double drill, int tipIndex) {
        this.name = name;
        this.igniteHeight = igniteHeight;
        this.plungeHeight = plungeHeight;
        this.cutHeight = cutHeight;
        this.pierceDelay = pierceDelay;
        this.drill = drill;
        this.tipIndex = tipIndex;
    }

    public double getCutHeight() {
        return cutHeight;
    }
    public double getDrill() {
        return drill;
    }
    public double getIgniteHeight() {
        return igniteHeight;
    }
    public String getName() {
        return name;
    }
    public double getPierceDelay() {
        return pierceDelay;
    }
    public double getPlungeHeight() {
        return plungeHeight;
    }
    public int getTipIndex() {
        return tipIndex;
    }
    /**
     * Returns the field itself, not a copy.
     */
    public List<ModeSettings> getTips() {
        return tips;
    }

    public void setCutHeight(double cutHeight) {
        this.cutHeight = cutHeight;
    }
    public void setIgniteHeight(double igniteHeight) {
        this.igniteHeight = igniteHeight;
    }
    public void setPierceDelay(double pierceDelay) {
        this.pierceDelay = pierceDelay;
    }
    public void setPlungeHeight(double plungeHeight) {
        this.plungeHeight = plungeHeight;
    }
    public void setTipIndex(int tipIndex) {
        this.tipIndex = tipIndex;
    }
    public void setTips(List<ModeSettings> tips) {
        this.tips = tips;
    }
}
