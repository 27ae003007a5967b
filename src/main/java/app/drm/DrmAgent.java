package app.drm;

import com.netflix.mediaclient.service.Agent;
import com.netflix.nfgsdk.internal.graphql.api.GraphQLRepository;

/** The DRM/MSL agent (MslAgent) as other agents look it up. */
public interface DrmAgent extends Agent {
    /** The GraphQL repository whose requests go over this agent's MSL session. */
    GraphQLRepository getGraphQLRepository();
}
