package proto;

public abstract class LiteInitializer<MessageType extends ProtoMessage>
        implements MessageSerializer<MessageType> {

    static {
        // Touch the default state and bootstrap when this class is loaded.
        BootstrapState state = BootstrapState.DEFAULT;
        Bootstrap.initialize();
    }
}
