package app.control;

/**
 * Holds two parallel value sets, primary and alternate. Name and speed are shared by both.
 */
public class ModeSettings {
    private String name;
    private double speed;
    private int leadIn;
    private int kerf;
    private int leadOut;
    private double ramp;
    private boolean enabled;
    private int leadInAlt;
    private int kerfAlt;
    private int leadOutAlt;
    private double rampAlt;
    private boolean enabledAlt;

    // Mode 0 uses the primary values, any other mode the alternate ones
    private int mode;


    /**
     * Defaults to mode 1. Until setMode(0) is called, every set* and getActive* call works on the
     * alternate fields.
     */
    public ModeSettings() {
        mode = 1;
    }
    public ModeSettings(String name, double speed, int leadIn, int kerf, int leadOut, double ramp, boolean enabled,
                        int leadInAlt, int kerfAlt, int leadOutAlt, double rampAlt, boolean enabledAlt, int mode) {
        this.name = name;

        this.speed = speed;
        this.leadIn = leadIn;
        this.kerf = kerf;
        this.leadOut = leadOut;
        this.ramp = ramp;
        this.enabled = enabled;

        this.leadInAlt = leadInAlt;
        this.kerfAlt = kerfAlt;
        this.leadOutAlt = leadOutAlt;
        this.rampAlt = rampAlt;
        this.enabledAlt = enabledAlt;

        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
    public double getSpeed() {
        return speed;
    }
    public String getName() {
        return name;
    }
    /**
     * These plain getters always read the primary fields, whatever the mode. Use the getActive*
     * methods for the value in effect.
     */
    public int getLeadOut() {
        return leadOut;
    }
    public int getKerf() {
        return kerf;
    }
    public int getLeadIn() {
        return leadIn;
    }

    public double getRamp() {
        return ramp;
    }

    /**
     * Any mode other than 0, including negative values, selects the alternate set.
     */
    public int getActiveLeadOut() {
        if (mode == 0) {
            return leadOut;
        } else {
            return leadOutAlt;
        }
    }
    public int getActiveKerf() {
        if (mode == 0) {
            return kerf;
        } else {
            return kerfAlt;
        }
    }
    public int getActiveLeadIn() {
        if (mode == 0) {
            return leadIn;
        } else {
            return leadInAlt;
        }
    }
    public boolean isActiveEnabled() {
        if (mode == 0) {
            return enabled;
        } else {
            return enabledAlt;
        }
    }
    public double getActiveRamp() {
        if (mode == 0) {
            return ramp;
        } else {
            return rampAlt;
        }
    }

    public int getLeadOutAlt() {
        return leadOutAlt;
    }
    public int getKerfAlt() {
        return kerfAlt;
    }
    public int getLeadInAlt() {
        return leadInAlt;
    }
    public double getRampAlt() {
        return rampAlt;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public boolean isEnabledAlt() {
        return enabledAlt;
    }

    /**
     * Switching mode copies nothing. Values written under one mode stay in their own fields and
     * reappear when that mode is selected again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
    /**
     * Speed is not mode-dependent, so this write affects both modes.
     */
    public void setSpeed(double speed){
        this.speed = speed;
    }
    /**
     * Writes go to the set chosen by the current mode. In mode 1, setLeadOut followed by
     * getLeadOut returns the untouched primary value.
     */
    public void setLeadOut(int leadOut) {
        if (mode == 0) {
            this.leadOut = leadOut;
        } else {
            this.leadOutAlt = leadOut;
        }
    }
    public void setKerf(int kerf) {
        if (mode == 0) {
            this.kerf = kerf;
        } else {
            this.kerfAlt = kerf;
        }
    }
    public void setLeadIn(int leadIn) {
        if (mode == 0) {
            this.leadIn = leadIn;
        } else {
            this.leadInAlt = leadIn;
        }
    }
    public void setEnabled(boolean enabled) {
        if (mode == 0) {
            this.enabled = enabled;
        } else {
            this.enabledAlt = enabled;
        }
    }
    public void setRamp(double ramp) {
        if (mode == 0) {
            this.ramp = ramp;
        } else {
            this.rampAlt = ramp;
        }
    }
}
