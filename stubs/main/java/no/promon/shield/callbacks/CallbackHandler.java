package no.promon.shield.callbacks;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * Stand-in for the app-shielding SDK (Promon Shield, no.promon.shield), which is not rebuilt: the
 * callback types its runtime hands to the app's @CallbackHandler observer, as plain data.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CallbackHandler {
}
