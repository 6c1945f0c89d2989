/*
 * An empty class that declares no fields, constructors or methods.
 */
package chatmapper;

public class CChatMapperDialogue {
}
