package api;

/**
 * Base type that {@link apiclient.ClientWrapper} extends; it carries no members of its own.
 */
public class BooleanItem {
}
