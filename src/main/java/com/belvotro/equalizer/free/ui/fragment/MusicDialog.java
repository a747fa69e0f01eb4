package com.belvotro.equalizer.free.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.belvotro.equalizer.free.R;

/**
 * Lists the demo sounds; the chosen one's name (a res/raw file) goes to the listener.
 */
public class MusicDialog extends DialogFragment {

	// In the order of R.array.demo_sounds.
	private static final String[] PRESETS = { "demo_bass", "demo_voice", "demo_treble" };

	private MusicListener listener;

	public static MusicDialog newInstance() {
		return new MusicDialog();
	}

	public void setListener(MusicListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.play_sound)
				.setItems(R.array.demo_sounds, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.applyPreset(PRESETS[which]);
					}
				})
				.create();
	}
}
