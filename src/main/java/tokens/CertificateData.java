package tokens;

import app.msl.codec.EncoderFactory;
import app.msl.codec.EncoderFormat;
import app.msl.codec.MslEncodable;
import app.msl.codec.MslHeader;

/** A certificate a full header carries: its subject and encoded (DER) bytes. */
public final class CertificateData implements MslEncodable {
    public static final String KEY_SUBJECT = "subject";
    public static final String KEY_DATA = "der";

    public final String subject;
    public final byte[] der;

    public CertificateData(final String subject, final byte[] der) {
        this.subject = subject;
        this.der = der;
    }

    @Override
    public MslHeader toObject(final EncoderFactory encoder, final EncoderFormat format) {
        return EncoderFactory.createObject().put(subject, KEY_SUBJECT).put(der, KEY_DATA);
    }
}
