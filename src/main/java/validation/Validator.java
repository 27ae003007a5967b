package validation;

import com.netflix.msl.MslEntityAuthException;
import zalsania.ZalsaNiaScheme;

/** Decides whether an entity identity may authenticate with a scheme. */
public interface Validator {
    /** Refuses (MslEntityAuthException) an identity that may not use {@code scheme}. */
    void validate(String identity, ZalsaNiaScheme scheme) throws MslEntityAuthException;
}
