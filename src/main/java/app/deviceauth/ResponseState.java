package app.deviceauth;

import app.auth.ClientCertificate;
import app.msl2.MessageKind;

import java.util.Arrays;

public final class ResponseState {
    public static String labelI = StringDecoder.decodeWithKeyA("");

    public static String labelJ = StringDecoder.decodeWithKeyA("");

    public static String labelK = StringDecoder.decodeWithKeyA("");

    public static String labelL = StringDecoder.decodeWithKeyA("");

    public static String labelM = StringDecoder.decodeWithKeyA("");

    public static String labelN = StringDecoder.decodeWithKeyA("");

    public static String labelO = StringDecoder.decodeWithKeyA("");

    public static String labelP = StringDecoder.decodeWithKeyA("");

    public static String labelQ = StringDecoder.decodeWithKeyA("");

    public static String labelR = StringDecoder.decodeWithKeyA("");

    public static String labelS = StringDecoder.decodeWithKeyA("");

    public static String labelT = StringDecoder.decodeWithKeyA("");

    public ClientCertificate certificate;
    public boolean closed;
    public Boolean enabled;
    public String name;
    public ErrorReporter callback;
    public boolean secure;
    public MessageKind kind;
    public byte[] payload;

    @Override
    public final String toString() {
        return labelP + null + labelK + null + labelQ + this.enabled + labelT + this.name + labelO + this.kind + labelI + this.certificate + labelS + Arrays.toString(this.payload) + labelN + null + labelJ + this.callback + labelR + null + labelL + this.secure + labelM + this.closed + "";
    }
}
