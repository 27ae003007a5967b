package app.msl2;

/** What watches the headers of a message: it is shown each header sent or received. */
public interface MessageKind {
    void writeHeader(String label, MessageConstants header);
}
