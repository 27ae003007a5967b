package platform;

import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;

import java.util.Set;

/** The components' user-agent publisher: the library versions of the app's components plus the globally registered ones. */
public final class VersionCollector {
    public final Set<LibraryVersion> versions;
    public final GlobalLibraryVersionRegistrar registrar;

    public VersionCollector(Set versions, GlobalLibraryVersionRegistrar registrar) {
        this.versions = versions;
        this.registrar = registrar;
    }
}
