package app.control;

import java.util.ArrayList;
import java.util.List;

/**
 * Cut parameters plus an ordered list of per-step ModeSettings. Name and ratio can only be set
 * through the full constructor.
 */
public class Profile {

    private String name;
    private double rate;
    private double length;
    private double radius;
    private double offset;
    private double ratio;
    private int level = 0;
    /**
     * Starts as an empty list, so a new Profile never returns null here. setSteps(null) can change
     * that.
     */
    private List<ModeSettings> steps = new ArrayList<>();


    public Profile() {}
    public Profile(String name, double rate, double length, double radius, double offset, double ratio, int level) {
        this.name = name;
        this.rate = rate;
        this.length = length;
        this.radius = radius;
        this.offset = offset;
        this.ratio = ratio;
        this.level = level;
    }

    public double getRadius() {
        return radius;
    }
    public double getRatio() {
        return ratio;
    }
    public double getRate() {
        return rate;
    }
    public String getName() {
        return name;
    }
    public double getOffset() {
        return offset;
    }
    public double getLength() {
        return length;
    }
    public int getLevel() {
        return level;
    }
    /**
     * Returns the stored list itself, so callers' edits change this profile.
     */
    public List<ModeSettings> getSteps() {
        return steps;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
    public void setRate(double rate) {
        this.rate = rate;
    }
    public void setOffset(double offset) {
        this.offset = offset;
    }
    public void setLength(double length) {
        this.length = length;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    /**
     * Keeps the caller's list reference. Later changes to that list show up here.
     */
    public void setSteps(List<ModeSettings> steps) {
        this.steps = steps;
    }
}
