/*
 * Holds one named set of cut and engrave power, cut and engrave speed, run and travel heights, and
 * a pass count, and converts it to and from org.json objects and arrays. toJson and fromJson use
 * the same keys, except that passes is stored under "numberPasses". fromJsonArray and toJsonArray
 * map each element through fromJson and toJson in list order.
 */
package app.control;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CutPreset {

    /**
     * A single shared instance whose setters change it in place, so a change made through one
     * reference is seen by every user of DEFAULT.
     */
    public static final CutPreset DEFAULT = new CutPreset(
            "Default",
            100,
            50,
            3000,
            3000,
            1.8f,
            25.4f,
            1
    );

    private String name;
    private int powerCut;
    private int powerEngrave;
    private int speedCut;
    private int speedEngrave;
    private float runHeight;
    private float travelHeight;
    private int passes;

    public CutPreset(String name, int powerCut, int powerEngrave, int speedCut, int speedEngrave, float runHeight, float travelHeight, int passes) {
        this.name = name;
        this.powerCut = powerCut;
        this.powerEngrave = powerEngrave;
        this.speedCut = speedCut;
        this.speedEngrave = speedEngrave;
        this.runHeight = runHeight;
        this.travelHeight = travelHeight;
        this.passes = passes;
    }

    /**
     * Missing keys do not throw: a missing name reads as an empty string, missing ints as 0 and
     * missing heights as NaN, which matches toJson leaving NaN heights out. Example:
     * {"name":"Steel"} gives powers, speeds and passes of 0 and both heights NaN.
     */
    public static CutPreset fromJson(JSONObject preset) {
        return new CutPreset(
                preset.optString("name"),
                preset.optInt("powerCut"),
                preset.optInt("powerEngrave"),
                preset.optInt("speedCut"),
                preset.optInt("speedEngrave"),
                (float) preset.optDouble("runHeight"),
                (float) preset.optDouble("travelHeight"),
                preset.optInt("numberPasses")
        );
    }

    /**
     * Null or empty input gives an empty list. An element that is not a JSON object throws at
     * getJSONObject and ends the loop, so only the presets before it are kept; for [preset, "x",
     * preset] the list holds one preset.
     */
    public static List<CutPreset> fromJsonArray(JSONArray array) {
        List<CutPreset> presets = new ArrayList<>();
        if (array != null && array.length() > 0) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    presets.add(CutPreset.fromJson(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return presets;
    }

    /**
     * List order is kept, so fromJsonArray on the result returns the presets in the same order.
     */
    public static JSONArray toJsonArray(List<CutPreset> presets) {
        JSONArray values = new JSONArray();
        for (CutPreset p : presets) {
            values.put(p.toJson());
        }
        return values;
    }

    public String getName() {
        return name;
    }

    public int getPasses() {
        return passes;
    }

    public int getPowerCut() {
        return powerCut;
    }

    public int getPowerEngrave() {
        return powerEngrave;
    }

    public float getRunHeight() {
        return runHeight;
    }

    public int getSpeedCut() {
        return speedCut;
    }

    public int getSpeedEngrave() {
        return speedEngrave;
    }

    public float getTravelHeight() {
        return travelHeight;
    }

    public void setPasses(int passes) {
        this.passes = passes;
    }

    public void setPowerCut(int powerCut) {
        this.powerCut = powerCut;
    }

    public void setPowerEngrave(int powerEngrave) {
        this.powerEngrave = powerEngrave;
    }

    public void setRunHeight(float runHeight) {
        this.runHeight = runHeight;
    }

    public void setSpeedCut(int speedCut) {
        this.speedCut = speedCut;
    }

    public void setSpeedEngrave(int speedEngrave) {
        this.speedEngrave = speedEngrave;
    }

    public void setTravelHeight(float travelHeight) {
        this.travelHeight = travelHeight;
    }

    public JSONObject toJson() {
        JSONObject preset = new JSONObject();
        try {
            preset.put("name", name);
            preset.put("powerCut", powerCut);
            preset.put("powerEngrave", powerEngrave);
            preset.put("speedCut", speedCut);
            preset.put("speedEngrave", speedEngrave);
            // Heights are widened to double, so 1.8f is written as 1.7999999523162842. A NaN
            // height is left out, so its key is missing and it reads back as NaN.
            if (!Float.isNaN(runHeight)) {
                // JSONObject.put rejects NaN with a JSONException; the catch below would take it
                // and leave the later keys, including numberPasses, unwritten.
                preset.put("runHeight", runHeight);
            }
            if (!Float.isNaN(travelHeight)) {
                preset.put("travelHeight", travelHeight);
            }
            preset.put("numberPasses", passes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return preset;
    }
}
