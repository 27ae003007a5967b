/*
 * Moves a stored MSL session onto the device's current ESN. migrateEsn gathers the latest esnStore
 * data, the ESN saved in preferences and that ESN's user token, and resets the session manager and
 * stops if any of them is missing. It then builds a migration PayloadConfig with RSA, preshared
 * and identity authentication factories and a fresh DefaultMslStore, and calls
 * sendMigrationRequest, which sends a two-object JSON body under a header built for the stored
 * ESN. Only after that request completes does migrateEsn install the new store and rebuild
 * sessionProvider.
 */
package app.msl;

import app.deviceauth.MslSessionManager;
import app.deviceauth.PayloadBuilder;
import app.deviceauth.PayloadConfig;
import app.deviceauth.SignedPayload;
import app.deviceauth.TagList;

import msl.store.DefaultMslStore;
import msl.store.DeviceAuthStore;

import zalsania.AuthenticationScheme;
import zalsania.ButtonSize;
import zalsania.ZalsaNiaScheme;
import zalsania.EntryType;
import zalsania.MasterTokenAuthData;
import zalsania.RsaAuthFactory;
import zalsania.TokenAuthFactory;

import app.client.GraphQlClient;

import app.drm.AgentContext;
import app.drm.AppController;

import app.compose.util.ComposeNodeHelper;

import android.content.Context;

import com.netflix.android.org.json.JSONException;
import com.netflix.mediaclient.util.PreferenceUtils;
import com.netflix.msl.EsnMigrationFailedException;
import com.netflix.msl.MslCryptoException;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.MslException;

import app.token.ProcessorConfig;
import app.token.ResultSink;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.drm4.WidevineContextFactory;

import app.request.AchievementStore;
import app.request.AgentReadyListener2;
import app.request.ConnectionWatcher;
import app.request.MslResult;
import app.request.RequestExecutor;

import msl.header.RequestHeader;

import app.msl.codec.EncoderFormat;
import app.msl.codec.MslBinaryCodec;

import app.common.Checks;
import app.common.CommonUtils;
import app.common.EsnIdentity;
import app.common.EsnKeyFactory;

import app.context.ContextType;

import app.msg.RequestContext;

import app.payload.JsonFieldList;
import app.payload.JsonFields;

/**
 * Moves the stored MSL session to the current ESN.
 */
public final class EsnMigrator {
	public static String invalidArgMessage;
	public static String esnPrefKey;

	/**
	 * Shared session state; migrateEsn replaces its esnStore and sessionProvider fields.
	 */
	public final MslSessionManager appContext;

	static {
		invalidArgMessage = TagList.decodeWithKeyB("");
		esnPrefKey = TagList.decodeWithKeyB("");
	}

	public EsnMigrator(MslSessionManager appContext) {
		this.appContext = appContext;
	}

	public final void sendMigrationRequest(ResultSink token, PayloadConfig provider, String currentEsn) {
		MslSessionManager appContext = this.appContext;
		RequestExecutor requestExecutor = new ConnectionWatcher(appContext);
		// The request context combines the latest esnStore data and the caller's token with the
		// ESN that the service context reports now.
		RequestContext requestContext = new RequestContext(appContext.sessionProvider, appContext.esnStore.findLatestZalsaNiaData(), token, appContext.serviceContext.getEsn());
		String tagName = ConnectionWatcher.tagName;
		appContext.agentContext.endpoint.getClass();

		String sessionKey = ConnectionWatcher.sessionKeyName;
		String esnKey = ConnectionWatcher.esnKeyName;

		JsonFields data = new JsonFields();
		JsonFields session = new JsonFields();
		session.put(sessionKey, ConnectionWatcher.sessionValue);
		JsonFields query = new JsonFields();
		session.put(tagName, ConnectionWatcher.tokenValue);
		session.put(query, ConnectionWatcher.nestedValue);
		// The ESN field is added only when its key name is non-empty.
		if (!CommonUtils.isEmpty(esnKey)) {
			session.put(esnKey, ConnectionWatcher.esnValue);
		}


		JsonFieldList jsonObj = new JsonFieldList();
		jsonObj.items.add(data);
		jsonObj.items.add(session);
		// The body is a JSON list of the two objects, encoded as UTF-8 bytes for the header.
		String requestJson = jsonObj.toString();
		String endpointUrl = appContext.agentContext.endpoint.url().toExternalForm();
		Charset charset = StandardCharsets.UTF_8;
		byte[] bytes = requestJson.getBytes(charset);

		Boolean headerFlag = false;
		List list = Collections.emptyList();

		URL url;
		// If the endpoint's external form does not parse back into a URL, the endpoint's own URL
		// object is used instead.
		try {
			url = new URL(endpointUrl);
		} catch (MalformedURLException e) {
			url = appContext.agentContext.endpoint.url();
		}

		// When called from migrateEsn, currentEsn is the ESN saved in preferences, so the header
		// is built for that stored identity.
		RequestHeader header = appContext.buildHeader(bytes, currentEsn, requestContext, headerFlag, false);
		GraphQlClient request = new GraphQlClient(3, false);
		AchievementStore requestData = new AchievementStore(appContext.agentContext, appContext.cryptoContext, url, null, null, list);
		request.requestData = requestData;
		// The session store encodes the request with the given payload config, which during
		// migration is the temporary one built by migrateEsn.
		request.responseHandler = appContext.sessionStore.encodeRequest(provider, header, requestData);

		MslResult result = null;
		try {
			result = requestExecutor.execute(request);
		} finally {
			CommonUtils.close(request);
		}

		byte[] body = result.body;
		String responseText = new String(body, charset);
		SignedPayload payload;
		try {
			payload = AgentReadyListener2.parse(responseText);
		} catch (JSONException e) {
			payload = new SignedPayload(null, new HashMap<>(), 200, body);
		}
		new String(payload.signature, StandardCharsets.UTF_8);
	}

	public final void migrateEsn() throws EsnMigrationFailedException, MslCryptoException {
		MslSessionManager appContext = this.appContext;
		ProcessorConfig secondaryESN = appContext.esnStore.findLatestZalsaNiaData();
		// Without latest esnStore data, a stored ESN or a token for that ESN there is nothing to
		// migrate, so each of these checks resets the manager and returns without throwing.
		if (secondaryESN == null) {
			appContext.reset();
			return;
		}

		AgentContext agentContext = appContext.agentContext;
		Context context = agentContext.context;
		String str = esnPrefKey;

		String storedEsn = PreferenceUtils.get(context, str, null);
		if (storedEsn == null) {
			appContext.reset();
			return;
		}
		ResultSink userToken = appContext.esnStore.getUserToken(storedEsn);
		if (userToken == null) {
			appContext.reset();
			return;
		}

		AppController controller = appContext.serviceContext;
		ButtonSize buttonSize = ComposeNodeHelper.createButtonSize(controller);

		Object authDataLogger = MasterTokenAuthData.logger;
		PayloadConfig sessionProvider = appContext.sessionProvider;
		// Entity authentication for the migration uses the current session provider and the latest
		// esnStore data.
		MasterTokenAuthData authData = new MasterTokenAuthData(sessionProvider, secondaryESN, buttonSize);

		int flowState = DefaultMslStore.flowState;
		Context clientContext = appContext.clientContext;
		MslBinaryCodec tokenStore = appContext.tokenStore;
		// The new store is created here but installed in appContext only after the request
		// succeeds, so a failed migration leaves the old store in place.
		DefaultMslStore newStore = new DefaultMslStore(clientContext, agentContext, tokenStore);

		String value = controller.getEsn();
		HashMap authFactories = new HashMap<>();

		agentContext.getClass();
		// A blank current ESN aborts with IllegalArgumentException before any request is sent.
		if (Checks.isBlank(value)) {
			throw new IllegalArgumentException(invalidArgMessage);
		}

		// Three user-authentication schemes are registered: RSA through the device auth store,
		// PRESHARED bound to the latest esnStore data, and IDENTITY bound to the current ESN.
		ZalsaNiaScheme scheme = ZalsaNiaScheme.RSA;
		Object rsaPrefix = RsaAuthFactory.exceptionPrefix;
		EsnKeyFactory keyFactory = new EsnKeyFactory();
		DeviceAuthStore deviceAuthStore = appContext.deviceAuthStore;
		authFactories.put(scheme, new RsaAuthFactory(deviceAuthStore, keyFactory));
		authFactories.put(AuthenticationScheme.PRESHARED, new EntryType(secondaryESN));

		AuthenticationScheme identityScheme = AuthenticationScheme.IDENTITY;
		Object identityCompanion = EsnIdentity.companion;
		String value2 = controller.getEsn();
		EsnIdentity identity = new EsnIdentity(value2);
		authFactories.put(identityScheme, new TokenAuthFactory(identity));
		HashMap outerMap = new HashMap<>();
		ContextType key = ContextType.WIDEVINE;
		WidevineContextFactory contextFactory = new WidevineContextFactory(agentContext);
		outerMap.put(key, contextFactory);

		PayloadBuilder builder = new PayloadBuilder();
		builder.metadata = authData;
		builder.settings = newStore;
		builder.addMappings(authFactories);
		builder.addExtraMappings(outerMap);
		builder.options = tokenStore;
		TagList tags = new TagList();
		// The migration payload uses the DEFAULT encoder format, while the provider rebuilt below
		// uses appContext.encoderFormat.
		tags.add(EncoderFormat.DEFAULT);
		builder.tags = tags;
		PayloadConfig newPayload = builder.build();

		// An IOException gets exactly one retry: if the retry succeeds the loop ends normally, and
		// if it throws anything the migration fails; an MslException or MslErrorException fails at
		// once without a retry.
		do {
			try {
				// The request may throw these checked exceptions without declaring them.
				if (false) {
					throw (IOException) null;
				}
				if (false) {
					throw (MslException) null;
				}
				if (false) {
					throw (MslErrorException) null;
				}
				sendMigrationRequest(userToken, newPayload, storedEsn);
				break;
			} catch (IOException ex) {
				try {
					sendMigrationRequest(userToken, newPayload, storedEsn);
				} catch (Throwable ex2) {
					throw new EsnMigrationFailedException();
				}
			} catch (MslException | MslErrorException ex) {
				throw new EsnMigrationFailedException();
			}
		} while (false);
		// Reached only after a successful request; store2 below reads this new store back.
		appContext.esnStore = newStore;

		ButtonSize buttonSize2 = ComposeNodeHelper.createButtonSize(appContext.serviceContext);

		DefaultMslStore store2 = appContext.esnStore;
		HashMap providerMap = appContext.buildProviderMap();

		HashMap outerMap2 = new HashMap<>();
		ContextType key2 = ContextType.WIDEVINE;
		AgentContext currentAgent = appContext.agentContext;
		WidevineContextFactory factory3 = new WidevineContextFactory(currentAgent);
		outerMap2.put(key2, factory3);
		TagList tags2 = new TagList();
		tags2.add(appContext.encoderFormat);
		PayloadBuilder builder2 = new PayloadBuilder();
		// The final provider keeps the token store but takes fresh metadata from the service
		// context and the regular provider map in place of the migration auth factories.
		builder2.metadata = buttonSize2;
		builder2.settings = store2;
		builder2.addMappings(providerMap);
		builder2.addExtraMappings(outerMap2);
		builder2.options = tokenStore;
		builder2.tags = tags2;
		appContext.sessionProvider = builder2.build();
	}
}
