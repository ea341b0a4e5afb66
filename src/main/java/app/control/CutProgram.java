package app.control;

import java.util.ArrayList;

public class CutProgram {
    private String name;
    /**
     * count is set on its own and is not derived from items.size().
     */
    private int count;
    private int index;
    private ArrayList<Profile> items = new ArrayList<>();

    public CutProgram() {
    }

    public CutProgram(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, and setItems keeps the caller's list, so changes made through either
     * reference are shared.
     */
    public ArrayList<Profile> getItems() {
        return items;
    }

    public int getCount() {
        return count;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public void setItems(ArrayList<Profile> items) {
        this.items = items;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
