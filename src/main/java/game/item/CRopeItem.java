/*
 * Reads a rope from XML on top of the path fields and draws it as one textured sprite per physics
 * segment. The segments come from the rope object through OnGetInformed. Draw needs that call to
 * have happened and needs m_SegmentSize to be non-null.
 */
package game.item;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;

import core.CConvertUnits;
import core.CDebug;

import logic.object.CHandle;
import logic.object.CObjectRope;

public class CRopeItem extends CPathItem
{
	CObjectRope.CListenerInfo m_ListenerInfo;
	
	public float m_fThickness = 1.0f;
	public float m_fDensity = 1.0f;
	public float m_fSegmentSideRatio = 1.0f;
	public boolean m_bFixStart = true;
	public boolean m_bFixEnd = true;
	public boolean m_bCollideEachOther = true;
	public boolean m_bConnectToRing = false;
	public Vector2 m_SegmentSize = null;
	public CHandle.EHandleType m_DynamicHandleType = CHandle.EHandleType.None;
	public String m_sTextureName;
	Sprite m_Sprite = null;
	Vector2 m_TextureScale = new Vector2();
	
	public CRopeItem( XmlReader.Element _ItemElement )
	{
		// The path fields are read first. Rope fields then continue from the same cursor in this
		// order: handle type, texture, thickness, density, side ratio, fix start, fix end, collide
		// flag and ring flag.
		super( _ItemElement );
		
		m_DynamicHandleType = CHandle.EHandleType.FromValue( Integer.parseInt( _ItemElement.getChild ( m_iChildId ).getText() ) );
		m_iChildId++;
		
		m_sTextureName = _ItemElement.getChild ( m_iChildId ).getText();
		m_iChildId++;
		
		m_fThickness = Float.parseFloat( _ItemElement.getChild ( m_iChildId ).getText() );
		m_iChildId++;
		
		m_fDensity = Float.parseFloat( _ItemElement.getChild ( m_iChildId ).getText() );
		m_iChildId++;
		
		m_fSegmentSideRatio = Float.parseFloat( _ItemElement.getChild ( m_iChildId ).getText() );
		m_iChildId++;
		
		m_bFixStart = Boolean.parseBoolean( _ItemElement.getChild ( m_iChildId ).getText() );
		m_iChildId++;
		
		m_bFixEnd = Boolean.parseBoolean( _ItemElement.getChild ( m_iChildId ).getText() );
		m_iChildId++;
		
		m_bCollideEachOther = Boolean.parseBoolean( _ItemElement.getChild ( m_iChildId ).getText() );
		m_iChildId++;
		
		m_bConnectToRing = Boolean.parseBoolean( _ItemElement.getChild ( m_iChildId ).getText() );
		m_iChildId++;
		
		// An empty texture name only shows a message. Draw would still try to create a sprite from
		// it.
		if ( m_sTextureName.isEmpty() )
		{
			CDebug.ShowDebugMessage(
					false,
					"Error",
					"Rope '"+m_sName+"' is lacking texture name!" );
		}
	}

	/**
	 * Nothing is loaded here, because the sprite is created lazily in Draw.
	 */
	public void load( AssetManager _AssetManager, TextureAtlas _Atlas )
	{
	}
	
	/**
	 * Stores the segment list that Draw reads on every frame.
	 */
	public void OnGetInformed( CObjectRope.CListenerInfo _ListenerInfo )
	{
		m_ListenerInfo = _ListenerInfo;
	}
	
	public void Draw( CItem.CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas )
	{
		// The sprite is created once from the atlas, using the texture name passed through
		// GetPureSpriteName.
		if ( m_Sprite == null )
		{
			m_Sprite = _TextureAtlas.createSprite( GetPureSpriteName( m_sTextureName ) );
		}
		
		// Scales the sprite so it spans one segment in display units. For example, a segment 32
		// display units wide and a sprite 64 pixels wide give an x scale of 0.5.
		m_TextureScale.set
		( 
			CConvertUnits.ToDisplayUnits( m_SegmentSize.x ) / m_Sprite.getWidth() ,  
			CConvertUnits.ToDisplayUnits( m_SegmentSize.y ) / m_Sprite.getHeight() 
		);
		
		int iNumSegments = m_ListenerInfo.Segments.size();
		
		m_Sprite.setColor( _DrawParams.TintColor );
		// Height is stretched by a further factor of 1.5 beyond the segment's size.
		m_Sprite.setScale( m_TextureScale.x, m_TextureScale.y*1.50f );
		
		CObjectRope.CSegmentInfo SegmentInfo;
		for ( int i=0; i<iNumSegments; i++ )
		{
			SegmentInfo = m_ListenerInfo.Segments.get( i );
			
			// Subtracting the origin places the sprite's origin on the segment position. Segment
			// rotation is stored in radians and converted to degrees.
			m_Sprite.setPosition( SegmentInfo.Position.x - m_Sprite.getOriginX(), SegmentInfo.Position.y - m_Sprite.getOriginY() );
			m_Sprite.setRotation( (float) Math.toDegrees( SegmentInfo.fRotation ) );
			
			m_Sprite.draw( _DrawParams.SpriteBatch );
		}
	}
}
