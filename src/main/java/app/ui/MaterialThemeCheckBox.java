/*
 * A check box that can tint its button from theme colors. setUseMaterialThemeColors stores the
 * flag and installs or clears a four-state tint list. Attaching to a window reapplies the tint
 * when the flag is on but no tint is present. The tint list is built once from three resolved
 * theme colors and cached in tintList.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import theme.ThemeColors;

import widget.AchievementLocalStore;

import compat.TintHelper;

public final class MaterialThemeCheckBox extends AchievementLocalStore {
    public static final int[][] stateList;
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    static {
        // The four rows cover every combination of two state attributes, each either required or,
        // when negated, excluded; their order must match the colors array in
        // getMaterialThemeColorsTintList.
        int[][] states = new int[4][];
        states[0] = new int[]{16842910, 16842912};
        states[1] = new int[]{16842910, -16842912};
        states[2] = new int[]{-16842910, 16842912};
        states[3] = new int[]{-16842910, -16842912};
        stateList = states;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reinstalls the tint only if none is set, so a tint applied by other code is kept.
        if (this.useMaterialThemeColors && ((TintHelper) null).getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            ((TintHelper) null).setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            ((TintHelper) null).setButtonTintList(this, null);
        }
    }

    public MaterialThemeCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on the first call and reused afterwards, even if the theme changes later.
        if (this.tintList == null) {
            int checkedColor = ThemeColors.resolveColor(2130903230, this);
            int uncheckedColor = ThemeColors.resolveColor(2130903239, this);
            int baseColor = ThemeColors.resolveColor(2130903247, this);
            int[] colors = new int[4];
            // Row 0 layers the first resolved color at factor 1.0, row 1 the second at 0.54, and
            // both rows without the first state attribute the second color at 0.38.
            colors[0] = ThemeColors.layer(baseColor, 1.0f, checkedColor);
            colors[1] = ThemeColors.layer(baseColor, 0.54f, uncheckedColor);
            colors[2] = ThemeColors.layer(baseColor, 0.38f, uncheckedColor);
            colors[3] = ThemeColors.layer(baseColor, 0.38f, uncheckedColor);
            this.tintList = new ColorStateList(stateList, colors);
        }
        return this.tintList;
    }
}
