/*
 * Declares an empty subclass of BooleanItem that adds no members.
 */
package apiclient;

import api.BooleanItem;

public class ClientWrapper extends BooleanItem {
}
