package M6;

/** The shared default that MultiHandler kind 17 holds as its target (it carries no state). */
public final class ButtonSize {
    public static final ButtonSize INSTANCE = new ButtonSize();

    private ButtonSize() {
    }

    @Override
    public String toString() {
        return "ButtonSize.INSTANCE";
    }
}
