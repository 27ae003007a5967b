package deferred;

/** A dependency that may arrive later (stand-for Firebase's Deferred): the component it is given to asks for it when it is there. */
public interface DeferredProvider {
}
