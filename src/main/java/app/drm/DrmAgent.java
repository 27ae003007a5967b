package app.drm;

import com.netflix.mediaclient.service.Agent;
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository;

public interface DrmAgent extends Agent {
    /** The GraphQL repository whose requests go over this agent's MSL session (the push-token registrar uses it once the agent is ready). */
    GraphQLRepository getGraphQLRepository();
}
