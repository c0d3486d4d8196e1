/*
 * Places CollectionHistoryViewModel into two Dagger multibinding maps keyed lazily by its class.
 * BindsModule binds the key to the view model as a ViewModel, while KeyModule binds the same key
 * to true.
 */
package com.eldavex.isp.ui.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CollectionHistoryViewModel_HiltModules {
  private CollectionHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CollectionHistoryViewModel.class)
    public abstract ViewModel binds(CollectionHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CollectionHistoryViewModel.class)
    public static boolean provide() {
      // The value is a fixed marker; the entry's class key carries the meaning.
      return true;
    }
  }
}
