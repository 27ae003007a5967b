/*
 * Builds Widevine crypto contexts during key exchange. createCryptoContext casts the incoming
 * message to a KeyRequest, initialises the context's support object, and passes the factory's
 * environment and the negotiated session parameters to a new WidevineCryptoContext. Generating
 * requests or responses is not supported: both throw MslInternalException.
 */
package app.drm4;

import com.netflix.msl.MslInternalException;

import app.network.MslEnvironment;
import keyexchange.CryptoMessage;
import keyexchange.FactoryKind;
import keyexchange.KeyRequest;
import keyexchange.SessionParams;
import keyexchange.UserAuthFactory;
import context.ContextBase;

public final class WidevineContextFactory extends UserAuthFactory
{
  /**
   * Handed unchanged to each crypto context this factory creates.
   */
  public final MslEnvironment environment;
  public static String notSupportedMessage;
  
  static {
    WidevineContextFactory.notSupportedMessage = EntryType.decode("");
  }
  
  public WidevineContextFactory(final MslEnvironment environment) {
    super(FactoryKind.WIDEVINE);
    this.environment = environment;
  }
  
  @Override
  public final WidevineCryptoContext createCryptoContext(final ContextBase contextBase, final CryptoMessage cryptoMessage, final SessionParams sessionParams) {
    // Throws ClassCastException if the message is any other CryptoMessage type.
    final KeyRequest keyRequest = (KeyRequest)cryptoMessage;
    contextBase.getSupport().init();
    return new WidevineCryptoContext(this.environment, contextBase, keyRequest, sessionParams);
  }
  
  @Override
  public final void generateRequest() {
    throw new MslInternalException(WidevineContextFactory.notSupportedMessage);
  }
  
  @Override
  public final void generateResponse() {
    throw new MslInternalException(WidevineContextFactory.notSupportedMessage);
  }
}
