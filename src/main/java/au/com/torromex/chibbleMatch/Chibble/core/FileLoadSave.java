/*
 * Persists game progress and settings in SharedPreferences and restores progress on first run.
 * writePrefs stores plain values directly, plus a JSON snapshot string. saveAll fills that
 * snapshot with the current package, the current grid and a completion value for every grid of
 * every package. load parses the snapshot into j, and loadConditions copies the completion values
 * back into levelController.cells. putValue and getValue send each key either to the preference
 * editor or to j, according to cloudMode, and any JSON error sets jsonFailed.
 */
package au.com.torromex.chibbleMatch.Chibble.core;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import au.com.torromex.chibbleMatch.Chibble.board.GameContext;
import au.com.torromex.chibbleMatch.Chibble.game.GameFlags;
import au.com.torromex.chibbleMatch.framework.AppStorage;

public class FileLoadSave {

	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	boolean cloudMode;
	JSONObject j;	
	String snapshot;
	private boolean useAssetFile=false;
	Boolean debug=false;


	private GameContext game;
	private final KeyHolder key;
	
	Boolean jsonFailed;

	public FileLoadSave(GameContext game) {
		this.game=game;

		key=new KeyHolder();

		jsonFailed=false;
	}




/** This string is the whole game state within a json object
 */
	private String toSnapshot() {
		// j is reused when load has already created it, so saving overwrites its keys; jsonFailed
		// is cleared first so only errors from this save empty the snapshot.
		cloudMode=true;
		if (j==null)
				j = new JSONObject();
		jsonFailed=false;
		saveAll(cloudMode);
		String s;
		if (jsonFailed){
			j=null;
			s="";
		}else {
			if (debug)
				Log.d("Info", "FileLoadSave saveCloud "+j.toString());			
			s=j.toString();
		}
		return 	s;
	}




	
	/**
	 * Lines are joined with no separator between them, and an IOException yields whatever was read
	 * before it, possibly an empty string.
	 */
	private String readAsset(AppStorage storage, String sFile) {
		InputStream fIn = null;
		InputStreamReader isr = null;
		BufferedReader input=null;
		StringBuilder buffer = new StringBuilder();
		try  {
			fIn = storage.openAsset(sFile);
			isr = new InputStreamReader(fIn);
			input = new BufferedReader(isr);

			String line = "";
			    while ((line = input.readLine()) != null) {
			        buffer.append(line);
			
			    }
			}
			 catch (IOException e) {
			} finally {
				try {
					if (isr!=null)
						isr.close();
					if (fIn!=null)
						fIn.close();
					if (input!=null)
						input.close();
				} catch (Exception e2) {
				}	
			}
			return buffer.toString();
	}




	private String buildKey(String key, int pack,int grid) {
		// For example pack 0, grid 5 gives "condition_5" and pack 2, grid 5 gives "condition_2_5".
		return (pack==0)?key+"_"+grid:(key+"_"+pack+"_"+grid);
	}
	private void loadConditions(Boolean cloudMode) {

		for (int p = 0; p < GameSettings.packageCount; p++) {
			for (int g = 0; g < 150; g++) {

				// In cloud mode the default is ignored: a missing key makes getValue return 0 and
				// set jsonFailed, so that grid is marked incomplete; only a stored 2 counts as
				// complete.
				int i=getValue(buildKey("condition",p,g),0,cloudMode);
				boolean complete=i==2;

					game.levelController.cells.setFlag(complete,p,g);
			}
		}
		}



	/** write variable to pref container
	 * or to json object within pref container
	 * @param inputValue
	 */
	private void putValue(String key,int inputValue,Boolean cloudMode) {

		// Non-cloud writes need editor to have been created by prefs.edit() first; in cloud mode a
		// null j drops the value without any error.
		if (!cloudMode)
			
				editor.putInt(key, inputValue);
					else if (j!=null)
		    	    try {
		    	    	j.put(key, inputValue);
		    	      } catch (JSONException e) {
		    	    	jsonFailed=true;
		    	    }
	}


	private void saveAll(boolean cloudMode) {
		putValue("thisGrid",game.levelController.getIndex(),cloudMode);
		putValue("thisPackage",game.levelController.getPackageIndex(),cloudMode);
		// record completion of every grid of every package
		for (int p = 0; p < GameSettings.packageCount; p++) {
			for (int g = 0; g < 150; g++) {
				int sequenceIndex;

				if (game.levelController.cells.getFlag(p,g))
					sequenceIndex=2;
				else
					sequenceIndex=1;
				putValue(buildKey("condition",p,g),sequenceIndex,cloudMode);
			}
		}
	}

	private int getValue(String key,int defaultValue,Boolean cloudMode) {
		int v=0;

		if (!cloudMode)
			v=prefs.getInt(key, defaultValue);
	    else if (j!=null)
			try {
				v=j.getInt(key);
			} catch (JSONException e) {
				jsonFailed=true;
			}
		return v;
	}

	
	private void writePrefs() {
		int thisPackage;
		int thisGrid;
		if (game.levelController==null)
			thisPackage=0;
		else
			thisPackage=game.levelController.getPackageIndex();

		if (game.levelController==null)
			thisGrid=0;
		else
			thisGrid=game.levelController.getIndex();
		editor = prefs.edit();

		editor.putInt("Version",14);
		editor.putInt("thisPackage",thisPackage);
		editor.putInt("thisGrid",thisGrid);

		snapshot=toSnapshot();
		editor.putString("snapshot", snapshot);

		// Volumes are stored as whole percentages, truncated, so 0.755 becomes 75.
		int volume=(int)(GameSettings.soundVolume*100.0f);
		editor.putInt("Effects_Vol",volume);
		volume=(int)(GameSettings.musicVolume*100.0f);
		editor.putInt("Volume_music",volume);
		
	    editor.putBoolean("Music_enabled", GameFlags.musicOn);
	    editor.putBoolean("Effects_enabled", GameSettings.effectsOn);
	    editor.apply();
	}


	/** Save the final settings to disk
	 */
	public void save(AppStorage storage) {
		// Skipped while firstRun is still true, so nothing is saved until load has run.
		if (!GameSettings.firstRun ) {

			if (prefs == null)
				prefs = storage.getPrefs();
			if (prefs != null) 
				writePrefs();
			else if (debug)
				Log.d("Info", "FileLoadSave save pref is null");	

		}
    }
	
	
	/** Load settings from disk on the first run
	 * 
	 */
	public void load(AppStorage storage){
		// When adsDisabled is set, the flag is cleared and this call returns without loading, so
		// firstRun stays true for the next call.
		if (GameSettings.adsDisabled) {
			GameSettings.adsDisabled=false;
			return;
		}
		if (!GameSettings.firstRun ) {
			return;
		}
		GameSettings.firstRun=false;
		prefs = storage.getPrefs();
		if (prefs == null) {
			return;
		}
		int prefVersion = prefs.getInt("Version", 0);
		String snapshot="";
		// Any stored version other than 14, including 0 when none was stored, wipes all
		// preferences, and progress starts empty.
		if (prefVersion !=14) {
			prefs.edit().clear().apply();
		}
		else {
			if (useAssetFile) {
				snapshot=readAsset(storage,"pref.json");

			}
			else
				snapshot = prefs.getString("snapshot", "");
		
			try {
				// An empty or unparsable snapshot is caught here and sets resetProgress, so the
				// progress is reset.
				j = new JSONObject(snapshot);
				
				loadConditions(true);
			} catch (JSONException e) {
				GameSettings.resetProgress=true;
			}
		}
	}
}
