/*
 * Builds a handle from XML. The circle data fills children 0 to 5, then the handle replaces the
 * base position with its own child 6, flipping y as the base does, and reads its type and links
 * element from children 7 and 8.
 */
package game.item;

import com.badlogic.gdx.utils.XmlReader;

import logic.object.CHandle;

public class CItemHandle extends CCircleItem {
	
	public CHandle.EHandleType m_HandleType = CHandle.EHandleType.None;
	public XmlReader.Element m_GameCompatiblesLinksXMLElement;

	// Constructs item from XML element
	public CItemHandle(XmlReader.Element _ItemElement) {
		super(_ItemElement);
		
		m_Position = CXMLHelper.Vector2FromElement(_ItemElement.getChild(m_iChildId));
		m_Position.y *= -1;
		m_iChildId++;
		m_HandleType = CHandle.EHandleType.FromValue(Integer.parseInt(_ItemElement.getChild(m_iChildId).getText()));
		m_iChildId++;
		m_GameCompatiblesLinksXMLElement = _ItemElement.getChild(m_iChildId);
		m_iChildId++;

	}

}
