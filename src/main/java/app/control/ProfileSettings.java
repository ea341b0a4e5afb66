/*
 * Builds eight machine presets that share one field layout. Preset supplies the defaults through
 * its field initializers, and the instance initializer below writes per-preset values into seven
 * of them, then collects all eight in a fixed order into the presets list. Every ProfileSettings
 * instance creates its own eight Preset objects, so editing one instance's presets leaves other
 * instances untouched. The presets differ only in machineType, machineSize, step ratios, Y
 * rotation and gantry lengths; every other field ends at its Preset default. Everything is public
 * and mutable, and nothing here validates or recomputes derived values.
 */
package app.control;

import java.util.ArrayList;

public class ProfileSettings {
    /**
     * A static nested class, so a Preset can be created without a ProfileSettings; each new Preset
     * starts from these defaults, and its fields are independent of every other Preset's.
     */
    public static class Preset {
        /**
         * The default 1000 matches what main through rapid set; probe and rapidFast use 2000.
         */
        public int machineType = 1000;
        public int machineSize = 0;
        public int machineMode = 0;
        public int accelerationMode = 1;
        /**
         * The step-ratio fields default to 0, so a Preset built outside this class has zero
         * steps-per-mm and mm-per-step until they are set.
         */
        public double xStepsPerMm = 0;
        public double xMmPerStep = 0;
        public boolean xPositiveRotation = true;
        /**
         * Gantry lengths are longs, with defaults of X 48000, Y 5000, Z 20000 and pipe 8800. The
         * initializer below changes only X, Y and pipe; Z is set to 20000 again everywhere.
         */
        public long xGantryLength = 48000;
        public boolean xHomeTriggered = true;
        public double yStepsPerMm = 0;
        public double yMmPerStep = 0;
        public boolean yPositiveRotation = true;
        public long yGantryLength = 5000;
        public boolean yHomeTriggered = true;
        public long yRightOffset = 0;
        public double zStepsPerMm = 0;
        public double zMmPerStep = 0;
        public boolean zPositiveRotation = true;
        public long zGantryLength = 20000;
        public boolean zHomeTriggered = true;
        public boolean zSurfaceTriggered = true;
        public boolean zDiagnosticsActive = true;
        public long zConfirmDelayHome = 5;
        public long zConfirmDelaySurface = 5;
        public int zPlungeMode = 0;
        public int zInterruptNormal = 400;
        public int zInterruptThc = 800;
        public boolean zBypassBreakaway = false;
        /**
         * The initializer below never assigns the installed flags from this line through
         * pedalInstalled, nor zBypassBreakaway, so every preset has all of them false.
         */
        public boolean pipeCutterInstalled = false;
        public boolean penInstalled = false;
        public boolean laserInstalled = false;
        public boolean welderInstalled = false;
        public boolean pedalInstalled = false;
        public double pipeStepsPerMm = 0;
        public double pipeMmPerStep = 0;
        public boolean pipePositiveRotation = false;
        public long pipeGantryLength = 8800;
        public boolean pipeHomeTriggered = true;
        /**
         * No preset overrides pipeDriftRatio, zInterruptNormal, zInterruptThc or the speed fields,
         * so all eight presets share these defaults.
         */
        public float pipeDriftRatio = 0.0F;
        public double  homeSpeedMax = 2500;
        public double  travelSpeedMax = 12500;
        public double  travelSpeedMaxStarting = 1000;
        public double  travelSpeedGforce = 0.0395;
        public double cutSpeedMax = 12500;
        public double cutSpeedMaxStarting = 500;
        public double cutSpeedGforce = 0.01;
        /**
         * plasmaId through cuttingVoltageCutoff are likewise never assigned below, so all eight
         * presets share these values.
         */
        public long plasmaId = 0;
        public long torchId = 0;
        public long tipsAvailable = 0;
        public long arcOkVoltageCutoff = 200;
        public long arcOkFailedCountLimit = 20;
        /**
         * Read from MachineCatalog.pe80Machine each time a Preset is constructed. As a long it is
         * copied, so later changes to that source do not reach existing presets, and a null
         * pe80Machine at that moment would throw NullPointerException.
         */
        public long refireDelay = MachineCatalog.pe80Machine.refireDelay;
        public long dutyCycleTimerLimit = 0;
        public long dutyCycleCoolOffTimer = 0;
        public long dutyCycleUpdateTimer = 0;
        public long cuttingVoltageCutoff = 150;
        /**
         * engraverInstalled, the two offsets and misterInstalled are assigned below, but always to
         * these same defaults.
         */
        public boolean engraverInstalled = false;
        public long engraverOffsetX = 0;
        public long engraverOffsetY = 0;
        public boolean misterInstalled = false;
    }

    /**
     * idlePreset is never overridden below, so it keeps the field defaults, for example
     * yGantryLength 5000 and yPositiveRotation true.
     */
    public Preset mainPreset = new Preset();
    /**
     * Like mainPreset, each field gets its own new Preset, so no two presets share state.
     */
    public Preset slowPreset = new Preset();
    public Preset mediumPreset = new Preset();
    public Preset fastPreset = new Preset();
    public Preset rapidPreset = new Preset();
    public Preset probePreset = new Preset();
    public Preset rapidFastPreset = new Preset();
    public Preset idlePreset = new Preset();
    /**
     * Stays null until the initializer block below creates it. Because it is public, callers can
     * reorder, add or remove entries and change which Preset an index returns.
     */
    public ArrayList<Preset> presets;

    {
        // The preset field initializers come before this block in the source, so Java runs them
        // first and each preset is already a default-filled object here. Many assignments only
        // restate a default, such as machineType 1000 or zGantryLength 20000, and dropping those
        // would not change the result.
        mainPreset.machineType = 1000;
        mainPreset.machineSize = 0;
        mainPreset.machineMode = 0;
        mainPreset.accelerationMode = 1;
        // Every preset that is set here, probe and rapidFast included, uses this same X ratio
        // pair.
        mainPreset.xStepsPerMm = 34.02980422973633;
        // xMmPerStep is the reciprocal of xStepsPerMm (34.0298 × 0.029386 ≈ 1). yStepsPerMm/
        // yMmPerStep and pipeStepsPerMm/pipeMmPerStep in the first five presets pair the same way
        // (17.1866 × 0.058185 ≈ 1).
        mainPreset.xMmPerStep = 0.02938601;
        mainPreset.xPositiveRotation = true;
        mainPreset.xGantryLength = 48000;
        mainPreset.xHomeTriggered = true;
        // main through rapid give Y the same ratio pair as X; probe uses 15.0 and rapidFast
        // 48.373077392578125.
        mainPreset.yStepsPerMm = 34.02980422973633;
        mainPreset.yMmPerStep = 0.02938601;
        // Five presets set false here, while probe and rapidFast set true and idle keeps the true
        // default. A lookup by index therefore sees false for 0 to 4 and true for 5 to 7.
        mainPreset.yPositiveRotation = false;
        // Y gantry lengths grow by preset: main 50000, slow 88000, medium and fast 116000, rapid
        // 215000.
        // The default is 5000.
        mainPreset.yGantryLength = 50000;
        mainPreset.yHomeTriggered = true;
        mainPreset.yRightOffset = 0;
        // zStepsPerMm is 98.98784637451172 in all seven presets that are set, while zMmPerStep
        // stays 0 in every preset, so Z alone has no reciprocal pair.
        mainPreset.zStepsPerMm = 98.98784637451172;
        mainPreset.zMmPerStep = 0;
        mainPreset.zPositiveRotation = true;
        mainPreset.zGantryLength = 20000;
        mainPreset.zHomeTriggered = true;
        mainPreset.zSurfaceTriggered = true;
        mainPreset.zDiagnosticsActive = true;
        mainPreset.zConfirmDelayHome = 5;
        mainPreset.zConfirmDelaySurface = 5;
        mainPreset.zPlungeMode = 0;
        // main stores 17.186586380004883 and slow through rapid store the shorter 17.186586. The
        // two differ by less than 0.0000004, yet an exact equality comparison between presets
        // treats them as different.
        mainPreset.pipeStepsPerMm = 17.186586380004883;
        mainPreset.pipeMmPerStep = 0.0581849;
        mainPreset.pipePositiveRotation = false;
        // main and slow set pipeGantryLength to 88000, ten times the 8800 default that the other
        // presets keep.
        mainPreset.pipeGantryLength = 88000;
        mainPreset.pipeHomeTriggered = true;
        mainPreset.engraverInstalled = false;
        mainPreset.engraverOffsetX = 0;
        mainPreset.engraverOffsetY = 0;
        mainPreset.misterInstalled = false;
        // slow matches main except for machineSize 1, yGantryLength 88000 and the shorter
        // pipeStepsPerMm literal.
        slowPreset.machineType = 1000;
        slowPreset.machineSize = 1;
        slowPreset.machineMode = 0;
        slowPreset.accelerationMode = 1;
        slowPreset.xStepsPerMm = 34.02980422973633;
        slowPreset.xMmPerStep = 0.02938601;
        slowPreset.xPositiveRotation = true;
        slowPreset.xGantryLength = 48000;
        slowPreset.xHomeTriggered = true;
        slowPreset.yStepsPerMm = 34.02980422973633;
        slowPreset.yMmPerStep = 0.02938601;
        slowPreset.yPositiveRotation = false;
        slowPreset.yGantryLength = 88000;
        slowPreset.yHomeTriggered = true;
        slowPreset.yRightOffset = 0;
        slowPreset.zStepsPerMm = 98.98784637451172;
        slowPreset.zMmPerStep = 0;
        slowPreset.zPositiveRotation = true;
        slowPreset.zGantryLength = 20000;
        slowPreset.zHomeTriggered = true;
        slowPreset.zSurfaceTriggered = true;
        slowPreset.zDiagnosticsActive = true;
        slowPreset.zConfirmDelayHome = 5;
        slowPreset.zConfirmDelaySurface = 5;
        slowPreset.zPlungeMode = 0;
        slowPreset.pipeStepsPerMm = 17.186586;
        slowPreset.pipeMmPerStep = 0.0581849;
        slowPreset.pipePositiveRotation = false;
        slowPreset.pipeGantryLength = 88000;
        slowPreset.pipeHomeTriggered = true;
        slowPreset.engraverInstalled = false;
        slowPreset.engraverOffsetX = 0;
        slowPreset.engraverOffsetY = 0;
        slowPreset.misterInstalled = false;
        // medium differs from slow in machineSize 2, yGantryLength 116000 and pipeGantryLength
        // back at 8800.
        mediumPreset.machineType = 1000;
        mediumPreset.machineSize = 2;
        mediumPreset.machineMode = 0;
        mediumPreset.accelerationMode = 1;
        mediumPreset.xStepsPerMm = 34.02980422973633;
        mediumPreset.xMmPerStep = 0.02938601;
        mediumPreset.xPositiveRotation = true;
        mediumPreset.xGantryLength = 48000;
        mediumPreset.xHomeTriggered = true;
        mediumPreset.yStepsPerMm = 34.02980422973633;
        mediumPreset.yMmPerStep = 0.02938601;
        mediumPreset.yPositiveRotation = false;
        mediumPreset.yGantryLength = 116000;
        mediumPreset.yHomeTriggered = true;
        mediumPreset.yRightOffset = 0;
        mediumPreset.zStepsPerMm = 98.98784637451172;
        mediumPreset.zMmPerStep = 0;
        mediumPreset.zPositiveRotation = true;
        mediumPreset.zGantryLength = 20000;
        mediumPreset.zHomeTriggered = true;
        mediumPreset.zSurfaceTriggered = true;
        mediumPreset.zDiagnosticsActive = true;
        mediumPreset.zConfirmDelayHome = 5;
        mediumPreset.zConfirmDelaySurface = 5;
        mediumPreset.zPlungeMode = 0;
        mediumPreset.pipeStepsPerMm = 17.186586;
        mediumPreset.pipeMmPerStep = 0.0581849;
        mediumPreset.pipePositiveRotation = false;
        mediumPreset.pipeGantryLength = 8800;
        mediumPreset.pipeHomeTriggered = true;
        mediumPreset.engraverInstalled = false;
        mediumPreset.engraverOffsetX = 0;
        mediumPreset.engraverOffsetY = 0;
        mediumPreset.misterInstalled = false;
        // fast is medium with machineSize 3 and xGantryLength 60000.
        fastPreset.machineType = 1000;
        fastPreset.machineSize = 3;
        fastPreset.machineMode = 0;
        fastPreset.accelerationMode = 1;
        fastPreset.xStepsPerMm = 34.02980422973633;
        fastPreset.xMmPerStep = 0.02938601;
        fastPreset.xPositiveRotation = true;
        // fast and rapid raise xGantryLength to 60000, and rapidFast raises it to 67500. The rest stay
        // at 48000.
        fastPreset.xGantryLength = 60000;
        fastPreset.xHomeTriggered = true;
        fastPreset.yStepsPerMm = 34.02980422973633;
        fastPreset.yMmPerStep = 0.02938601;
        fastPreset.yPositiveRotation = false;
        fastPreset.yGantryLength = 116000;
        fastPreset.yHomeTriggered = true;
        fastPreset.yRightOffset = 0;
        fastPreset.zStepsPerMm = 98.98784637451172;
        fastPreset.zMmPerStep = 0;
        fastPreset.zPositiveRotation = true;
        fastPreset.zGantryLength = 20000;
        fastPreset.zHomeTriggered = true;
        fastPreset.zSurfaceTriggered = true;
        fastPreset.zDiagnosticsActive = true;
        fastPreset.zConfirmDelayHome = 5;
        fastPreset.zConfirmDelaySurface = 5;
        fastPreset.zPlungeMode = 0;
        fastPreset.pipeStepsPerMm = 17.186586;
        fastPreset.pipeMmPerStep = 0.0581849;
        fastPreset.pipePositiveRotation = false;
        fastPreset.pipeGantryLength = 8800;
        fastPreset.pipeHomeTriggered = true;
        fastPreset.engraverInstalled = false;
        fastPreset.engraverOffsetX = 0;
        fastPreset.engraverOffsetY = 0;
        fastPreset.misterInstalled = false;
        // rapid is fast with machineSize 4 and yGantryLength 215000, the largest Y length of any
        // preset.
        rapidPreset.machineType = 1000;
        rapidPreset.machineSize = 4;
        rapidPreset.machineMode = 0;
        rapidPreset.accelerationMode = 1;
        rapidPreset.xStepsPerMm = 34.02980422973633;
        rapidPreset.xMmPerStep = 0.02938601;
        rapidPreset.xPositiveRotation = true;
        rapidPreset.xGantryLength = 60000;
        rapidPreset.xHomeTriggered = true;
        rapidPreset.yStepsPerMm = 34.02980422973633;
        rapidPreset.yMmPerStep = 0.02938601;
        rapidPreset.yPositiveRotation = false;
        rapidPreset.yGantryLength = 215000;
        rapidPreset.yHomeTriggered = true;
        rapidPreset.yRightOffset = 0;
        rapidPreset.zStepsPerMm = 98.98784637451172;
        rapidPreset.zMmPerStep = 0;
        rapidPreset.zPositiveRotation = true;
        rapidPreset.zGantryLength = 20000;
        rapidPreset.zHomeTriggered = true;
        rapidPreset.zSurfaceTriggered = true;
        rapidPreset.zDiagnosticsActive = true;
        rapidPreset.zConfirmDelayHome = 5;
        rapidPreset.zConfirmDelaySurface = 5;
        rapidPreset.zPlungeMode = 0;
        rapidPreset.pipeStepsPerMm = 17.186586;
        rapidPreset.pipeMmPerStep = 0.0581849;
        rapidPreset.pipePositiveRotation = false;
        rapidPreset.pipeGantryLength = 8800;
        rapidPreset.pipeHomeTriggered = true;
        rapidPreset.engraverInstalled = false;
        rapidPreset.engraverOffsetX = 0;
        rapidPreset.engraverOffsetY = 0;
        rapidPreset.misterInstalled = false;
        // probe and rapidFast double machineType to 2000, enable yPositiveRotation, and use
        // machineSize 0 like main.
        probePreset.machineType = 2000;
        probePreset.machineSize = 0;
        probePreset.machineMode = 0;
        probePreset.accelerationMode = 1;
        probePreset.xStepsPerMm = 34.02980422973633;
        probePreset.xMmPerStep = 0.02938601;
        probePreset.xPositiveRotation = true;
        probePreset.xGantryLength = 48000;
        probePreset.xHomeTriggered = true;
        // Unlike the presets above, yMmPerStep and pipeMmPerStep are 0 here, so the reciprocal
        // pairing does not hold for probe.
        probePreset.yStepsPerMm = 15.0;
        probePreset.yMmPerStep = 0.0;
        probePreset.yPositiveRotation = true;
        probePreset.yGantryLength = 88000;
        probePreset.yHomeTriggered = true;
        probePreset.yRightOffset = 0;
        probePreset.zStepsPerMm = 98.98784637451172;
        probePreset.zMmPerStep = 0;
        probePreset.zPositiveRotation = true;
        probePreset.zGantryLength = 20000;
        probePreset.zHomeTriggered = true;
        probePreset.zSurfaceTriggered = true;
        probePreset.zDiagnosticsActive = true;
        probePreset.zConfirmDelayHome = 5;
        probePreset.zConfirmDelaySurface = 5;
        probePreset.zPlungeMode = 0;
        probePreset.pipeStepsPerMm = 15.0;
        probePreset.pipeMmPerStep = 0.0;
        probePreset.pipePositiveRotation = false;
        probePreset.pipeGantryLength = 8800;
        probePreset.pipeHomeTriggered = true;
        probePreset.engraverInstalled = false;
        probePreset.engraverOffsetX = 0;
        probePreset.engraverOffsetY = 0;
        probePreset.misterInstalled = false;
        // rapidFast shares probe's machineType, machineSize, pipe ratio pair and pipe gantry
        // length. It has its own X length of 67500, its own Y ratio pair and a yGantryLength of
        // 200000.
        rapidFastPreset.machineType = 2000;
        rapidFastPreset.machineSize = 0;
        rapidFastPreset.machineMode = 0;
        rapidFastPreset.accelerationMode = 1;
        rapidFastPreset.xStepsPerMm = 34.02980422973633;
        rapidFastPreset.xMmPerStep = 0.02938601;
        rapidFastPreset.xPositiveRotation = true;
        rapidFastPreset.xGantryLength = 67500;
        rapidFastPreset.xHomeTriggered = true;
        // 48.373077 × 0.02067266 ≈ 1, so Y keeps the reciprocal pairing here while pipeMmPerStep is
        // 0.
        rapidFastPreset.yStepsPerMm = 48.373077392578125;
        rapidFastPreset.yMmPerStep = 0.02067266;
        rapidFastPreset.yPositiveRotation = true;
        rapidFastPreset.yGantryLength = 200000;
        rapidFastPreset.yHomeTriggered = true;
        rapidFastPreset.yRightOffset = 0;
        rapidFastPreset.zStepsPerMm = 98.98784637451172;
        rapidFastPreset.zMmPerStep = 0;
        rapidFastPreset.zPositiveRotation = true;
        rapidFastPreset.zGantryLength = 20000;
        rapidFastPreset.zHomeTriggered = true;
        rapidFastPreset.zSurfaceTriggered = true;
        rapidFastPreset.zDiagnosticsActive = true;
        rapidFastPreset.zConfirmDelayHome = 5;
        rapidFastPreset.zConfirmDelaySurface = 5;
        rapidFastPreset.zPlungeMode = 0;
        rapidFastPreset.pipeStepsPerMm = 15.0;
        rapidFastPreset.pipeMmPerStep = 0.0;
        rapidFastPreset.pipePositiveRotation = false;
        rapidFastPreset.pipeGantryLength = 8800;
        rapidFastPreset.pipeHomeTriggered = true;
        rapidFastPreset.engraverInstalled = false;
        rapidFastPreset.engraverOffsetX = 0;
        rapidFastPreset.engraverOffsetY = 0;
        rapidFastPreset.misterInstalled = false;

        // Order is main, slow, medium, fast, rapid, probe, rapidFast, idle. The first five have
        // machineSize equal to their list index, and the last three use 0. The list stores the same
        // objects as the fields, not copies.
        presets = new ArrayList<>();
        // With eight entries, presets.size() is 8 and the valid indexes run from 0 to 7; get(8)
        // would throw IndexOutOfBoundsException.
        presets.add(mainPreset);
        presets.add(this.slowPreset);
        presets.add(this.mediumPreset);
        presets.add(this.fastPreset);
        presets.add(this.rapidPreset);
        presets.add(this.probePreset);
        presets.add(this.rapidFastPreset);
        // idle goes last and carries only Preset defaults, so index 7 has every step ratio at 0
        // and pipeGantryLength 8800.
        presets.add(this.idlePreset);
    }
}
