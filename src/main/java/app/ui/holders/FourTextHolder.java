/*
 * Keeps four text views together in one immutable object, in the order given to the constructor,
 * so callers can pass them as a single value.
 */
package app.ui.holders;

import com.netflix.mediaclient.ui.widget.NetflixTextView;

public final class FourTextHolder {
    public final NetflixTextView firstText;
    public final NetflixTextView secondText;
    public final NetflixTextView thirdText;
    public final NetflixTextView fourthText;

    public FourTextHolder(NetflixTextView firstText, NetflixTextView secondText, NetflixTextView thirdText, NetflixTextView fourthText) {
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }
}
