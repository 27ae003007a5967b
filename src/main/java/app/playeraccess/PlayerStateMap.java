/*
 * Holds a switch table indexed by PlayerState ordinal and filled by fixed index. Ordinal 0 maps to
 * case 4, ordinals 1 to 3 to cases 1 to 3, and ordinals 4 to 7 to cases 5 to 8.
 */
package app.playeraccess;

public abstract class PlayerStateMap {
    public static final int[] $SwitchMap$app$playeraccess$PlayerState;

    // Maps player state ordinals to switch case numbers
    static {
        // PlayerState needs at least eight constants, because index 7 is written and only
        // NoSuchFieldError is caught.
        int[] is = new int[PlayerState.values().length];
        try {
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[0] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[7] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$playeraccess$PlayerState = is;
    }
}
