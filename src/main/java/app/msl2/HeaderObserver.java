package app.msl2;

/** A message's header watcher as the message header names it (see {@link MessageKind}). */
public interface HeaderObserver extends MessageKind {
}
