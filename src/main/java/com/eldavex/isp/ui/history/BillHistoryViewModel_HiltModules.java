/*
 * Adds BillHistoryViewModel to two Dagger maps under a lazy class key. BindsModule binds the key
 * to the view model upcast to ViewModel, and KeyModule binds the same key to true.
 */
package com.eldavex.isp.ui.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BillHistoryViewModel_HiltModules {
  private BillHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BillHistoryViewModel.class)
    public abstract ViewModel binds(BillHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BillHistoryViewModel.class)
    public static boolean provide() {
      // The constant holds no information; only the entry's class key distinguishes it.
      return true;
    }
  }
}
