/*
 * Wraps a particle effect as a level item. The item's fields are read from XML or set directly,
 * and they name an effect file, a tint and optional overrides of the first emitter's spawn shape
 * and attachment. load reads the effect from the particles folder using the atlas, then applies
 * the overrides. Update follows the logic object's position, reapplies the overrides and advances
 * the effect. Draw rotates the sprite batch about the item's position, tints and draws the effect,
 * then restores the batch transform. Every override acts only on emitter 0, cast to
 * CMyParticleEmitter.
 */
package game.item;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.XmlReader;

import core.CConvertUnits;
import core.CDebug;

import java.util.ArrayList;

import modding.CGDXParticleEmitter;
import modding.CMyParticleEffect;
import modding.CMyParticleEmitter;

public class CParticleEmitterItem extends CRectangleItem
{
	public static enum EOverrideBoolean
	{
		kNoOverride("NoOverride"),
		kOverrideTrue("OverrideTrue"),
		kOverrideFalse("OverrideFalse");
		
		String m_sDebugName;
		
		EOverrideBoolean( String _sDebugName )
		{
			m_sDebugName = _sDebugName;
		}
		/**
		 * Maps a stored code of 0, 1 or 2 to an override. Any other value returns null, and the
		 * switch in AdjustGdxEffect then throws a NullPointerException.
		 */
		public static EOverrideBoolean FromValue( int _iValue )
		{
			switch ( _iValue )
			{
				case 0:
					return EOverrideBoolean.kNoOverride;
				case 1:
					return kOverrideTrue;
				case 2:
					return kOverrideFalse;
			}
			
			return null;
		}
		
		public String GetDebugName()
		{
			return m_sDebugName;
		}
	}
	
	public static enum EShapeType
	{
		kNone("None"),
		kPoint("Point"),
		kRectangle("Rectangle");
		
		String m_sDebugName;
		
		EShapeType( String _sDebugName )
		{
			m_sDebugName = _sDebugName;
		}
		/**
		 * Same mapping as EOverrideBoolean: 0, 1 and 2 give a shape, and any other value gives
		 * null.
		 */
		public static EShapeType FromValue( int _iValue )
		{
			switch ( _iValue )
			{
				case 0:
					return EShapeType.kNone;
				case 1:
					return kPoint;
				case 2:
					return kRectangle;
			}
			
			return null;
		}
		
		public String GetDebugName()
		{
			return m_sDebugName;
		}
	}
	
	public CMyParticleEffect m_Effect = new CMyParticleEffect();
	/**
	 * Set after the first AdjustGdxEffect call, so the warm-up runs only once per item.
	 */
	boolean m_bPreHeated = false;
	
	/**
	 * Scratch matrices reused by every Draw call instead of being allocated each frame.
	 */
	Matrix4 m_TMP_Store_Original = new Matrix4();
	Matrix4 m_TMP_Store_Modify = new Matrix4();
	Matrix4 m_TMP_Rot = new Matrix4();
	
	public Color m_TintColor;
	public EShapeType m_OverrideShape;
	public EOverrideBoolean m_OverrideAttached;
	String m_sEffectName;
	
	public CParticleEmitterItem( XmlReader.Element _ItemElement )
	{
		SetFrom(_ItemElement);
	}
	
	/**
	 * Builds an item without XML; only the name, handles, effect name, tint and overrides (none)
	 * are set here.
	 */
	public CParticleEmitterItem( String _sItemName, String _sEffectName )
	{
		m_sName = _sItemName;
		m_Handles = new ArrayList<>();
		m_sEffectName = _sEffectName;
		m_TintColor = Color.WHITE.cpy();
		m_OverrideShape = EShapeType.kNone;
		m_OverrideAttached = EOverrideBoolean.kNoOverride;
	}
	
	/**
	 * Reads four children after those the rectangle consumed: effect file name, tint, shape code
	 * and attached code. m_iChildId is the shared cursor, so this order must match the XML.
	 */
	public void SetFrom( XmlReader.Element _ItemElement )
	{
		super.SetFrom(_ItemElement);
		
		m_sEffectName = _ItemElement.getChild ( m_iChildId ).getText();
		m_iChildId++;
		
		m_TintColor = CXMLHelper.ColorFromElement( _ItemElement.getChild ( m_iChildId ) );
		m_iChildId++;
		
		m_OverrideShape = EShapeType.FromValue( Integer.parseInt ( _ItemElement.getChild ( m_iChildId ).getText() ) );
		m_iChildId++;
		
		m_OverrideAttached = EOverrideBoolean.FromValue( Integer.parseInt ( _ItemElement.getChild ( m_iChildId ).getText() ) );
		m_iChildId++;
	}
	
	public void load( AssetManager _AssetManager, TextureAtlas _Atlas )
	{
		try
		{
			// The effect is read from "particles/" plus the name as an internal file. A failure is
			// reported and printed but not rethrown, so AdjustGdxEffect still runs.
			m_Effect.load( Gdx.files.getFileHandle( "particles/"+m_sEffectName, Files.FileType.Internal ), _Atlas );
		}
		catch( Exception e )
		{
			CDebug.ShowDebugMessage( 
				false,
			    "Error", 
			    "Could not load particle fx "+m_sEffectName+". Cause: "+e.getMessage()+" Check: Particle included? png included? Used TexturePacker?"
			);
			e.printStackTrace();
		}
		
		
		AdjustGdxEffect();
	}
	
	/**
	 * Called at load and on every Update, so the overrides are reapplied each frame.
	 */
	public void AdjustGdxEffect()
	{
		//Sets the effect's position.
		m_Effect.setPosition( m_Position.x, m_Position.y );
		
		switch ( m_OverrideShape )
		{
			case kPoint:
				
				((CMyParticleEmitter)m_Effect.getEmitters().get(0)).getSpawnShape().setShape( CGDXParticleEmitter.SpawnShape.point );
				break;
			case kRectangle:
				
				// Moves the effect to the rectangle's centre, as GetCenter does. For example,
				// position (100, 50) and size 40x20 give (120, 40).
				m_Effect.setPosition( m_Position.x + m_fWidth/2.0f, m_Position.y - m_fHeight/2.0f );
				
				((CMyParticleEmitter)m_Effect.getEmitters().get(0)).getSpawnShape().setShape( CGDXParticleEmitter.SpawnShape.square );
				((CMyParticleEmitter)m_Effect.getEmitters().get(0)).getSpawnWidth().setLow( m_fWidth );
				((CMyParticleEmitter)m_Effect.getEmitters().get(0)).getSpawnWidth().setHigh( m_fWidth );
				((CMyParticleEmitter)m_Effect.getEmitters().get(0)).getSpawnHeight().setLow( m_fHeight );
				((CMyParticleEmitter)m_Effect.getEmitters().get(0)).getSpawnHeight().setHigh( m_fHeight );
				break;
			case kNone:
				
				break;
		}
		
		switch ( m_OverrideAttached )
		{
			case kOverrideTrue:
				
				((CMyParticleEmitter)m_Effect.getEmitters().get(0)).setAttached( true );
				break;
			case kOverrideFalse:
				
				((CMyParticleEmitter)m_Effect.getEmitters().get(0)).setAttached( false );
				break;
			case kNoOverride:
				
				break;
		}
		
		// Continuous emitters are stepped 50 times at 0.05 s, which is 2.5 s simulated, so they
		// appear already running. Other emitters are only flagged.
		if ( ! m_bPreHeated )
		{
			if ( ((CMyParticleEmitter)m_Effect.getEmitters().get(0)).isContinuous() )
			{
				for ( int i = 0; i < 50; i++ )
				{
					m_Effect.update( 0.05f );
				}
			}
			
			m_bPreHeated = true;
		}
	}
	
	public void Update( float _fTimeDelta )
	{
		// The logic position is converted to display units before the effect is moved to it.
		m_Position.set( m_LogicObject.GetPosition() );
		CConvertUnits.ToDisplayUnits( m_Position );
		
		
		AdjustGdxEffect();
		
		//Update Effect
		m_Effect.update( _fTimeDelta );
	}
	
	public void Draw( CItem.CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas )
	{
		// Invisible items draw nothing and leave the batch untouched.
		if ( m_bVisible )
		{
			m_TMP_Store_Original.set  ( _DrawParams.SpriteBatch.getTransformMatrix() );
			m_TMP_Store_Modify .set  ( _DrawParams.SpriteBatch.getTransformMatrix() );
			
			//Rotation
			m_TMP_Rot.idt();
			// Translate, rotate, translate back turns the effect about the item's position. The
			// matrix starts from identity, so the batch's previous transform is replaced rather
			// than combined.
			m_TMP_Rot.translate(m_Position.x, m_Position.y, 0.0f);
			// m_fRotation holds radians, so it is converted to degrees here.
			m_TMP_Rot.rotate(0.0f, 0.0f, 1.0f, (float)Math.toDegrees(m_fRotation));
			m_TMP_Rot.translate(-m_Position.x, -m_Position.y, 0.0f);
			
			_DrawParams.SpriteBatch.setTransformMatrix( m_TMP_Rot );
			
			// Tint color
			((CMyParticleEmitter)m_Effect.getEmitters().get(0)).SetTintColor( m_TintColor );
			
			//Draw the effect.
			m_Effect.draw( _DrawParams.SpriteBatch );
			
			// Restores the saved transform so later draws on the batch are unaffected.
			_DrawParams.SpriteBatch.setTransformMatrix( m_TMP_Store_Original );
		}
	}
}
