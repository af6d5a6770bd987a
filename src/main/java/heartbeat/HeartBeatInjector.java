/*
 * Builds a component spec from an anonymous HeartBeatModule, registered under the HeartBeatModule
 * class.
 */
package heartbeat;

import components.ComponentSpec;

public abstract class HeartBeatInjector {
  public static ComponentSpec provideController() {
    return ComponentSpec.create(new HeartBeatModule(){}, HeartBeatModule.class);
  }
}
