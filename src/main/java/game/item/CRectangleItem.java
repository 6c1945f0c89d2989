/*
 * Adds rotation, width, height and fill color to the base item's XML fields, plus a helper for the
 * centre that the particle item also uses.
 */
package game.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;

public class CRectangleItem extends CItem
{
	public float m_fRotation;
	public float m_fWidth;
	public float m_fHeight;
	public Color m_FillColor;
	
	Vector2 m_Center = new Vector2();
	
	public CRectangleItem()
	{
	}
	
	public CRectangleItem( XmlReader.Element _ItemElement )
	{
		SetFrom(_ItemElement);
	}
	
	public void SetFrom( XmlReader.Element _ItemElement )
	{
		super.SetFrom( _ItemElement );
		
		// Rotation comes from the second child of the world transform and is stored negated.
		m_fRotation = -Float.parseFloat( m_WorldTransformElement.getChild( 1 ).getText() );
		
		// Width, height and fill follow the base fields in this fixed order, using the shared
		// cursor.
		m_fWidth = Float.parseFloat( _ItemElement.getChild ( m_iChildId ).getText() );
		m_iChildId++;
		m_fHeight = Float.parseFloat( _ItemElement.getChild ( m_iChildId ).getText() );
		m_iChildId++;
		
		
		m_FillColor = CXMLHelper.ColorFromElement( _ItemElement.getChild ( m_iChildId ) );
		m_iChildId++;
	}
	
	/**
	 * Returns the shared m_Center, which the next call overwrites, so callers must copy it to keep
	 * it. For example, position (10, 20) and size 6x4 give (13, 18).
	 */
	public Vector2 GetCenter()
	{
		m_Center.set( m_Position );
		m_Center.x += m_fWidth/2.0f;
		m_Center.y -= m_fHeight/2.0f;
		return m_Center;
	}
}
