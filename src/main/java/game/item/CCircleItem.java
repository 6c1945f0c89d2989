/*
 * Extends the base XML item with a radius and fill colour, read from children 4 and 5 after the
 * base item's four children, which leaves the child counter at 6.
 */
package game.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.XmlReader;

public class CCircleItem extends CItem {
	
	public float m_fRadius;
	public Color m_FillColor;

	public CCircleItem() {
		super();
	}

	public CCircleItem(XmlReader.Element _ItemElement) {
		SetFrom(_ItemElement);
	};
	
	public void SetFrom(XmlReader.Element _ItemElement) {
		super.SetFrom(_ItemElement);
		m_fRadius = Float.parseFloat(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		m_FillColor = CXMLHelper.ColorFromElement(_ItemElement.getChild(m_iChildId));
		m_iChildId++;
	}
}
