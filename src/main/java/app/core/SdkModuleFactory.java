package app.core;

public final class SdkModuleFactory implements Provider {
    public final ContextModule module;

    public SdkModuleFactory(ContextModule module) {
        this.module = module;
    }

    /**
     * Passes sdkConfig to Preconditions with a message that this provider must not return null.
     */
    public static SdkConfig provideSdk(ContextModule module) {
        SdkConfig config = module.sdkConfig;
        Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }

    @Override
    public final Object get() {
        return provideSdk(this.module);
    }
}
