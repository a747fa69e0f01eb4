/*
 * Binds the effects controls to the shared AudioSettings in both directions. apply copies the
 * settings into the views while the updating flag is set. Every checkbox, bar and spinner callback
 * goes to changed, which copies all views back and asks the activity, cast to
 * TabVisibilityListener, to apply them. Slider maxima come from EqualizerModel, so EqualizerModel
 * must be initialized before this view is built.
 */
package com.belvotro.equalizer.free.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.belvotro.equalizer.free.R;
import com.belvotro.equalizer.free.model.AudioSettings;
import com.belvotro.equalizer.free.model.EqualizerModel;

/**
 * Effects tab: bass boost, virtualizer and loudness (each on/off with a strength) and a reverb
 * preset (position = PresetReverb preset, 0 = none). A change goes into the shared AudioSettings
 * and is applied through the activity.
 */
public class EffectsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener,
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

	private CheckBox bassBox;
	private SeekBar bassBar;
	private CheckBox virtualizerBox;
	private SeekBar virtualizerBar;
	private CheckBox loudnessBox;
	private SeekBar loudnessBar;
	private Spinner reverbSpinner;
	// Set while apply() fills the views, so their callbacks are not taken for user changes.
	private boolean updating;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.effects, container, false);
		bassBox = (CheckBox) view.findViewById(R.id.bass_enabled);
		bassBar = (SeekBar) view.findViewById(R.id.bass_strength);
		// The bass and virtualizer bars span 0 to the device's maximum strength. The loudness bar
		// keeps the maximum set in its layout.
		bassBar.setMax(EqualizerModel.getInstance().getMaxBassBoostStrength());
		virtualizerBox = (CheckBox) view.findViewById(R.id.virtualizer_enabled);
		virtualizerBar = (SeekBar) view.findViewById(R.id.virtualizer_strength);
		virtualizerBar.setMax(EqualizerModel.getInstance().getMaxVirtualizerStrength());
		loudnessBox = (CheckBox) view.findViewById(R.id.loudness_enabled);
		loudnessBar = (SeekBar) view.findViewById(R.id.loudness_strength);
		reverbSpinner = (Spinner) view.findViewById(R.id.reverb_preset);
		// The views are filled before the listeners are attached, so the starting values raise no
		// change callbacks.
		apply();
		for (CheckBox box : new CheckBox[] { bassBox, virtualizerBox, loudnessBox }) {
			box.setOnCheckedChangeListener(this);
		}
		for (SeekBar bar : new SeekBar[] { bassBar, virtualizerBar, loudnessBar }) {
			bar.setOnSeekBarChangeListener(this);
		}
		reverbSpinner.setOnItemSelectedListener(this);
		return view;
	}

	/**
	 * Shows the shared AudioSettings; does nothing before the views exist.
	 */
	public void apply() {
		// bassBar stands in for all the views, because onCreateView assigns them together before
		// it calls apply.
		if (bassBar == null) {
			return;
		}
		// setChecked and setProgress call attached listeners at once. The flag makes changed
		// ignore those calls, so a refresh does not write back or reapply.
		updating = true;
		AudioSettings settings = AudioSettings.getInstance();
		bassBox.setChecked(settings.isBassBoostEnabled());
		bassBar.setProgress(settings.getBassBoost());
		virtualizerBox.setChecked(settings.isVirtualizerEnabled());
		virtualizerBar.setProgress(settings.getVirtualizer());
		loudnessBox.setChecked(settings.isLoudnessEnabled());
		loudnessBar.setProgress(settings.getLoudness());
		reverbSpinner.setSelection(settings.getReverb());
		updating = false;
	}

	private void changed() {
		if (updating) {
			return;
		}
		// Every control is read back, not only the one that changed, so after a callback the
		// settings match every control on the screen.
		AudioSettings settings = AudioSettings.getInstance();
		settings.setBassBoostEnabled(bassBox.isChecked());
		settings.setBassBoost(bassBar.getProgress());
		settings.setVirtualizerEnabled(virtualizerBox.isChecked());
		settings.setVirtualizer(virtualizerBar.getProgress());
		settings.setLoudnessEnabled(loudnessBox.isChecked());
		settings.setLoudness(loudnessBar.getProgress());
		settings.setReverb((short) reverbSpinner.getSelectedItemPosition());
		((TabVisibilityListener) getActivity()).applySettings();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		changed();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Programmatic changes arrive here too. fromUser is not checked, so only the updating flag
		// filters out refreshes.
		changed();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		changed();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
