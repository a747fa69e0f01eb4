/*
 * Dialog that names the shared AudioSettings and stores it as a profile through
 * AudioSettingsHolder. It then tells its TabVisibilityListener to reload the profile list and
 * apply the settings. The optional id travels in the fragment arguments.
 */
package com.belvotro.equalizer.free.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.belvotro.equalizer.free.R;
import com.belvotro.equalizer.free.model.AudioSettings;
import com.belvotro.equalizer.free.model.AudioSettingsHolder;

/**
 * Asks for a name and saves the current settings under it: as a new profile for a null id, else
 * over the profile with that id.
 */
public class AddProfileDialog extends DialogFragment {

	private static final String ARG_PROFILE_ID = "profile_id";

	private TabVisibilityListener listener;

	public static AddProfileDialog newInstance(Long profileId) {
		AddProfileDialog dialog = new AddProfileDialog();
		Bundle args = new Bundle();
		// A missing key, rather than a sentinel value, marks a new profile, so id 0 remains a
		// usable index.
		if (profileId != null) {
			args.putLong(ARG_PROFILE_ID, profileId);
		}
		dialog.setArguments(args);
		return dialog;
	}

	public void setListener(TabVisibilityListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final EditText name = new EditText(getActivity());
		name.setHint(R.string.profile_name);
		name.setId(android.R.id.edit);
		name.setSingleLine();
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.add_profile)
				.setView(name)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AudioSettings settings = AudioSettings.getInstance();
						// This renames the shared settings object itself, so the current profile
						// takes the new name too.
						settings.setProfileName(name.getText().toString());
						Bundle args = getArguments();
						// With a null id, saveProfile appends to the end of the stored array. With
						// an id, it replaces the entry at that index.
						AudioSettingsHolder.getInstance().saveProfile(
								args.containsKey(ARG_PROFILE_ID) ? Long.valueOf(args.getLong(ARG_PROFILE_ID)) : null,
								settings);
						listener.refreshProfiles();
						listener.applySettings();
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
