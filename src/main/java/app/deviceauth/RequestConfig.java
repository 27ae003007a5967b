package app.deviceauth;

import app.auth.ClientCertificate;
import app.drm4.SessionCallback;
import app.msl2.NotificationParams;
import app.msl.codec.CodecScheme;
import app.msl2.AuthCall;
import app.msl2.MessageKind;
import app.msl2.PayloadWriter;
import app.msl2.StoreLifecycle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class RequestConfig implements StoreLifecycle {
	public final byte[] body;
	public final ErrorReporter handler;
	public final MessageKind kind;
	public final ClientCertificate certificate;
	public final boolean secure;
	public final boolean verified;
	public final boolean cacheable;
	public final boolean retryable;
	public final boolean hasBody;
	public final String host;
	public final Map headers;

	public RequestConfig(Boolean retryable, String host, MessageKind kind, ClientCertificate certificate, byte[] body, ErrorReporter handler, boolean secure, boolean verified) {
		this.hasBody = true;
		this.cacheable = true;
		this.retryable = retryable != null ? retryable : false;
		this.host = host;
		this.kind = kind;
		this.certificate = certificate;
		this.body = body;
		this.handler = handler;
		this.secure = secure;
		this.verified = verified;
		this.headers = Collections.emptyMap();
	}

	@Override
	public final String getFallbackHost() {
		return null;
	}

	@Override
	public final String getHost() {
		return this.host;
	}

	@Override
	public final MessageKind getKind() {
		return this.kind;
	}

	@Override
	public final boolean isStreaming() {
		return false;
	}

	@Override
	public final boolean isCacheable() {
		return this.cacheable;
	}

	@Override
	public final boolean isRetryable() {
		return this.retryable;
	}

	@Override
	public final boolean isSecure() {
		return this.secure;
	}

	@Override
	public final boolean isVerified() {
		return this.verified;
	}

	@Override
	public final boolean isEnabled() {
		return this.hasBody;
	}

	@Override
	public final ClientCertificate findCertificate(AuthCall call, boolean forRequest, boolean forDecrypt) {
		if (call == null && forDecrypt) {
			return this.certificate;
		}
		return null;
	}

	@Override
	public final Set getAuthTokens() {
		SessionCallback callback = ((SessionErrorReporter) this.handler).getSessionCallback();
		return (Set) (callback != null ? Collections.singleton(callback) : Collections.emptySet());
	}

	@Override
	public final Map getHeaders() {
		return this.headers;
	}

	@Override
	public final void writeBody(PayloadWriter writer) throws IOException {
		byte[] buffer = this.body;
		if (buffer != null) {
			writer.write(buffer, 0, buffer.length);
			writer.close();
		}
	}

	@Override
	public final void readBody(CodecScheme scheme, InputStream body) {
	}

	@Override
	public final void onEvent(NotificationParams event, boolean isCacheWrite) {
	}

	@Override
	public final void close() {
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof RequestConfig)) {
			return false;
		} else {
			RequestConfig config = (RequestConfig) other;
			boolean otherHasBody = config.hasBody;
			if (this.hasBody != otherHasBody) {
				return false;
			} else if (this.cacheable != config.cacheable) {
				return false;
			} else if (this.retryable != config.retryable) {
				return false;
			} else if (this.secure != config.secure) {
				return false;
			} else if (this.verified != config.verified) {
				return false;
			} else {
				MessageKind kind = this.kind;
				MessageKind otherKind = config.kind;
				if (kind == null) {
					if (otherKind != null) {
						return false;
					}
				} else if (!kind.equals(otherKind)) {
					return false;
				}

				String host = this.host;
				String otherHost = config.host;
				if (host == null) {
					if (otherHost != null) {
						return false;
					}
				} else if (!host.equals(otherHost)) {
					return false;
				}

				ClientCertificate certificate = this.certificate;
				ClientCertificate otherCertificate = config.certificate;
				if (certificate == null) {
					if (otherCertificate != null) {
						return false;
					}
				} else if (!certificate.equals(otherCertificate)) {
					return false;
				}

				if (!Arrays.equals(this.body, config.body)) {
					return false;
				} else {
					ErrorReporter handler = this.handler;
					ErrorReporter otherHandler = config.handler;
					if (handler == null) {
						if (otherHandler != null) {
							return false;
						}
					} else if (!handler.equals(otherHandler)) {
						return false;
					}

					Map headers = this.headers;
					Map otherHeaders = config.headers;
					if (headers == null) {
						if (otherHeaders != null) {
							return false;
						}
					} else if (!headers.equals(otherHeaders)) {
						return false;
					}

					return true;
				}
			}
		}
	}

	@Override
	public final int hashCode() {
		int result = (this.hasBody ? 79 : 97) + 59;
		result = (((result * 59 + (this.cacheable ? 79 : 97)) * 59 + (this.retryable ? 79 : 97)) * 59 + (this.secure ? 79 : 97)) * 59;
		// 43 stands in for the field that is always null
		result = ((result + (this.verified ? 79 : 97)) * 59 + 43) * 59;
		MessageKind kind = this.kind;
		result = (result + (kind == null ? 43 : kind.hashCode())) * 59;
		String host = this.host;
		result = (result + (host == null ? 43 : host.hashCode())) * 59;
		ClientCertificate certificate = this.certificate;
		result = (result + (certificate == null ? 43 : certificate.hashCode())) * 59;
		result = (Arrays.hashCode(this.body) + result) * 59;
		ErrorReporter handler = this.handler;
		result = (result + (handler == null ? 43 : handler.hashCode())) * 59;
		Map headers = this.headers;
		return result + (headers == null ? 43 : headers.hashCode());
	}

	@Override
	public final String toString() {
		return acceptHeader + this.hasBody + userAgentHeader + this.cacheable + cookieHeader + this.retryable + retryHeader + this.secure + lengthHeader + this.verified + contentTypeHeader + null + cacheHeader + this.kind + authHeader + this.host + timeoutHeader + this.certificate + encodingHeader + Arrays.toString(this.body) + langHeader + this.handler + hostHeader + this.headers + "";
	}

	public static String cookieHeader = StringDecoder.decodeWithKeyA("");
	public static String acceptHeader = StringDecoder.decodeWithKeyA("");
	public static String userAgentHeader = StringDecoder.decodeWithKeyA("");
	public static String contentTypeHeader = StringDecoder.decodeWithKeyA("");
	public static String authHeader = StringDecoder.decodeWithKeyA("");
	public static String encodingHeader = StringDecoder.decodeWithKeyA("");
	public static String hostHeader = StringDecoder.decodeWithKeyA("");
	public static String lengthHeader = StringDecoder.decodeWithKeyA("");
	public static String timeoutHeader = StringDecoder.decodeWithKeyA("");
	public static String retryHeader = StringDecoder.decodeWithKeyA("");
	public static String cacheHeader = StringDecoder.decodeWithKeyA("");
	public static String langHeader = StringDecoder.decodeWithKeyA("");
}
