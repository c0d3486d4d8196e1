/*
 * Exposes BillHistoryViewModel_HiltModules.KeyModule.provide as a Boolean factory. With no
 * dependencies to hold, create returns one shared instance from InstanceHolder, which the JVM
 * initializes on first access.
 */
package com.eldavex.isp.ui.history;

import dagger.internal.Factory;

public final class BillHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the constant true into a Boolean.
    return provide();
  }

  public static BillHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BillHistoryViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BillHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BillHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
