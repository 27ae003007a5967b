/*
 * Computes a dp size for Compose as the screen width divided by a factor chosen from orientation
 * and screen-size class. The result is remembered inside a replaceable group, so it is worked out
 * once per composition position. The outer group and the optional trace events wrap the whole
 * call, and each start must stay paired with its end.
 */
package app.placeholders;

import app.gamecards.PlaceholderDispatcher;

import android.content.res.Configuration;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.unit.Dp;

public abstract class AdaptiveDimens {

    public static int seed = 7457;
    /**
     * Decoded once when the class loads; its only use here is as the label of the trace event.
     */
    public static String traceTag = PlaceholderDispatcher.decodeString("");

    public static final float getAdaptiveDp(Composer composer) {
        composer.startReplaceableGroup(-760910423);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-760910423, 0, -1, AdaptiveDimens.traceTag);
        }
        // The configuration is read on every call, but it only matters when the remembered slot is
        // still empty.
        Configuration configuration = (Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
        composer.startReplaceableGroup(-492369756);
        Object rememberedValue = composer.rememberedValue();
        Composer.Companion companion = Composer.Companion;
        // The slot is not keyed on the configuration. Once a Float is stored, later recompositions
        // at this position reuse it even if the orientation or width changes.
        if (rememberedValue == companion.getEmpty()) {
            int orientation = configuration.orientation;
            // Masking with 15 keeps the screen-size class: 1 small, 2 normal, 3 large, 4 xlarge.
            // Any other value falls through to a factor of 3.0.
            int screenSize = configuration.screenLayout & 15;
            float tabletConfidence;
            // Orientation 2 is landscape. Landscape uses factors 3.5, 4.0 and 4.5 for normal,
            // large and xlarge. Portrait uses 2.5, 3.5, 4.5 and 5.5 for small through xlarge.
            if (orientation == 2) {
                if (screenSize == 2) {
                    tabletConfidence = 3.5f;
                } else if (screenSize == 3) {
                    // Not entered while seed keeps its initial value.
                    if ((AdaptiveDimens.seed ^ 0x1d21) != 0) {
                        while (true) {
                            int current = AdaptiveDimens.seed;
                            int probe = current + 104;
                            if (probe != 73) {
                                if (probe != 244) {
                                    continue;
                                }
                                while (true) {
                                    AdaptiveDimens.seed >>= 22;
                                }
                            }
                            while (true) {
                                AdaptiveDimens.seed = AdaptiveDimens.seed + current ^ 998;
                            }
                        }
                    }
                    tabletConfidence = 4.0f;
                } else if (screenSize == 4) {
                    tabletConfidence = 4.5f;
                } else {
                    tabletConfidence = 3.0f;
                }
            } else if (screenSize == 1) {
                tabletConfidence = 2.5f;
            } else if (screenSize == 2) {
                tabletConfidence = 3.5f;
            } else if (screenSize == 3) {
                tabletConfidence = 4.5f;
            } else if (screenSize == 4) {
                tabletConfidence = 5.5f;
            } else {
                tabletConfidence = 3.0f;
            }
            int width = configuration.screenWidthDp;
            // Landscape width is halved with integer division before dividing. For example, 801dp
            // on a large landscape screen becomes 400 / 4.0 = 100, while 360dp on a normal
            // portrait screen gives 360 / 3.5 ≈ 102.86.
            if (2 == orientation) {
                width /= 2;
            }
            rememberedValue = Float.valueOf(width / tabletConfidence);
            composer.updateRememberedValue(rememberedValue);
        }
        // This closes the inner remember group; the second endReplaceableGroup below closes the
        // outer group opened at entry.
        composer.endReplaceableGroup();
        float value = ((Float) rememberedValue).floatValue();
        // The trace end is emitted only under the same condition as the trace start, so the events
        // stay balanced.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return value;
    }

}
