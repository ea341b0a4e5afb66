package app.control;

import java.util.List;

public class JobConfig {
    public String fileName;
    public String description;
    public String material;
    public int width;
    public int height;
    public int depth;
    public int quantity;
    public int rotation;
    public int order;

    public int pierceTime;
    public int startDelay;
    public int maxSpeed = 4000;
    public int ignitePasses = 1;

    public String programName;

    public int retryLimit = 2;
    public int pauseSeconds = 2;


    List<Torch> parts;

    /**
     * pierceTime, startDelay and programName keep 0 and null. maxSpeed, ignitePasses, retryLimit
     * and pauseSeconds keep their field defaults. parts is stored as given, not copied.
     */
    public JobConfig(String file, String description, String material, int width, int height, int depth, int quantity, int rotation, List<Torch> parts, int order) {
        this.fileName = file;
        this.description = description;
        this.material = material;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.quantity = quantity;
        this.parts = parts;
        this.rotation = rotation;
        this.order = order;
    }

}
