/*
 * Pairs an image view and a text view in one immutable object; ScrollHeaderHolder nests it as its
 * header.
 */
package app.ui.holders;

import com.netflix.mediaclient.ui.widget.NetflixImageView;
import com.netflix.mediaclient.ui.widget.NetflixTextView;

public final class ImageTextHolder {
    public final NetflixImageView image;
    public final NetflixTextView text;

    public ImageTextHolder(NetflixImageView image, NetflixTextView text) {
        this.image = image;
        this.text = text;
    }
}
