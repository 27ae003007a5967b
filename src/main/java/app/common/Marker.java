package app.common;

/** A named marker value (a copy of the coroutines library's internal Symbol). */
public final class Marker {
    public final String symbol;

    public Marker(String symbol, int unused) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return '<' + symbol + '>';
    }
}
