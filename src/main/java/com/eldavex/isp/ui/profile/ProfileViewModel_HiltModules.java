/*
 * Registers ProfileViewModel with Hilt's view-model map through two Dagger modules. BindsModule
 * maps the ProfileViewModel class key to the injected instance as a ViewModel. KeyModule maps the
 * same key to true.
 */
package com.eldavex.isp.ui.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProfileViewModel.class)
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfileViewModel.class)
    public static boolean provide() {
      // The value never varies; only the ProfileViewModel key being present in the map matters.
      return true;
    }
  }
}
