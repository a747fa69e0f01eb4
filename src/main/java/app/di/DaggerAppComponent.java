/*
 * Wires the equalizer app for Hilt. A builder takes the application context module and returns the
 * application component. That component's id-switched providers create the logger, repositories,
 * data sources, database and equalizer manager on demand. The retained, activity, view-model and
 * service components come from builders handed out by the level above, and each one keeps
 * references back up to its parents. ViewModels are created by a second id-switched provider that
 * wraps the application-wide repositories in new use cases. Services, the splash activity and a
 * session receiver get fields set by member injection.
 */
package app.di;

import android.app.Activity;
import android.app.Service;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import audio.AudioEffectController;
import audio.control.AudioEffectManager;
import audio.AudioManagerWrapper;
import audio.control.SystemVolumeDataSource;

import com.belvotro.equalizer.free.core.App;
import com.belvotro.equalizer.free.ui.flow.base.activities.IntroActivity;
import com.belvotro.equalizer.free.ui.flow.base.activities.MainActivity;
import com.belvotro.equalizer.free.ui.flow.base.activities.SplashActivity;
import com.belvotro.equalizer.free.utils.services.EqualizerForegroundService;
import com.belvotro.equalizer.free.utils.services.MediaNotificationListenerService;
import com.google.common.collect.ImmutableMap;
import com.elrorel.equalizer.data.datasource.database.EqualizerDatabase;
import com.elrorel.equalizer.utils.EqualizerManager;

import dao.PresetDao;

import data.LanguageRepository;
import data.SystemRepositoryImpl;
import data.VibrationRepositoryImpl;

import database.DatabaseModule;
import database.PresetDaoModule;

import media.datasource.PlayerAppDataSource;

import repository.PresetRepository;

import drawer.DrawerViewModel;
import drawer.DrawerViewModelBindsKey;
import drawer.DrawerViewModelKeyModule;
import drawer.DrawerViewModelProvideKey;

import app.equalizer.AudioSessionManager;
import app.equalizer.DataStoreSettingsRepository;
import app.equalizer.PresetRepositoryImpl;
import app.equalizer.SystemVolumeRepositoryImpl;

import injection.EqualizerForegroundServiceInjector;
import injection.MediaNotificationListenerServiceInjector;

import interactors.ApplyEqualizerUseCase;
import equalizer.GetEqualizerCapabilitiesUseCase;
import equalizer.DeletePresetUseCase;
import equalizer.GetSelectedPresetIdUseCase;
import equalizer.GetPresetsUseCase;
import equalizer.GetPresetByIdUseCase;
import equalizer.ObserveAudioSettingsUseCase;
import interactors.ObserveEqualizerUseCase;
import equalizer.ApplyAudioSettingsUseCase;
import equalizer.ObservePresetsUseCase;
import equalizer.ObserveSystemVolumeUseCase;
import equalizer.SavePresetUseCase;
import equalizer.SaveSelectedPresetIdUseCase;
import equalizer.SetSystemVolumeUseCase;
import interactors.UpdateEqualizerUseCase;

import ui.intro.IntroViewModel;
import intro.IntroViewModelBindsKey;
import intro.IntroViewModelKeyModule;
import intro.IntroViewModelProvideKey;

import app.language.LanguageViewModel;
import language.LanguageViewModelBindsKey;
import language.LanguageViewModelKeyModule;
import language.LanguageViewModelProvideKey;

import app.locale.AppLanguageSetter;

import app.language.usecase.GetLanguagesUseCase;
import app.language.usecase.GetSelectedLanguageUseCase;
import app.language.usecase.RestoreLanguageUseCase;
import app.language.usecase.SetSelectedLanguageUseCase;

import logging.Logger;

import ui.flow.main.MainViewModel;
import main.MainViewModelBindsKey;
import main.MainViewModelKeyModule;
import main.MainViewModelProvideKey;

import media.MediaRepositoryImpl;

import module.LoggerModule;

import domain.usecase.intro.IsIntroCompletedUseCase;
import domain.usecase.intro.GetIntroCompletedUseCase;
import domain.usecase.intro.GetTipsCompletedUseCase;
import domain.usecase.intro.SetIntroCompletedUseCase;
import domain.usecase.intro.SetTipsCompletedUseCase;

import media.GetTargetAppUseCase;
import media.GetMediaAppsUseCase;
import media.ControlMediaUseCase;
import media.ObserveMediaInfoUseCase;
import targetapp.ObserveTargetAppUseCase;
import media.SetTargetAppUseCase;
import media.RebindNotificationServiceUseCase;
import media.RefreshMediaAppsUseCase;
import media.RefreshMediaInfoUseCase;

import app.preferences.PreferencesDataSourceImpl;

import presets.PresetsViewModel;
import presets.PresetsViewModelBindsKey;
import presets.PresetsViewModelKeyModule;
import presets.PresetsViewModelProvideKey;

import repository.SystemRepository;
import repository.VibrationRepository;

import app.settings.SettingsViewModel;
import settings.SettingsViewModelBindsKey;
import settings.SettingsViewModelKeyModule;
import settings.SettingsViewModelProvideKey;

import app.splash.ui.SplashViewModel;
import splash.SplashViewModelBindsKey;
import splash.SplashViewModelKeyModule;
import splash.SplashViewModelProvideKey;

import usecase.GetMaxVolumeWarningUseCase;
import usecase.GetSettingsUseCase;
import usecase.ObserveSettingsUseCase;
import usecase.SetAppSettingsUseCase;
import usecase.SetMaxVolumeWarningShowedUseCase;
import usecase.VibrateUseCase;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

/**
 * Root of the object graph. Components nest as application, then activity-retained scope, then
 * activity and view-model, with services attached to the application. Each child keeps a
 * reference to its parent and reads shared dependencies through that parent's provider fields
 * instead of building its own.
 */
public final class DaggerAppComponent {

  /**
   * Each call returns an independent builder with no module set.
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Used by ComponentApplication. The application module is the only input, and every case below
   * that calls provideContext reads it, so applicationModule() has to be called before build().
   */
  public static final class AppComponentBuilder {

    /**
     * This field is null until applicationModule() is called, and build() refuses a null value.
     */
    private ApplicationContextModule applicationModule;

    private AppComponentBuilder() {}

    public AppComponentBuilder applicationModule(ApplicationContextModule module) {
      // A null module throws NullPointerException here, at the call site, instead of later inside
      // build().
      this.applicationModule = Preconditions.checkNotNull(module);
      return this;
    }

    public ApplicationComponent build() {
      // Throws IllegalStateException if applicationModule() was never called. Calling build()
      // twice yields two separate graphs, each with its own cached singletons.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationContextModule.class);
      return new AppComponentImpl(applicationModule);
    }
  }

  /**
   * Builds one view-model component. It passes the application and retained components
   * it was created with down to the new component.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {

    /**
     * This parent and the retained one below are passed unchanged into every
     * ViewModelComponentImpl this builder creates.
     */
    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * This value and viewModelLifecycle below start as null and must both be set before build().
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelComponentBuilder(AppComponentImpl component,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponent build() {
      // Both checks run before construction, so a builder missing either value throws
      // IllegalStateException and creates no component.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(component, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * A service component has only the application component as its parent, with no retained or
   * activity level between them.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {

    private final AppComponentImpl component;

    private Service service;

    private ServiceComponentBuilder(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      // The service must be set, although the component then reads only application-level
      // providers.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(component, service);
    }
  }

  /**
   * Handed out by ActivityRetainedComponentImpl.activityComponentBuilder(), so every activity
   * component built from it shares that retained parent.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {

    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private Activity activity;

    private ActivityComponentBuilder(AppComponentImpl component,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // A missing activity throws IllegalStateException before any component is created.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(component, activityRetainedComponent, activity);
    }
  }

  /**
   * Handed out by AppComponentImpl.retainedComponentBuilder(). It needs a SavedStateHandleHolder
   * before build().
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {

    private final AppComponentImpl component;

    private SavedStateHandleHolder savedState;

    private ActivityRetainedComponentBuilder(AppComponentImpl component) {
      this.component = component;
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedState) {
      this.savedState = Preconditions.checkNotNull(savedState);
      return this;
    }

    @Override
    public ActivityRetainedComponent build() {
      Preconditions.checkBuilderRequirement(savedState, SavedStateHandleHolder.class);
      // Each build() creates a new retained component with its own cached lifecycle provider.
      return new ActivityRetainedComponentImpl(component, savedState);
    }
  }

  /**
   * A new instance is made for each builder returned by ActivityComponentImpl.getViewModelComponentBuilder() or getHiltInternalFactoryFactory(). Its
   * seven providers are plain SwitchingProviders, so each get() builds a new ViewModel together
   * with new instances of every use case that ViewModel takes.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponent {

    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * This reference is passed to each SwitchingProvider so its cases can call this component's
     * use case factories.
     */
    private final ViewModelComponentImpl self = this;

    /**
     * These seven fields are package-private and have no caching wrapper. Each get() therefore
     * returns a new ViewModel.
     */
    Provider<DrawerViewModel> drawerViewModelProvider;

    Provider<IntroViewModel> introViewModelProvider;

    Provider<LanguageViewModel> languageViewModelProvider;

    Provider<MainViewModel> mainViewModelProvider;

    Provider<PresetsViewModel> presetsViewModelProvider;

    Provider<SettingsViewModel> settingsViewModelProvider;

    Provider<SplashViewModel> splashViewModelProvider;

    private ViewModelComponentImpl(AppComponentImpl component,
        ActivityRetainedComponentImpl activityRetainedComponent,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;

      // initialize() must finish in the constructor. Otherwise getHiltViewModelMap() would put
      // null providers into an ImmutableMap, which throws.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Ids 0 to 6 must match the cases in SwitchingProvider.get() below and the entries put in
     * getHiltViewModelMap().
     * An id with no case falls to the default branch and throws AssertionError on the first get().
     */
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The last argument is the id that selects the constructor in SwitchingProvider.get().
      this.drawerViewModelProvider = new SwitchingProvider<>(component, activityRetainedComponent, self, 0);
      this.introViewModelProvider = new SwitchingProvider<>(component, activityRetainedComponent, self, 1);
      this.languageViewModelProvider = new SwitchingProvider<>(component, activityRetainedComponent, self, 2);
      this.mainViewModelProvider = new SwitchingProvider<>(component, activityRetainedComponent, self, 3);
      this.presetsViewModelProvider = new SwitchingProvider<>(component, activityRetainedComponent, self, 4);
      this.settingsViewModelProvider = new SwitchingProvider<>(component, activityRetainedComponent, self, 5);
      this.splashViewModelProvider = new SwitchingProvider<>(component, activityRetainedComponent, self, 6);
    }

    /**
     * Each factory below returns a new use case on every call, but it reads an application-level
     * cached provider. For example, savePresetUseCase() and deletePresetUseCase() both wrap the
     * one PresetRepositoryImpl held behind presetRepositoryProvider.
     */
    RestoreLanguageUseCase restoreLanguageUseCase() {
      return new RestoreLanguageUseCase(component.languageRepositoryProvider.get(), component.appLanguageSetterProvider.get());
    }

    SavePresetUseCase savePresetUseCase() {
      return new SavePresetUseCase(component.presetRepositoryProvider.get());
    }

    SaveSelectedPresetIdUseCase saveSelectedPresetIdUseCase() {
      return new SaveSelectedPresetIdUseCase(component.dataStoreSettingsRepositoryProvider.get());
    }

    SetAppSettingsUseCase setAppSettingsUseCase() {
      // This setter and the observe and get settings factories all read systemRepositoryProvider,
      // so writes and reads reach the same SystemRepositoryImpl.
      return new SetAppSettingsUseCase(component.systemRepositoryProvider.get());
    }

    SetIntroCompletedUseCase setIntroCompletedUseCase() {
      return new SetIntroCompletedUseCase(component.systemRepositoryProvider.get());
    }

    SetMaxVolumeWarningShowedUseCase setMaxVolumeWarningShowedUseCase() {
      return new SetMaxVolumeWarningShowedUseCase(component.systemRepositoryProvider.get());
    }

    SetSelectedLanguageUseCase setSelectedLanguageUseCase() {
      return new SetSelectedLanguageUseCase(component.languageRepositoryProvider.get());
    }

    SetSystemVolumeUseCase setSystemVolumeUseCase() {
      // This reaches the same cached SystemVolumeRepositoryImpl that the foreground service
      // receives directly.
      return new SetSystemVolumeUseCase(component.systemVolumeRepositoryImplProvider.get());
    }

    SetTargetAppUseCase setTargetAppUseCase() {
      return new SetTargetAppUseCase(component.systemRepositoryProvider.get());
    }

    SetTipsCompletedUseCase setTipsCompletedUseCase() {
      return new SetTipsCompletedUseCase(component.systemRepositoryProvider.get());
    }

    VibrateUseCase vibrateUseCase() {
      // vibrationRepositoryProvider is the cached alias. Reading vibrationRepositoryImplProvider
      // directly would build a second repository.
      return new VibrateUseCase(component.vibrationRepositoryProvider.get());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // An empty map means this component creates no ViewModel through an assisted factory.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Seven entries, one for each provider assigned in initialize(). The expected size matches
     * that count. Adding a ViewModel needs a new provider field, a new id, a new case in
     * SwitchingProvider and a new put here. The same seven classes appear under their ProvideKey
     * names in ActivityComponentImpl.getViewModelKeys().
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The raw casts widen each typed provider to Provider<ViewModel>. LazyClassKeyMap answers a
      // lookup by Class through that class's name string, so building the map loads none of the
      // ViewModel classes.
      return LazyClassKeyMap.of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(7).put(DrawerViewModelBindsKey.lazyClassKeyName, ((javax.inject.Provider) (drawerViewModelProvider))).put(IntroViewModelBindsKey.lazyClassKeyName, ((javax.inject.Provider) (introViewModelProvider))).put(LanguageViewModelBindsKey.lazyClassKeyName, ((javax.inject.Provider) (languageViewModelProvider))).put(MainViewModelBindsKey.lazyClassKeyName, ((javax.inject.Provider) (mainViewModelProvider))).put(PresetsViewModelBindsKey.lazyClassKeyName, ((javax.inject.Provider) (presetsViewModelProvider))).put(SettingsViewModelBindsKey.lazyClassKeyName, ((javax.inject.Provider) (settingsViewModelProvider))).put(SplashViewModelBindsKey.lazyClassKeyName, ((javax.inject.Provider) (splashViewModelProvider))).build());
    }

    ApplyAudioSettingsUseCase applyAudioSettingsUseCase() {
      // This shares the cached AudioSessionManager and DataStoreSettingsRepository with the three
      // use cases AppComponentImpl builds for EqualizerManager.
      return new ApplyAudioSettingsUseCase(component.audioSessionManagerProvider.get(), component.dataStoreSettingsRepositoryProvider.get());
    }

    ControlMediaUseCase controlMediaUseCase() {
      // Every media use case here wraps the same MediaRepositoryImpl that both services receive.
      return new ControlMediaUseCase(component.mediaRepositoryImplProvider.get());
    }

    DeletePresetUseCase deletePresetUseCase() {
      return new DeletePresetUseCase(component.presetRepositoryProvider.get());
    }

    GetLanguagesUseCase getLanguagesUseCase() {
      return new GetLanguagesUseCase(component.languageRepositoryProvider.get());
    }

    GetEqualizerCapabilitiesUseCase getEqualizerCapabilitiesUseCase() {
      // The capabilities come from the single AudioSessionManager, which wraps the single
      // AudioEffectManager.
      return new GetEqualizerCapabilitiesUseCase(component.audioSessionManagerProvider.get());
    }

    GetMediaAppsUseCase getMediaAppsUseCase() {
      return new GetMediaAppsUseCase(component.mediaRepositoryImplProvider.get());
    }

    ObserveMediaInfoUseCase observeMediaInfoUseCase() {
      return new ObserveMediaInfoUseCase(component.mediaRepositoryImplProvider.get());
    }

    GetPresetByIdUseCase getPresetByIdUseCase() {
      return new GetPresetByIdUseCase(component.presetRepositoryProvider.get());
    }

    GetPresetsUseCase getPresetsUseCase() {
      return new GetPresetsUseCase(component.presetRepositoryProvider.get());
    }

    GetSelectedLanguageUseCase getSelectedLanguageUseCase() {
      return new GetSelectedLanguageUseCase(component.languageRepositoryProvider.get());
    }

    GetSelectedPresetIdUseCase getSelectedPresetIdUseCase() {
      return new GetSelectedPresetIdUseCase(component.dataStoreSettingsRepositoryProvider.get());
    }

    GetTargetAppUseCase getTargetAppUseCase() {
      // Both target-app factories, get and set, read the same SystemRepositoryImpl through
      // systemRepositoryProvider.
      return new GetTargetAppUseCase(component.systemRepositoryProvider.get());
    }

    IsIntroCompletedUseCase isIntroCompletedUseCase() {
      return new IsIntroCompletedUseCase(component.systemRepositoryProvider.get());
    }

    GetMaxVolumeWarningUseCase getMaxVolumeWarningUseCase() {
      return new GetMaxVolumeWarningUseCase(component.systemRepositoryProvider.get());
    }

    GetIntroCompletedUseCase getIntroCompletedUseCase() {
      return new GetIntroCompletedUseCase(component.systemRepositoryProvider.get());
    }

    GetTipsCompletedUseCase getTipsCompletedUseCase() {
      return new GetTipsCompletedUseCase(component.systemRepositoryProvider.get());
    }

    ObserveSettingsUseCase observeSettingsUseCase() {
      return new ObserveSettingsUseCase(component.systemRepositoryProvider.get());
    }

    ObserveAudioSettingsUseCase observeAudioSettingsUseCase() {
      return new ObserveAudioSettingsUseCase(component.dataStoreSettingsRepositoryProvider.get());
    }

    ObservePresetsUseCase observePresetsUseCase() {
      return new ObservePresetsUseCase(component.presetRepositoryProvider.get());
    }

    ObserveSystemVolumeUseCase observeSystemVolumeUseCase() {
      return new ObserveSystemVolumeUseCase(component.systemVolumeRepositoryImplProvider.get());
    }

    ObserveTargetAppUseCase observeTargetAppUseCase() {
      return new ObserveTargetAppUseCase(component.systemRepositoryProvider.get());
    }

    RebindNotificationServiceUseCase rebindNotificationServiceUseCase() {
      // The rebind goes through the MediaRepositoryImpl that MediaNotificationListenerService also
      // holds.
      return new RebindNotificationServiceUseCase(component.mediaRepositoryImplProvider.get());
    }

    RefreshMediaAppsUseCase refreshMediaAppsUseCase() {
      return new RefreshMediaAppsUseCase(component.mediaRepositoryImplProvider.get());
    }

    RefreshMediaInfoUseCase refreshMediaInfoUseCase() {
      return new RefreshMediaInfoUseCase(component.mediaRepositoryImplProvider.get());
    }

    /**
     * One class serves all seven ViewModel providers. The unchecked cast to T holds only while
     * each field's type matches the id it was given.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {

      private final AppComponentImpl component;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ViewModelComponentImpl self;

      /**
       * Fixed at construction. It must be one of the ids 0 to 6.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl component,
          ActivityRetainedComponentImpl activityRetainedComponent, ViewModelComponentImpl self,
          int id) {
        this.component = component;
        this.activityRetainedComponent = activityRetainedComponent;
        this.self = self;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Every ViewModel takes the shared Logger first. MainViewModel then takes 26 use cases, in
        // the order of its constructor.
        switch (id) {
          case 0: // drawer.DrawerViewModel 
          // observeSettingsUseCase and setAppSettingsUseCase both wrap the shared
          // SystemRepository, so this ViewModel sees its own writes.
          return (T) new DrawerViewModel(component.loggerProvider.get(), self.observeTargetAppUseCase(), self.observeSettingsUseCase(), self.setAppSettingsUseCase());

          case 1: // ui.intro.IntroViewModel 
          return (T) new IntroViewModel(component.loggerProvider.get(), self.setIntroCompletedUseCase());

          case 2: // app.language.LanguageViewModel 
          // restoreLanguageUseCase and setSelectedLanguageUseCase share the single cached
          // LanguageRepository, and the restore use case also uses the single AppLanguageSetter.
          return (T) new LanguageViewModel(component.loggerProvider.get(), self.getSelectedLanguageUseCase(), self.setSelectedLanguageUseCase(), self.getLanguagesUseCase(), self.isIntroCompletedUseCase(), self.restoreLanguageUseCase());

          case 3: // ui.flow.main.MainViewModel 
          // Arguments must follow the constructor's order exactly. Several argument pairs, such as
          // set and observe settings, wrap the same repository.
          return (T) new MainViewModel(component.loggerProvider.get(), self.getTargetAppUseCase(), self.setTargetAppUseCase(), self.controlMediaUseCase(), self.getMediaAppsUseCase(), self.refreshMediaAppsUseCase(), self.refreshMediaInfoUseCase(), self.rebindNotificationServiceUseCase(), self.observeMediaInfoUseCase(), self.getEqualizerCapabilitiesUseCase(), self.observeAudioSettingsUseCase(), self.applyAudioSettingsUseCase(), self.observePresetsUseCase(), self.savePresetUseCase(), self.getPresetByIdUseCase(), self.saveSelectedPresetIdUseCase(), self.getSelectedPresetIdUseCase(), self.setSystemVolumeUseCase(), self.observeSystemVolumeUseCase(), self.vibrateUseCase(), self.setAppSettingsUseCase(), self.observeSettingsUseCase(), self.getTipsCompletedUseCase(), self.setTipsCompletedUseCase(), self.restoreLanguageUseCase(), self.getMaxVolumeWarningUseCase(), self.setMaxVolumeWarningShowedUseCase());

          case 4: // presets.PresetsViewModel 
          return (T) new PresetsViewModel(component.loggerProvider.get(), self.getPresetsUseCase(), self.savePresetUseCase(), self.deletePresetUseCase());

          case 5: // app.settings.SettingsViewModel 
          // Takes nothing beyond the Logger.
          return (T) new SettingsViewModel(component.loggerProvider.get());

          case 6: // app.splash.ui.SplashViewModel 
          // This restore use case is new on each get(), but it restores through the same cached
          // LanguageRepository as LanguageViewModel.
          return (T) new SplashViewModel(component.loggerProvider.get(), self.restoreLanguageUseCase());

          // Reached only if initialize() assigned an id with no case here.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Created once per build() of an ActivityComponentBuilder. It holds no providers of its own and
   * reads the application's fields directly.
   */
  private static final class ActivityComponentImpl extends ActivityComponent {

    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl self = this;

    private ActivityComponentImpl(AppComponentImpl component,
        ActivityRetainedComponentImpl activityRetainedComponent, Activity activityParam) {
      this.component = component;
      this.activityRetainedComponent = activityRetainedComponent;


    }

    /**
     * This body is empty, so nothing is set on MainActivity here. The same holds for IntroActivity
     * below.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      // A new use case is built on each injection around the cached SystemRepository. The field is
      // written directly, so it must be accessible from this class.
      splashActivity.getIntroCompletedUseCase = new GetIntroCompletedUseCase(component.systemRepositoryProvider.get());
    }

    @Override
    public void injectIntroActivity(IntroActivity introActivity) {
    }

    /**
     * The same seven ViewModels as ViewModelComponentImpl.getHiltViewModelMap(), keyed by their ProvideKey
     * names. Each value comes from that ViewModel's KeyModule.provide().
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Rebuilt on every call. getHiltInternalFactoryFactory() calls it each time it creates a
      // factory.
      return LazyClassKeyMap.of(ImmutableMap.<String, Boolean>builderWithExpectedSize(7).put(DrawerViewModelProvideKey.lazyClassKeyName, DrawerViewModelKeyModule.provide()).put(IntroViewModelProvideKey.lazyClassKeyName, IntroViewModelKeyModule.provide()).put(LanguageViewModelProvideKey.lazyClassKeyName, LanguageViewModelKeyModule.provide()).put(MainViewModelProvideKey.lazyClassKeyName, MainViewModelKeyModule.provide()).put(PresetsViewModelProvideKey.lazyClassKeyName, PresetsViewModelKeyModule.provide()).put(SettingsViewModelProvideKey.lazyClassKeyName, SettingsViewModelKeyModule.provide()).put(SplashViewModelProvideKey.lazyClassKeyName, SplashViewModelKeyModule.provide()).build());
    }

    /**
     * Returns a new builder on every call, so each view-model component gets its own
     * providers. Only the parent references passed in are shared between them.
     */
    @Override
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelComponentBuilder(component, activityRetainedComponent);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The key map marks which ViewModel classes the factory creates through the view-model
      // component. The builder it receives is new and carries this component's two parents.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelComponentBuilder(component, activityRetainedComponent));
    }
  }

  /**
   * The retained level. It holds a single provider, created once per instance in initialize(), and
   * getActivityRetainedLifecycle() returns whatever that provider yields.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {

    private final AppComponentImpl component;

    private final ActivityRetainedComponentImpl self = this;

    /**
     * Because of the DoubleCheck wrapper, every getActivityRetainedLifecycle() call on one
     * retained component returns the same object.
     */
    Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(AppComponentImpl component, SavedStateHandleHolder savedStateParam) {
      this.component = component;

      initialize(savedStateParam);

    }

    private void initialize(final SavedStateHandleHolder savedStateParam) {
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(component, self, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Passes self, so every activity component built from this builder has this retained
      // component as its parent.
      return new ActivityComponentBuilder(component, self);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {

      private final AppComponentImpl component;

      private final ActivityRetainedComponentImpl self;

      private final int id;

      SwitchingProvider(AppComponentImpl component, ActivityRetainedComponentImpl self, int id) {
        this.component = component;
        this.self = self;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // ActivityRetainedLifecycle 
          // The DoubleCheck wrapper in initialize() means this runs at most once for each retained
          // component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Only id 0 exists at this level.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The two use case factories here build the same way as the ones in
   * ViewModelComponentImpl and read the same provider fields. Keep them in step so
   * services and ViewModels work against the same volume repository and settings repository
   * providers.
   */
  private static final class ServiceComponentImpl extends ServiceComponent {

    private final AppComponentImpl component;

    private final ServiceComponentImpl self = this;

    private ServiceComponentImpl(AppComponentImpl component, Service serviceParam) {
      this.component = component;


    }

    @Override
    public void injectMediaNotificationListenerService(MediaNotificationListenerService mediaNotificationListenerService) {
      // Delegates to the private helper, which sets the repository, system repository and logger.
      injectNotificationService(mediaNotificationListenerService);
    }

    @Override
    public void injectEqualizerForegroundService(EqualizerForegroundService equalizerForegroundService) {
      // Delegates to the helper that sets the seven members listed in its comment.
      injectForegroundService(equalizerForegroundService);
    }

    /**
     * The foreground service receives seven members. The EqualizerManager, SystemRepository,
     * MediaRepositoryImpl, SystemVolumeRepositoryImpl and Logger are the application's shared
     * instances. The two use cases are new for each injection.
     */
    private EqualizerForegroundService injectForegroundService(
        EqualizerForegroundService instance) {
      // The first injection may build a long chain. equalizerManagerProvider.get() runs case 17,
      // which builds the AudioSessionManager (case 7), the AudioEffectManager (case 8) and the
      // DataStoreSettingsRepository (case 9) if they do not exist yet.
      EqualizerForegroundServiceInjector.injectEqualizerManager(instance, component.equalizerManagerProvider.get());
      EqualizerForegroundServiceInjector.injectSystemRepository(instance, component.systemRepositoryProvider.get());
      // Resolving this may first build PlayerAppDataSource (case 6) and SystemRepositoryImpl (case
      // 1), which in turn needs PreferencesDataSourceImpl (case 2).
      EqualizerForegroundServiceInjector.injectMediaRepository(instance, component.mediaRepositoryImplProvider.get());
      EqualizerForegroundServiceInjector.injectSystemVolumeRepository(instance, component.systemVolumeRepositoryImplProvider.get());
      // The use case is new, but it wraps the same SystemVolumeRepositoryImpl set on the line
      // above.
      EqualizerForegroundServiceInjector.injectObserveSystemVolumeUseCase(instance, observeSystemVolumeUseCase());
      EqualizerForegroundServiceInjector.injectSaveSelectedPresetIdUseCase(instance, saveSelectedPresetIdUseCase());
      EqualizerForegroundServiceInjector.injectLogger(instance, component.loggerProvider.get());
      return instance;
    }

    private MediaNotificationListenerService injectNotificationService(
        MediaNotificationListenerService instance) {
      // This is the same MediaRepositoryImpl the foreground service and the media use cases
      // receive, so all three see one repository.
      MediaNotificationListenerServiceInjector.injectMediaRepository(instance, component.mediaRepositoryImplProvider.get());
      MediaNotificationListenerServiceInjector.injectSystemRepository(instance, component.systemRepositoryProvider.get());
      MediaNotificationListenerServiceInjector.injectLogger(instance, component.loggerProvider.get());
      return instance;
    }

    ObserveSystemVolumeUseCase observeSystemVolumeUseCase() {
      return new ObserveSystemVolumeUseCase(component.systemVolumeRepositoryImplProvider.get());
    }

    SaveSelectedPresetIdUseCase saveSelectedPresetIdUseCase() {
      return new SaveSelectedPresetIdUseCase(component.dataStoreSettingsRepositoryProvider.get());
    }
  }

  /**
   * Application-wide providers. Each field is named after the type it yields.
   */
  private static final class AppComponentImpl extends ApplicationComponent {

    /**
     * Every case that needs a Context passes this module to provideContext. build() guarantees it
     * is not null.
     */
    private final ApplicationContextModule applicationModule;

    /**
     * This self reference is given to each SwitchingProvider so its cases can reach sibling
     * provider fields.
     */
    private final AppComponentImpl component = this;

    /**
     * The provider fields are package-private so that child components and the use case factories
     * can call get() on them.
     */
    Provider<EqualizerDatabase> databaseProvider;

    Provider<PresetDao> presetDaoProvider;

    /**
     * This provider and the other three Impl providers assigned without DoubleCheck have no
     * caching of their own. Each direct get() would build a new object, so reads go through their
     * cached alias fields.
     */
    Provider<AudioEffectManager> audioEffectManagerProvider;

    Provider<EqualizerManager> equalizerManagerProvider;

    Provider<PresetRepository> presetRepositoryProvider;

    Provider<SystemVolumeDataSource> systemVolumeDataSourceProvider;

    Provider<AudioEffectController> audioEffectControllerProvider;

    Provider<VibrationRepositoryImpl> vibrationRepositoryImplProvider;

    Provider<SystemVolumeRepositoryImpl> systemVolumeRepositoryImplProvider;

    Provider<PreferencesDataSourceImpl> preferencesDataSourceImplProvider;

    Provider<MediaRepositoryImpl> mediaRepositoryImplProvider;

    /**
     * Read only through systemRepositoryProvider, whose wrapper holds the one
     * SystemRepositoryImpl.
     */
    Provider<SystemRepositoryImpl> systemRepositoryImplProvider;

    Provider<LanguageRepository> languageRepositoryProvider;

    Provider<AudioSessionManager> audioSessionManagerProvider;

    Provider<PresetRepositoryImpl> presetRepositoryImplProvider;

    Provider<Logger> loggerProvider;

    Provider<AudioManagerWrapper> audioManagerWrapperProvider;

    Provider<DataStoreSettingsRepository> dataStoreSettingsRepositoryProvider;

    Provider<SystemRepository> systemRepositoryProvider;

    Provider<AppLanguageSetter> appLanguageSetterProvider;

    Provider<PlayerAppDataSource> playerAppDataSourceProvider;

    Provider<VibrationRepository> vibrationRepositoryProvider;

    private AppComponentImpl(ApplicationContextModule applicationModuleParam) {
      this.applicationModule = applicationModuleParam;
      // initialize() runs inside the constructor, so every field is assigned before build()
      // returns the component.
      initialize(applicationModuleParam);

    }

    /**
     * Each id names a case in SwitchingProvider.get() below. Assignment order differs from id
     * order and does not matter. Every field must still be assigned before the first get(),
     * because each case reads other fields. For example, presetRepositoryProvider.get() resolves id
     * 10, which reads presetDaoProvider (id 11), which reads databaseProvider (id 12).
     */
    private void initialize(final ApplicationContextModule applicationModuleParam) {
      // Apart from the four uncached providers read only through their aliases, every provider
      // here is DoubleCheck-wrapped. Each becomes one application-wide instance, created on its
      // first get().
      this.loggerProvider = DoubleCheck.provider(new SwitchingProvider<Logger>(component, 0));
      this.preferencesDataSourceImplProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesDataSourceImpl>(component, 2));
      // The provider is kept in one field and exposed through another under a different type.
      // systemRepositoryImplProvider yields a SystemRepositoryImpl, and systemRepositoryProvider
      // serves it as a SystemRepository. The raw cast drops the type argument so this assignment
      // compiles. The same pairing covers audioEffectManagerProvider and
      // audioEffectControllerProvider, presetRepositoryImplProvider and presetRepositoryProvider,
      // and vibrationRepositoryImplProvider and vibrationRepositoryProvider.
      this.systemRepositoryImplProvider = new SwitchingProvider<SystemRepositoryImpl>(component, 1);
      // The wrapper, not the inner provider, keeps SystemRepositoryImpl to one instance. It is
      // created on the first systemRepositoryProvider.get().
      this.systemRepositoryProvider = DoubleCheck.provider((Provider) systemRepositoryImplProvider);
      this.appLanguageSetterProvider = DoubleCheck.provider(new SwitchingProvider<AppLanguageSetter>(component, 4));
      this.languageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LanguageRepository>(component, 3));
      this.playerAppDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<PlayerAppDataSource>(component, 6));
      this.mediaRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<MediaRepositoryImpl>(component, 5));
      this.audioEffectManagerProvider = new SwitchingProvider<AudioEffectManager>(component, 8);
      // AudioSessionManager in case 7 reads this alias. The alias must be assigned before the
      // first get() on audioSessionManagerProvider.
      this.audioEffectControllerProvider = DoubleCheck.provider((Provider) audioEffectManagerProvider);
      this.audioSessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<AudioSessionManager>(component, 7));
      this.dataStoreSettingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DataStoreSettingsRepository>(component, 9));
      this.presetRepositoryImplProvider = new SwitchingProvider<PresetRepositoryImpl>(component, 10);
      this.presetRepositoryProvider = DoubleCheck.provider((Provider) presetRepositoryImplProvider);
      this.presetDaoProvider = DoubleCheck.provider(new SwitchingProvider<PresetDao>(component, 11));
      // The EqualizerDatabase is created at most once, when presetDaoProvider first resolves case
      // 11.
      this.databaseProvider = DoubleCheck.provider(new SwitchingProvider<EqualizerDatabase>(component, 12));
      this.systemVolumeRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<SystemVolumeRepositoryImpl>(component, 13));
      this.audioManagerWrapperProvider = DoubleCheck.provider(new SwitchingProvider<AudioManagerWrapper>(component, 15));
      this.systemVolumeDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<SystemVolumeDataSource>(component, 14));
      this.vibrationRepositoryImplProvider = new SwitchingProvider<VibrationRepositoryImpl>(component, 16);
      this.vibrationRepositoryProvider = DoubleCheck.provider((Provider) vibrationRepositoryImplProvider);
      // Case 17 runs only once behind this wrapper, so the use cases it builds are also created
      // once.
      this.equalizerManagerProvider = DoubleCheck.provider(new SwitchingProvider<EqualizerManager>(component, 17));
    }

    @Override
    public void injectApp(App app) {
    }

    @Override
    public void injectSessionReceiver(com.elrorel.equalizer.domain.receivers.SessionReceiver receiver) {
      // The receiver gets the single cached EqualizerManager, the same one the foreground service
      // receives. The field must be accessible from this class.
      receiver.equalizerManager = equalizerManagerProvider.get();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call gives a new builder, and so a new retained component with its own lifecycle.
      return new ActivityRetainedComponentBuilder(component);
    }

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
      // Each call gives a new builder. Every service component built from it reads this
      // component's providers.
      return new ServiceComponentBuilder(component);
    }

    /**
     * These three use cases are built fresh for each EqualizerManager (case 17). All of them read
     * audioSessionManagerProvider and dataStoreSettingsRepositoryProvider.
     */
    ApplyEqualizerUseCase applyEqualizerUseCase() {
      return new ApplyEqualizerUseCase(audioSessionManagerProvider.get(), dataStoreSettingsRepositoryProvider.get());
    }

    ObserveEqualizerUseCase observeEqualizerUseCase() {
      // Like the other two equalizer use cases, this one is new on each call but wraps cached
      // objects.
      return new ObserveEqualizerUseCase(audioSessionManagerProvider.get(), dataStoreSettingsRepositoryProvider.get());
    }

    /**
     * VibrationRepositoryImpl (case 16) gets its settings through this use case, which reads
     * systemRepositoryProvider.
     */
    GetSettingsUseCase getSettingsUseCase() {
      return new GetSettingsUseCase(systemRepositoryProvider.get());
    }

    UpdateEqualizerUseCase updateEqualizerUseCase() {
      return new UpdateEqualizerUseCase(audioSessionManagerProvider.get(), dataStoreSettingsRepositoryProvider.get());
    }

    /**
     * The only state is the id. All caching lives in the DoubleCheck wrappers assigned around
     * these providers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {

      private final AppComponentImpl component;

      private final int id;

      SwitchingProvider(AppComponentImpl component, int id) {
        this.component = component;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // logging.Logger 
          // Wrapped once, so every ViewModel, service and repository that takes a Logger receives
          // the same one.
          return (T) LoggerModule.provideLogger();

          case 1: // data.SystemRepositoryImpl 
          // Takes the cached PreferencesDataSourceImpl, the same one LanguageRepository receives
          // in case 3.
          return (T) new SystemRepositoryImpl(component.preferencesDataSourceImplProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule));

          case 2: // app.preferences.PreferencesDataSourceImpl 
          return (T) new PreferencesDataSourceImpl(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule));

          case 3: // data.LanguageRepository 
          // AppLanguageSetter comes from its cached provider, so this repository and
          // RestoreLanguageUseCase share one setter.
          return (T) new LanguageRepository(component.preferencesDataSourceImplProvider.get(), component.appLanguageSetterProvider.get());

          case 4: // app.locale.AppLanguageSetter 
          return (T) new AppLanguageSetter();

          case 5: // media.MediaRepositoryImpl 
          // Building this resolves case 6, case 1 and case 0 first, if those objects do not exist
          // yet.
          return (T) new MediaRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule), component.playerAppDataSourceProvider.get(), component.systemRepositoryProvider.get(), component.loggerProvider.get());

          case 6: // media.datasource.PlayerAppDataSource 
          return (T) new PlayerAppDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule), component.loggerProvider.get());

          case 7: // app.equalizer.AudioSessionManager 
          // The AudioEffectManager arrives through the cached alias, so the session manager shares
          // the one instance.
          return (T) new AudioSessionManager(component.audioEffectControllerProvider.get());

          case 8: // audio.control.AudioEffectManager 
          return (T) new AudioEffectManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule));

          case 9: // app.equalizer.DataStoreSettingsRepository 
          return (T) new DataStoreSettingsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule));

          case 10: // app.equalizer.PresetRepositoryImpl 
          return (T) new PresetRepositoryImpl(component.presetDaoProvider.get());

          case 11: // dao.PresetDao 
          // The DAO comes from the single database, so every PresetRepositoryImpl read reaches the
          // same store.
          return (T) PresetDaoModule.providePresetDao(component.databaseProvider.get());

          case 12: // com.elrorel.equalizer.data.datasource.database.EqualizerDatabase 
          return (T) DatabaseModule.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule));

          // A three-step chain: id 13 reads systemVolumeDataSourceProvider (id 14), which reads
          // audioManagerWrapperProvider (id 15) for its AudioManagerWrapper.
          case 13: // app.equalizer.SystemVolumeRepositoryImpl 
          return (T) new SystemVolumeRepositoryImpl(component.systemVolumeDataSourceProvider.get());

          case 14: // audio.control.SystemVolumeDataSource 
          return (T) new SystemVolumeDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule), component.audioManagerWrapperProvider.get());

          case 15: // audio.AudioManagerWrapper 
          // Built once. SystemVolumeDataSource in case 14 is the only case that reads it.
          return (T) new AudioManagerWrapper(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule));

          case 16: // data.VibrationRepositoryImpl 
          // getSettingsUseCase() builds a new use case per call. Because this case runs once
          // behind DoubleCheck, the repository holds a single one.
          return (T) new VibrationRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationModule), component.getSettingsUseCase());

          case 17: // com.elrorel.equalizer.utils.EqualizerManager 
          // There is one EqualizerManager. Its three new use cases and its last two arguments all
          // wrap the same AudioSessionManager and DataStoreSettingsRepository.
          return (T) new EqualizerManager(component.observeEqualizerUseCase(), component.updateEqualizerUseCase(), component.applyEqualizerUseCase(), component.dataStoreSettingsRepositoryProvider.get(), component.audioSessionManagerProvider.get());

          // Reached only for an id outside 0 to 17.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
