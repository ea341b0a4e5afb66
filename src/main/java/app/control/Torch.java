package app.control;

import java.util.ArrayList;

/**
 * A plasma torch of the catalog: its maker, rating, picture and the tips it takes.
 */
public class Torch {
    public String id;
    public String maker;
    public String name;
    public int amps;
    public int imageRes;
    public ArrayList<Consumable> tips;

    public Torch(String id, String maker, String name, int amps, int imageRes, ArrayList<Consumable> tips) {
        this.id = id;
        this.maker = maker;
        this.name = name;
        this.amps = amps;
        this.imageRes = imageRes;
        this.tips = tips;
    }
}
