package platform;

/** A library's name and version, as the components report them for the user agent. */
public final class LibraryVersion {
    public final String name;
    public final String version;

    public LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
