package app.provider.api;

import com.google.firebase.inject.Provider;

public interface ProviderCallback {
    void registerProvider(Provider provider);
}
