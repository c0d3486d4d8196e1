/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. Because provide takes no inputs and
 * always returns true, create hands out one shared instance held in InstanceHolder.
 */
package com.eldavex.isp.ui.collection;

import dagger.internal.Factory;

public final class BillCollectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // The primitive true is boxed to Boolean to fit the Factory interface.
    return provide();
  }

  public static BillCollectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BillCollectionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BillCollectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BillCollectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
