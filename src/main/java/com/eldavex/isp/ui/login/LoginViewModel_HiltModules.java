/*
 * Registers LoginViewModel with Hilt's view-model map through two Dagger modules. BindsModule maps
 * the LoginViewModel class key to the injected instance, typed as ViewModel. KeyModule maps the
 * same class key to true.
 */
package com.eldavex.isp.ui.login;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LoginViewModel.class)
    public static boolean provide() {
      // The value is constant; only the presence of the LoginViewModel key in the map carries
      // meaning.
      return true;
    }
  }
}
