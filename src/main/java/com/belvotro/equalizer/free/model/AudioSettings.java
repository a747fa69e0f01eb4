/*
 * Holds one audio effect profile: a name, on/off flags and levels for bass boost, virtualizer,
 * loudness and equalizer, a reverb preset and per-band equalizer levels. It converts to and from
 * JSON for storage and implements Parcelable so it can travel inside an Intent, and the parcel
 * constructor and writeToParcel must keep the same field order. getInstance creates a shared
 * instance on first use, and fromJson overwrites that instance in place. The public and parcel
 * constructors build separate objects instead.
 */
package com.belvotro.equalizer.free.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioSettings implements Parcelable {

	/**
	 * Shared object returned by getInstance and fromJson; it is null until one of them runs.
	 */
	private static AudioSettings instance;

	/**
	 * Used by Android to rebuild instances from a Parcel; declared raw, with no type argument.
	 */
	public static final Creator CREATOR = new AudioSettingsCreator();

	private String profileName;

	private boolean bassBoostEnabled = false;
	private int bassBoost = 0;

	private boolean virtualizerEnabled = false;
	private int virtualizer = 0;

	private boolean equalizerEnabled = false;

	private boolean loudnessEnabled = false;
	private int loudness = 0;

	private short reverb = 0;
	private int[] bands;

	/**
	 * Returns 0 when no bands are set or the id is out of range. With 5 bands, both id 5 and id -1
	 * give 0.
	 */
	public int getBand(int id) {

		if (bands != null && id >= 0 && id < bands.length) {
			return bands[id];
		} else {
			return 0;
		}

	}

	public void setReverb(short reverb) {
		this.reverb = reverb;
	}

	public void setBassBoostEnabled(boolean bassBoostEnabled) {
		this.bassBoostEnabled = bassBoostEnabled;
	}

	public void setBands(int[] bands) {
		this.bands = bands;
	}

	private AudioSettings() {

	}

	/**
	 * Each effect is enabled only when its level is positive, and loudness and reverb stay at 0. A
	 * null eq leaves the equalizer disabled and bands null; otherwise the caller's array itself is
	 * stored.
	 */
	public AudioSettings(int bass, int virtualizer, int[] eq) {
		if (bass > 0) {
			bassBoostEnabled = true;
		}
		this.bassBoost = bass;

		if (virtualizer > 0) {
			virtualizerEnabled = true;
		}
		this.virtualizer = virtualizer;

		if (eq != null) {
			equalizerEnabled = true;
			this.bands = eq;
		}
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
	 * shifts every later field. Reverb travels as an int and is narrowed back to short.
	 */
	AudioSettings(Parcel in) {
		profileName = in.readString();
		bassBoostEnabled = in.readByte() == 1;
		bassBoost = in.readInt();
		virtualizerEnabled = in.readByte() == 1;
		virtualizer = in.readInt();
		reverb = (short) in.readInt();
		equalizerEnabled = in.readByte() == 1;
		bands = in.createIntArray();
		loudnessEnabled = in.readByte() == 1;
		loudness = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private AudioSettings(JSONObject jsonObject) {
		readJson(jsonObject);
	}

	public static AudioSettings getInstance() {
		if (instance == null) {
			instance = new AudioSettings();
		}
		return instance;
	}

	/**
	 * When the shared instance already exists, it is updated in place and returned, so every
	 * holder of it sees the new values.
	 */
	public static AudioSettings fromJson(JSONObject jsonObject) {
		if (instance == null) {
			instance = new AudioSettings(jsonObject);
		} else {
			instance.readJson(jsonObject);
		}
		return instance;
	}

	/**
	 * A missing or mistyped required key throws, and the exception is swallowed. Fields read
	 * before that key keep their new values while later ones, including the bands, keep their old
	 * values, so a partly updated object can result. Only profile_name is optional and falls back
	 * to null.
	 */
	private void readJson(JSONObject jsonObject) {
		try {
			profileName = jsonObject.optString("profile_name", null);
			bassBoostEnabled = jsonObject.getBoolean("bass_boost_enabled");
			bassBoost = jsonObject.getInt("bass_boost");
			virtualizerEnabled = jsonObject.getBoolean("virtualizer_enabled");
			virtualizer = jsonObject.getInt("virtualizer");
			reverb = (short) jsonObject.getInt("reverb");
			equalizerEnabled = jsonObject.getBoolean("equalizer_enabled");
			loudnessEnabled = jsonObject.getBoolean("le_enabled");
			loudness = jsonObject.getInt("le");

			JSONArray array = jsonObject.getJSONArray("equalizer_bands");

			// An empty JSON array gives an empty band array, not null.
			bands = new int[array.length()];
			for (int i = 0; i < array.length(); i++) {
				bands[i] = array.getInt(i);
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Writes the same keys readJson expects. A null profile name leaves its key out, and null
	 * bands become an empty JSON array, which readJson turns into an empty int array rather than
	 * null.
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("profile_name", profileName);
			jsonObject.put("bass_boost_enabled", bassBoostEnabled);
			jsonObject.put("bass_boost", bassBoost);
			jsonObject.put("virtualizer_enabled", virtualizerEnabled);
			jsonObject.put("virtualizer", virtualizer);
			jsonObject.put("reverb", reverb);
			jsonObject.put("equalizer_enabled", equalizerEnabled);
			jsonObject.put("le", loudness);
			jsonObject.put("le_enabled", loudnessEnabled);

			JSONArray array = new JSONArray();
			if (bands != null) {
				for (int i = 0; i < bands.length; i++) {
					array.put(bands[i]);
				}
			}

			jsonObject.put("equalizer_bands", array);
		} catch (JSONException e) {
		}
		return jsonObject;
	}

	public void setBassBoost(int bassBoost) {
		this.bassBoost = bassBoost;
	}

	public void setVirtualizerEnabled(boolean virtualizerEnabled) {
		this.virtualizerEnabled = virtualizerEnabled;
	}

	public void setVirtualizer(int virtualizer) {
		this.virtualizer = virtualizer;
	}

	public void setEqualizerEnabled(boolean equalizerEnabled) {
		this.equalizerEnabled = equalizerEnabled;
	}

	public boolean isBassBoostEnabled() {
		return bassBoostEnabled;
	}

	public int getBassBoost() {
		return bassBoost;
	}

	public void setLoudness(int loudness) {
		this.loudness = loudness;
	}

	public void setLoudnessEnabled(boolean loudnessEnabled) {
		this.loudnessEnabled = loudnessEnabled;
	}

	public boolean isVirtualizerEnabled() {
		return virtualizerEnabled;
	}

	public int getVirtualizer() {
		return virtualizer;
	}

	public boolean isEqualizerEnabled() {
		return equalizerEnabled;
	}

	public int[] getBands() {
		return bands;
	}

	public boolean isLoudnessEnabled() {
		return loudnessEnabled;
	}

	public int getLoudness() {
		return loudness;
	}

	/**
	 * A reverb preset of 0 counts as no reverb.
	 */
	public boolean hasReverb() {
		return reverb != 0;
	}

	public short getReverb() {
		return reverb;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	@Override
	public String toString() {
		return toJson().toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(profileName);
		dest.writeByte((byte) (bassBoostEnabled ? 1 : 0));
		dest.writeInt(bassBoost);
		dest.writeByte((byte) (virtualizerEnabled ? 1 : 0));
		dest.writeInt(virtualizer);
		// The short is widened to int to match the readInt in the parcel constructor.
		dest.writeInt(reverb);
		dest.writeByte((byte) (equalizerEnabled ? 1 : 0));
		// A null array written here is read back as null by createIntArray.
		dest.writeIntArray(bands);
		dest.writeByte((byte) (loudnessEnabled ? 1 : 0));
		dest.writeInt(loudness);
	}

}
