package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend stand-in's operations of the sign-in and profile areas (the user agent's
 * AccountRequests): Login checks the email (or phone) and password against the accounts it keeps
 * (table "accounts", see {@link #addAccount}) and issues an account token and an SSO token;
 * SsoLogin signs in with an SSO token it issued; Logout ends the account's tokens; Account answers
 * the account's profiles; SelectProfile makes one of them current; SetHandle gives the profile a
 * handle no other profile holds; PlayerAuthCode issues a one-time code for the
 * profile current on the asking device (table "playerAuthCodes"); CreateSsoToken issues an SSO token for
 * the account signed in on the asking device, RefreshSsoToken renews one. Failures are {@code ...Failure} answers with the StatusCode name
 * the client maps (SSO_ACCOUNT_MISSING, AUTH_ERROR, PROFILE_MISSING, ALREADY_EXISTS, INVALID_INPUT); Login's
 * failures carry the API's error codes (UNAUTHORIZED for refused credentials, INVALID_INPUT).
 */
public final class SigninOperations implements OperationSet {
    public static final String ACCOUNTS = "accounts";
    public static final String TOKENS = "accountTokens";
    public static final String SSO_TOKENS = "ssoTokens";
    /** The profile each device (MSL sender) is signed in with, as the sign-ins and profile selections left it. */
    public static final String CURRENT_PROFILES = "currentProfiles";

    @Override
    public void install(BackendServer server) {
        server.register("Login", call -> answer("login", login(call)));
        server.register("SsoLogin", call -> answer("ssoLogin", ssoLogin(call)));
        server.register("Logout", call -> answer("logout", logout(call)));
        server.register("Account", call -> answer("account", account(call)));
        server.register("SelectProfile", call -> answer("selectProfile", selectProfile(call)));
        server.register("SetHandle", call -> answer("setHandle", setHandle(call)));
        server.register("PlayerAuthCode", call -> answer("playerAuthCode", playerAuthCode(call)));
        server.register("CreateSsoToken", call -> answer("createSsoToken", createSsoToken(call)));
        server.register("RefreshSsoToken", call -> answer("refreshSsoToken", refreshSsoToken(call)));
        server.register("NgpLoginConfiguration", SigninOperations::loginConfiguration);
    }

    /** The account each device signed in last. */
    public static final String DEVICE_ACCOUNTS = "deviceAccounts";

    /** A new SSO token for the account signed in on the asking device (other games of the platform sign in with it). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> createSsoToken(GraphQlCall call) {
        Map<String, Object> account = (Map<String, Object>) call.store.get(DEVICE_ACCOUNTS, call.device);
        if (account == null) {
            return failure("SsoTokenFailure", "SSO_ACCOUNT_MISSING", "nobody is signed in on this device");
        }
        return ssoTokenFor(call, account);
    }

    /** Renews an SSO token the backend issued (the old one ends); an unknown token is refused. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> refreshSsoToken(GraphQlCall call) {
        Object old = call.variable("ssoToken");
        Map<String, Object> account = old == null ? null : (Map<String, Object>) call.store.get(SSO_TOKENS, old.toString());
        if (account == null) {
            return failure("SsoTokenFailure", "SSO_ACCOUNT_MISSING", "no account for this SSO token");
        }
        call.store.table(SSO_TOKENS).remove(old.toString());
        return ssoTokenFor(call, account);
    }

    private static Map<String, Object> ssoTokenFor(GraphQlCall call, Map<String, Object> account) {
        String sso = UUID.randomUUID().toString();
        call.store.put(SSO_TOKENS, sso, account);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", "SsoTokenSuccess");
        m.put("ssoToken", sso);
        return m;
    }

    /** The login-form configuration the backend keeps (table "loginConfiguration", key "current": siteKey, timeout, loginOptions). */
    public static final String LOGIN_CONFIGURATION = "loginConfiguration";

    /** Keeps the login-form configuration the backend answers: reCAPTCHA's site key and time-out, and the login options. */
    public static void setLoginConfiguration(BackendServer server, String siteKey, int timeoutMs, String... loginOptions) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("siteKey", siteKey);
        config.put("timeout", timeoutMs);
        config.put("loginOptions", java.util.Arrays.asList(loginOptions));
        server.store.put(LOGIN_CONFIGURATION, "current", config);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> loginConfiguration(GraphQlCall call) {
        Map<String, Object> config = (Map<String, Object>) call.store.get(LOGIN_CONFIGURATION, "current");
        Map<String, Object> m = new LinkedHashMap<>();
        if (config == null) {
            m.put("ngpLoginConfiguration", null);
            m.put("loginOptions", null);
            return m;
        }
        Map<String, Object> recaptcha = new LinkedHashMap<>();
        recaptcha.put("siteKey", config.get("siteKey"));
        recaptcha.put("timeout", config.get("timeout"));
        m.put("ngpLoginConfiguration", Collections.singletonMap("recaptcha", recaptcha));
        m.put("loginOptions", config.get("loginOptions"));
        return m;
    }

    /** The auth codes issued, each with the profile it speaks for (the game's server redeems them). */
    public static final String AUTH_CODES = "playerAuthCodes";

    /** A one-time code for the profile current on the asking device; a FAILURE when none is. */
    static Map<String, Object> playerAuthCode(GraphQlCall call) {
        Object guid = call.store.get(CURRENT_PROFILES, call.device);
        Map<String, Object> m = new LinkedHashMap<>();
        if (guid == null) {
            m.put("type", "FAILURE");
            m.put("error", Collections.singletonMap("message", "no profile is signed in on this device"));
            return m;
        }
        String code = "code-" + UUID.randomUUID();
        call.store.put(AUTH_CODES, code, guid);
        m.put("type", "SUCCESS");
        m.put("label", Collections.singletonMap("text", code));
        return m;
    }

    /**
     * Keeps an account: its sign-in (email or phone), password, and profiles given as
     * guid, player id, name triples.
     */
    public static Map<String, Object> addAccount(BackendServer server, String login, String password, String... profiles) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("userId", "user-" + login);
        account.put("password", password);
        account.put("status", "CURRENT_MEMBER");
        List<Object> list = new ArrayList<>();
        for (int i = 0; i + 2 < profiles.length; i += 3) {
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("guid", profiles[i]);
            profile.put("ucid", profiles[i + 1]);
            profile.put("name", profiles[i + 2]);
            profile.put("handleConfiguration", ProfileOperations.handleRules());
            list.add(profile);
        }
        account.put("profiles", list);
        server.store.put(ACCOUNTS, login, account);
        return account;
    }

    private static Map<String, Object> answer(String field, Map<String, Object> value) {
        return Collections.<String, Object>singletonMap(field, value);
    }

    private static Map<String, Object> failure(String type, String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", type);
        m.put("errorCode", code);
        m.put("message", message);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> signedIn(GraphQlCall call, String type, Map<String, Object> account) {
        String token = UUID.randomUUID().toString();
        String sso = UUID.randomUUID().toString();
        call.store.put(TOKENS, token, account.get("userId"));
        call.store.put(SSO_TOKENS, sso, account);
        call.store.put(DEVICE_ACCOUNTS, call.device, account);
        call.store.put(SessionOperations.SESSIONS, call.device, "session-" + UUID.randomUUID());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", type);
        m.put("userId", account.get("userId"));
        m.put("token", token);
        m.put("ssoToken", sso);
        List<Object> profiles = (List<Object>) account.get("profiles");
        m.put("profiles", profiles);
        m.put("currentProfileGuid", profiles.size() == 1 ? ((Map<String, Object>) profiles.get(0)).get("guid") : null);
        if (m.get("currentProfileGuid") != null) call.store.put(CURRENT_PROFILES, call.device, m.get("currentProfileGuid"));
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> login(GraphQlCall call) {
        Object email = call.variable("email");
        Object phone = call.variable("phoneNumber");
        String login = email != null ? email.toString() : phone != null ? phone.toString() : null;
        Object password = call.variable("password");
        if (login == null || login.isEmpty() || password == null || password.toString().isEmpty()) {
            return failure("LoginFailure", "INVALID_INPUT", "email and password are required");
        }
        Map<String, Object> account = (Map<String, Object>) call.store.get(ACCOUNTS, login);
        if (account == null || !password.toString().equals(account.get("password"))) {
            return failure("LoginFailure", "UNAUTHORIZED", "the email or password is not right");
        }
        return signedIn(call, "LoginSuccess", account);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> ssoLogin(GraphQlCall call) {
        Object token = call.variable("ssoToken");
        Map<String, Object> account = token == null ? null : (Map<String, Object>) call.store.get(SSO_TOKENS, token.toString());
        if (account == null) {
            return failure("SsoLoginFailure", "SSO_ACCOUNT_MISSING", "no account for this SSO token");
        }
        return signedIn(call, "SsoLoginSuccess", account);
    }

    static Map<String, Object> logout(GraphQlCall call) {
        Object userId = call.variable("userId");
        call.store.table(SessionOperations.SESSIONS).remove(call.device);
        for (String token : new ArrayList<>(call.store.table(TOKENS).keySet())) {
            if (userId != null && userId.equals(call.store.get(TOKENS, token))) {
                call.store.table(TOKENS).remove(token);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", "LogoutSuccess");
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> accountOf(GraphQlCall call, Object userId) {
        for (Object value : call.store.values(ACCOUNTS)) {
            Map<String, Object> account = (Map<String, Object>) value;
            if (account.get("userId").equals(userId)) {
                return account;
            }
        }
        return null;
    }

    static Map<String, Object> account(GraphQlCall call) {
        Map<String, Object> account = accountOf(call, call.variable("userId"));
        if (account == null) {
            return failure("AccountFailure", "AUTH_ERROR", "not signed in");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", "Account");
        m.put("userId", account.get("userId"));
        m.put("profiles", account.get("profiles"));
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> selectProfile(GraphQlCall call) {
        Map<String, Object> account = accountOf(call, call.variable("userId"));
        if (account == null) {
            return failure("SelectProfileFailure", "AUTH_ERROR", "not signed in");
        }
        for (Object p : (List<Object>) account.get("profiles")) {
            if (((Map<String, Object>) p).get("guid").equals(call.variable("profileGuid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("__typename", "SelectProfileSuccess");
                m.put("userId", account.get("userId"));
                m.put("profiles", account.get("profiles"));
                m.put("currentProfileGuid", call.variable("profileGuid"));
                call.store.put(CURRENT_PROFILES, call.device, call.variable("profileGuid"));
                return m;
            }
        }
        return failure("SelectProfileFailure", "PROFILE_MISSING", "no such profile");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> setHandle(GraphQlCall call) {
        Object guid = call.variable("profileGuid");
        Object handle = call.variable("handle");
        if (guid == null || handle == null || handle.toString().isEmpty()) {
            return failure("SetHandleFailure", "INVALID_INPUT", "a profile and a handle are required");
        }
        Object holder = call.store.get("handles", handle.toString());
        if (holder != null && !holder.equals(guid)) {
            return failure("SetHandleFailure", "ALREADY_EXISTS", "the handle is taken");
        }
        call.store.put("handles", handle.toString(), guid);
        for (Object value : call.store.values(ACCOUNTS)) {
            for (Object p : (List<Object>) ((Map<String, Object>) value).get("profiles")) {
                Map<String, Object> profile = (Map<String, Object>) p;
                if (guid.equals(profile.get("guid"))) {
                    profile.put("handle", handle.toString());
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", "SetHandleSuccess");
        m.put("handle", handle.toString());
        return m;
    }
}
