/*
 * Lists the saved profiles by name and turns a tap on one into a profile load. onCreateView builds
 * the list and its adapter, then reload fills the adapter from the JSONArray held by
 * AudioSettingsHolder. The same array is kept, so a tapped row position indexes straight into it.
 * AudioSettings.fromJson loads that entry, and the TabVisibilityListener set beforehand is asked
 * to apply it.
 */
package com.belvotro.equalizer.free.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvotro.equalizer.free.R;
import com.belvotro.equalizer.free.model.AudioSettings;
import com.belvotro.equalizer.free.model.AudioSettingsHolder;

import org.json.JSONArray;

/**
 * Profiles tab: the saved profiles by name; choosing one loads it into the shared AudioSettings
 * and applies it.
 */
public class ProfilesFragment extends Fragment implements AdapterView.OnItemClickListener {

	private TabVisibilityListener listener;
	private ArrayAdapter<String> adapter;
	/**
	 * Replaced on each reload together with the adapter rows, so row n of the list is always entry
	 * n here.
	 */
	private JSONArray profiles;

	public void setTabVisibilityListener(TabVisibilityListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profiles, container, false);
		ListView list = (ListView) view.findViewById(R.id.profiles_list);
		list.setEmptyView(view.findViewById(R.id.profiles_empty));
		adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		reload();
		return view;
	}

	/**
	 * Re-reads the saved profiles; does nothing before the list exists.
	 */
	public void reload() {
		if (adapter == null) {
			return;
		}
		profiles = AudioSettingsHolder.getInstance().getProfiles();
		adapter.clear();
		for (int i = 0; i < profiles.length(); i++) {
			// A profile without profile_name adds an empty string instead of being skipped, which
			// keeps the rows aligned with profiles.
			adapter.add(profiles.optJSONObject(i).optString("profile_name"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AudioSettings.fromJson(profiles.optJSONObject(position));
		listener.applySettings();
	}
}
