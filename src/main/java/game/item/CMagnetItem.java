/*
 * Adds a force ratio and a list of attracted item links, read from children 6 and 7 after the
 * circle item's radius and colour.
 */
package game.item;

import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

public class CMagnetItem extends CCircleItem {

    public float m_fForceRatio = 0.0f;
    public ArrayList<CItemLink> m_Attracted;

    public CMagnetItem(final XmlReader.Element _ItemElement) {
        super(_ItemElement);
        m_fForceRatio = Float.parseFloat(_ItemElement.getChild(m_iChildId).getText());
        m_iChildId++;
        m_Attracted = CXMLHelper.RetrieveItemLinks(_ItemElement.getChild(m_iChildId));
        ++m_iChildId;
    }

}
