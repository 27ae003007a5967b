/*
 * Keeps a text view and a material card view together in one immutable object set by the
 * constructor.
 */
package app.ui.holders;

import com.google.android.material.card.MaterialCardView;
import com.netflix.mediaclient.ui.widget.NetflixTextView;

public final class CardTextHolder {
    public final NetflixTextView text;
    public final MaterialCardView card;

    public CardTextHolder(NetflixTextView text, MaterialCardView card) {
        this.text = text;
        this.card = card;
    }
}
