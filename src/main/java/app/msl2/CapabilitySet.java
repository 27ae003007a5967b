package app.msl2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What a sender can handle: compression algorithms, languages and encoder formats, and the largest
 * message it takes (-1: no limit). Two sets meet in what both have.
 */
public final class CapabilitySet implements AchievementStore {
    public final Set compressions;
    public final Set languages;
    public final Set encoderFormats;
    public final int maxLength;

    public CapabilitySet(final Set compressions, final Set languages, final Set encoderFormats, final int maxLength) {
        this.compressions = compressions == null ? Collections.emptySet() : Collections.unmodifiableSet(new HashSet(compressions));
        this.languages = languages == null ? Collections.emptySet() : Collections.unmodifiableSet(new HashSet(languages));
        this.encoderFormats = encoderFormats == null ? Collections.emptySet() : Collections.unmodifiableSet(new HashSet(encoderFormats));
        this.maxLength = maxLength;
    }

    /** The capabilities both sides have (null when either is null). */
    public static CapabilitySet intersection(final CapabilitySet a, final CapabilitySet b) {
        if (a == null || b == null) {
            return null;
        }
        final Set c = new HashSet(a.compressions);
        c.retainAll(b.compressions);
        final Set l = new HashSet(a.languages);
        l.retainAll(b.languages);
        final Set f = new HashSet(a.encoderFormats);
        f.retainAll(b.encoderFormats);
        final int max = a.maxLength < 0 ? b.maxLength : b.maxLength < 0 ? a.maxLength : Math.min(a.maxLength, b.maxLength);
        return new CapabilitySet(c, l, f, max);
    }
}
