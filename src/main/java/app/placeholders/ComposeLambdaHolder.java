/*
 * Holds one shared ComposableLambda, created at class load with key -1176466112 and tracking off,
 * that wraps the lambda supplied by ColorPlaceholderLambdaKt.
 */
package app.placeholders;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposeLambdaHolder {

    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(-1176466112, false, ColorPlaceholderLambdaKt.getColorPlaceholderLambda());

}
