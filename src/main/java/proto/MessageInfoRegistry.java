/*
 * Builds the message-info factory used for schemas by combining, in order, the generated-code
 * factory and a descriptor-based factory loaded by reflection. When that reflective lookup fails,
 * a factory that supports no class takes the second slot, so the composite always gets two
 * entries.
 */
package proto;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

public final class MessageInfoRegistry {
    public static final NoopInfoFactory unsupportedFactory = new NoopInfoFactory();
    public final MessageInfoFactory schema;

    public MessageInfoRegistry() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        MessageInfoFactory[] factories = new MessageInfoFactory[2];
        factories[0] = ProtoFactories.generatedFactory;
        MessageInfoFactory descriptorFactory;
        // Use the descriptor-based factory when it is on the classpath.
        try {
            descriptorFactory = (MessageInfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                    .getDeclaredMethod("getInstance").invoke(null);
        } catch (Exception e) {
            // Any exception from the class lookup, method lookup or invocation lands here,
            // including a class missing from the classpath.
            descriptorFactory = unsupportedFactory;
        }
        factories[1] = descriptorFactory;
        CompositeInfoFactory compositeFactory = new CompositeInfoFactory(factories);
        Charset utf8 = Strings.UTF8;
        this.schema = compositeFactory;
    }
}
