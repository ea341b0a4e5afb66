package app.cutting;

/**
 * One page of the DIP switch guide: a picture and the text shown under it.
 */
public class DipSwitchItem {
    private final String description;
    private final int imageRes;

    public DipSwitchItem(String description, int imageRes) {
        this.description = description;
        this.imageRes = imageRes;
    }

    public String getDescription() {
        return description;
    }

    public int getImageRes() {
        return imageRes;
    }
}
