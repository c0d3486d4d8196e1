/*
 * Registers MainViewModel with Hilt's view-model map through two Dagger modules. BindsModule binds
 * the injected MainViewModel under its class key as a ViewModel. KeyModule puts true under the
 * same key.
 */
package com.eldavex.isp.ui.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainViewModel_HiltModules {
  private MainViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    public abstract ViewModel binds(MainViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    public static boolean provide() {
      // A constant true; what matters is only that the MainViewModel class key appears in the map.
      return true;
    }
  }
}
