package useragent;

/** The user-agent string the SDKs registered in a component container publish (Firebase's UserAgentPublisher). */
public interface UserAgentSource {
    String getUserAgent();
}
