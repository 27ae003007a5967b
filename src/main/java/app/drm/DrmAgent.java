package app.drm;

import com.netflix.mediaclient.service.Agent;

public interface DrmAgent extends Agent {
}
