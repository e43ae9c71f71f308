// Stand-in for Fabric Loader's main entry point.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
