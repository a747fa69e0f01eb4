/*
 * Hosts the equalizer screen. It builds three tab fragments inside a pager, starts the equalizer
 * service for the audio session passed in the launching intent, and routes menu actions to profile
 * dialogs, the preview player and service shutdown. The player controller reports back through
 * updateMenuItems, which needs the menu items captured in onCreateOptionsMenu. The listener is set
 * in onStart and cleared in onStop, so player callbacks reach the activity only while it is
 * started. Settings changes flow through applySettings to both effect fragments and, when
 * connected, to the service.
 */
package com.belvotro.equalizer.free.ui.activity;

import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.belvotro.equalizer.free.ApplicationHandler;
import com.belvotro.equalizer.free.R;
import com.belvotro.equalizer.free.lib.player.PlayerController;
import com.belvotro.equalizer.free.lib.player.PlayerListener;
import com.belvotro.equalizer.free.model.AudioSettings;
import com.belvotro.equalizer.free.model.EqualizerModel;
import com.belvotro.equalizer.free.model.ProfileFactory;
import com.belvotro.equalizer.free.service.EqualizerService;
import com.belvotro.equalizer.free.service.ServiceConnector;
import com.belvotro.equalizer.free.ui.fragment.AddProfileDialog;
import com.belvotro.equalizer.free.ui.fragment.EffectsFragment;
import com.belvotro.equalizer.free.ui.fragment.EqualizerFragment;
import com.belvotro.equalizer.free.ui.fragment.MusicDialog;
import com.belvotro.equalizer.free.ui.fragment.MusicListener;
import com.belvotro.equalizer.free.ui.fragment.ProfilesFragment;
import com.belvotro.equalizer.free.ui.fragment.TabVisibilityListener;
import com.belvotro.equalizer.free.ui.helper.AdBannerController;
import com.belvotro.equalizer.free.ui.helper.ErrorNotifier;
import com.belvotro.equalizer.free.ui.helper.TabHostManager;

public class MainActivity extends FragmentActivity implements PlayerListener, MusicListener, TabVisibilityListener
{
	/**
	 * Created in setupTabs; it ties the tab host to the pager so that selecting a tab and swiping
	 * pages stay in step.
	 */
	protected TabHostManager tabController;
	
	protected EqualizerFragment equalizerFragment;
	protected EffectsFragment effectsFragment; 
	protected ProfilesFragment profilesFragment;
	
	protected TabHost tabHost;
	protected ViewPager viewPager;	
	protected MenuItem playMenuItem;
	protected MenuItem stopMenuItem;
	
	protected AdBannerController adBanner;
	
	/**
	 * Uses the framework factory, so fragments are built by class name with the given arguments,
	 * the same way the system recreates them.
	 */
	protected Fragment instantiateFragment(Class fragmentClass, Bundle args)
	{
		return Fragment.instantiate(this, fragmentClass.getName(), args);
	}
	
	/**
	 * Must run after setContentView, since both views are looked up in the inflated layout. Tabs
	 * appear in the order of the addTab calls, with the equalizer tab first. The saved-state
	 * bundle, possibly null, is handed to each fragment as its arguments.
	 */
	protected void setupTabs(Bundle savedInstanceState)
	{		
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		
		tabController = new TabHostManager(this, tabHost, viewPager);
		
		equalizerFragment = (EqualizerFragment) instantiateFragment(EqualizerFragment.class, savedInstanceState);
		effectsFragment = (EffectsFragment) instantiateFragment(EffectsFragment.class, savedInstanceState);
		profilesFragment = (ProfilesFragment) instantiateFragment(ProfilesFragment.class, savedInstanceState);
		// Only the profiles fragment gets this activity as its listener.
		profilesFragment.setTabVisibilityListener(this);
	
		tabController.addTab("equalizer", getString(R.string.equalizer_title), equalizerFragment);
		tabController.addTab("effects", getString(R.string.effects_title), effectsFragment);
		tabController.addTab("profile", getString(R.string.profiles_title), profilesFragment);
	}
	
	@Override
	public void applyPreset(String preset)
	{
		PlayerController.getInstance().setPreset(preset);
	}
	
	// mode 1 shows the stop item, mode 0 shows the play item
	@Override
	public void updateMenuItems(int mode)
	{
		// The items exist only after onCreateOptionsMenu, which can run after onStart has already
		// asked the player for its state, so calls before then are ignored. Modes other than 0 and
		// 1 change nothing.
		if (stopMenuItem == null || playMenuItem == null)
		{
			return;
		}
		
		if (mode == 1)
		{
			stopMenuItem.setVisible(true);		
			playMenuItem.setVisible(false);
		}
		
		if (mode == 0)
		{
			stopMenuItem.setVisible(false);		
			playMenuItem.setVisible(true);
		}
	}
	
	@Override
	public void applySettings()
	{
		// The fragments refresh first. The service is updated only when the connector already
		// holds it; otherwise only the UI changes.
		equalizerFragment.apply();
		effectsFragment.apply();
		
		EqualizerService service = ServiceConnector.getInstance().getService();
		if (service != null)
		{
			service.applySettings(AudioSettings.getInstance());
		}
	}
	
	@Override
	public void refreshProfiles()
	{
		profilesFragment.reload();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{		
		// Cleared before anything else so that updateMenuItems stays a no-op until the new menu is
		// inflated.
		stopMenuItem = null;
		playMenuItem = null;
		
        super.onCreate(savedInstanceState);
        
        // Default profiles are created before the tabs are built, so the profile list has entries
        // when it is first shown.
        new ProfileFactory().createDefaults();
        EqualizerModel model = EqualizerModel.getInstance();      
        setContentView(R.layout.main);
        
        setupTabs(savedInstanceState);
        
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_view);
        adBanner = new AdBannerController(adContainer, this);
                
        if (!model.isEqualizerSupported())
        {
        	ErrorNotifier.getInstance().showError(R.string.equalizer_error);
        }
        
        // One message covers all three effects and is shown if any one of them is missing.
        if (!model.isVirtualizerSupported() || !model.isBassBoostSupported() || !model.isReverbSupported())
        {
        	ErrorNotifier.getInstance().showError(R.string.effects_error);
        }
        
        Intent intent = getIntent();
        // Falls back to session 0 when the activity is opened without an audio session extra, for
        // example from a widget.
        int sessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);

        // The service is started and marked enabled before the player controller is initialised.
        ApplicationHandler.getServiceController().start(sessionId);
        ApplicationHandler.getSettings().setServiceEnabled(true);
        PlayerController.init(ApplicationHandler.getInstance());
    }
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        playMenuItem = menu.findItem(R.id.play_sound);
        stopMenuItem = menu.findItem(R.id.stop_sound);
        // Asks the player to report its state again now that the items exist, so the matching play
        // or stop item becomes visible.
        PlayerController.getInstance().updateState();
        return true;
    }
	
	@Override
	protected void onDestroy()
	{
		// Only releases the service controller. Actually stopping the service happens only through
		// the turn_off item.
		ApplicationHandler.getServiceController().release();		
		adBanner.destroy();
		
		super.onDestroy();
	}
 
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The checks are independent ifs and each one falls through to the superclass call, so the
        // return value is always whatever the base class gives.
        if (item.getItemId() == R.id.add_profile)
        {
        	AddProfileDialog dialog = AddProfileDialog.newInstance(null);
        	dialog.setListener(this);
        	dialog.show(getSupportFragmentManager(), "profile_tag");
        }
        
        if (item.getItemId() == R.id.turn_off)
        {
        	// Clears the enabled flag before stopping the player and the service, then closes the
        	// activity.
        	ApplicationHandler.getSettings().setServiceEnabled(false);
        	PlayerController.getInstance().stop();
        	ApplicationHandler.getServiceController().stopService();
        	finish();
        }
        
        if (item.getItemId() == R.id.play_sound)
        { 
        	MusicDialog dialog = MusicDialog.newInstance();
        	dialog.setListener(this);
        	dialog.show(getSupportFragmentManager(), "music");
        }
        
        if (item.getItemId() == R.id.stop_sound)
        {
        	PlayerController.getInstance().stop();
        }
        
        return super.onOptionsItemSelected(item);
    }
	
	@Override
    public void onPause()
	{
		// The banner follows the activity lifecycle: it is paused before the superclass pause and
		// resumed after the superclass resume.
		adBanner.pause();
        super.onPause();
    }
 
    @Override
    public void onResume()
    {
        super.onResume();
        adBanner.resume();
    }
    
    @Override
	protected void onStart()
	{
		super.onStart();		
		PlayerController controller = PlayerController.getInstance();
		controller.setListener(this);
		controller.updateState();
	}
	
	@Override
	protected void onStop()
	{
		// Widgets are asked to refresh, the player listener is cleared, and then the stop task
		// runs on a new thread so it does not hold up the lifecycle call.
		ApplicationHandler.getInstance().sendWidgetUpdate();		
		PlayerController.getInstance().setListener(null);		
		new Thread(new OnStopTask(this)).start();		
		super.onStop();
	}
}
