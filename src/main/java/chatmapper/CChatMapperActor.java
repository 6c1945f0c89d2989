/*
 * Actor record with an integer ID and a map of named string fields.
 */
package chatmapper;

public class CChatMapperActor {
    int ID;
    CChatMapperGenericFields Fields;
}
