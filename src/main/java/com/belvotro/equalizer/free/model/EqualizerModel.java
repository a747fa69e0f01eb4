/*
 * Wraps the probed EqualizerCapabilities in an app-wide instance and answers the UI's support,
 * band and range queries from that one snapshot. getInstance returns null until init runs, and
 * each further init probes again and replaces the instance.
 */
package com.belvotro.equalizer.free.model;

import android.content.Context;

import com.elrorel.equalizer.domain.model.EqualizerCapabilities;

import audio.control.AudioEffectManager;

/**
 * The device's effect support, band layout and ranges, probed once at start-up through the newer
 * engine's AudioEffectManager.getCapabilities.
 */
public class EqualizerModel {

	private static EqualizerModel instance;

	private final EqualizerCapabilities capabilities;

	private EqualizerModel(EqualizerCapabilities capabilities) {
		this.capabilities = capabilities;
	}

	public static void init(Context context) {
		instance = new EqualizerModel(new AudioEffectManager(context).getCapabilities());
	}

	public static EqualizerModel getInstance() {
		return instance;
	}

	public boolean isEqualizerSupported() {
		return capabilities.getEqualizerSupported();
	}

	public boolean isVirtualizerSupported() {
		return capabilities.getVirtualizerSupported();
	}

	public boolean isBassBoostSupported() {
		return capabilities.getBassBoostSupported();
	}

	public boolean isReverbSupported() {
		return capabilities.getReverbSupported();
	}

	/**
	 * Centre frequencies in milliHertz, one per band.
	 */
	public int[] getBandFrequencies() {
		return capabilities.getBands();
	}

	/**
	 * The slider range is max minus min, so EqualizerFragment turns a level into progress by
	 * subtracting this minimum: with -1500 and 1500, level 0 shows as progress 1500.
	 */
	public int getMinBandLevel() {
		return capabilities.getMinBandValue();
	}

	public int getMaxBandLevel() {
		return capabilities.getMaxBandValue();
	}

	/**
	 * Takes a band index, from 0 to getBandFrequencies().length - 1, not a frequency.
	 */
	public CharSequence getBandFrequencyLabel(int band) {
		return capabilities.getFormattedFrequency(band);
	}

	public int getMaxBassBoostStrength() {
		return capabilities.getMaxBassBoost();
	}

	public int getMaxVirtualizerStrength() {
		return capabilities.getMaxVirtualizer();
	}
}
