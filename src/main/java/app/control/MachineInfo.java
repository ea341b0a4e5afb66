/*
 * Holds a machine id with a Bluetooth address and nickname, and converts it to and from org.json
 * objects and arrays using the keys machineId, bluetoothAddress and bluetoothNickname. The array
 * methods map each element through fromJson and toJson in list order.
 */
package app.control;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MachineInfo {

    public int machineId;
    public String bluetoothAddress;
    public String bluetoothNickname;

    public MachineInfo() {
    }

    public MachineInfo(int machineId, String bluetoothAddress, String bluetoothNickname) {
        this.machineId = machineId;
        this.bluetoothAddress = bluetoothAddress;
        this.bluetoothNickname = bluetoothNickname;
    }

    /**
     * A missing machineId reads as 0, and missing strings read as empty strings rather than null.
     */
    public static MachineInfo fromJson(JSONObject m) {
        MachineInfo mi = new MachineInfo();
        mi.machineId = m.optInt("machineId");
        mi.bluetoothAddress = m.optString("bluetoothAddress");
        mi.bluetoothNickname = m.optString("bluetoothNickname");
        return mi;
    }

    /**
     * Null or empty input gives an empty list; an element that is not a JSON object ends the loop,
     * and the entries read before it are kept.
     */
    public static ArrayList<MachineInfo> fromJsonArray(JSONArray array) {
        ArrayList<MachineInfo> machineInfos = new ArrayList<>();
        if (array != null && array.length() > 0) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    machineInfos.add(MachineInfo.fromJson(array.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return machineInfos;
    }

    public static JSONArray toJsonArray(ArrayList<MachineInfo> machineInfos) {
        JSONArray values = new JSONArray();
        for (MachineInfo m : machineInfos) {
            values.put(m.toJson());
        }
        return values;
    }

    public JSONObject toJson() {
        JSONObject m = new JSONObject();
        try {
            m.put("machineId", machineId);
            // org.json removes a key that is put with a null value, so a null address or nickname
            // is written as no key and fromJson reads it back as an empty string.
            m.put("bluetoothAddress", bluetoothAddress);
            m.put("bluetoothNickname", bluetoothNickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m;
    }
}
