package app.control;

import java.util.List;

public class JobConfig {
    public String id;
    public String maker;
    public String name;
    public int imageRes;
    public int height;
    public int maxAmps;
    public int refireDelay;
    public int dutyCycle;
    public int order;

    public int pierceTime;
    public int startDelay;
    public int maxSpeed = 4000;
    public int ignitePasses = 1;

    public String programName;

    public int retryLimit = 2;
    public int pauseSeconds = 2;


    List<Torch> torches;

    /**
     * pierceTime, startDelay and programName keep 0 and null. maxSpeed, ignitePasses, retryLimit
     * and pauseSeconds keep their field defaults. torches is stored as given, not copied.
     */
    public JobConfig(String id, String maker, String name, int imageRes, int height, int maxAmps, int refireDelay, int dutyCycle, List<Torch> torches, int order) {
        this.id = id;
        this.maker = maker;
        this.name = name;
        this.imageRes = imageRes;
        this.height = height;
        this.maxAmps = maxAmps;
        this.refireDelay = refireDelay;
        this.torches = torches;
        this.dutyCycle = dutyCycle;
        this.order = order;
    }

}
