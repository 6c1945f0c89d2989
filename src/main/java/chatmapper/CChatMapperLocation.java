/*
 * Location record with an integer ID and a map of named string fields.
 */
package chatmapper;

public class CChatMapperLocation {
    int ID;
    CChatMapperGenericFields Fields;
}
