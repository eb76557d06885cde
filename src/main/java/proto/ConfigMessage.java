/*
 * Lite message with two string fields, name and value, and a shared default instance. Every
 * generic operation goes through dynamicMethod, which maps its argument through CaseMap to a case.
 * Depending on the case it creates an instance or builder, supplies schema info or the default
 * instance, lazily builds one shared parser, or answers an initialization query.
 */
package proto;

public final class ConfigMessage extends LiteMessage<ConfigMessage, ConfigMessage.Builder> implements Initializable {
    private static final ConfigMessage defaultInstance;
    private static volatile MessageSerializer<ConfigMessage> parser;
    private int bitField;
    private String name = "";
    private String value = "";

    static {
        // Registering during class initialization makes the default instance findable by class
        // before any parser or builder is requested.
        LiteMessage.registerDefaultInstance(ConfigMessage.class, defaultInstance = new ConfigMessage());
    }

    public static ConfigMessage defaultInstance() {
        return defaultInstance;
    }

    public static MessageSerializer<ConfigMessage> parser() {
        // Argument 7 maps through CaseMap entry 6 to case 5, so this returns the lazily created
        // shared parser.
        return (MessageSerializer) defaultInstance.dynamicMethod(7);
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Index is the argument minus one. Example: dynamicMethod(4) reads entry 3, which is 1,
        // and builds a new instance. dynamicMethod(1) reads entry 0, which is 6, and returns the
        // byte 1. Unmapped entries are 0 and throw.
        switch (CaseMap.ordinals[i - 1]) {
            case 1:
                return new ConfigMessage();
            case 2:
                return new Builder();
            case 3:
                return new MessageInfo(defaultInstance, "", new Object[]{"", "", ""});
            case 4:
                return defaultInstance;
            case 5:
                // Double-checked creation: the volatile read avoids locking once set, and the
                // recheck under the class lock ensures only one parser is ever published.
                MessageSerializer messageSerializer = parser;
                if (messageSerializer == null) {
                    synchronized (ConfigMessage.class) {
                        messageSerializer = parser;
                        if (messageSerializer == null) {
                            messageSerializer = new LiteMessage.DefaultParser(defaultInstance);
                            parser = messageSerializer;
                        }
                    }
                }
                return messageSerializer;
            case 6:
                return Byte.valueOf((byte) 1);
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Builder that starts from the shared default instance.
     */
    public static final class Builder extends LiteMessage.BaseBuilder<ConfigMessage, Builder> implements Initializable {
        public Builder() {
            super(ConfigMessage.defaultInstance());
        }
    }
}
