package tokens;

import java.util.Objects;

/** The id of an identity token: its name and number. */
public final class TokenId {
    public final String name;
    public final int number;

    public TokenId(final String name, final int number) {
        this.name = name;
        this.number = number;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof TokenId)) {
            return false;
        }
        final TokenId that = (TokenId) other;
        return this.number == that.number && Objects.equals(this.name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.name) * 31 + this.number;
    }

    @Override
    public String toString() {
        return this.name + "#" + this.number;
    }
}
