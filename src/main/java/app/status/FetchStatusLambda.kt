/*
 * Runs the session's StatusQuery through its GraphQLRepository and sends the outcome to a progress
 * callback on Dispatchers.Main. On success, a non-null payload is converted by
 * GraphQlClient.toSyncTask and handed to ResultDeliveryLambda; a missing payload is delivered as
 * null. On an h1.a_2 failure, the status starts as GENERIC_FAILURE. A response error whose d entry
 * for errorParamKey equals errorParamValue becomes ERROR_PARAM_MATCH and is delivered as a result.
 * Otherwise an h1.c failure yields a nested StatusCodeError's code or NETWORK_FAILURE, which is
 * reported through onStatus.
 */
package app.status

import client.GraphQlClient
import queries.StatusData
import queries.StatusQuery
import gamepad.ButtonComposables
import gamepad.ProgressContinuation
import sync.RemoteSyncTask
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class FetchStatusLambda(session: GraphQlClient, callback: ButtonComposables) {
   private final val callback: ProgressContinuation
   private final val session: GraphQlClient

   init {
      this.session = session;
      this.callback = callback;
   }

   public suspend operator fun invoke() {
      // Declared outside the try so the catch block can still inspect the errors of a response
      // obtained before the failure.
      var response: b1.e_2<StatusData>? = null;

      try {
         val graphQLRepository: GraphQLRepository = (this.session.userAgent as UserAgent).graphQLRepository;
         response = graphQLRepository.executeQuery(this.session.query as StatusQuery);
         val payload = response.a().payload;
         val result: RemoteSyncTask? = if (payload != null) GraphQlClient.toSyncTask(this.session, payload) else null;
         // Callbacks run on the main dispatcher, and the return keeps a successful delivery from
         // falling into the failure path.
         withContext(Dispatchers.Main) {
            ResultDeliveryLambda(callback as ButtonComposables, result)();
         }
         return;
      } catch (e: h1.a_2) {
         // Held in a Ref.ObjectRef so that the delivery lambdas read whichever code the later
         // branches settle on.
         val status: Ref.ObjectRef<StatusCode> = Ref.ObjectRef<StatusCode>();
         status.element = StatusCode.GENERIC_FAILURE;
         Log.e(TAG, errorLogPrefix + e.localizedMessage + causeSeparator + e.cause);

         // A response error carrying the matching parameter is delivered as a result instead of a status.
         if (response != null) {
            val errors = response.d;
            if (errors != null) {
               // Only the first matching error counts, and errors whose d is null never match.
               val matchingError = errors.firstOrNull { it.d?.get(errorParamKey) == errorParamValue };
               if (matchingError != null) {
                  status.element = StatusCode.ERROR_PARAM_MATCH;
                  withContext(Dispatchers.Main) {
                     ErrorStatusDeliveryLambda(callback as ButtonComposables, status)();
                  }
                  return;
               }
            }
         }

         // The code is taken from e.a only when e.a is an IOException whose cause is a
         // StatusCodeError. Any broken link in that chain, for example a null cause, falls back to
         // NETWORK_FAILURE.
         if (e is h1.c) {
            val ioException: IOException? = e.a as? IOException;
            val statusCodeError: StatusCodeError? = ioException?.cause as? StatusCodeError;
            val statusCode: StatusCode? = statusCodeError?.statusCode;
            status.element = statusCode ?: StatusCode.NETWORK_FAILURE;
         }

         Log.d(TAG, statusLogPrefix + status.element);
         withContext(Dispatchers.Main) {
            ErrorStatusReportLambda(callback as ButtonComposables, status)();
         }
      }
   }

   /**
    * Mutable strings set by GraphQlClient.decodeString when the class loads. errorParamKey and
    * errorParamValue drive the error match above; the rest only build log lines.
    */
   companion object {
      @JvmField
      public var errorParamKey: String = GraphQlClient.decodeString("")

      @JvmField
      public var errorParamValue: String = GraphQlClient.decodeString("")

      @JvmField
      public var statusLogPrefix: String = GraphQlClient.decodeString("")

      @JvmField
      public var causeSeparator: String = GraphQlClient.decodeString("")

      @JvmField
      public var errorLogPrefix: String = GraphQlClient.decodeString("")

      @JvmField
      public var TAG: String = GraphQlClient.decodeString("")
   }
}
