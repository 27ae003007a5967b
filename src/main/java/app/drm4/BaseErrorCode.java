package app.drm4;

/**
 * An MSL error code: a number, a description and the category of failure it belongs to.
 * The constants are the errors the client raises itself; {@link ErrorCode} adds the codes the
 * server may report (offset by 100000).
 */
public class BaseErrorCode {
    public static final BaseErrorCode CIPHERTEXT_BAD_PADDING = new BaseErrorCode("ciphertext bad padding", 1001, ErrorCategory.CRYPTO);
    public static final BaseErrorCode CIPHERTEXT_ILLEGAL_BLOCK_SIZE = new BaseErrorCode("ciphertext illegal block size", 1002, ErrorCategory.CRYPTO);
    public static final BaseErrorCode INSUFFICIENT_CIPHERTEXT = new BaseErrorCode("insufficient ciphertext", 1003, ErrorCategory.CRYPTO);
    public static final BaseErrorCode INVALID_ALGORITHM_PARAMS = new BaseErrorCode("invalid algorithm params", 1004, ErrorCategory.CRYPTO);
    public static final BaseErrorCode INVALID_ENCRYPTION_KEY = new BaseErrorCode("invalid encryption key", 1005, ErrorCategory.CRYPTO);
    public static final BaseErrorCode PLAINTEXT_BAD_PADDING = new BaseErrorCode("plaintext bad padding", 1006, ErrorCategory.CRYPTO);
    public static final BaseErrorCode PLAINTEXT_ILLEGAL_BLOCK_SIZE = new BaseErrorCode("plaintext illegal block size", 1007, ErrorCategory.CRYPTO);
    public static final BaseErrorCode ENCRYPT_NOT_SUPPORTED = new BaseErrorCode("encrypt not supported", 1008, ErrorCategory.CRYPTO);
    public static final BaseErrorCode DECRYPT_NOT_SUPPORTED = new BaseErrorCode("decrypt not supported", 1009, ErrorCategory.CRYPTO);
    public static final BaseErrorCode SIGN_NOT_SUPPORTED = new BaseErrorCode("sign not supported", 1010, ErrorCategory.CRYPTO);
    public static final BaseErrorCode VERIFY_NOT_SUPPORTED = new BaseErrorCode("verify not supported", 1011, ErrorCategory.CRYPTO);
    public static final BaseErrorCode ENCRYPT_NO_KEY = new BaseErrorCode("encrypt no key", 1012, ErrorCategory.CRYPTO);
    public static final BaseErrorCode DECRYPT_NO_KEY = new BaseErrorCode("decrypt no key", 1013, ErrorCategory.CRYPTO);
    public static final BaseErrorCode SIGN_NO_KEY = new BaseErrorCode("sign no key", 1014, ErrorCategory.CRYPTO);
    public static final BaseErrorCode MISSING_KEY = new BaseErrorCode("missing key", 1015, ErrorCategory.CRYPTO);
    public static final BaseErrorCode MISSING_PUBLIC_KEY = new BaseErrorCode("missing public key", 1016, ErrorCategory.CRYPTO);
    public static final BaseErrorCode INVALID_KEY = new BaseErrorCode("invalid key", 1017, ErrorCategory.CRYPTO);
    public static final BaseErrorCode SIGNATURE_PARSE_ERROR = new BaseErrorCode("signature parse error", 1018, ErrorCategory.CRYPTO);
    public static final BaseErrorCode VERIFICATION_FAILED = new BaseErrorCode("verification failed", 1019, ErrorCategory.CRYPTO);
    public static final BaseErrorCode HEADER_VERIFICATION_FAILED = new BaseErrorCode("header verification failed", 1020, ErrorCategory.CRYPTO);
    public static final BaseErrorCode ENCODING_ERROR = new BaseErrorCode("encoding error", 2001, ErrorCategory.PROTOCOL);
    public static final BaseErrorCode ENCODING_FAILED = new BaseErrorCode("encoding failed", 2002, ErrorCategory.PROTOCOL);
    public static final BaseErrorCode UNEXPECTED_RESPONSE = new BaseErrorCode("unexpected response", 2003, ErrorCategory.PROTOCOL);
    public static final BaseErrorCode SEQUENCE_NUMBER_OUT_OF_RANGE = new BaseErrorCode("sequence number out of range", 2004, ErrorCategory.PROTOCOL);
    public static final BaseErrorCode TIMESTAMP_OUT_OF_RANGE = new BaseErrorCode("timestamp out of range", 2005, ErrorCategory.PROTOCOL);
    public static final BaseErrorCode ENTITY_AUTH_DATA_MISSING = new BaseErrorCode("entity auth data missing", 2006, ErrorCategory.PROTOCOL);
    public static final BaseErrorCode ENTITY_AUTH_FACTORY_NOT_FOUND = new BaseErrorCode("entity auth factory not found", 3001, ErrorCategory.CLIENT);
    public static final BaseErrorCode ENTITY_AUTH_FAILED = new BaseErrorCode("entity auth failed", 4001, ErrorCategory.DEVICE);
    public static final BaseErrorCode ENTITY_SCHEME_NOT_PERMITTED = new BaseErrorCode("entity scheme not permitted", 4002, ErrorCategory.DEVICE);
    public static final BaseErrorCode UNKNOWN_IDENTITY = new BaseErrorCode("unknown identity", 4003, ErrorCategory.DEVICE);
    public static final BaseErrorCode MASTER_TOKEN_INVALID = new BaseErrorCode("master token invalid", 3002, ErrorCategory.CLIENT);
    public static final BaseErrorCode MASTER_TOKEN_NULL = new BaseErrorCode("master token null", 3003, ErrorCategory.CLIENT);
    public static final BaseErrorCode TOKEN_NOT_FOUND = new BaseErrorCode("token not found", 3004, ErrorCategory.CLIENT);
    public static final BaseErrorCode TOKEN_MASTER_TOKEN_MISSING = new BaseErrorCode("token master token missing", 3005, ErrorCategory.CLIENT);
    public static final BaseErrorCode TOKEN_USER_TOKEN_MISSING = new BaseErrorCode("token user token missing", 3006, ErrorCategory.CLIENT);
    public static final BaseErrorCode USER_TOKEN_MASTER_TOKEN_MISSING = new BaseErrorCode("user token master token missing", 3007, ErrorCategory.CLIENT);
    public static final BaseErrorCode USER_TOKEN_NOT_BOUND = new BaseErrorCode("user token not bound", 3008, ErrorCategory.CLIENT);
    public static final BaseErrorCode WIDEVINE_OPERATION_FAILED = new BaseErrorCode("widevine operation failed", 1021, ErrorCategory.CRYPTO);

    public final String description;
    public final int code;
    public final ErrorCategory category;

    public BaseErrorCode(final String description, final int code, final ErrorCategory category) {
        this.description = description;
        this.code = code;
        this.category = category;
    }

    public final int getCode() {
        return this.code;
    }

    public final ErrorCategory getCategory() {
        return this.category;
    }

    @Override
    public String toString() {
        return this.code + ": " + this.description;
    }
}
