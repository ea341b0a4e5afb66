package app.control;

import java.util.ArrayList;

public class CutProgram {
    private String name;
    private int thicknessIndex;
    private int index;
    private ArrayList<Profile> thicknesses = new ArrayList<>();

    public CutProgram() {
    }

    public CutProgram(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, and setThicknesses keeps the caller's list, so changes made through
     * either reference are shared.
     */
    public ArrayList<Profile> getThicknesses() {
        return thicknesses;
    }

    public int getThicknessIndex() {
        return thicknessIndex;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setThicknesses(ArrayList<Profile> thicknesses) {
        this.thicknesses = thicknesses;
    }

    public void setThicknessIndex(int thicknessIndex) {
        this.thicknessIndex = thicknessIndex;
    }
}
