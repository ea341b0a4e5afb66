/*
 * Stores cut parameters twice, and cutQuality decides which set the set* methods write and the
 * getActive* methods read. The plain getters (getAir, getAmps, getFeedRate, getVolts,
 * isUseSavedThc) always return the primary set, and the *Alt getters always return the alternate
 * set, whatever the mode. Switching mode copies nothing; it only redirects later reads and writes.
 */
package app.control;

/**
 * Holds two parallel value sets, primary and alternate. Name and cutWidth are shared by both.
 */
public class ModeSettings {
    private String name;
    private double cutWidth;
    private int feedRate;
    private int amps;
    private int air;
    private double volts;
    private boolean useSavedThc;
    private int feedRateAlt;
    private int ampsAlt;
    private int airAlt;
    private double voltsAlt;
    private boolean useSavedThcAlt;

    // cutQuality 0 uses the primary values, any other value the alternate ones
    private int cutQuality;


    /**
     * Defaults to cutQuality 1. Until setCutQuality(0) is called, every set* and getActive* call
     * works on the alternate fields.
     */
    public ModeSettings() {
        cutQuality = 1;
    }
    /**
     * Both sets are given explicitly here, so the cutQuality passed in only affects later set* and
     * getActive* calls.
     */
    public ModeSettings(String name, double cutWidth, int feedRate, int amps, int air, double volts, boolean useSavedThc,
                        int feedRateAlt, int ampsAlt, int airAlt, double voltsAlt, boolean useSavedThcAlt, int cutQuality) {
        this.name = name;

        this.cutWidth = cutWidth;
        this.feedRate = feedRate;
        this.amps = amps;
        this.air = air;
        this.volts = volts;
        this.useSavedThc = useSavedThc;

        this.feedRateAlt = feedRateAlt;
        this.ampsAlt = ampsAlt;
        this.airAlt = airAlt;
        this.voltsAlt = voltsAlt;
        this.useSavedThcAlt = useSavedThcAlt;

        this.cutQuality = cutQuality;
    }

    public int getCutQuality() {
        return cutQuality;
    }
    public double getCutWidth() {
        return cutWidth;
    }
    public String getName() {
        return name;
    }
    /**
     * Ignores cutQuality, so in any non-zero mode this can differ from getActiveAir.
     */
    public int getAir() {
        return air;
    }
    public int getAmps() {
        return amps;
    }
    public int getFeedRate() {
        return feedRate;
    }

    public double getVolts() {
        return volts;
    }

    /**
     * Pairs with setAir: in either mode, setAir(x) followed by getActiveAir() returns x.
     */
    public int getActiveAir() {
        if (cutQuality == 0) {
            return air;
        } else {
            return airAlt;
        }
    }
    public int getActiveAmps() {
        if (cutQuality == 0) {
            return amps;
        } else {
            return ampsAlt;
        }
    }
    public int getActiveFeedRate() {
        if (cutQuality == 0) {
            return feedRate;
        } else {
            return feedRateAlt;
        }
    }
    /**
     * Same selection for the saved-THC flag; isUseSavedThc and isUseSavedThcAlt each read one
     * fixed set instead.
     */
    public boolean isActiveUseSavedThc() {
        if (cutQuality == 0) {
            return useSavedThc;
        } else {
            return useSavedThcAlt;
        }
    }
    public double getActiveVolts() {
        if (cutQuality == 0) {
            return volts;
        } else {
            return voltsAlt;
        }
    }

    /**
     * Direct access to the alternate set that does not depend on the current mode.
     */
    public int getAirAlt() {
        return airAlt;
    }
    public int getAmpsAlt() {
        return ampsAlt;
    }
    public int getFeedRateAlt() {
        return feedRateAlt;
    }
    public double getVoltsAlt() {
        return voltsAlt;
    }
    public boolean isUseSavedThc() {
        return useSavedThc;
    }
    public boolean isUseSavedThcAlt() {
        return useSavedThcAlt;
    }

    /**
     * Nothing is copied between sets when the mode changes. Example: setAmps(40) in mode 1
     * followed by setCutQuality(0) makes getActiveAmps return the primary amps, not 40.
     */
    public void setCutQuality(int cutQuality) {
        this.cutQuality = cutQuality;
    }
    /**
     * Cut width is not mode-dependent, so this write affects both modes.
     */
    public void setCutWidth(double cutWidth){
        this.cutWidth = cutWidth;
    }
    /**
     * Writes go to the set chosen by the current mode. In mode 1, setAir followed by
     * getAir returns the untouched primary value.
     */
    public void setAir(int air) {
        if (cutQuality == 0) {
            this.air = air;
        } else {
            this.airAlt = air;
        }
    }
    /**
     * Same routing as setAir: only the active set changes and the other keeps its old value.
     */
    public void setAmps(int amps) {
        if (cutQuality == 0) {
            this.amps = amps;
        } else {
            this.ampsAlt = amps;
        }
    }
    public void setFeedRate(int feedRate) {
        if (cutQuality == 0) {
            this.feedRate = feedRate;
        } else {
            this.feedRateAlt = feedRate;
        }
    }
    public void setUseSavedThc(boolean useSavedThc) {
        if (cutQuality == 0) {
            this.useSavedThc = useSavedThc;
        } else {
            this.useSavedThcAlt = useSavedThc;
        }
    }
    public void setVolts(double volts) {
        if (cutQuality == 0) {
            this.volts = volts;
        } else {
            this.voltsAlt = volts;
        }
    }
}
