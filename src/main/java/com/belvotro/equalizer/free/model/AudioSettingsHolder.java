package com.belvotro.equalizer.free.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the "service enabled" flag and the current profile across restarts.
 */
public class AudioSettingsHolder {

	private static final String PREFERENCES = "audio_settings";
	private static final String KEY_ENABLED = "service_enabled";
	private static final String KEY_CURRENT = "current_profile";
	private static final String KEY_PROFILES = "profiles";

	private static AudioSettingsHolder instance;

	private final SharedPreferences preferences;

	private AudioSettingsHolder(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String current = preferences.getString(KEY_CURRENT, null);
		if (current != null) {
			try {
				AudioSettings.fromJson(new JSONObject(current));
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Loads the saved current profile into the shared AudioSettings.
	 */
	public static void init(Context context) {
		instance = new AudioSettingsHolder(context);
	}

	public static AudioSettingsHolder getInstance() {
		return instance;
	}

	public boolean isEnabled() {
		return preferences.getBoolean(KEY_ENABLED, false);
	}

	public void setServiceEnabled(boolean enabled) {
		preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
	}

	/**
	 * Saves the shared AudioSettings as the current profile.
	 */
	public void save() {
		preferences.edit().putString(KEY_CURRENT, AudioSettings.getInstance().toString()).commit();
	}

	/**
	 * The saved profiles as JSON objects (AudioSettings.toJson); a profile's id is its index.
	 */
	public JSONArray getProfiles() {
		try {
			return new JSONArray(preferences.getString(KEY_PROFILES, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/**
	 * Adds the profile, or replaces the one with the given id.
	 */
	public void saveProfile(Long profileId, AudioSettings settings) {
		JSONArray profiles = getProfiles();
		try {
			profiles.put(profileId == null ? profiles.length() : profileId.intValue(), settings.toJson());
		} catch (JSONException e) {
		}
		preferences.edit().putString(KEY_PROFILES, profiles.toString()).apply();
	}
}
