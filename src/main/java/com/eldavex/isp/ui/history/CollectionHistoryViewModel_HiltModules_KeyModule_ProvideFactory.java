/*
 * Turns CollectionHistoryViewModel_HiltModules.KeyModule.provide into a Dagger Factory of Boolean.
 * Since the factory has no state, create always returns the one instance in InstanceHolder, built
 * when that holder class is first used.
 */
package com.eldavex.isp.ui.history;

import dagger.internal.Factory;

public final class CollectionHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true from provide into a Boolean.
    return provide();
  }

  public static CollectionHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CollectionHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CollectionHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CollectionHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
