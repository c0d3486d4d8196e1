/*
 * Registers ServerSetupViewModel with Hilt's view-model map through two Dagger modules.
 * BindsModule binds the injected ServerSetupViewModel under its class key as a ViewModel.
 * KeyModule puts true under the same key.
 */
package com.eldavex.isp.ui.setup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ServerSetupViewModel_HiltModules {
  private ServerSetupViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ServerSetupViewModel.class)
    public abstract ViewModel binds(ServerSetupViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ServerSetupViewModel.class)
    public static boolean provide() {
      // A constant true; only the presence of the ServerSetupViewModel key in the map carries
      // meaning.
      return true;
    }
  }
}
