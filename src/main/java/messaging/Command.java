/*
 * toString uses the runtime class, so a subclass Foo prints Command{Foo} and an anonymous subclass
 * prints Command{}.
 */
package messaging;

/**
 * Base of the commands posted on the Rx buses (download and recording commands). Subclasses carry
 * their own data; toString names the class for the logs.
 */
public class Command {
    public Command() {
    }

    @Override
    public String toString() {
        return "Command{" + getClass().getSimpleName() + "}";
    }
}
