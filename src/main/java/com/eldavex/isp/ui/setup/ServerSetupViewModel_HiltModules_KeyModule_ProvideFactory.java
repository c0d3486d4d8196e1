/*
 * Exposes KeyModule.provide through Dagger's Factory interface using one shared instance. create
 * always returns the held INSTANCE, and get boxes the constant from KeyModule.provide into a
 * Boolean.
 */
package com.eldavex.isp.ui.setup;

import dagger.internal.Factory;

public final class ServerSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ServerSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServerSetupViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first initialised, on the first create call; JVM class
     * initialisation makes this lazy and thread-safe.
     */
    private static final ServerSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServerSetupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
