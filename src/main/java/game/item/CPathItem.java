/*
 * Reads a path from XML: local and world point lists, a polygon flag, line width and color. It
 * then negates the y of every point and reads the Ground and Ladder custom properties. The base
 * class's SetFrom must run first, because it advances the shared child cursor.
 */
package game.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

public class CPathItem extends CItem
{
	public ArrayList<Vector2> m_LocalPoints;
	public ArrayList<Vector2> m_WorldPoints;
	public boolean m_bIsPolygon;
	public int m_iLineWidth;
	public Color m_LineColor;
	public boolean m_bIsLadder = false;
	public boolean m_bIsGroundPath = false;
	
	/**
	 * Only this constructor creates empty lists. The XML constructor gets its lists from SetFrom.
	 */
	public CPathItem()
	{
		m_LocalPoints = new ArrayList<Vector2>();
		m_WorldPoints = new ArrayList<Vector2>();
	}
	
	public CPathItem( XmlReader.Element _ItemElement )
	{
		SetFrom(_ItemElement);
	}
	
	public void SetFrom( XmlReader.Element _ItemElement )
	{
		super.SetFrom( _ItemElement );
		
		//Path related data
		m_LocalPoints = CXMLHelper.RetrieveObjectArrayList( Vector2.class, _ItemElement.getChild ( m_iChildId ) );
		m_iChildId++;
		
		m_WorldPoints = CXMLHelper.RetrieveObjectArrayList( Vector2.class, _ItemElement.getChild ( m_iChildId ) );
		m_iChildId++;  
    
		m_bIsPolygon = Boolean.parseBoolean( _ItemElement.getChild ( m_iChildId ).getText() );
		m_iChildId++;
		
		m_iLineWidth = Integer.parseInt( _ItemElement.getChild ( m_iChildId ).getText() );
		m_iChildId++;
		
		m_LineColor = CXMLHelper.ColorFromElement( _ItemElement.getChild ( m_iChildId ) );
		m_iChildId++;
		
		// A path with fewer than two world points only logs a warning, and loading continues.
		if ( m_WorldPoints.size() <= 1 )
		{
			System.out.println("PathItem '"+m_sName+"' has less than 2 nodes!!?");
		}
		
		//Flip Y
		for ( Vector2 Point : m_LocalPoints )
		{
			Point.y *= -1.0f;
		}
		for ( Vector2 Point : m_WorldPoints )
		{
			Point.y *= -1.0f;
		}
		
		//Determine if ground path
		m_bIsGroundPath = CXMLHelper.RetrieveCustomProperty( boolean.class, "Ground", m_CustomPropertiesXMLElement );
		
		//Determine if ladder
		m_bIsLadder = CXMLHelper.RetrieveCustomProperty( boolean.class, "Ladder", m_CustomPropertiesXMLElement );
	}
}
