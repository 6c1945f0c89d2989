/*
 * Adds physics settings to a texture item, read from XML after all the texture fields, and takes
 * its position and rotation from a physics listener. SetFrom continues the child index where the
 * texture item stopped, so the element order in the file must match the read order below.
 */
package game.item;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;

import core.CMathHelper;

import logic.object.CPhysicsObjectTexture;

public class CTexturePhysicsItem extends CTextureItem  {

	public Vector2 m_LinearVelocity;
	public float m_fAngularVelocity;
	public Vector2 m_Force;
	public Vector2 m_Impulse;
	public float m_fAngularImpulse;
	public float m_fTorque;
	public Boolean m_bHires;
	public float m_fDensity, m_fFriction, m_fGravityScale, m_fRestitution;
	public int m_iObjectType;
	public boolean m_bIsStatic;
	public boolean m_bInitiallySleeping;
	public int m_iCollisionGroup;
	
	public CTexturePhysicsItem( XmlReader.Element _ItemElement)
	{
		SetFrom( _ItemElement);
	}
	
	CPhysicsObjectTexture.CListenerInfo m_LogicInfo;
	
	

	@Override
	public void SetFrom( XmlReader.Element _ItemElement) 
	{
		super.SetFrom( _ItemElement);

		// The index continues from where the texture item's SetFrom stopped.
		m_fDensity 						= Float.parseFloat( _ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		m_fGravityScale 				= Float.parseFloat( _ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		m_fFriction				 		= Float.parseFloat( _ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		m_fRestitution 					= Float.parseFloat( _ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		m_fTorque 						= Float.parseFloat( _ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		m_fAngularImpulse 				= Float.parseFloat( _ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		m_LinearVelocity 				= CXMLHelper.Vector2FromElement( _ItemElement.getChild(m_iChildId));
		m_iChildId++;
		
		m_fAngularVelocity 				= Float.parseFloat( _ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		m_Force 						= CXMLHelper.Vector2FromElement( _ItemElement.getChild(m_iChildId));
		m_iChildId++;
		
		m_Impulse 						= CXMLHelper.Vector2FromElement( _ItemElement.getChild(m_iChildId));
		m_iChildId++;
		
		m_bHires 						= Boolean.parseBoolean( _ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		m_iObjectType 					= Integer.parseInt( _ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		m_bIsStatic 					= Boolean.parseBoolean( _ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		m_bInitiallySleeping 			= Boolean.parseBoolean( _ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		m_iCollisionGroup 				= Integer.parseInt( _ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
	}
	
	

	
	public void OnGetInformed( CPhysicsObjectTexture.CListenerInfo _ListenerInfo) 
	{
		// Stores the listener info. The position becomes the listener's own Position object rather
		// than a copy, so later changes to that object move the drawn sprite.
		m_LogicInfo = _ListenerInfo;
		
		m_Position = m_LogicInfo.Position;
		// Kept in radians, the unit Draw expects before converting to degrees.
		m_fRotation = m_LogicInfo.fRotation;
		if (!m_bIsStatic)
		{
		  Vector2 Offset = new Vector2().set(m_Origin);
		  CMathHelper.RotateVector2( Offset, m_fRotation);
		}
		
	}

}
