package app.control;

import java.util.ArrayList;

public class ProfileSettings {
    /**
     * Plain mutable holder. The same instances are reachable through both the named fields and the
     * presets list, so an edit made through either is seen by both.
     */
    public static class Preset {
        public int pulsesPerUnit = 1000;
        public int axisIndex = 0;
        public int mode = 0;
        public int divisor = 1;
        public double accelX = 0;
        public double accelY = 0;
        public boolean enabledA = true;
        public long frequency = 48000;
        public boolean enabledB = true;
        public double velocityX = 0;
        public double velocityY = 0;
        public boolean enabledC = true;
        public long timeout = 5000;
        public boolean enabledD = true;
        public long delay = 0;
        public double maxTorque = 0;
        public double offset = 0;
        public boolean enabledE = true;
        public long interval = 20000;
        public boolean enabledF = true;
        public boolean enabledG = true;
        public boolean enabledH = true;
        public long debounce = 5;
        public long holdTime = 5;
        public int retries = 0;
        public int widthPx = 400;
        public int heightPx = 800;
        public boolean inverted = false;
        public boolean reversed = false;
        public boolean linked = false;
        public boolean locked = false;
        public boolean muted = false;
        public boolean paused = false;
        public double gainH = 0;
        public double gainI = 0;
        public boolean smoothing = false;
        public long rampTime = 8800;
        public boolean autoHome = true;
        /**
         * No preset overrides scale, widthPx, heightPx or the rate and clearance fields, so all
         * eight presets share these defaults.
         */
        public float scale = 0.0F;
        public double  maxFeedRate = 2500;
        public double  rapidRate = 12500;
        public double  jogRate = 1000;
        public double  tolerance = 0.0395;
        public double travelRate = 12500;
        public double clearance = 500;
        public double minStep = 0.01;
        public long startTime = 0;
        public long endTime = 0;
        public long pauseTime = 0;
        public long sampleWindow = 200;
        public long pollInterval = 20;
        /**
         * Copied into each Preset when it is constructed. A later change to the catalog value does
         * not reach existing presets.
         */
        public long defaultTimeout = MachineCatalog.pe80Machine.quantity;
        public long lastTime = 0;
        public long lastCount = 0;
        public long lastPos = 0;
        public long settleTime = 150;
        public boolean dirty = false;
        public long totalTime = 0;
        public long totalCount = 0;
        public boolean running = false;
    }

    /**
     * idlePreset is never overridden below, so it keeps the field defaults, for example timeout
     * 5000 and enabledC true.
     */
    public Preset mainPreset = new Preset();
    public Preset slowPreset = new Preset();
    public Preset mediumPreset = new Preset();
    public Preset fastPreset = new Preset();
    public Preset rapidPreset = new Preset();
    public Preset probePreset = new Preset();
    public Preset rapidFastPreset = new Preset();
    public Preset idlePreset = new Preset();
    public ArrayList<Preset> presets;

    {
        mainPreset.pulsesPerUnit = 1000;
        mainPreset.axisIndex = 0;
        mainPreset.mode = 0;
        mainPreset.divisor = 1;
        mainPreset.accelX = 34.02980422973633;
        // accelY is the reciprocal of accelX (34.0298 × 0.029386 ≈ 1). velocityX/velocityY and
        // gainH/gainI in the first five presets pair the same way (17.1866 × 0.058185 ≈ 1).
        mainPreset.accelY = 0.02938601;
        mainPreset.enabledA = true;
        mainPreset.frequency = 48000;
        mainPreset.enabledB = true;
        mainPreset.velocityX = 34.02980422973633;
        mainPreset.velocityY = 0.02938601;
        mainPreset.enabledC = false;
        // Timeouts grow by preset: main 50000, slow 88000, medium and fast 116000, rapid 215000.
        // The default is 5000.
        mainPreset.timeout = 50000;
        mainPreset.enabledD = true;
        mainPreset.delay = 0;
        mainPreset.maxTorque = 98.98784637451172;
        mainPreset.offset = 0;
        mainPreset.enabledE = true;
        mainPreset.interval = 20000;
        mainPreset.enabledF = true;
        mainPreset.enabledG = true;
        mainPreset.enabledH = true;
        mainPreset.debounce = 5;
        mainPreset.holdTime = 5;
        mainPreset.retries = 0;
        // main carries more digits here than the other presets' 17.186586. The two differ only
        // past the sixth decimal.
        mainPreset.gainH = 17.186586380004883;
        mainPreset.gainI = 0.0581849;
        mainPreset.smoothing = false;
        // main and slow ramp for 88000, ten times the 8800 default that the other presets keep.
        mainPreset.rampTime = 88000;
        mainPreset.autoHome = true;
        mainPreset.dirty = false;
        mainPreset.totalTime = 0;
        mainPreset.totalCount = 0;
        mainPreset.running = false;
        slowPreset.pulsesPerUnit = 1000;
        slowPreset.axisIndex = 1;
        slowPreset.mode = 0;
        slowPreset.divisor = 1;
        slowPreset.accelX = 34.02980422973633;
        slowPreset.accelY = 0.02938601;
        slowPreset.enabledA = true;
        slowPreset.frequency = 48000;
        slowPreset.enabledB = true;
        slowPreset.velocityX = 34.02980422973633;
        slowPreset.velocityY = 0.02938601;
        slowPreset.enabledC = false;
        slowPreset.timeout = 88000;
        slowPreset.enabledD = true;
        slowPreset.delay = 0;
        slowPreset.maxTorque = 98.98784637451172;
        slowPreset.offset = 0;
        slowPreset.enabledE = true;
        slowPreset.interval = 20000;
        slowPreset.enabledF = true;
        slowPreset.enabledG = true;
        slowPreset.enabledH = true;
        slowPreset.debounce = 5;
        slowPreset.holdTime = 5;
        slowPreset.retries = 0;
        slowPreset.gainH = 17.186586;
        slowPreset.gainI = 0.0581849;
        slowPreset.smoothing = false;
        slowPreset.rampTime = 88000;
        slowPreset.autoHome = true;
        slowPreset.dirty = false;
        slowPreset.totalTime = 0;
        slowPreset.totalCount = 0;
        slowPreset.running = false;
        mediumPreset.pulsesPerUnit = 1000;
        mediumPreset.axisIndex = 2;
        mediumPreset.mode = 0;
        mediumPreset.divisor = 1;
        mediumPreset.accelX = 34.02980422973633;
        mediumPreset.accelY = 0.02938601;
        mediumPreset.enabledA = true;
        mediumPreset.frequency = 48000;
        mediumPreset.enabledB = true;
        mediumPreset.velocityX = 34.02980422973633;
        mediumPreset.velocityY = 0.02938601;
        mediumPreset.enabledC = false;
        mediumPreset.timeout = 116000;
        mediumPreset.enabledD = true;
        mediumPreset.delay = 0;
        mediumPreset.maxTorque = 98.98784637451172;
        mediumPreset.offset = 0;
        mediumPreset.enabledE = true;
        mediumPreset.interval = 20000;
        mediumPreset.enabledF = true;
        mediumPreset.enabledG = true;
        mediumPreset.enabledH = true;
        mediumPreset.debounce = 5;
        mediumPreset.holdTime = 5;
        mediumPreset.retries = 0;
        mediumPreset.gainH = 17.186586;
        mediumPreset.gainI = 0.0581849;
        mediumPreset.smoothing = false;
        mediumPreset.rampTime = 8800;
        mediumPreset.autoHome = true;
        mediumPreset.dirty = false;
        mediumPreset.totalTime = 0;
        mediumPreset.totalCount = 0;
        mediumPreset.running = false;
        fastPreset.pulsesPerUnit = 1000;
        fastPreset.axisIndex = 3;
        fastPreset.mode = 0;
        fastPreset.divisor = 1;
        fastPreset.accelX = 34.02980422973633;
        fastPreset.accelY = 0.02938601;
        fastPreset.enabledA = true;
        // fast and rapid raise frequency to 60000, and rapidFast raises it to 67500. The rest stay
        // at 48000.
        fastPreset.frequency = 60000;
        fastPreset.enabledB = true;
        fastPreset.velocityX = 34.02980422973633;
        fastPreset.velocityY = 0.02938601;
        fastPreset.enabledC = false;
        fastPreset.timeout = 116000;
        fastPreset.enabledD = true;
        fastPreset.delay = 0;
        fastPreset.maxTorque = 98.98784637451172;
        fastPreset.offset = 0;
        fastPreset.enabledE = true;
        fastPreset.interval = 20000;
        fastPreset.enabledF = true;
        fastPreset.enabledG = true;
        fastPreset.enabledH = true;
        fastPreset.debounce = 5;
        fastPreset.holdTime = 5;
        fastPreset.retries = 0;
        fastPreset.gainH = 17.186586;
        fastPreset.gainI = 0.0581849;
        fastPreset.smoothing = false;
        fastPreset.rampTime = 8800;
        fastPreset.autoHome = true;
        fastPreset.dirty = false;
        fastPreset.totalTime = 0;
        fastPreset.totalCount = 0;
        fastPreset.running = false;
        rapidPreset.pulsesPerUnit = 1000;
        rapidPreset.axisIndex = 4;
        rapidPreset.mode = 0;
        rapidPreset.divisor = 1;
        rapidPreset.accelX = 34.02980422973633;
        rapidPreset.accelY = 0.02938601;
        rapidPreset.enabledA = true;
        rapidPreset.frequency = 60000;
        rapidPreset.enabledB = true;
        rapidPreset.velocityX = 34.02980422973633;
        rapidPreset.velocityY = 0.02938601;
        rapidPreset.enabledC = false;
        rapidPreset.timeout = 215000;
        rapidPreset.enabledD = true;
        rapidPreset.delay = 0;
        rapidPreset.maxTorque = 98.98784637451172;
        rapidPreset.offset = 0;
        rapidPreset.enabledE = true;
        rapidPreset.interval = 20000;
        rapidPreset.enabledF = true;
        rapidPreset.enabledG = true;
        rapidPreset.enabledH = true;
        rapidPreset.debounce = 5;
        rapidPreset.holdTime = 5;
        rapidPreset.retries = 0;
        rapidPreset.gainH = 17.186586;
        rapidPreset.gainI = 0.0581849;
        rapidPreset.smoothing = false;
        rapidPreset.rampTime = 8800;
        rapidPreset.autoHome = true;
        rapidPreset.dirty = false;
        rapidPreset.totalTime = 0;
        rapidPreset.totalCount = 0;
        rapidPreset.running = false;
        // probe and rapidFast double pulsesPerUnit to 2000, enable C, and use axisIndex 0 like
        // main.
        probePreset.pulsesPerUnit = 2000;
        probePreset.axisIndex = 0;
        probePreset.mode = 0;
        probePreset.divisor = 1;
        probePreset.accelX = 34.02980422973633;
        probePreset.accelY = 0.02938601;
        probePreset.enabledA = true;
        probePreset.frequency = 48000;
        probePreset.enabledB = true;
        // Unlike the presets above, velocityY and gainI are 0 here, so the reciprocal pairing does
        // not hold for probe.
        probePreset.velocityX = 15.0;
        probePreset.velocityY = 0.0;
        probePreset.enabledC = true;
        probePreset.timeout = 88000;
        probePreset.enabledD = true;
        probePreset.delay = 0;
        probePreset.maxTorque = 98.98784637451172;
        probePreset.offset = 0;
        probePreset.enabledE = true;
        probePreset.interval = 20000;
        probePreset.enabledF = true;
        probePreset.enabledG = true;
        probePreset.enabledH = true;
        probePreset.debounce = 5;
        probePreset.holdTime = 5;
        probePreset.retries = 0;
        probePreset.gainH = 15.0;
        probePreset.gainI = 0.0;
        probePreset.smoothing = false;
        probePreset.rampTime = 8800;
        probePreset.autoHome = true;
        probePreset.dirty = false;
        probePreset.totalTime = 0;
        probePreset.totalCount = 0;
        probePreset.running = false;
        rapidFastPreset.pulsesPerUnit = 2000;
        rapidFastPreset.axisIndex = 0;
        rapidFastPreset.mode = 0;
        rapidFastPreset.divisor = 1;
        rapidFastPreset.accelX = 34.02980422973633;
        rapidFastPreset.accelY = 0.02938601;
        rapidFastPreset.enabledA = true;
        rapidFastPreset.frequency = 67500;
        rapidFastPreset.enabledB = true;
        // 48.373077 × 0.02067266 ≈ 1, so velocity keeps the reciprocal pairing here while gainI is
        // 0.
        rapidFastPreset.velocityX = 48.373077392578125;
        rapidFastPreset.velocityY = 0.02067266;
        rapidFastPreset.enabledC = true;
        rapidFastPreset.timeout = 200000;
        rapidFastPreset.enabledD = true;
        rapidFastPreset.delay = 0;
        rapidFastPreset.maxTorque = 98.98784637451172;
        rapidFastPreset.offset = 0;
        rapidFastPreset.enabledE = true;
        rapidFastPreset.interval = 20000;
        rapidFastPreset.enabledF = true;
        rapidFastPreset.enabledG = true;
        rapidFastPreset.enabledH = true;
        rapidFastPreset.debounce = 5;
        rapidFastPreset.holdTime = 5;
        rapidFastPreset.retries = 0;
        rapidFastPreset.gainH = 15.0;
        rapidFastPreset.gainI = 0.0;
        rapidFastPreset.smoothing = false;
        rapidFastPreset.rampTime = 8800;
        rapidFastPreset.autoHome = true;
        rapidFastPreset.dirty = false;
        rapidFastPreset.totalTime = 0;
        rapidFastPreset.totalCount = 0;
        rapidFastPreset.running = false;

        // Order is main, slow, medium, fast, rapid, probe, rapidFast, idle. The first five have
        // axisIndex equal to their list index, and the last three use 0. The list stores the same
        // objects as the fields, not copies.
        presets = new ArrayList<>();
        presets.add(mainPreset);
        presets.add(this.slowPreset);
        presets.add(this.mediumPreset);
        presets.add(this.fastPreset);
        presets.add(this.rapidPreset);
        presets.add(this.probePreset);
        presets.add(this.rapidFastPreset);
        presets.add(this.idlePreset);
    }
}
