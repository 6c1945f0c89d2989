/*
 * Pairs a link name with the name of the object it refers to.
 */
package game.item;

public class CItemLink {
	
	public String sLinkName;
	public String sLinkedObjectName;
	
	public CItemLink(String _sLinkName, String _sLinkedObjectName) {
		sLinkName = _sLinkName;
		sLinkedObjectName = _sLinkedObjectName;
	}
	
}
