/*
 * Registers PrinterSetupViewModel with Hilt's view-model map through two Dagger modules.
 * BindsModule maps the PrinterSetupViewModel class key to the injected instance as a ViewModel.
 * KeyModule maps the same key to true.
 */
package com.eldavex.isp.ui.printer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PrinterSetupViewModel_HiltModules {
  private PrinterSetupViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PrinterSetupViewModel.class)
    public abstract ViewModel binds(PrinterSetupViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PrinterSetupViewModel.class)
    public static boolean provide() {
      // A constant true; only the presence of the PrinterSetupViewModel key in the map carries
      // meaning.
      return true;
    }
  }
}
