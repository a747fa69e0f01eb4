package app.di;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;

import javax.inject.Provider;

/** One view model's component: the map of view-model providers keyed by class. */
public abstract class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent,
    GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

  @Override
  public abstract Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap();

  @Override
  public abstract Map<Class<?>, Object> getHiltViewModelAssistedMap();
}
