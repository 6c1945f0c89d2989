/*
 * Reads a joint after the circle data: the type, the collide-connected flag, damping ratio,
 * frequency, limit flag and the lower and upper angles come from children 6 to 12. The item links
 * are then taken from the custom properties element rather than from a further child.
 */
package game.item;

import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

import logic.object.CJointObject;

public class CJointItem extends CCircleItem {
	
	public enum EJointType {

		kDistance,
		kRevolute;

        /**
         * Ordinals 0 and 1 map to the two joint types; 2 or more gives null, and a negative value
         * throws.
         */
        public static EJointType FromValue(int _iValue) {
            if (_iValue < values().length)
                return values()[_iValue];
            return null;
        }
	}
	
	public EJointType m_JointType;
	public boolean m_bCollideConnected;
	public float m_fDampingRatio;
	public float m_fFrequencyHz;
	public boolean m_bEnableLimit;
	public int m_iLowerAngle;
	public int m_iUpperAngle;
	public ArrayList<CItemLink> m_ItemLinks; // item links read from the custom properties
	
	/**
	 * This field shares its name with CItem's field and hides it, so only code typed as CJointItem
	 * reaches this one.
	 */
	public CJointObject m_LogicObject = null;

	public CJointItem(XmlReader.Element _ItemElement) {
		SetFrom(_ItemElement);
	}

	public void SetFrom(XmlReader.Element _ItemElement) {
		super.SetFrom(_ItemElement);
		m_JointType = EJointType.FromValue(Integer.parseInt(_ItemElement.getChild(m_iChildId).getText()));
		m_iChildId++;
		m_bCollideConnected = Boolean.parseBoolean(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		m_fDampingRatio = Float.parseFloat(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		m_fFrequencyHz = Float.parseFloat(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		m_bEnableLimit = Boolean.parseBoolean(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		m_iLowerAngle = Integer.parseInt(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		m_iUpperAngle = Integer.parseInt(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		// Reads the custom properties element stored earlier, so the child counter is not
		// advanced.
		m_ItemLinks = CXMLHelper.RetrieveItemLinks(m_CustomPropertiesXMLElement);
	}

}
