package app.common;

import app.drm4.BaseErrorCode;
import com.netflix.msl.MslEntityAuthException;
import validation.Validator;
import zalsania.ZalsaNiaScheme;

/** Lets an entity use RSA authentication when it names an identity (an ESN); a blank one is refused. */
public final class EsnKeyFactory implements Validator {
    @Override
    public void validate(final String identity, final ZalsaNiaScheme scheme) throws MslEntityAuthException {
        if (Checks.isBlank(identity)) {
            throw new MslEntityAuthException(BaseErrorCode.ENTITY_AUTH_FAILED, "no identity for " + scheme);
        }
    }
}
