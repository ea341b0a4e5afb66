/*
 * Reads and writes the app's stored data (machines, laser presets, metal cut programs, settings,
 * sessions and cut-statistics charts) in the app's private files directory or through content
 * URIs, and loads G-code text, or DXF converted to G-code, into the RenderView. Each load runs in
 * three steps: a public entry method prepares the render view on the caller's thread, a worker
 * thread kept in Utils.app.loadThread or reloadThread feeds normalized lines to a GCodeParser, and
 * a finish method posted to Utils.app.handler sets the final UI state on both success and failure.
 * State is shared mainly through static fields of Utils.app and RenderView, which the worker
 * threads write directly. Each writer has a matching reader that must use the same JSON keys:
 * buildSessionJson and restoreSession, buildMetalsJson and parseMetalsJson, saveCutStats and
 * loadChartJson, saveMachines and loadMachines, and the settings.json case of saveSettingsFile and
 * readSettingsFile.
 */
package app.core.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import app.control.CutPreset;
import app.control.CutProgram;
import app.control.JobConfig;
import app.control.MachineCatalog;
import app.control.MachineInfo;
import app.control.MachineListeners;
import app.control.ModeSettings;
import app.control.Profile;
import app.cutting.CutObject;
import app.cutting.GCodeParser;
import app.cutting.Vector3;
import app.dialog.TextEditDialogFragment;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.R;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import gcode.DxfToGCode;

import logging.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileUtils {

	/**
	 * Uri of the G-code most recently passed to openFile or reopenFile; both overwrite it before
	 * their worker thread starts, so it names the requested file even if that load later fails.
	 */
	public static Uri currentUri;

	private static int saveCounter = 0;

	/**
	 * Each call starts its own thread. Two calls have no ordering between them, and both write to
	 * shared Utils lists.
	 */
	public static void loadLaserMaterialsAsync() {
		new Thread(FileUtils::loadLaserMaterials).start();
	}

	/**
	 * Starts a new unnamed thread on every call. loadMachines replaces the contents of
	 * Utils.app.machines as a whole, so when two calls overlap, the list ends up holding whichever
	 * thread finished last.
	 */
	public static void loadMachinesAsync() {
		new Thread(FileUtils::loadMachines).start();
	}

	/**
	 * Start-up loading (MainActivity.onCreate): the saved machines list.
	 */
	public static void init() {
		// loadMachinesAsync returns at once, so readSettingsFile runs on the calling thread while
		// the machine list may still be loading; nothing here waits for the machines.
		loadMachinesAsync();
		readSettingsFile();
	}

	/**
	 * Reads back the settings.json values that no preference holds; loadSettings takes the others
	 * from the preferences. A missing or unreadable file leaves the defaults.
	 */
	private static void readSettingsFile() {
		try {
			// readFileText returns an empty string when settings.json is missing, and JSONObject
			// rejects empty text with JSONException. On a first run every field therefore keeps
			// its default value.
			JSONObject json = new JSONObject(readFileText(new File(Utils.app.getFilesDir(), "settings.json")));
			// Each key falls back to the field's current value, so a file that lacks a key leaves
			// that field unchanged. The keys must match those saveSettingsFile writes in its
			// settings.json case.
			Utils.app.fullScreen = json.optBoolean("appFullScreen", Utils.app.fullScreen);
			Utils.app.displaySystemTime = json.optBoolean("displaySystemTime", Utils.app.displaySystemTime);
			Utils.app.hourFormat12 = json.optBoolean("hourFormat12", Utils.app.hourFormat12);
			Utils.app.showAgain = json.optBoolean("showAgainChecked", Utils.app.showAgain);
			Utils.app.ignoreUpdate = json.optBoolean("ignoreUpdate", Utils.app.ignoreUpdate);
			Utils.app.engraverActive = json.optBoolean("engraverActive", Utils.app.engraverActive);
			Utils.app.pipeCutterActive = json.optBoolean("pipeCutterActive", Utils.app.pipeCutterActive);
		} catch (JSONException e) {
			Log.e("FileUtils", "readSettingsFile: " + e.getMessage());
		}
	}

	/**
	 * Runs on the thread started by loadLaserMaterialsAsync. It parses the whole preset file
	 * before it touches Utils.app.cutPresets, so any exception (a missing file entry, bad JSON, no
	 * "materials" array) is logged and leaves the current presets as they were.
	 */
	private static void loadLaserMaterials() {
		try {
			File file = findLaserMaterialFile();
			// When no matching file exists in the files directory, the method does nothing and the
			// presets keep their previous contents.
			if (file != null) {
				Uri uri = Uri.fromFile(file);
				String json = readUriText(uri);
				JSONObject object = new JSONObject(json);
				ArrayList<CutPreset> list = (ArrayList<CutPreset>) CutPreset.fromJsonArray(object.getJSONArray("materials"));
				// An empty "materials" array still yields one preset, CutPreset.DEFAULT. After a
				// successful load the list is never empty, and a saved index of 0 is always valid.
				if (list.isEmpty()) {
					list.add(CutPreset.DEFAULT);
				}
				// clear plus addAll changes the existing shared list in place rather than swapping
				// the reference, so any code holding Utils.app.cutPresets sees the new contents.
				Utils.app.cutPresets.clear();
				Utils.app.cutPresets.addAll(list);
				int laserMaterialIndex = Global.preferences.getInt("CURRENT_LASER_MATERIAL_INDEX", 0);
				// The saved index is kept only when it points inside the new list. For example, a
				// stored index of 5 with 3 presets gives presetIndex 0, and a stored index of 2
				// with 3 presets stays 2.
				Utils.app.presetIndex = (Utils.app.cutPresets.size() > laserMaterialIndex) ? laserMaterialIndex : 0;
			}
		} catch (Exception ex) {
			Log.e("FileUtils", "readLaserMaterialListFile: " + ex.getMessage());
		}
	}

	/**
	 * Runs on the thread started by loadMachinesAsync and follows the same pattern as
	 * loadLaserMaterials: the file is located by name, the machines are parsed, and only then is
	 * the shared list replaced.
	 */
	private static void loadMachines() {
		try {
			File file = findMachinesFile();
			if (file != null) {
				Uri uri = Uri.fromFile(file);
				String json = readUriText(uri);
				JSONObject object = new JSONObject(json);
				// The machines are parsed into a separate list first, so a parse failure throws
				// before clear() runs and the existing machines are kept.
				List<MachineInfo> parsedMachines = new ArrayList<>(MachineInfo.fromJsonArray(object.getJSONArray("machines")));
				Utils.app.machines.clear();
				Utils.app.machines.addAll(parsedMachines);
				// updateMachineList is called from this background thread. It has its own catch,
				// so a failure there leaves the new list loaded and the logging loop below still
				// runs.
				try {
					Utils.app.mainActivity.updateMachineList();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				for (MachineInfo machine : Utils.app.machines) {
					Log.e("FileUtils", "readMachineFile: machine: " + machine.bluetoothNickname);
				}
			}
		} catch (Exception ex) {
			Log.e("FileUtils", "readMachineFile: " + ex.getMessage());
		}
	}

	/**
	 * Matches by substring and returns the first hit in fileList() order, so any name that
	 * contains "machines.mch" qualifies, such as one with an extra prefix. Returns null when
	 * nothing matches.
	 */
	public static File findMachinesFile() {
		String[] fileNames = Utils.app.fileList();
		for (final String fileName : fileNames) {
			if (fileName.contains("machines.mch")) {
				return new File(Utils.app.getFilesDir(), fileName);
			}
		}
		return null;
	}

	/**
	 * Same substring rule as findMachinesFile, applied to "Laser_Material_List.json", which is the
	 * name saveLaserMaterials writes. Returns null when no file matches.
	 */
	public static File findLaserMaterialFile() {
		String[] fileNames = Utils.app.fileList();
		for (final String fileName : fileNames) {
			if (fileName.contains("Laser_Material_List.json")) {
				return new File(Utils.app.getFilesDir(), fileName);
			}
		}
		return null;
	}

	/**
	 * Reads a file line by line and ends every line with '\n', whatever line endings the file had.
	 * A missing or unreadable file is logged and yields the text read so far, which is usually the
	 * empty string.
	 */
	private static String readFileText(File file) {
		StringBuilder result = new StringBuilder();
		try (BufferedReader input = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = input.readLine()) != null) {
				result.append(line).append('\n');
			}
		} catch (IOException ex) {
			Log.e("FileUtils", "getStringFromFilee: " + ex.getLocalizedMessage());
		}
		return result.toString();
	}

    /**
     * Reads any content-resolver Uri as text through the application's resolver, so it can be
     * called from worker threads. readLine strips line endings and '\n' is appended, so "a\r\nb"
     * comes back as "a\nb\n".
     */
    public static String readUriText(Uri uri) {
        StringBuilder result = new StringBuilder();
        // A null Uri shows an error toast and returns "". Callers such as restoreSession then fail
        // at JSON parsing instead of at the stream.
        if (uri == null) {
            Utils.showToastAlert(Utils.app.mainActivity, 0, "Empty file", 1);
            return "";
        }
        // try-with-resources closes the reader and the stream even when reading throws midway.
        try (InputStream inputStream = getResolver().openInputStream(uri);
             BufferedReader input = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = input.readLine()) != null) {
                result.append(line).append('\n');
            }
        } catch (IOException e) {
            // On an IOException the text read up to that point is still returned. Truncated JSON
            // then usually fails later in the caller's parser.
            Log.e("FileUtils", "getStringFromUri: " + e.getMessage());
        }
        return result.toString();
    }

    /**
     * Returns the provider's display name for content Uris. For any other scheme, or when the
     * query yields nothing, it returns the last path segment.
     */
    @SuppressLint("Range")
    public static String getDisplayName(Uri uri) {
        String filename = null;
        // Only "content" Uris are queried. File and android.resource Uris go straight to the path
        // fallback below.
        if (uri.getScheme().equals("content")) {
            ContentResolver resolver = Utils.app.mainActivity.getContentResolver();
            Cursor cursor = resolver.query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // getColumnIndex returns -1 when the provider has no DISPLAY_NAME column, and
                    // the name then comes from the path.
                    if (column >= 0) {
                        filename = cursor.getString(column);
                    }
                }
            } finally {
                // The cursor is closed in finally, so it is released even if moveToFirst or
                // getString throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (filename == null) {
            // The fallback keeps only the text after the last '/'. For example, a path of
            // "/storage/jobs/part.ngc" gives "part.ngc", and a path with no '/' is returned whole.
            filename = uri.getPath();
            int cut = filename.lastIndexOf('/');
            if (cut != -1) {
                filename = filename.substring(cut + 1);
            }
        }
        return filename;
    }

    /**
     * Reports whether any private file belongs to the current session. A sessionId of 0 means
     * there is no session and always gives false.
     */
    public static boolean hasSessionFile() {
        if (Utils.app.sessionId == 0) {
            return false;
        }
        String[] fileList = Utils.app.fileList();
        for (String fileName : fileList) {
            Log.e("FileUtils", "checking file name: " + fileName);
            // The test is a plain substring match on the id's decimal digits. Id 12, for instance,
            // also matches a file named "x123.ngc".
            if (fileName.contains(String.valueOf(Utils.app.sessionId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads "metals0.json", the same name saveMetalsFile writes. A missing file yields "", and
     * parseMetalsJson then logs a JSONException without changing anything.
     */
    public static void readMetalsFile() {
        String json = readFileText(new File(Utils.app.getFilesDir(), "metals0.json"));
        parseMetalsJson(json);
    }

    /**
     * Rebuilds Utils.app.cutPrograms from JSON in the form saveMetalsFile and saveFile action 3
     * write: a "metals" object with materials, thicknesses and tips, plus an optional
     * "laser_materials" array. JSON errors are logged through Logger.
     */
    public static void parseMetalsJson(String json) {

    	try {
			Log.e("FileUtils", "readMetalsFile: reading....................");
			JSONObject object = new JSONObject(json);
			// Laser presets are optional here. When present and non-empty they are appended to
			// cutPresets, not used to replace it.
			JSONArray laserMaterials = object.optJSONArray("laser_materials");
			if (null != laserMaterials) {
				ArrayList<CutPreset> laserPresetList = (ArrayList<CutPreset>) CutPreset.fromJsonArray(laserMaterials);
				if (!laserPresetList.isEmpty()) {
					Utils.app.cutPresets.addAll(laserPresetList);
				}
			}
			// "metals" is required. When it is missing, the JSONException is thrown before
			// cutPrograms is cleared below, so the current programs survive.
			JSONObject theMetals = object.getJSONObject("metals");
			Utils.app.materialIndex = theMetals.optInt("materialIndex");
			JSONArray materialArray = theMetals.getJSONArray("materials");
			// From this point a failure part-way leaves cutPrograms holding only the materials
			// parsed before the bad entry.
			Utils.app.cutPrograms.clear();
			for (int material = 0; material < materialArray.length(); material++) {
				JSONObject materialObject = (JSONObject) materialArray.get(material);
				// Every material needs "name", "thicknessIndex" and "thicknesses"; every thickness
				// needs all seven numeric fields and "tips". The get* calls throw JSONException on
				// any missing key.
				CutProgram cutProgram = new CutProgram(materialObject.getString("name"));
				cutProgram.setThicknessIndex(materialObject.getInt("thicknessIndex"));
				ArrayList<Profile> profileItems = new ArrayList<>();
				JSONArray thicknessArray = materialObject.getJSONArray("thicknesses");
				for (int thickness = 0; thickness < thicknessArray.length(); thickness++) {
					JSONObject thicknessObject = (JSONObject) thicknessArray.get(thickness);
					String name = thicknessObject.getString("name");
					double igniteHeight = thicknessObject.getDouble("igniteHeight");
					double plungeHeight = thicknessObject.getDouble("plungeHeight");
					double cutHeight = thicknessObject.getDouble("cutHeight");
					double pierceDelay = thicknessObject.getDouble("pierceDelay");
					int drill = thicknessObject.getInt("drill");
					int tipIndex = thicknessObject.getInt("tipIndex");
					Profile profile = new Profile(name, igniteHeight, plungeHeight, cutHeight, pierceDelay, drill, tipIndex);
					List<ModeSettings> modeSettingsList = new ArrayList<>();
					JSONArray tipsArray = thicknessObject.getJSONArray("tips");
					for (int i = 0; i < tipsArray.length(); i++) {
						JSONObject tipObject = (JSONObject) tipsArray.get(i);
						String tipName = tipObject.getString("name");
						double cutWidth = tipObject.getDouble("cutWidth");
						int qLeadIn = tipObject.getInt("quality feedRate");
						int qKerf = tipObject.getInt("quality amps");
						int qLeadOut = tipObject.getInt("quality air");
						double qRamp = tipObject.getDouble("quality volts");
						// Only the two THC flags and cutQuality are optional: the flags default to
						// false and cutQuality to 0. Every other tip key is required and shares
						// its spelling with buildMetalsJson.
						boolean qEnabled = tipObject.optBoolean("qualityUseSavedTHC");
						int sLeadIn = tipObject.getInt("speed feedRate");
						int sKerf = tipObject.getInt("speed amps");
						int sLeadOut = tipObject.getInt("speed air");
						double sRamp = tipObject.getDouble("speed volts");
						boolean sEnabled = tipObject.optBoolean("speedUseSavedTHC");
						int cutQuality = tipObject.optInt("cutQuality", 0);
						ModeSettings modeSettings = new ModeSettings(tipName, cutWidth, qLeadIn, qKerf, qLeadOut, qRamp, qEnabled, sLeadIn, sKerf, sLeadOut, sRamp, sEnabled, cutQuality);
						modeSettingsList.add(modeSettings);
					}
					profile.setTips(modeSettingsList);
					profileItems.add(profile);
				}
				cutProgram.setThicknesses(profileItems);
				Utils.app.cutPrograms.add(cutProgram);
			}
			// This reads the index strictly, after the programs have already been rebuilt, so a
			// file without "materialIndex" keeps the new programs but throws here and skips
			// applyMaterial.
			Utils.app.materialIndex = theMetals.getInt("materialIndex");
			Utils.app.currentMetalSettings = theMetals.optBoolean("currentMetalSettings");
			// materialIndex must be a valid index into metals. An out-of-range value throws
			// IndexOutOfBoundsException, which is not caught here. The thickness passed on is the
			// material's stored thicknessIndex.
			if (!Utils.app.cutPrograms.isEmpty()) {
				Utils.app.mainActivity.applyMaterial(Utils.app.cutPrograms.get(Utils.app.materialIndex).getThicknessIndex());
			}
		} catch (JSONException e) {
			Logger.error("READMETALSFILE", e.getLocalizedMessage());
		}
	}

    /**
     * Converts a DXF document to G-code on the calling thread, then loads the text with isJustNew
     * true, which clears existing objects, and incorporateOffsets true.
     */
    public static void readDxfFile(Uri uri) {
        Log.e("FileUtils", "readFileDXF: " + uri.toString());
        // getFileExtension returns null when the name has no usable dot, and the log then shows
        // "null".
        Log.e("FileUtils", "readFileDXF: " + getFileExtension(uri));

        try (InputStream inputStream = getResolver().openInputStream(uri)) {
            BufferedReader gcodeFile = new BufferedReader(new InputStreamReader(inputStream));
            // The converter reads the stream directly. loadGCodeString only starts a worker with
            // the finished string, so closing the stream at the end of the try block does not
            // affect the load.
            String gcode = new DxfToGCode().convert(inputStream);

            loadGCodeString(gcode, true, true);
        } catch (IOException e) {
            Log.e("FileUtils", "getStringFromUri: " + e.getMessage());
        }
    }

    /**
     * Parsing runs on a named thread, so the chart data is read off the caller's thread.
     */
    public static void readChartFile(Uri uri) {
        Thread readThread = new Thread(() -> loadChartJson(uri));
        readThread.setName("Reading Chart File");
        readThread.start();
    }

    /**
     * Reads a chart file in the format saveCutStats writes and appends its values to the series of
     * Utils.app.lineGraphActivity. Errors end in a log entry and an error toast.
     */
    private static void loadChartJson(Uri uri) {
        try {
            Log.e("FileUtils", "readChartJson: test 1");
            String jsonText = readUriText(uri);

            JSONObject jsonObject = new JSONObject(jsonText);

            Log.e("FileUtils", "readChartJson: test 3");
            // When no graph activity exists, the parsed JSON is discarded and nothing else
            // happens.
            if (null != Utils.app.lineGraphActivity) {
                // Six trackers are required and two are optional (optJSONArray returns null). They
                // map to series as follows: x to doubleSeriesA, y to doubleSeriesB, z to zSeries,
                // thcRaw to arcSeries, thcAvg to thcAvgSeries, interruptPeriod to
                // thcMaintainSeries, pulseTrainCount to thcSampleSeries and currentSpeed to
                // arcRawSeries.
                JSONArray xTrackerArray = jsonObject.getJSONArray("xTracker");
                JSONArray yTrackerArray = jsonObject.getJSONArray("yTracker");
                JSONArray zTrackerArray = jsonObject.getJSONArray("zTracker");
                JSONArray thcRawTrackerArray = jsonObject.getJSONArray("thcRawTracker");
                JSONArray thcAvgTrackerArray = jsonObject.getJSONArray("thcAvgTracker");
                JSONArray interruptPeriodTrackerArray = jsonObject.getJSONArray("interruptPeriodTracker");
                JSONArray pulseTrainCountTrackerArray = jsonObject.optJSONArray("pulseTrainCountTracker");
                JSONArray currentSpeedTrackerArray = jsonObject.optJSONArray("currentSpeedTracker");

                // Each entry is an object keyed by its own position, for example
                // [{"0":1.5},{"1":2.0}]. Entry x is read under key String.valueOf(x), so an entry
                // stored under any other key throws. The series are appended to and never cleared
                // here.
                for (int x = 0; x < xTrackerArray.length(); x++) {
                    JSONObject valueObject = (JSONObject) xTrackerArray.get(x);
                    Utils.app.lineGraphActivity.doubleSeriesA.add(valueObject.getDouble(String.valueOf(x)));
                }

                for (int y = 0; y < yTrackerArray.length(); y++) {
                    JSONObject valueObject = (JSONObject) yTrackerArray.get(y);
                    Utils.app.lineGraphActivity.doubleSeriesB.add(valueObject.getDouble(String.valueOf(y)));
                }

                for (int z = 0; z < zTrackerArray.length(); z++) {
                    JSONObject valueObject = (JSONObject) zTrackerArray.get(z);
                    // getInt converts a stored double by truncation, so a value of 2.7 becomes 2
                    // in the integer series.
                    Utils.app.lineGraphActivity.zSeries.add(valueObject.getInt(String.valueOf(z)));
                }

                for (int thcRaw = 0; thcRaw < thcRawTrackerArray.length(); thcRaw++) {
                    JSONObject valueObject = (JSONObject) thcRawTrackerArray.get(thcRaw);
                    Utils.app.lineGraphActivity.arcSeries.add(valueObject.getInt(String.valueOf(thcRaw)));
                }

                for (int thcAvg = 0; thcAvg < thcAvgTrackerArray.length(); thcAvg++) {
                    JSONObject valueObject = (JSONObject) thcAvgTrackerArray.get(thcAvg);
                    Utils.app.lineGraphActivity.thcAvgSeries.add(valueObject.getInt(String.valueOf(thcAvg)));
                }

                for (int ip = 0; ip < interruptPeriodTrackerArray.length(); ip++) {
                    JSONObject valueObject = (JSONObject) interruptPeriodTrackerArray.get(ip);
                    Utils.app.lineGraphActivity.thcMaintainSeries.add(valueObject.getInt(String.valueOf(ip)));
                }

                // these two trackers are optional in older chart files
                if (pulseTrainCountTrackerArray != null) {
                    for (int ptc = 0; ptc < pulseTrainCountTrackerArray.length(); ptc++) {
                        JSONObject valueObject = (JSONObject) pulseTrainCountTrackerArray.get(ptc);
                        Utils.app.lineGraphActivity.thcSampleSeries.add(valueObject.getInt(String.valueOf(ptc)));
                    }
                }

                if (currentSpeedTrackerArray != null) {
                    for (int cs = 0; cs < currentSpeedTrackerArray.length(); cs++) {
                        JSONObject valueObject = (JSONObject) currentSpeedTrackerArray.get(cs);
                        Utils.app.lineGraphActivity.arcRawSeries.add(valueObject.getInt(String.valueOf(cs)));
                    }
                }

                // These two keys are required. If either is missing, the series above are already
                // filled but updateGraph is never reached.
                Utils.app.lineGraphActivity.cutoffIndex = jsonObject.getInt("voltageIndex");
                Utils.app.lineGraphActivity.arcCutoff = jsonObject.getInt("cuttingVoltage");

                // The opt reads fall back when a key is absent: optDouble gives NaN and optLong
                // gives 0.
                Utils.app.lineGraphActivity.feedRate = jsonObject.optDouble("feedrate");
                Utils.app.lineGraphActivity.igniteHeight = jsonObject.optDouble("ignite");
                Utils.app.lineGraphActivity.plungeHeight = jsonObject.optDouble("plunge");
                Utils.app.lineGraphActivity.cutHeight = jsonObject.optDouble("cutheight");
                Utils.app.lineGraphActivity.cutWidth = jsonObject.optDouble("cutwidth");
                Utils.app.lineGraphActivity.pierceDelay = jsonObject.optDouble("pierce");
                Utils.app.lineGraphActivity.markerPosition = jsonObject.optLong("pierceThroughIndex");
                Utils.app.lineGraphActivity.markerValue = jsonObject.optLong("pierceThroughTime");

                // updateGraph is called from this reading thread, not from the UI thread.
                Utils.app.lineGraphActivity.updateGraph();
            }

        } catch (JSONException e) {
            Log.e("FileUtils", "readChartJson: " + e.getMessage());
            Utils.handlerToastAlert("Error reading chart.");
        }
    }

    /**
     * Reloads a file that may already be on screen. It removes every object opened from the same
     * Uri, adds a fresh object, and starts readReloadFile on Utils.app.reloadThread;
     * finishReloadFile later completes the load on the handler.
     */
    public static void reopenFile(Uri uri, boolean autoPartsDiscovery) {
        Utils.app.designId = new Date().toString() + CutObject.nextId();
        // The loop walks a copy because removeObject changes RenderView.objects. indexOf is looked
        // up again for each match because the indices shift after every removal.
        final List<CutObject> objectsList = new ArrayList<>(RenderView.objects);
        for (CutObject object : objectsList) {
            if (null != object.uri &&
                object.uri.toString().equals(uri.toString())) {
                Utils.app.renderView.removeObject(RenderView.objects.indexOf(object));
            }
        }
        // prepareForLoad and the renderer reset run on the caller's thread before the worker
        // starts, so the worker begins on a render view that is already prepared.
        Utils.app.renderView.prepareForLoad();

        currentUri = uri;

        // The File is used only to take the last path segment as the new object's name. Nothing is
        // opened through it.
        File file = new File(uri.getPath());

        Logger.error("MA", "Reading file... " + file.getName());

        Utils.app.hasInjectedMoves = false;
        Utils.app.mainActivity.closeDialogs();
        Utils.app.renderView.renderer.reset();

        // A second pass removes the renderer layers of any objects still holding this Uri, after
        // the renderer reset above.
        for (CutObject object : RenderView.objects) {
            if (null != object.uri && object.uri.toString().equals(uri.toString())) {
                Utils.app.renderView.renderer.removeLayer(object);
            }
        }

        Utils.app.renderView.addNewObject(file.getName());

        Logger.error("MA", "Opening GCodeParser");
        GCodeParser parser = new GCodeParser(Utils.app.mainActivity);
        parser.reset();
        // The parser copies the current useZAxis. The finish step sets useZAxis back to false, so
        // a Z-axis load applies to one load only.
        parser.useZAxis = Utils.app.useZAxis;

        // Utils.app.lines is cleared here and filled by the worker. programSent is reset because
        // the loaded program has changed.
        Utils.app.lines.clear();
        Utils.app.programSent = false;

        Utils.getInstance(Utils.app.mainActivity).showStatusMessage(0, "Loading File...");

        // The thread is stored so it can be interrupted. readReloadFile checks
        // reloadThread.isInterrupted() between lines and treats an interrupt as a cancelled load.
        Utils.app.reloadThread = new Thread(() -> readReloadFile(uri, parser, autoPartsDiscovery));
        Utils.app.reloadThread.start();

        Utils.app.renderView.requestRender();
    }

    // generic open gcode service
    public static void openFile(Activity activity, Uri uri, boolean incorporateOffsets) {
        // Dialogs are closed and the status message is shown before any parsing, on the caller's
        // thread. The parse itself runs on Utils.app.loadThread through readGCodeFile.
        Utils.app.mainActivity.closeDialogs();
        Utils.getInstance(Utils.app.mainActivity).showStatusMessage(0, "Loading File...");

        currentUri = uri;

        // The name comes from the whole Uri string, so encoded segments stay encoded. For example,
        // ".../document/primary%3Ajobs%2Fpart.ngc" has no '/' after the last encoded part and
        // gives "primary%3Ajobs%2Fpart.ngc".
        File file = new File(uri.toString());

        Logger.error("FU", "OPENING FILE: " + file.getName());

        Utils.app.renderView.prepareForLoad();
        Utils.app.renderView.renderer.reset();

        // isJustNew holds whatever the last loadGCodeString call left in it. When it is false,
        // existing objects stay and the new file is added next to them.
        if (Utils.app.isJustNew) {
            Utils.app.renderView.clearObjects();
        }

        Logger.error("FU", "CREATING NEW FILE GLOBAL OBJECT");
        // The new object is passed to the worker, which attaches it once reading ends, whatever
        // the outcome.
        final CutObject global = Utils.app.renderView.addNewObject(file.getName());

        Utils.app.designId = new Date().toString() + CutObject.nextId();

        Utils.app.hasInjectedMoves = false;

        Utils.app.lines.clear();
        Utils.app.programSent = false;

        Logger.error("FU", "STARTING GCCODEPARSER");
        GCodeParser parser = new GCodeParser(activity);
        parser.reset();
        parser.useZAxis = Utils.app.useZAxis;

        //read file asynchronously
        Utils.app.loadThread = new Thread(() -> readGCodeFile(activity, uri, parser, global, incorporateOffsets));
        Utils.app.loadThread.start();

        Utils.app.renderView.requestRender();
    }

	private static void showPleaseWait() {
		Utils.getInstance(Utils.app.mainActivity).showStatusMessage(22, "Please wait..");
	}

	/**
	 * Runs on the UI thread once readUpdateResource has stored Utils.app.updateFileData. The
	 * "previous" check comes first, so a path holding both words, such as "previous_update", shows
	 * the first message.
	 */
	private static void loadUpdateFile(String filePath) {
		Log.e("FileUtils", "loadUpdateFile: test 1");
		if (filePath.contains("previous")) {
			Log.e("FileUtils", "loadUpdateFile: test 2");
			Utils.getInstance(Utils.app.mainActivity).showStatusMessage(400, "Loading Previous Version..");
		} else if (filePath.contains("update")) {
			Log.e("FileUtils", "loadUpdateFile: test 3");
			Utils.getInstance(Utils.app.mainActivity).showStatusMessage(7, "Loading Update..");
		}
		Log.e("FileUtils", "loadUpdateFile: test 4");

		// The two messages are queued only after updateFileData is set, and in this order.
		Utils.app.tableMessenger.queueMessage(null, "<FUN>");
		Utils.app.tableMessenger.queueMessage(null, "<$>");
		Log.e("FileUtils", "loadUpdateFile: test 5");
	}

	/**
	 * Runs on the thread started by loadUpdateFromRaw. It checks the raw resource's name against
	 * filePath, reads the bytes as a hex string into Utils.app.updateFileData, and then hands over
	 * to loadUpdateFile on the UI thread.
	 */
	private static void readUpdateResource(Resources res, int resID, String filePath) {
		// The flag is set before the name check, so it is also true when the resource is rejected
		// as not an update file.
		Utils.app.updateRunning = true;

		// Builds an android.resource Uri from package, type and entry name, so the resource can be
		// opened through the content resolver like any document.
		Uri resUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
				res.getResourcePackageName(resID) + '/' +
				res.getResourceTypeName(resID) + '/' +
				res.getResourceEntryName(resID));

		// An android.resource Uri is not queried by getDisplayName, so the name here is the
		// resource entry name, lower-cased before the substring test.
		String uriFileFileNameLower = getDisplayName(resUri).toLowerCase();
		Logger.error("MA", "Reading Table Previous file..." + uriFileFileNameLower);
		if (!uriFileFileNameLower.contains(filePath)) {
			Utils.app.mainActivity.runOnUiThread(() -> {
				String msg = "This is not an Update file!";
				int code = 13;
				Utils.getInstance(Utils.app.mainActivity).showStatusMessage(code, msg);
			});
		} else {
			Utils.app.mainActivity.runOnUiThread(() -> showPleaseWait());

			StringBuilder buf = new StringBuilder();
			try (InputStream inputStream = Utils.app.mainActivity.getContentResolver().openInputStream(resUri)) {
				// Each byte becomes two lower-case hex digits, and Byte.toUnsignedInt keeps
				// negative bytes in range: byte -1 gives 255, written "ff", and 10 is written
				// "0a". A file of 1024 bytes therefore gives 2048 characters.
				byte[] data = new byte[1024];
				int nread = 0;
				if (inputStream != null) {
					while ((nread = inputStream.read(data)) > -1) {
						for (int i = 0; i < nread; i++) {
							buf.append(String.format("%02x", Byte.toUnsignedInt(data[i])));
						}
					}
				}
			} catch (IOException ioe) {
				// After an IOException the hex read up to that point is still stored and the
				// update message is still queued.
				ioe.printStackTrace();
			}
			Utils.app.updateFileData = buf.toString();
			Logger.error("MA", "Length = " + buf.toString().length());
			Logger.error("MA", "Finish Detected");

			Utils.app.mainActivity.runOnUiThread(() -> loadUpdateFile(filePath));
		}
	}

    /**
     * Runs on Utils.app.loadThread. It opens the Uri twice, counts lines with the first reader to
     * get a progress total, parses with the second, attaches the object, and posts finishGCodeLoad
     * to the handler.
     */
    private static void readGCodeFile(Activity activity, Uri uri, GCodeParser parser, CutObject global, boolean incorporateOffsets) {
        Logger.error("FU", "READING FILE");

        ContentResolver resolver = activity.getContentResolver();

        //how big is the file to be parsed?
        BufferedReader counter = null;
        BufferedReader gcodefile = null;

        try {
            // Two separate streams are used because the counting pass consumes its reader to the
            // end before parsing starts.
            InputStream inputStream = resolver.openInputStream(uri);
            counter = new BufferedReader(new InputStreamReader(inputStream));

            InputStream inputStream2 = resolver.openInputStream(uri);
            gcodefile = new BufferedReader(new InputStreamReader(inputStream2));
        } catch (Exception e) {
            Logger.error("MA", "Unable to Open uri");
            Logger.error("MA", e.getLocalizedMessage());
            // When opening fails, both readers may stay null. The later readLine calls then throw
            // into their catches, totalLines stays 0, no line is parsed, and finishGCodeLoad
            // treats the file as unreadable because of this flag.
            parser.lastLineWasUnparsed = true;
        }

        long totalLines = 0;
        String line = "";

        try {
            //first, count total lines
            while (counter.readLine() != null) {
                totalLines++;
            }
        } catch (Exception e) {
        }

        try {
            line = gcodefile.readLine();
        } catch (Exception e) {
            Logger.debug("MA", "Empty file");
            Logger.error("MA", e.getLocalizedMessage());
            line = null;
        }

        //then process line-by-line when reading file a 2nd time
        while (line != null && !Utils.app.loadThread.isInterrupted()) {
            String safeLine = normalizeLine(line);
            parser.processLine(safeLine);
            if (!parser.lastLineWasUnparsed) {
                Utils.app.linesRead++;
                Utils.app.lines.add(safeLine);
                // For example, 50 lines read out of 200 gives (50 / 200) * 100 = 25. The cast to
                // int truncates, so 1 of 3 gives 33.
                int percent = (int) (((float) Utils.app.linesRead / (float) totalLines) * 100);
                // Progress is posted to the handler and passed through the table messenger's
                // errorListener as onError(percent, ""). Nothing is reported when no listener is
                // set.
                Utils.app.handler.post(new Runnable() {
                    public void run() {
                        MachineListeners.ErrorListener listener = Utils.app.tableMessenger.listeners.errorListener;
                        if (listener != null)
                            listener.onError(percent, "");
                    }
                });
                try {
                    line = gcodefile.readLine();
                } catch (Exception e) {
                    line = null;
                }
            } else {
                line = null;
            }
        }

        closeQuietly(counter);
        closeQuietly(gcodefile);

        // The object is attached before the outcome check, so it is in the scene even when the
        // load was cancelled or failed. The finish step then removes it.
        Utils.app.renderView.attachObject(global);

        if (Utils.app.loadThread.isInterrupted()) {
            Utils.app.loadCancelled = true;
        } else {
            Logger.debug("FU", "READING FILE - DONE");
            Logger.debug("FU", " - Lines = " + Utils.app.lines.size());
            // linesRead is a shared counter across the whole read and is set back to zero here, at
            // the end of an uninterrupted read.
            Utils.app.linesRead = 0;
            // A file without pierce points is neither split nor rebuilt here; the finish step
            // offers the Z-axis retry instead.
            if (parser.hasPiercePoints) {
                if (incorporateOffsets) {
                    Utils.app.designId = new Date().toString() + CutObject.nextId();
                    // The selected object is split only when the caller asked for
                    // incorporateOffsets.
                    Utils.app.renderView.splitObject(RenderView.objects.get(RenderView.selectedIndex));
                }
                Utils.app.renderView.rebuildAll();
            }
        }
        // Utils.app.lines holds the parsed text only while a load runs and is cleared before the
        // finish step is posted.
        Utils.app.lines.clear();
        Utils.app.handler.post(() -> finishGCodeLoad(parser));
    }

    /**
     * Runs on the handler after readGCodeFile. It shows either a loaded design, the "No Pierce
     * Points" dialog, or removes the failed object, depending on lastLineWasUnparsed,
     * loadCancelled and hasPiercePoints.
     */
    private static void finishGCodeLoad(GCodeParser parser) {

        if (!parser.lastLineWasUnparsed && !Utils.app.loadCancelled) {

            Utils.app.fileLoaded = true;
            Logger.error("MA", "Object Details...");
            Logger.error("MA", "MinX = " + parser.minX);
            Logger.error("MA", "MaxX = " + parser.maxX);
            Logger.error("MA", "MinY = " + parser.minY);
            Logger.error("MA", "MaxY = " + parser.maxY);

            // The width and height are only logged and are not stored.
            double curWidth = parser.maxX - parser.minX;
            double curHeight = parser.maxY - parser.minY;

            Logger.error("MA", "Width = " + curWidth);
            Logger.error("MA", "Height = " + curHeight);

            Utils.app.renderView.touchIgnored = false;
            // useZAxis is reset on every finished load, so the Z-axis mode never carries over to
            // the next file.
            Utils.app.useZAxis = false;
            if (!parser.hasPiercePoints) {
                // The dialog gets a null bundle here, while finishFileLoad and finishReloadFile
                // pass a bundle describing the load.
                Utils.getInstance(Utils.app.mainActivity).showMessageDialog(Utils.app.mainActivity.getSupportFragmentManager(), 6, "No Pierce Points", "Could not find Pierce Points in this file.\nTry to use Z Axis?", null);
            } else {
                Utils.app.designChanged = true;
                Utils.app.redrawNeeded = true;
                Utils.app.mainActivity.updateUiOnUiThread();

                Utils.app.renderView.setSelectedObject(0);    //auto-select the first object
                Utils.app.mainActivity.setMovement(0, true);
                Utils.app.renderView.requestUiRefresh();
                Utils.app.mainActivity.onAction();

                // The preference defaults to true. When it is off, pierce points and offsets are
                // turned off on every top-level object and its direct children; deeper levels are
                // not visited.
                if (!Global.preferences.getBoolean("apply_styles_option", true)) {
                    Logger.error("FileUtils", "File: APPLY STYLE OFF");
                    for (CutObject object : RenderView.objects) {
                        object.autoPiercePointsOn = false;
                        object.offsetOn = false;
                        for (CutObject subObject : object.children) {
                            subObject.autoPiercePointsOn = false;
                            subObject.offsetOn = false;
                        }
                    }
                }

                Utils.app.mainActivity.onFileLoaded(true);
            }
        } else {
            // Both branches remove the selected object, which is the one added for this load, and
            // reset selection to 0. Clearing loadCancelled keeps the next load from being treated
            // as cancelled.
            if (Utils.app.loadCancelled) {
                Utils.app.renderView.removeObject(RenderView.selectedIndex);
                RenderView.selectedIndex = 0;
                Utils.app.renderView.finishLoading();
                Utils.app.renderView.rebuildAll();

                Utils.app.loadCancelled = false;
            } else {
                Utils.app.renderView.removeObject(RenderView.selectedIndex);
                RenderView.selectedIndex = 0;
                Utils.app.renderView.finishLoading();
                Utils.app.renderView.rebuildAll();
                Utils.getInstance(Utils.app.mainActivity).showStatusMessage(15, "This file is not readable by Arcline Cutter");
            }
        }
    }

    /**
     * Resets the scene on the caller's thread, then parses the session on a new thread.
     * sessionRestored stays false until restoreSession finishes restoring objects.
     */
    public static void restoreSessionAsync(Uri uri, boolean loadObjects) {
        Utils.app.sessionRestored = false;

        Utils.app.renderView.prepareForLoad();
        Utils.app.hasInjectedMoves = false;
        Utils.app.mainActivity.closeDialogs();
        Utils.app.renderView.renderer.reset();
        Utils.app.renderView.clearObjects();
        Utils.getInstance(Utils.app.mainActivity).showStatusMessage(0, "Loading Session...");
        new Thread(() -> restoreSession(uri, loadObjects)).start();

        Utils.app.renderView.requestRender();
    }

    /**
     * Reads a session file written by writeSession. It restores RenderView and Utils.app fields
     * from buildSessionJson's keys, then rebuilds the objects from JSON or reloads the saved .ngc
     * text, depending on loadObjects. Any exception is logged and the restore stops where it
     * failed.
     */
    private static void restoreSession(Uri uri, boolean loadObjects) {
        try {
            // A null Uri makes readUriText return "", and JSONObject then throws, which the catch
            // at the end handles.
            JSONObject jsonObject = new JSONObject(readUriText(uri));
            if (null != Utils.app.renderView) {
                // Each key is read back into the same field buildSessionJson stored it from, even
                // where key and field names differ, so a key renamed on one side breaks the round
                // trip. Missing keys yield false, 0, NaN or "" from the opt* calls.
                Utils.app.notes = jsonObject.optString("notes", "");

                Utils.app.renderView.positionSaved = jsonObject.optBoolean("positionSaved");
                Utils.app.renderView.tableVisible = jsonObject.optBoolean("tableShowing");
                Utils.app.renderView.showTravel = jsonObject.optBoolean("showG00Movements");
                RenderView.lastCutIndex = jsonObject.optInt("selectionType");
                RenderView.sizerType = jsonObject.optInt("viewSizerType");
                Utils.app.renderView.touchDownTime = jsonObject.optLong("firstFingerPressTime");
                Utils.app.renderView.selectOnTap = jsonObject.optBoolean("firstTimeCheckingScreenObjects");
                Utils.app.renderView.touchX = jsonObject.optDouble("firstFingerX");
                Utils.app.renderView.touchY = jsonObject.optDouble("firstFingerY");
                Utils.app.renderView.secondTouchX = jsonObject.optDouble("secondFingerX");
                Utils.app.renderView.secondTouchY = jsonObject.optDouble("secondFingerY");
                Utils.app.renderView.pinchDistance = jsonObject.optDouble("fingerDistance");
                Utils.app.renderView.pinchDx = jsonObject.optDouble("deltaX");
                Utils.app.renderView.pinchDy = jsonObject.optDouble("deltaY");
                Utils.app.renderView.pinchStartAngle = jsonObject.optDouble("radians");
                Utils.app.renderView.pinchAngle = jsonObject.optDouble("newRadians");
                Utils.app.renderView.touchIgnored = jsonObject.optBoolean("ignoreTouch");
                Utils.app.renderView.selectedDistance = jsonObject.optDouble("oldDistance");
                RenderView.lastCutDistance = jsonObject.optDouble("screenWidth");
                RenderView.lastCutAngle = jsonObject.optDouble("screenHeight");
                Utils.app.renderView.touchStartX = jsonObject.optDouble("mmPerStepX");
                Utils.app.renderView.touchStartY = jsonObject.optDouble("mmPerStepY");
                Utils.app.renderView.touchStartRotation = jsonObject.optDouble("mmPerStepZ");
                Utils.app.renderView.dimensionsAreInMM = jsonObject.optBoolean("dimensionsAreInMM");
                Utils.app.renderView.resizeButtonNotShowing = jsonObject.optBoolean("resizeButtonNotShowing");
                Utils.app.renderView.gridSizeY = jsonObject.optInt("gridUp");
                Utils.app.renderView.gridSizeX = jsonObject.optInt("gridRight");
                Utils.app.renderView.gridStepY = jsonObject.optInt("spacingUp");
                Utils.app.renderView.gridStepX = jsonObject.optInt("spacingRight");
                Utils.app.renderView.gridTotal = jsonObject.optInt("gridTotal");
                Utils.app.renderView.gridVisible = jsonObject.optBoolean("grid");
                Utils.app.renderView.copyRows = jsonObject.optInt("gridUpSelected");
                Utils.app.renderView.copyColumns = jsonObject.optInt("gridRightSelected");
                Utils.app.renderView.totalWidth = jsonObject.optDouble("totalWidth");
                Utils.app.renderView.totalHeight = jsonObject.optDouble("totalHeight");
                RenderView.selectedIndex = jsonObject.optInt("objectIndex");
                Utils.app.renderView.scaleStart = jsonObject.optDouble("oldObjectSizer");
                RenderView.zoomScale = jsonObject.optDouble("objectRotator");
                Utils.app.renderView.zoomStart = jsonObject.optDouble("oldObjectRotator");
                RenderView.rotationAngle = jsonObject.optDouble("objectRotation");
                Utils.app.renderView.rotationStart = jsonObject.optDouble("oldObjectRotation");
                RenderView.totalCutCount = jsonObject.optLong("piercePointsTotal");
                RenderView.totalCutLength = jsonObject.optLong("lengthOfCutsTotal");
                RenderView.totalRapidLength = jsonObject.optLong("lengthOfNonCutsTotal");
                RenderView.movementNumber = jsonObject.optLong("movementNumber");
                Utils.app.renderView.showOffset = jsonObject.optBoolean("showOffset");
                Utils.app.renderView.showHighlight = jsonObject.optBoolean("showHighlight");
                Utils.app.renderView.machineX = jsonObject.optDouble("plasmaX");
                Utils.app.renderView.machineY = jsonObject.optDouble("plasmaY");
                Utils.app.renderView.machineZ = jsonObject.optDouble("plasmaZ");
                Utils.app.renderView.startOffsetX = jsonObject.optDouble("tableX");
                Utils.app.renderView.startOffsetY = jsonObject.optDouble("tableY");
                Utils.app.renderView.startOffsetZ = jsonObject.optDouble("tableZ");
                // This field is not stored in the session and is always false after a restore.
                Utils.app.renderView.arcCheckActive = false;
                Utils.app.renderView.arcDistanceMinimum = jsonObject.optDouble("arcDistanceMinimum");
                Utils.app.renderView.arcDistanceMaximum = jsonObject.optDouble("arcDistanceMaximum");
                Utils.app.renderView.plasmaOnAtHighlight = jsonObject.optBoolean("plasmaOnAtHighlight");
                Utils.app.renderView.lastHighlightX = jsonObject.optDouble("lastHighlightX");
                Utils.app.renderView.lastHighlightY = jsonObject.optDouble("lastHighlightY");
                Utils.app.renderView.dirty = jsonObject.optBoolean("designModified");
                Utils.app.renderView.gridNumber = jsonObject.optInt("gridNumber");
                // Both bounds are required. requireNonNull throws when either is missing, and the
                // fields assigned above keep their restored values.
                Utils.app.renderView.minBounds = Vector3.fromJson(Objects.requireNonNull(jsonObject.optJSONObject("mProgramMin")));
                Utils.app.renderView.maxBounds = Vector3.fromJson(Objects.requireNonNull(jsonObject.optJSONObject("mProgramMax")));

                // The object list is emptied only after every scalar field has been read.
                RenderView.objects.clear();

                Utils.app.renderView.renderer.reset();

                if (loadObjects) {
                    JSONArray objectsJson = jsonObject.getJSONArray("objects");
                    final List<CutObject> renderViewObjectsClone = new ArrayList<>(CutObject.listFromJson(objectsJson));
                    int totalObjects = renderViewObjectsClone.size();
                    int count = 0;
                    for (CutObject clone : renderViewObjectsClone) {
                        count++;
                        // Every restored object gets the same ngcUri, the .ngc file saved with the
                        // session.
                        clone.setUri(Uri.parse(jsonObject.optString("ngcUri")));
                        // duplicateObject adds a new object to the scene, and copyFrom then copies
                        // the parsed clone's state into it.
                        final CutObject newObject = Utils.app.renderView.duplicateObject(clone);
                        newObject.copyFrom(clone);
                        // For example, with 4 objects the third one reports (3 / 4) * 100 = 75.
                        int percent = (int) (((float) count / (float) totalObjects) * 100);
                        Utils.app.mainActivity.runOnUiThread(() -> updateProgress(percent));
                    }
                    Utils.app.renderView.rebuildAll();
                    Utils.app.renderView.updateBounds();
                    Utils.app.renderView.requestUiRefresh();
                    Utils.app.renderView.requestRender();

                    Utils.app.fileLoaded = true;
                    Utils.app.renderView.touchIgnored = false;
                    Utils.app.useZAxis = false;
                    // The overlay and the table toggle follow the restored tableVisible value.
                    if (Utils.app.renderView.tableVisible) {
                        Utils.app.renderView.renderer.startOverlay();
                        Utils.app.mainActivity.setTableShowing(true);
                    } else {
                        Utils.app.renderView.renderer.stopOverlay();
                        Utils.app.mainActivity.setTableShowing(false);
                    }

                    Utils.app.designChanged = true;
                    Utils.app.sessionRestored = true;
                    Utils.app.redrawNeeded = true;
                    Utils.app.mainActivity.updateUiOnUiThread();
                    Utils.app.mainActivity.updateUiOnUiThread();

                    if (!Utils.app.notes.isEmpty())
                        Utils.app.mainActivity.showFragment(TextEditDialogFragment.newInstance("", ""), "Notes", null);
                    // When systemStatus is 8, 9 or 10, a notification tells the user that the
                    // table is paused partway through a program.
                    if (Utils.app.systemStatus == 8 || Utils.app.systemStatus == 9 || Utils.app.systemStatus == 10) {
                        Utils.getInstance(Utils.app.mainActivity).showInfoNotification(R.drawable.alarmbutton, "Program Running", "Table is currently Paused in the middle of running a Program.\n\nEither Press Play to continue, or Press Stop to Cancel the Program.", "");
                    }
                } else {
                    // Without objects, the session's .ngc text is loaded as fresh G-code with
                    // isJustNew true and no offsets. When no .ngc file is found, readUriText gets
                    // null and returns "".
                    loadGCodeString(readUriText(findSessionNgcUri()), true, false);
                }
            } else {
                Log.e("FileUtils", "restoreSession: renderview is null");
            }
        } catch (Exception e) {
            Log.e("FileUtils", "restoreSession: " + e.getMessage());
        }
    }

    /**
     * Builds the session JSON that restoreSession reads. Keys are fixed strings paired one to one
     * with RenderView and Utils.app fields, and "objects" is written only when includeObjects is
     * true.
     */
    private static JSONObject buildSessionJson(File ngcFile, boolean includeObjects) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (includeObjects) {
            jsonObject.put("objects", CutObject.childrenToJson(RenderView.objects));
        }
        jsonObject.put("notes", Utils.app.notes);
        jsonObject.put("ngcUri", Uri.fromFile(ngcFile).toString());
        jsonObject.put("positionSaved", Utils.app.renderView.positionSaved);
        jsonObject.put("tableShowing", Utils.app.renderView.tableVisible);
        jsonObject.put("showG00Movements", Utils.app.renderView.showTravel);
        jsonObject.put("selectionType", RenderView.lastCutIndex);
        jsonObject.put("viewSizerType", RenderView.sizerType);
        jsonObject.put("firstFingerPressTime", Utils.app.renderView.touchDownTime);
        jsonObject.put("firstTimeCheckingScreenObjects", Utils.app.renderView.selectOnTap);
        jsonObject.put("firstFingerX", Utils.app.renderView.touchX);
        jsonObject.put("firstFingerY", Utils.app.renderView.touchY);
        jsonObject.put("secondFingerX", Utils.app.renderView.secondTouchX);
        jsonObject.put("secondFingerY", Utils.app.renderView.secondTouchY);
        jsonObject.put("fingerDistance", Utils.app.renderView.pinchDistance);
        jsonObject.put("deltaX", Utils.app.renderView.pinchDx);
        jsonObject.put("deltaY", Utils.app.renderView.pinchDy);
        jsonObject.put("radians", Utils.app.renderView.pinchStartAngle);
        jsonObject.put("newRadians", Utils.app.renderView.pinchAngle);
        jsonObject.put("ignoreTouch", Utils.app.renderView.touchIgnored);
        jsonObject.put("oldDistance", Utils.app.renderView.selectedDistance);
        jsonObject.put("screenWidth", RenderView.lastCutDistance);
        jsonObject.put("screenHeight", RenderView.lastCutAngle);
        jsonObject.put("mmPerStepX", Utils.app.renderView.touchStartX);
        jsonObject.put("mmPerStepY", Utils.app.renderView.touchStartY);
        jsonObject.put("mmPerStepZ", Utils.app.renderView.touchStartRotation);
        jsonObject.put("dimensionsAreInMM", Utils.app.renderView.dimensionsAreInMM);
        jsonObject.put("resizeButtonNotShowing", Utils.app.renderView.resizeButtonNotShowing);
        jsonObject.put("gridUp", Utils.app.renderView.gridSizeY);
        jsonObject.put("gridRight", Utils.app.renderView.gridSizeX);
        jsonObject.put("spacingUp", Utils.app.renderView.gridStepY);
        jsonObject.put("spacingRight", Utils.app.renderView.gridStepX);
        jsonObject.put("gridTotal", Utils.app.renderView.gridTotal);
        jsonObject.put("grid", Utils.app.renderView.gridVisible);
        jsonObject.put("gridUpSelected", Utils.app.renderView.copyRows);
        jsonObject.put("gridRightSelected", Utils.app.renderView.copyColumns);
        jsonObject.put("totalWidth", Utils.app.renderView.totalWidth);
        jsonObject.put("totalHeight", Utils.app.renderView.totalHeight);
        jsonObject.put("objectIndex", RenderView.selectedIndex);
        jsonObject.put("oldObjectSizer", Utils.app.renderView.scaleStart);
        jsonObject.put("objectRotator", RenderView.zoomScale);
        jsonObject.put("oldObjectRotator", Utils.app.renderView.zoomStart);
        jsonObject.put("objectRotation", RenderView.rotationAngle);
        jsonObject.put("oldObjectRotation", Utils.app.renderView.rotationStart);
        jsonObject.put("piercePointsTotal", RenderView.totalCutCount);
        jsonObject.put("lengthOfCutsTotal", RenderView.totalCutLength);
        jsonObject.put("lengthOfNonCutsTotal", RenderView.totalRapidLength);
        jsonObject.put("movementNumber", RenderView.movementNumber);
        jsonObject.put("showOffset", Utils.app.renderView.showOffset);
        jsonObject.put("showHighlight", Utils.app.renderView.showHighlight);
        jsonObject.put("plasmaX", Utils.app.renderView.machineX);
        jsonObject.put("plasmaY", Utils.app.renderView.machineY);
        jsonObject.put("plasmaZ", Utils.app.renderView.machineZ);
        jsonObject.put("tableX", Utils.app.renderView.startOffsetX);
        jsonObject.put("tableY", Utils.app.renderView.startOffsetY);
        jsonObject.put("tableZ", Utils.app.renderView.startOffsetZ);
        jsonObject.put("arcDistanceMinimum", Utils.app.renderView.arcDistanceMinimum);
        jsonObject.put("arcDistanceMaximum", Utils.app.renderView.arcDistanceMaximum);
        jsonObject.put("plasmaOnAtHighlight", Utils.app.renderView.plasmaOnAtHighlight);
        jsonObject.put("lastHighlightX", Utils.app.renderView.lastHighlightX);
        jsonObject.put("lastHighlightY", Utils.app.renderView.lastHighlightY);
        jsonObject.put("designModified", Utils.app.renderView.dirty);
        jsonObject.put("gridNumber", Utils.app.renderView.gridNumber);
        jsonObject.put("mProgramMin", Utils.app.renderView.minBounds.toJson());
        jsonObject.put("mProgramMax", Utils.app.renderView.maxBounds.toJson());
        return jsonObject;
    }

    /**
     * Writes the active movements to name + ".ngc" in the files directory, then writes the session
     * JSON either to the given Uri or to name + ".ssn". An empty name, as saveFile action 5
     * passes, gives a file literally named ".ngc".
     */
    private static void writeSession(String name, boolean includeObjects, Uri uri) {
        try {
            File ngcFile = new File(Utils.app.getFilesDir(), name + ".ngc");
            ngcFile.createNewFile();
            BufferedWriter ngcWriter = new BufferedWriter(new FileWriter(ngcFile));
            for (int movement = 0; movement < RenderView.activeMovements.size(); movement++) {
                // Movements whose command contains "G01 D" are left out of the saved .ngc.
                if (!RenderView.activeMovements.get(movement).command.contains("G01 D")) {
                    ngcWriter.write(RenderView.activeMovements.get(movement).command);
                    ngcWriter.newLine();
                }
            }
            // The .ngc file is complete before the JSON that references it is written.
            ngcWriter.close();

            JSONObject jsonObject = buildSessionJson(ngcFile, includeObjects);
            // With a Uri the JSON goes through the content resolver; without one it goes to the
            // private .ssn file that findSessionFileUri looks for.
            if (uri != null) {
                OutputStream outputStream = Utils.app.getContentResolver().openOutputStream(uri);
                outputStream.write(jsonObject.toString().getBytes());
                outputStream.close();
            } else {
                File sessionFile = new File(Utils.app.getFilesDir(), name + ".ssn");
                sessionFile.createNewFile();
                BufferedWriter sessionWriter = new BufferedWriter(new FileWriter(sessionFile));
                sessionWriter.write(jsonObject.toString());
                sessionWriter.close();
            }
            Logger.error("MA", "Session File Saved");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // A JSONException is rethrown as a RuntimeException on the writing thread, where
            // nothing catches it.
            throw new RuntimeException(e);
        }
    }

    /**
     * A new thread per call, which reads RenderView state while the UI may still be changing it.
     */
    public static void writeSessionAsync(Uri uri, String name, boolean includeObjects) {
        new Thread(() -> writeSession(name, includeObjects, uri)).start();
    }

    /**
     * Writes the JSON for one known settings file name into the files directory, overwriting any
     * earlier file. The switch picks the fields, and an unknown name writes an empty object.
     */
    public static void saveSettingsFile(String name) {
        JSONObject jsonObject = new JSONObject();
        try {

            switch (name) {
                case "styleSettings.json":
                    // Two values come straight from the preferences (with default true) rather
                    // than from Utils.app fields.
                    jsonObject.put("autoPartsDiscoveryChecked", Global.preferences.getBoolean("AUTO_PARTS_DISCOVERY", true));
                    jsonObject.put("showG00MovementsChecked", Utils.app.showG00Movements);
                    jsonObject.put("spaceBetweenObjects", Utils.app.spaceBetweenObjects);
                    jsonObject.put("duplicateHorizontally", Utils.app.duplicateHorizontally);
                    jsonObject.put("piercePointsSwitchChecked", Utils.app.piercePointsOn);
                    jsonObject.put("leadLength", Utils.app.leadLength);
                    jsonObject.put("offsetSwitchChecked", Utils.app.offsetOn);
                    jsonObject.put("kerfSize", Utils.app.kerfSize);
                    jsonObject.put("optimizeCutOrderSwitchChecked", Global.preferences.getBoolean("optimize_cut_order_option", true));
                    jsonObject.put("reverseOffsetSideChecked", Utils.app.reverseOffsetSide);
                    jsonObject.put("findSurfaceChecked", Utils.app.findSurface);
                    jsonObject.put("zAxisSafeHeightHome", Utils.app.zAxisSafeHeightHome);
                    jsonObject.put("zAxisSafeHeight", Utils.app.travelHeight);
                    jsonObject.put("activatePlasmaChecked", Utils.app.firePlasma);
                    jsonObject.put("waitForArcChecked", Utils.app.monitorFlame);
                    jsonObject.put("pauseIfArcOKLostConnectionChecked", Utils.app.pauseIfArcOkLost);
                    jsonObject.put("autoTHCChecked", Utils.app.traceMaterial);
                    jsonObject.put("pauseBeforeCutChecked", Utils.app.pauseBeforeCut);
                    break;
                // readSettingsFile reads back seven of these keys: appFullScreen,
                // displaySystemTime, hourFormat12, showAgainChecked, ignoreUpdate, engraverActive
                // and pipeCutterActive.
                case "settings.json":
                    jsonObject.put("applyStyles", Global.preferences.getBoolean("apply_styles_option", true));
                    jsonObject.put("travelHeight", Utils.app.travelHeight);
                    jsonObject.put("showAgainChecked", Utils.app.showAgain);
                    jsonObject.put("ignoreUpdate", Utils.app.ignoreUpdate);
                    jsonObject.put("appFullScreen", Utils.app.fullScreen);
                    jsonObject.put("displaySystemTime", Utils.app.displaySystemTime);
                    jsonObject.put("hourFormat12", Utils.app.hourFormat12);
                    jsonObject.put("engraverActive", Utils.app.engraverActive);
                    jsonObject.put("pipeCutterActive", Utils.app.pipeCutterActive);
                    jsonObject.put("misterActive", Utils.app.misterActive);
                    jsonObject.put("engraverFeedrate", Utils.app.engraverFeedRate);
                    jsonObject.put("engraverPreDelay", Utils.app.engraverPreDelay);
                    jsonObject.put("engraverPostDelay", Utils.app.engraverPostDelay);
                    jsonObject.put("waterPreDelay", Utils.app.waterSprayerPreDelay);
                    jsonObject.put("waterPostDelay", Utils.app.waterSprayerPostDelay);
                    break;
                case "plasmaInfo.json":
                    JSONArray plasmaCuttersArray = new JSONArray();

                    // Each MachineCatalog.machines entry becomes one object in "plasmaCutters",
                    // stored under the keys given here.
                    for (JobConfig machineCatalog : MachineCatalog.machines) {
                        JSONObject machinesJsonObject = new JSONObject();
                        machinesJsonObject.put("imgId", machineCatalog.pierceTime);
                        machinesJsonObject.put("name", machineCatalog.programName);
                        machinesJsonObject.put("index", machineCatalog.startDelay);
                        machinesJsonObject.put("thcUpdate", machineCatalog.maxSpeed);
                        machinesJsonObject.put("thcMoves", machineCatalog.ignitePasses);
                        machinesJsonObject.put("thcTransition", machineCatalog.retryLimit);
                        machinesJsonObject.put("thcDivider", machineCatalog.pauseSeconds);
                        plasmaCuttersArray.put(machinesJsonObject);
                    }

                    jsonObject.put("plasmaCutters", plasmaCuttersArray);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "metals.json" has no case in the switch. It is skipped when cutPrograms is empty and
        // otherwise written as "{}", like any other name the switch does not list.
        if (name.equals("metals.json") && Utils.app.cutPrograms.isEmpty()) {
            return;
        }
        try (Writer writer = new FileWriter(new File(Utils.app.getFilesDir(), name))) {
            writer.write(jsonObject.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes {"metals": ...} to metals0.json, the file readMetalsFile reads. With no programs it
     * returns early, so an existing file is kept rather than overwritten with an empty list.
     */
    public static void saveMetalsFile() {
        if (Utils.app.cutPrograms.isEmpty()) {
            return;
        }
        try (Writer writer = new FileWriter(new File(Utils.app.getFilesDir(), "metals0.json"))) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("metals", buildMetalsJson());
            writer.write(jsonObject.toString());
        } catch (Exception e) {
            Logger.error("Save Metals File", e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds the "metals" object that parseMetalsJson reads. "address" is always present;
     * materials, materialIndex and currentMetalSettings appear only when cutPrograms is non-empty.
     * A JSONException is logged and whatever was built so far is returned.
     */
    private static JSONObject buildMetalsJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            Log.e("FileUtils", "writeMetalsFile: writing.....");
            jsonObject.put("address", Utils.app.deviceAddress);
            if (!Utils.app.cutPrograms.isEmpty()) {
                jsonObject.put("materialIndex", Utils.app.materialIndex);
                JSONArray materialJSONArray = new JSONArray();
                for (CutProgram matrl : Utils.app.cutPrograms) {
                    JSONObject materialJSONObject = new JSONObject();
                    materialJSONObject.put("name", matrl.getName());
                    materialJSONObject.put("thicknessIndex", matrl.getThicknessIndex());

                    JSONArray thicknessJSONArray = new JSONArray();
                    for (Profile thick : matrl.getThicknesses()) {
                        JSONObject thicknessJSONObject = new JSONObject();
                        thicknessJSONObject.put("name", thick.getName());
                        thicknessJSONObject.put("igniteHeight", thick.getIgniteHeight());
                        thicknessJSONObject.put("plungeHeight", thick.getPlungeHeight());
                        thicknessJSONObject.put("cutHeight", thick.getCutHeight());
                        thicknessJSONObject.put("pierceDelay", thick.getPierceDelay());
                        thicknessJSONObject.put("drill", thick.getDrill());
                        thicknessJSONObject.put("tipIndex", thick.getTipIndex());

                        // The thickness object is added to the array before its tips. org.json
                        // keeps the object itself, so the "tips" put below still appears in the
                        // output.
                        thicknessJSONArray.put(thicknessJSONObject);

                        JSONArray thickTipsJSONArray = new JSONArray();
                        for (ModeSettings tip : thick.getTips()) {
                            JSONObject tipJSONObject = new JSONObject();
                            tipJSONObject.put("name", tip.getName());
                            tipJSONObject.put("cutWidth", tip.getCutWidth());

                            // The quality and speed groups use the spaced key names
                            // parseMetalsJson and loadNewMaterialList expect, filled from the
                            // plain and Alt getters respectively.
                            tipJSONObject.put("quality feedRate", tip.getFeedRate());
                            tipJSONObject.put("quality amps", tip.getAmps());
                            tipJSONObject.put("quality air", tip.getAir());
                            tipJSONObject.put("quality volts", tip.getVolts());
                            tipJSONObject.put("qualityUseSavedTHC", tip.isUseSavedThc());

                            tipJSONObject.put("speed feedRate", tip.getFeedRateAlt());
                            tipJSONObject.put("speed amps", tip.getAmpsAlt());
                            tipJSONObject.put("speed air", tip.getAirAlt());
                            tipJSONObject.put("speed volts", tip.getVoltsAlt());
                            tipJSONObject.put("speedUseSavedTHC", tip.isUseSavedThcAlt());

                            tipJSONObject.put("cutQuality", tip.getCutQuality());
                            thickTipsJSONArray.put(tipJSONObject);
                        }
                        thicknessJSONObject.put("tips", thickTipsJSONArray);
                    }

                    materialJSONObject.put("thicknesses", thicknessJSONArray);
                    materialJSONArray.put(materialJSONObject);
                }
                jsonObject.put("materials", materialJSONArray);
                jsonObject.put("materialIndex", Utils.app.materialIndex);
                jsonObject.put("currentMetalSettings", Utils.app.currentMetalSettings);
            }
        } catch (JSONException e) {
            Logger.error("FileUtils", e.getLocalizedMessage());
        }
        return jsonObject;
    }

    public static void saveLaserMaterialsAsync() {
        new Thread(FileUtils::saveLaserMaterials).start();
    }

    public static void saveMachinesAsync() {
        new Thread(FileUtils::saveMachines).start();
    }

    /**
     * Writes {"materials": [...]} to "Laser_Material_List.json", the name findLaserMaterialFile
     * looks for. Text goes through writer, and closing printWriter flushes and closes that same
     * FileWriter.
     */
    private static void saveLaserMaterials() {
        try {
            File saveFile = new File(Utils.app.getFilesDir(), "Laser_Material_List" + ".json");
            saveFile.createNewFile();

            Writer writer = new FileWriter(saveFile);
            PrintWriter printWriter = new PrintWriter(writer);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("materials", CutPreset.toJsonArray(Utils.app.cutPresets));
            writer.write(jsonObject.toString());

            printWriter.flush();
            printWriter.close();
            Logger.error("MA", "Machine File Saved");
        } catch (IOException | OutOfMemoryError | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes {"machines": [...]} to "machines.mch", which findMachinesFile finds and loadMachines
     * parses back with MachineInfo.fromJsonArray.
     */
    private static void saveMachines() {
        try {
            File saveFile = new File(Utils.app.getFilesDir(), "machines" + ".mch");
            saveFile.createNewFile();

            Writer writer = new FileWriter(saveFile);
            PrintWriter printWriter = new PrintWriter(writer);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("machines", MachineInfo.toJsonArray(Utils.app.machines));
            writer.write(jsonObject.toString());

            printWriter.flush();
            printWriter.close();
            Logger.error("MA", "Machine File Saved");
        } catch (IOException | OutOfMemoryError | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces defaultMetals with the bundled list, using the same tip keys as parseMetalsJson.
     * thicknessIndex is not read, so each program keeps the thicknessIndex CutProgram starts with.
     * When metals is empty, materialIndex must be a valid index into this bundled list.
     */
    public static void loadNewMaterialList() {
        try {
            Utils.app.defaultMaterials.clear();

            List<CutProgram> cutProgramList = new ArrayList<>();
            List<CutProgram> cutPrograms = new ArrayList<>();

            // The bundled list is read with readRawResource and parsed with the same material,
            // thickness and tip keys as saved files.
            String json = readRawResource(R.raw.newmateriallist, Utils.app.mainActivity);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray materials = jsonObject.getJSONArray("materials");

            for (int m = 0; m < materials.length(); m++) {
                JSONObject materialJSONObject = materials.getJSONObject(m);
                CutProgram material = new CutProgram(materialJSONObject.getString("name"));

                ArrayList<Profile> thicknesses = new ArrayList<>();
                JSONArray thicknessJSONArray = materialJSONObject.getJSONArray("thicknesses");
                for (int t = 0; t < thicknessJSONArray.length(); t++) {
                    JSONObject thicknessJSONObject = (JSONObject) thicknessJSONArray.get(t);
                    String name = thicknessJSONObject.getString("name");
                    double igniteHeight = thicknessJSONObject.getDouble("igniteHeight");
                    double plungeHeight = thicknessJSONObject.getDouble("plungeHeight");
                    double cutHeight = thicknessJSONObject.getDouble("cutHeight");
                    double pierceDelay = thicknessJSONObject.getDouble("pierceDelay");
                    int drill = thicknessJSONObject.getInt("drill");
                    int tipIndex = thicknessJSONObject.getInt("tipIndex");

                    Profile thickness = new Profile(name, igniteHeight, plungeHeight, cutHeight, pierceDelay, drill, tipIndex);

                    List<ModeSettings> tips = new ArrayList<>();
                    JSONArray tipsJSONArray = thicknessJSONObject.getJSONArray("tips");
                    for (int i = 0; i < tipsJSONArray.length(); i++) {
                        JSONObject tipJSONObject = (JSONObject) tipsJSONArray.get(i);
                        String tipName = tipJSONObject.getString("name");
                        double cutWidth = tipJSONObject.getDouble("cutWidth");

                        int qualityLeadIn = tipJSONObject.getInt("quality feedRate");
                        int qualityKerf = tipJSONObject.getInt("quality amps");
                        int qualityLeadOut = tipJSONObject.getInt("quality air");
                        double qualityRamp = tipJSONObject.getDouble("quality volts");
                        boolean qualityThcEnabled = tipJSONObject.optBoolean("qualityUseSavedTHC");

                        int speedLeadIn = tipJSONObject.getInt("speed feedRate");
                        int speedKerf = tipJSONObject.getInt("speed amps");
                        int speedLeadOut = tipJSONObject.getInt("speed air");
                        double speedRamp = tipJSONObject.getDouble("speed volts");
                        boolean speedThcEnabled = tipJSONObject.optBoolean("speedUseSavedTHC");

                        int cutQuality = tipJSONObject.optInt("cutQuality", 0);

                        ModeSettings tip = new ModeSettings(tipName, cutWidth, qualityLeadIn, qualityKerf, qualityLeadOut, qualityRamp, qualityThcEnabled, speedLeadIn, speedKerf, speedLeadOut, speedRamp, speedThcEnabled, cutQuality);

                        tips.add(tip);
                    }

                    thickness.setTips(tips);
                    thicknesses.add(thickness);
                }

                material.setThicknesses(thicknesses);
                cutProgramList.add(material);
                cutPrograms.add(material);
            }

            // The parsed list replaces the reference held in defaultMaterials, not just its
            // contents.
            Utils.app.defaultMaterials = cutProgramList;

            if (Utils.app.cutPrograms.isEmpty()) {
                Utils.app.mainActivity.applyMaterial(cutProgramList.get(Utils.app.materialIndex).getThicknessIndex());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * getIdentifier looks up a raw resource by name and returns 0 when none exists. The reading
     * then continues on a new thread.
     */
    public static void loadUpdateFromRaw(String filePath) {
        int updateResourceID = Utils.app.mainActivity.getResources().getIdentifier(filePath, "raw", Utils.app.mainActivity.getPackageName());
        Logger.error("MA", "Update.bin Resource ID: " + updateResourceID);
        Resources res = Utils.app.mainActivity.getResources();
        new Thread(() -> readUpdateResource(res, updateResourceID, filePath)).start();
    }

    /**
     * Saves to a user-chosen Uri according to action: 5 writes a full session asynchronously, 4
     * writes the active movements as G-code text on the calling thread, and 3 writes metals plus
     * laser presets. Any other value does nothing.
     */
    public static void saveFile(Uri fileUri, int action) {
        switch (action) {
            case 5:
                writeSessionAsync(fileUri, "", true);
                break;
            case 4:
                try {
                    OutputStream outputStream3 = Utils.app.getContentResolver().openOutputStream(fileUri);
                    StringBuilder textForNGC = new StringBuilder();
                    for (int movement = 0; movement < RenderView.activeMovements.size(); movement++) {
                        // Same "G01 D" filter as writeSession, with lines ended by the platform
                        // line separator.
                        if (!RenderView.activeMovements.get(movement).command.contains("G01 D")) {
                            textForNGC.append(RenderView.activeMovements.get(movement).command)
                                    .append(System.getProperty("line.separator"));
                        }
                    }
                    outputStream3.write(textForNGC.toString().getBytes());
                    outputStream3.close();
                } catch (IOException e) {
                    Log.e("FileUtils", "saveFile: Exception ocurred while saving file: " + e.getLocalizedMessage());
                }
                break;
            case 3:
                try {
                    OutputStream outputStream = Utils.app.getContentResolver().openOutputStream(fileUri);
                    JSONObject jsonObject = new JSONObject();
                    // This combined form is what parseMetalsJson accepts, so a file saved here can
                    // be read back through it.
                    jsonObject.put("metals", buildMetalsJson());
                    jsonObject.put("laser_materials", CutPreset.toJsonArray(Utils.app.cutPresets));
                    outputStream.write(jsonObject.toString().getBytes());
                    outputStream.close();
                } catch (IOException | OutOfMemoryError | JSONException e) {
                    Log.e("FileUtils", "saveFile: Exception ocurred while saving file: " + e.getLocalizedMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads G-code from a string and follows the same three steps as openFile: preparation here,
     * parsing in readGCodeString on loadThread, and finishFileLoad on the handler.
     */
    public static void loadGCodeString(String gcodeString, boolean isJustNew, boolean incorporateOffsets) {
        Utils.app.mainActivity.closeDialogs();
        Utils.getInstance(Utils.app.mainActivity).showStatusMessage(0, "Loading File...");

        // Stored globally because openFile reads it later, and finishFileLoad puts it into the
        // Z-axis retry bundle.
        Utils.app.isJustNew = isJustNew;

        Utils.app.renderView.prepareForLoad();
        Utils.app.hasInjectedMoves = false;
        Utils.app.renderView.renderer.reset();
        if (Utils.app.isJustNew) {
            Utils.app.renderView.clearObjects();
        }
        // The new "Part" object goes to the end of the object list, which is why finishFileLoad
        // selects the last object.
        Utils.app.renderView.addNewObject("Part");
        GCodeParser parser = new GCodeParser(Utils.app.mainActivity);
        parser.reset();
        parser.useZAxis = Utils.app.useZAxis;

        Utils.app.lines.clear();
        Utils.app.programSent = false;

        Utils.app.loadThread = new Thread(() -> readGCodeString(gcodeString, parser, incorporateOffsets));
        Utils.app.loadThread.start();

        Utils.app.renderView.requestRender();
    }

    private static void readGCodeString(String gcode, GCodeParser parser, boolean incorporateOffsets) {
        // The text is split on the platform line separator ("\n" on Android), so "\r\n" text keeps
        // a trailing '\r' on every line before normalizeLine sees it.
        String[] lines = gcode.split(System.getProperty("line.separator"));
        final long totalLines = lines.length;
        for (int i = 0; i < totalLines && !Utils.app.loadThread.isInterrupted(); i++) {
            String safeLine = normalizeLine(lines[i]);
            parser.processLine(safeLine);
            // The first rejected line stops the loop and leaves lastLineWasUnparsed set, which
            // finishFileLoad reports as an unreadable file.
            if (!parser.lastLineWasUnparsed) {
                Utils.app.lines.add(safeLine);
                Utils.app.linesRead++;
                int percent = (int) (((float) Utils.app.linesRead / (float) totalLines) * 100);
                Utils.app.handler.post(new Runnable() {
                    public void run() {
                        MachineListeners.ErrorListener listener = Utils.app.tableMessenger.listeners.errorListener;
                        if (listener != null) {
                            listener.onError(percent, "");
                        }
                    }
                });
            } else {
                Log.e("FileUtils", "readGCodeString: ERROR reading gCode String line --> " + safeLine);
                break;
            }
        }
        // The first object in the list is attached. When earlier objects were kept (isJustNew
        // false), that is not the "Part" added for this load.
        if (RenderView.objects.get(0) != null) {
            Utils.app.renderView.attachObject(RenderView.objects.get(0));
        }

        if (Utils.app.loadThread.isInterrupted()) {
            Utils.app.loadCancelled = true;
        } else {
            Logger.debug("MA", "Finished Reading file");
            Logger.debug("MA", "Lines = " + Utils.app.lines.size());

            Utils.app.linesRead = 0;

            // Auto parts discovery needs both the caller's flag and the AUTO_PARTS_DISCOVERY
            // preference (default true). Unlike readGCodeFile, the split here does not depend on
            // pierce points.
            if (incorporateOffsets && Global.preferences.getBoolean("AUTO_PARTS_DISCOVERY", true)) {
                Utils.app.designId = new Date().toString() + CutObject.nextId();
                Utils.app.renderView.splitObject(RenderView.objects.get(RenderView.selectedIndex));
            }
            if (parser.hasPiercePoints) {
                Utils.app.renderView.rebuildAll();
            }
        }
        Utils.app.lines.clear();
        Utils.app.handler.post(() -> finishFileLoad(gcode, parser, incorporateOffsets));
    }

    /**
     * Runs on the handler after readGCodeString. On success it selects the new object and reports
     * onFileLoaded(incorporateOffsets). Without pierce points it offers the Z-axis retry, and on
     * failure or cancel it removes the selected object.
     */
    private static void finishFileLoad(String gcode, GCodeParser parser, boolean incorporateOffsets) {
        if ((parser.lastLineWasUnparsed) || Utils.app.loadCancelled) {
            if (Utils.app.loadCancelled) {
                Utils.app.renderView.removeObject(RenderView.selectedIndex);
                RenderView.selectedIndex = 0;
                Utils.app.renderView.finishLoading();
                Utils.app.renderView.rebuildAll();

                Utils.app.loadCancelled = false;
            } else {
                Utils.app.renderView.removeObject(RenderView.selectedIndex);
                RenderView.selectedIndex = 0;
                Utils.app.renderView.finishLoading();
                Utils.app.renderView.rebuildAll();
                Utils.getInstance(Utils.app.mainActivity).showStatusMessage(15, "This file is not readable by Arcline Cutter");
            }
        } else {
            Utils.app.fileLoaded = true;
            Logger.error("MA", "Object Details...");
            Logger.error("MA", "MinX = " + parser.minX);
            Logger.error("MA", "MaxX = " + parser.maxX);
            Logger.error("MA", "MinY = " + parser.minY);
            Logger.error("MA", "MaxY = " + parser.maxY);

            double curWidth = parser.maxX - parser.minX;
            double curHeight = parser.maxY - parser.minY;

            Logger.error("MA", "Width = " + curWidth);
            Logger.error("MA", "Height = " + curHeight);

            Utils.app.renderView.touchIgnored = false;
            Utils.app.useZAxis = false;
            if (!parser.hasPiercePoints) {
                // USE Z AXIS loads this text again, as it was loaded.
                Bundle bundle = new Bundle();
                bundle.putString("gcode", gcode);
                bundle.putBoolean("isJustNew", Utils.app.isJustNew);
                bundle.putBoolean("autoPartsDiscovery", incorporateOffsets);
                Utils.getInstance(Utils.app.mainActivity).showMessageDialog(Utils.app.mainActivity.getSupportFragmentManager(), 6, "No Pierce Points", "Could not find Pierce Points in this file.\nTry to use Z Axis?", bundle);
            } else {
                // Only this finish step starts the overlay on success; finishGCodeLoad and
                // finishReloadFile do not.
                Utils.app.renderView.renderer.startOverlay();
                Utils.app.designChanged = true;
                Utils.app.redrawNeeded = true;
                Utils.app.mainActivity.updateUiOnUiThread();

                Utils.app.renderView.setSelectedObject(RenderView.objects.size() - 1);    //auto-select the last object
                Utils.app.renderView.requestUiRefresh();
                Utils.app.mainActivity.onAction();

                // The apply-styles preference is checked only for loads with incorporateOffsets,
                // and onFileLoaded receives that same flag.
                if (incorporateOffsets) {
                    if (!Global.preferences.getBoolean("apply_styles_option", true)) {
                        for (CutObject object : RenderView.objects) {
                            object.autoPiercePointsOn = false;
                            object.offsetOn = false;
                            for (CutObject subObject : object.children) {
                                subObject.autoPiercePointsOn = false;
                                subObject.offsetOn = false;
                            }
                        }
                    }
                    Utils.app.mainActivity.onFileLoaded(true);
                } else {
                    Utils.app.mainActivity.onFileLoaded(false);
                }
            }

        }
        // The notes dialog and the paused-program notification are checked after every outcome,
        // including failed and cancelled loads.
        if (!Utils.app.notes.isEmpty()) {
            Utils.app.mainActivity.showFragment(TextEditDialogFragment.newInstance("", ""), "Notes", null);
        }
        if (Utils.app.systemStatus == 8 || Utils.app.systemStatus == 9 || Utils.app.systemStatus == 10) {
            Utils.getInstance(Utils.app.mainActivity).showInfoNotification(R.drawable.alarmbutton, "Program Running", "Table is currently Paused in the middle of running a Program.\n\nEither Press Play to continue, or Press Stop to Cancel the Program.", "");
        }
    }

    /**
     * Reads a raw resource line by line and ends every line with '\n'. On an IOException the text
     * read so far is returned.
     */
    public static String readRawText(Context context, int resourceID) {
        InputStream inputStream = context.getResources().openRawResource(resourceID);
        BufferedReader buffreader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder text = new StringBuilder();
        try {
            String line;
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    public static void emptyHook() {
    }

    /**
     * Sizes one buffer from available() and fills it with a single read, then decodes the bytes
     * with the platform default charset. On an IOException it returns "".
     */
    public static String readRawResource(int resourceId, Context context) {
        InputStream inputStream = context.getResources().openRawResource(resourceId);
        ByteArrayOutputStream byteArrayOutputStream = null;
        String result = "";
        try {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(buffer);
            byteArrayOutputStream.close();
            inputStream.close();
            result = byteArrayOutputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The message is "<FS" followed by the session id and ">", so id 42 gives "<FS42>"; the first
     * argument is the bare prefix "<FS".
     */
    public static void sendSessionTag() {
        Utils.app.tableMessenger.queueMessage("<FS", "<FS" + Utils.app.sessionId + ">");
    }


    /**
     * Strips fixed Z and feed fragments from a G-code line and returns it upper-cased. Before that
     * it sets hasInjectedMoves when the line, in its original case, contains one of four
     * fragments; a lower-case "g00 z5.000000" is stripped but does not set the flag.
     */
    public static String normalizeLine(String line) {
        // flag files that carry the generated Z and feed moves stripped below
        if (line.contains("G00 Z5.000000")) {
            Utils.app.hasInjectedMoves = true;
        }
        if (line.contains("G01 Z-0.125000 F100.0(PENETRATE)")) {
            Utils.app.hasInjectedMoves = true;
        }
        if (line.contains(" Z-0.125000")) {
            Utils.app.hasInjectedMoves = true;
        }
        if (line.contains(" F400.000000")) {
            Utils.app.hasInjectedMoves = true;
        }

        // The text is upper-cased first, so the replacements also match lower-case input. Order
        // matters: the full "(PENETRATE)" line must go before " Z-0.125000", or it would become
        // "G01 F100.0(PENETRATE)" and no longer match. For example, "g00 z5.000000 x1" becomes "
        // X1".
        return line.toUpperCase()
                .replace("G31 Z-100 F500 (FIND METAL)", "")
                .replace("G92 Z0 (ZERO Z)", "")
                .replace("G00 Z10 F500 (GOING UP)", "")
                .replace("G04 P0.2 (PAUSE)", "")
                .replace("G01 Z1 (GOING TO CUTTING Z)", "")
                .replace("G01 Z-0.125000 F100.0(PENETRATE)", "")
                .replace("G00 Z5.000000", "")
                .replace("G01 Z-0.125000 F100.0(PENETRATE)", "")
                .replace(" Z-0.125000", "")
                .replace(" F400.000000", "");
    }

    /**
     * Same progress path as the loaders' posted runnables; restoreSession calls it through
     * runOnUiThread.
     */
    private static void updateProgress(int percent) {
        MachineListeners.ErrorListener listener = Utils.app.tableMessenger.listeners.errorListener;
        if (listener != null)
            listener.onError(percent, "");
    }

    /**
     * Saves only the movements (.ngc) and the scene state (.ssn) under the given name in the files
     * directory, without the object list.
     */
    public static void saveSessionToFile(String name) {
        writeSessionAsync(null, name, false);
    }

    /**
     * Runs on Utils.app.reloadThread for reopenFile. The reader named gcodefile only counts lines,
     * and the reader named counter is the one parsed.
     */
    private static void readReloadFile(Uri uri, GCodeParser parser, boolean incorporateOffsets) {

        Logger.error("MA", "Opening file to read");

        ContentResolver resolver = Utils.app.mainActivity.getContentResolver();

        //how big is the file to be parsed?
        BufferedReader counter = null;
        BufferedReader gcodefile = null;

        try {
            InputStream inputStream = resolver.openInputStream(uri);
            // Two independent streams on the same Uri, because the counting pass reads its stream
            // to the end before parsing starts.
            InputStream inputStream3 = resolver.openInputStream(uri);
            counter = new BufferedReader(new InputStreamReader(inputStream));
            gcodefile = new BufferedReader(new InputStreamReader(inputStream3));
        } catch (Exception e) {
            Logger.error("MA", "Unable to open uri");
            Logger.error("MA", e.getLocalizedMessage());
            parser.lastLineWasUnparsed = true;
        }

        long totalLines = 0;
        String line = "";

        try {
            //first, count total lines
            while (gcodefile.readLine() != null) {
                totalLines++;
            }
        } catch (Exception e) {
        }

        try {
            // Parsing starts from the other reader, counter, which is still at the first line.
            line = counter.readLine();
        } catch (Exception e) {
            Logger.debug("MA", "Empty file");
            Logger.error("MA", e.getLocalizedMessage());
            line = null;
        }
        //then process line-by-line when reading file a 2nd time
        while (line != null && !Utils.app.reloadThread.isInterrupted()) {
            String safeline = normalizeLine(line);
            parser.processLine(safeline);

            if (!parser.lastLineWasUnparsed) {
                Utils.app.lines.add(safeline);
                Utils.app.linesRead++;
                int percent = (int) (((float) Utils.app.linesRead / (float) totalLines) * 100);
                Utils.app.handler.post(new Runnable() {
                    public void run() {
                        MachineListeners.ErrorListener listener = Utils.app.tableMessenger.listeners.errorListener;
                        if (listener != null)
                            listener.onError(percent, "");
                    }
                });

                try {
                    line = counter.readLine();
                } catch (Exception e) {
                    line = null;
                }
            } else {
                line = null;
            }
        }

        Logger.debug("MA", "Finished Reading file");
        Logger.debug("MA", "Lines = " + Utils.app.lines.size());

        closeQuietly(counter);
        closeQuietly(gcodefile);

        // These flags are set after every reload, including cancelled and failed ones.
        Utils.app.designChanged = true;
        Utils.app.redrawNeeded = true;
        Utils.app.linesRead = 0;

        if (Utils.app.reloadThread.isInterrupted()) {
            Utils.app.loadCancelled = true;
        } else {
            // With incorporateOffsets the selected object is split; without it parts discovery is
            // turned off on the current object and its direct children.
            if (incorporateOffsets) {
                Utils.app.designId = new Date().toString() + CutObject.nextId();
                Utils.app.renderView.splitObject(RenderView.objects.get(RenderView.selectedIndex));
            } else if (null != RenderView.getCurrentObject()) {
                RenderView.getCurrentObject().partsDiscoveryOn = false;
                for (CutObject curObject : RenderView.getCurrentObject().children) {
                    curObject.partsDiscoveryOn = false;
                }
            }
            // Unlike readGCodeFile, this rebuild runs whenever the reload was not interrupted,
            // with or without pierce points.
            Utils.app.renderView.rebuildAll();
            Utils.app.renderView.requestUiRefresh();
        }

        Utils.app.lines.clear();
        Utils.app.handler.post(() -> finishReloadFile(parser, incorporateOffsets));
    }

    /**
     * Runs on the handler after readReloadFile. It follows finishGCodeLoad, but the Z-axis retry
     * bundle carries "reload" true instead of G-code text, so a retry reopens the file.
     */
    private static void finishReloadFile(GCodeParser parser, boolean incorporateOffsets) {
        if ((parser.lastLineWasUnparsed) || Utils.app.loadCancelled) {
            if (Utils.app.loadCancelled) {
                Utils.app.renderView.removeObject(RenderView.selectedIndex);
                RenderView.selectedIndex = 0;
                Utils.app.renderView.finishLoading();
                Utils.app.renderView.rebuildAll();

                Utils.app.loadCancelled = false;
            } else {
                Utils.app.renderView.removeObject(RenderView.selectedIndex);
                RenderView.selectedIndex = 0;
                Utils.app.renderView.finishLoading();
                Utils.app.renderView.rebuildAll();
                Utils.app.renderView.finishLoading();
                Utils.getInstance(Utils.app.mainActivity).showStatusMessage(15, "This file is not readable by Arcline Cutter");
            }
        } else {
            Utils.app.fileLoaded = true;
            Logger.error("MA", "Object Details...");
            Logger.error("MA", "MinX = " + parser.minX);
            Logger.error("MA", "MaxX = " + parser.maxX);
            Logger.error("MA", "MinY = " + parser.minY);
            Logger.error("MA", "MaxY = " + parser.maxY);

            double curWidth = parser.maxX - parser.minX;
            double curHeight = parser.maxY - parser.minY;

            Logger.error("MA", "Width = " + curWidth);
            Logger.error("MA", "Height = " + curHeight);

            Utils.app.renderView.touchIgnored = false;
            Utils.app.useZAxis = false;
            if (!parser.hasPiercePoints) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("reload", true);
                bundle.putBoolean("autoPartsDiscovery", incorporateOffsets);
                Utils.getInstance(Utils.app.mainActivity).showMessageDialog(Utils.app.mainActivity.getSupportFragmentManager(), 6, "No Pierce Points", "Could not find Pierce Points in this file.\nTry to use Z Axis?", bundle);
            } else {
                Utils.app.designChanged = true;
                Utils.app.redrawNeeded = true;
                Utils.app.mainActivity.updateUiOnUiThread();

                Utils.app.renderView.setSelectedObject(0);    //auto-select the first object
                Utils.app.mainActivity.setMovement(0, true);
                Utils.app.renderView.requestUiRefresh();
                Utils.app.mainActivity.onAction();
                if (!Global.preferences.getBoolean("apply_styles_option", true)) {
                    for (CutObject object : RenderView.objects) {
                        object.autoPiercePointsOn = false;
                        object.offsetOn = false;
                        for (CutObject subObject : object.children) {
                            subObject.autoPiercePointsOn = false;
                            subObject.offsetOn = false;
                        }
                    }
                }
                Utils.app.mainActivity.onFileLoaded(true);
            }
            Utils.app.renderView.finishLoading();
        }
    }

    /**
     * Saves the cut histories as a chart file that loadChartJson can read. With no X history
     * nothing is written.
     */
    public static void saveCutStats() {
        if (Utils.app.historyX.isEmpty()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Each entry is written as {"i": value}, the index-keyed form loadChartJson reads
            // back. historyX to historyZ fill the x, y and z trackers; historyVoltageA to E fill
            // thcRaw, thcAvg, interruptPeriod, pulseTrainCount and currentSpeed.
            JSONArray xTrackerJSONArray = new JSONArray();
            for (int i = 0; i < Utils.app.historyX.size(); i++) {
                JSONObject indexValueObject = new JSONObject();
                indexValueObject.put(String.valueOf(i), Utils.app.historyX.get(i));
                xTrackerJSONArray.put(indexValueObject);
            }
            JSONArray yTrackerJSONArray = new JSONArray();
            for (int i = 0; i < Utils.app.historyY.size(); i++) {
                JSONObject indexValueObject = new JSONObject();
                indexValueObject.put(String.valueOf(i), Utils.app.historyY.get(i));
                yTrackerJSONArray.put(indexValueObject);
            }
            JSONArray zTrackerJSONArray = new JSONArray();
            for (int i = 0; i < Utils.app.historyZ.size(); i++) {
                JSONObject indexValueObject = new JSONObject();
                indexValueObject.put(String.valueOf(i), Utils.app.historyZ.get(i));
                zTrackerJSONArray.put(indexValueObject);
            }
            JSONArray thcRawTrackerJSONArray = new JSONArray();
            for (int i = 0; i < Utils.app.historyVoltageA.size(); i++) {
                JSONObject indexValueObject = new JSONObject();
                indexValueObject.put(String.valueOf(i), Utils.app.historyVoltageA.get(i));
                thcRawTrackerJSONArray.put(indexValueObject);
            }
            JSONArray thcAvgTrackerJSONArray = new JSONArray();
            for (int i = 0; i < Utils.app.historyVoltageB.size(); i++) {
                JSONObject indexValueObject = new JSONObject();
                indexValueObject.put(String.valueOf(i), Utils.app.historyVoltageB.get(i));
                thcAvgTrackerJSONArray.put(indexValueObject);
            }
            JSONArray interruptPeriodTrackerJSONArray = new JSONArray();
            for (int i = 0; i < Utils.app.historyVoltageC.size(); i++) {
                JSONObject indexValueObject = new JSONObject();
                indexValueObject.put(String.valueOf(i), Utils.app.historyVoltageC.get(i));
                interruptPeriodTrackerJSONArray.put(indexValueObject);
            }
            JSONArray pulseTrainCountTrackerJSONArray = new JSONArray();
            for (int i = 0; i < Utils.app.historyVoltageD.size(); i++) {
                JSONObject indexValueObject = new JSONObject();
                indexValueObject.put(String.valueOf(i), Utils.app.historyVoltageD.get(i));
                pulseTrainCountTrackerJSONArray.put(indexValueObject);
            }
            JSONArray currentSpeedTrackerJSONArray = new JSONArray();
            for (int i = 0; i < Utils.app.historyVoltageE.size(); i++) {
                JSONObject indexValueObject = new JSONObject();
                indexValueObject.put(String.valueOf(i), Utils.app.historyVoltageE.get(i));
                currentSpeedTrackerJSONArray.put(indexValueObject);
            }

            // Needs a non-empty metals list with a valid materialIndex, thicknessIndex and tipIndex.
            // An out-of-range value throws IndexOutOfBoundsException, which the JSONException catch
            // does not cover.
            CutProgram selectedCutProgram = Utils.app.cutPrograms.get(Utils.app.materialIndex);
            Profile selectedThickness = selectedCutProgram.getThicknesses().get(selectedCutProgram.getThicknessIndex());

            jsonObject.put("xTracker", xTrackerJSONArray);
            jsonObject.put("yTracker", yTrackerJSONArray);
            jsonObject.put("zTracker", zTrackerJSONArray);
            jsonObject.put("thcRawTracker", thcRawTrackerJSONArray);
            jsonObject.put("thcAvgTracker", thcAvgTrackerJSONArray);
            jsonObject.put("interruptPeriodTracker", interruptPeriodTrackerJSONArray);
            jsonObject.put("pulseTrainCountTracker", pulseTrainCountTrackerJSONArray);
            jsonObject.put("currentSpeedTracker", currentSpeedTrackerJSONArray);

            jsonObject.put("voltageIndex", Utils.app.arcOkCutoffIndex);
            jsonObject.put("cuttingVoltage", Utils.app.arcOkVoltageCutoff);

            // The tip is chosen by the thickness's tipIndex and must be a valid index into its
            // tips list.
            ModeSettings curTip = selectedThickness.getTips().get(selectedThickness.getTipIndex());

            jsonObject.put("feedrate", curTip.getActiveFeedRate());
            jsonObject.put("ignite", selectedThickness.getIgniteHeight());
            jsonObject.put("plunge", selectedThickness.getPlungeHeight());
            jsonObject.put("cutheight", selectedThickness.getCutHeight());

            jsonObject.put("cutwidth", curTip.getCutWidth());
            jsonObject.put("pierce", selectedThickness.getPierceDelay());

            jsonObject.put("pierceThroughIndex", Utils.app.markerPosition);
            jsonObject.put("pierceThroughTime", Utils.app.markerValue);

        } catch (JSONException e) {
            // After a JSONException a toast is shown, and the partly built object is still written
            // below.
            Utils.app.mainActivity.showToast("Error saving chart file", Color.RED);
        }
        if (saveCounter > 10) {
            saveCounter = 1;
        }
        String timestamp = timestamp();
        // The name uses timestamp(), which resolves to the second, so two saves within the same
        // second share a name and the later one overwrites the earlier.
        try (Writer writer = new FileWriter(new File(Utils.app.getFilesDir(), "cutstats" + timestamp + ".stat"))) {
            writer.write(jsonObject.toString());
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a session file and its companions. If the file does not exist it only shows a toast;
     * otherwise it deletes the matching files in the fixed Session folder under external storage
     * and then the file itself, printing each result.
     */
    public static void deleteSession(File file) {
        if (!file.exists()) {
            Toast.makeText(Utils.app.mainActivity, "No " + file.getName() + " Directory", Toast.LENGTH_LONG).show();
        } else {
            String sessionFolder = Environment.getExternalStorageDirectory().toString() + "/ArclineCutter/Session";
            File[] files = new File(sessionFolder).listFiles();
            if (files != null) {
                // For example, for "job.ssn" both "job.ssn" and "job.ngc" are deleted, but not
                // "job2.ngc", because the text before the last '.' must match exactly.
                for (File sessionFile : files) {
                    // delete every session file that shares this file's base name
                    if (sessionFile.getName().substring(0, sessionFile.getName().lastIndexOf("."))
                            .equals(file.getName().substring(0, file.getName().lastIndexOf(".")))) {
                        if (sessionFile.delete()) {
                            System.out.println("file Deleted :" + sessionFile.getPath());
                        } else {
                            System.out.println("file not Deleted :" + sessionFile.getPath());
                        }
                    }
                }
            }
            // When the file itself lies in that folder, the loop has already deleted it, so this
            // delete returns false and prints "not Deleted".
            if (file.delete()) {
                System.out.println("file Deleted :" + file.getPath());
            } else {
                System.out.println("file not Deleted :" + file.getPath());
            }
        }
    }

    /**
     * Deletes the saved session (.ssn and .ngc, matched as findSessionFileUri matches them) once
     * the table ends or aborts the run; with no session (sessionId 0) nothing is deleted.
     */
    public static void clearLastSession() {
        if (Utils.app.sessionId == 0) {
            return;
        }
        for (String fileName : Utils.app.fileList()) {
            if ((fileName.contains(".ssn") || fileName.contains(".ngc")) && fileName.contains(String.valueOf(Utils.app.sessionId)) && fileName.contains(String.valueOf(Utils.app.sessionSuffix))) {
                Utils.app.deleteFile(fileName);
            }
        }
    }

    /**
     * Formats the current time as day-month-year and 24-hour hours:minutes:seconds in the default
     * locale; the colons and the space become part of cutstats file names.
     */
    public static String timestamp() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Returns the first private file in fileList() order whose name contains ".ngc" plus both the
     * session id and suffix as substrings, or null when none does.
     */
    public static Uri findSessionNgcUri() {
        for (String fileName : Utils.app.fileList()) {
            if (fileName.contains(".ngc") && fileName.contains(String.valueOf(Utils.app.sessionId)) && fileName.contains(String.valueOf(Utils.app.sessionSuffix))) {
                return Uri.fromFile(new File(Utils.app.getFilesDir(), fileName));
            }
        }
        return null;
    }

    /**
     * Same matching as findSessionNgcUri, applied to ".ssn" session files.
     */
    public static Uri findSessionFileUri() {
        for (String fileName : Utils.app.fileList()) {
            if (fileName.contains(".ssn") && fileName.contains(String.valueOf(Utils.app.sessionId)) && fileName.contains(String.valueOf(Utils.app.sessionSuffix))) {
                return Uri.fromFile(new File(Utils.app.getFilesDir(), fileName));
            }
        }
        return null;
    }

    /**
     * Uses the application's content resolver, not an activity's, so worker threads can open Uris
     * without holding an activity.
     */
    private static ContentResolver getResolver() {
        return Utils.app.getContentResolver();
    }

    /**
     * Accepts null, as the loaders pass when opening failed. A failure while closing is logged,
     * not thrown.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e("FileUtils", "closeQuietly: " + e.getMessage());
        }
    }

    /**
     * Maps a document Uri path to a File by cutting the text between the first ':' and the last
     * '/', which is the containing folder, not the file. Paths containing "raw" use that text as
     * an absolute path; others are placed under external storage. It returns null when the path
     * has no ':' or no '/'.
     */
    public static File uriToFile(Uri selectedFile) {

        File file = null;

        String uriString = selectedFile.getPath();

        File rootDir = Environment.getExternalStorageDirectory();

        if(uriString == null) {
            return null;
        }

        int chop = uriString.lastIndexOf('/');
        int chop2 = uriString.indexOf(":");
        if (chop2 == -1 || chop == -1) {
            return null;
        }

        boolean pathIsURI = uriString.contains("raw");
        chop = uriString.lastIndexOf('/');

        // For example, "/document/primary:jobs/part.ngc" gives "jobs", so the result is the
        // external storage root plus "/jobs".
        String pathEnd = uriString.substring(chop2 + 1, chop); //end of the path

        if (pathIsURI) {
            file = new File(pathEnd);
        } else {
            file = new File(rootDir.getAbsolutePath() + "/" + pathEnd);
        }

        return file;
    }

    /**
     * Returns the text from the last '.' of the display name, such as ".ngc" for "part.ngc". A
     * name with no dot, or whose only dot is the first character (".ngc"), gives null.
     */
    public static String getFileExtension(Uri nameFile) {

        //Actual file name
        String filename = getDisplayName(nameFile);
        //finding the index of [.] from the file name
        int indexOf = filename.lastIndexOf(".");
        //if the value is > 0 then extract the subString from [.] ie ".txt"
        if (indexOf > 0) {
            return getDisplayName(nameFile).substring(indexOf);
        }

        return null;
    }

    /**
     * Opens the system document picker for any type of openable file. The chosen Uri arrives in
     * the activity's onActivityResult with this request code, and without a picker app a toast is
     * shown instead.
     */
    public static void openFilePicker(Activity activity, int request) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            activity.startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), request);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the system to create a document with the suggested title. The result comes back to
     * mainActivity's onActivityResult with this request code.
     */
    public static void createDocument(String title, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        File folder;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ArclineCutter");
        } else {
            folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ArclineCutter");
        }
        // The folder is created when missing, and the initial-location extra is null only if it is
        // missing and mkdirs fails.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, !folder.exists() && !folder.mkdirs() ? null : folder);
        Utils.app.mainActivity.startActivityForResult(intent, requestCode);
    }

}
