package com.belvotro.equalizer.free.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an {@link AudioSettings} profile from the "profile" extra of the service's intent.
 */
public class AudioSettingsCreator implements Parcelable.Creator<AudioSettings> {

	@Override
	public AudioSettings createFromParcel(Parcel in) {
		return new AudioSettings(in);
	}

	@Override
	public AudioSettings[] newArray(int size) {
		return new AudioSettings[size];
	}
}
