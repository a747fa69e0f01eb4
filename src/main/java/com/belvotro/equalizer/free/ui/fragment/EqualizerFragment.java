/*
 * Binds the equalizer switch and band sliders to the shared AudioSettings in both directions, as
 * the effects tab does. apply fills the views under the updating flag, and each callback's changed
 * copies all of them back and asks the activity to apply. The slider count and range come from
 * EqualizerModel when the view is built.
 */
package com.belvotro.equalizer.free.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvotro.equalizer.free.R;
import com.belvotro.equalizer.free.lib.widget.VerticalSeekBar;
import com.belvotro.equalizer.free.model.AudioSettings;
import com.belvotro.equalizer.free.model.EqualizerModel;

/**
 * Equalizer tab: an on/off switch and one vertical slider per band. A change goes into the shared
 * AudioSettings and is applied through the activity.
 */
public class EqualizerFragment extends Fragment
		implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

	private CheckBox enabledBox;
	private VerticalSeekBar[] bandBars;
	// Set while apply() fills the views, so their callbacks are not taken for user changes.
	private boolean updating;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.equalizer, container, false);
		EqualizerModel model = EqualizerModel.getInstance();
		enabledBox = (CheckBox) view.findViewById(R.id.equalizer_enabled);
		LinearLayout bands = (LinearLayout) view.findViewById(R.id.equalizer_bands);
		// One slider per reported band frequency. A device with no bands gets an empty row and an
		// empty level array.
		bandBars = new VerticalSeekBar[model.getBandFrequencies().length];
		for (int i = 0; i < bandBars.length; i++) {
			View band = inflater.inflate(R.layout.equalizer_band, bands, false);
			bandBars[i] = (VerticalSeekBar) band.findViewById(R.id.band_level);
			// A seek bar starts at 0, so progress is offset by the minimum level: with a minimum
			// of -1500 and a maximum of 1500, the bar spans 0 to 3000.
			bandBars[i].setMax(model.getMaxBandLevel() - model.getMinBandLevel());
			((TextView) band.findViewById(R.id.band_label)).setText(model.getBandFrequencyLabel(i));
			bands.addView(band);
		}
		// The views are filled before listeners are attached, so the starting values raise no
		// callbacks.
		apply();
		enabledBox.setOnCheckedChangeListener(this);
		for (VerticalSeekBar bar : bandBars) {
			// VerticalSeekBar reports touches with fromUser false, so every change counts.
			bar.setOnSeekBarChangeListener(this);
		}
		return view;
	}

	/**
	 * Shows the shared AudioSettings; does nothing before the views exist.
	 */
	public void apply() {
		if (bandBars == null) {
			return;
		}
		updating = true;
		AudioSettings settings = AudioSettings.getInstance();
		enabledBox.setChecked(settings.isEqualizerEnabled());
		for (int i = 0; i < bandBars.length; i++) {
			// Subtracting the minimum applies the offset: level 0 with a -1500 minimum becomes
			// progress 1500.
			bandBars[i].setProgress(settings.getBand(i) - EqualizerModel.getInstance().getMinBandLevel());
		}
		updating = false;
	}

	private void changed() {
		if (updating) {
			return;
		}
		AudioSettings settings = AudioSettings.getInstance();
		settings.setEqualizerEnabled(enabledBox.isChecked());
		int[] levels = new int[bandBars.length];
		for (int i = 0; i < bandBars.length; i++) {
			// Adding the minimum back turns progress into a level: progress 1500 with a -1500
			// minimum stores 0. Each change builds a fresh array and passes it to setBands.
			levels[i] = bandBars[i].getProgress() + EqualizerModel.getInstance().getMinBandLevel();
		}
		settings.setBands(levels);
		((TabVisibilityListener) getActivity()).applySettings();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		changed();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		changed();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
