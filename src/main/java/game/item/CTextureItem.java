/*
 * Reads a textured level item from an XML element, finds its image either in a shared texture
 * atlas or as a standalone texture on the asset manager, and draws it each frame in one of several
 * shader modes. SetFrom must run before load, because load uses the names SetFrom derives. load
 * queues assets, FinalizeLoading (run at the start of every Draw) turns a loaded texture into a
 * sprite, and unload gives back what load queued. Draw suspends the caller's sprite batch, draws
 * through either a mesh shader or the batch with an optional shader, then restarts the batch with
 * default settings. Effect parameters queued by SetShaderVecParam are read and cleared only by the
 * water mode.
 */
package game.item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;

import core.CDebug;
import core.CPhysicsFactory;
import core.CShaderManager;

import java.util.ArrayList;

import logic.effect.CObjectEffectShaderVariable;

import main.GoonGame;

public class CTextureItem extends CItem {

	/** Settings, specified in the file*/
	public Vector2 m_Origin, m_Scale;
	public boolean m_bFlipHorizontally, m_bFlipVertically;
	public float m_fRotation;
	public String m_sTexture_filename;
	public String m_sAsset_name;
	public String m_sAsset_FileEnding;
	public Color m_TintColor;
	public EShader m_Shader;
	boolean m_bIsTemplate;
	
	// Mask texture, only used for FadeMask Shader
	Texture m_FadeMaskTexture=null;
	String m_sPureFileName;
	/**
	 * Derived in SetFrom: the atlas name is the asset name with backslashes turned into forward
	 * slashes, the asset manager name adds the file ending, and the mask name adds
	 * "-FadeMask.png".
	 */
	String m_sAtlasFileName, m_sAssetManagerName, m_sAssetManagerFadeMaskTexName;
	private ArrayList<CObjectEffectShaderVariable> m_ShaderEffects = new ArrayList<CObjectEffectShaderVariable>();
	public enum EShader
	{
		kDefault,
		kFadeMask,
		kMeshRender,
		kBlendingOff,
		kWater,
		
		;
		/**
		 * Maps the integer stored in the file to a mode by ordinal, so 0 gives kDefault and 4
		 * gives kWater; values of 5 or more give null.
		 */
		public static EShader FromValue(int _iValue)
		{
			return (_iValue < EShader.values().length ? EShader.values()[_iValue] : null);
		}
	}
	
	/**
	 * started is set only when load falls back to the asset manager; finished is set at once for
	 * an atlas hit, or later by FinalizeLoading; Draw does nothing until finished is true.
	 */
	boolean		m_bHasLoadingStarted 			= false;
	protected boolean		m_bHasLoadingFinished			= false;
	boolean		m_bContainedInAtlas			= false;
	protected boolean m_bOriginYInverted;
	
	// Tmp vectors
	Vector2		m_TMP_Center				= new Vector2();
	Vector2		m_TMP_MinLowerLeft			= new Vector2();
	Vector2		m_TMP_MaxUpperRight			= new Vector2();
	Rectangle 	StaticViewRect 				= new Rectangle();
	Rectangle	SpriteRectangle				= new Rectangle();
	Color		m_TMP_DrawColor				= new Color();
	
	// Cached Sprite of the texture
	Sprite 		m_Sprite					= null;
	/**
	 * Holds the atlas region found by load; the fade mask path replaces it with a region covering
	 * the sprite's whole texture.
	 */
	TextureRegion m_Region;
	
	// For shader effects
	float m_fGlobalTime=0.0f;

	// For mesh rendering
	Mesh 		m_Mesh						= null;
	/**
	 * Reused for each mesh draw: the layer view matrix moved to the item position, with no
	 * rotation or scale applied.
	 */
	Matrix4 	m_WorldMatrix 				= new Matrix4();
	
	/**
	 * Leaves every setting unset; SetFrom has to be called before load or Draw.
	 */
	public CTextureItem () {}
	
	public CTextureItem( XmlReader.Element _ItemElement )
	{
		SetFrom(_ItemElement);
	}
	
	
	@Override
	public float GetRotation() {
		return m_fRotation;
	}
	
	
	
	/**
	 * Children are read in a fixed order starting at m_iChildId, which the base class leaves just
	 * past its own children, so the order here must match the file.
	 */
	@Override
	public void SetFrom( XmlReader.Element _ItemElement )
	{
		super.SetFrom(_ItemElement);
		
		{
			// The file's angle is negated and kept in radians; Draw converts it to degrees for the
			// sprite.
			m_fRotation = -Float.parseFloat(m_WorldTransformElement.getChild(1).getText());
			m_Scale = CXMLHelper.Vector2FromElement(m_WorldTransformElement.getChild(2));
		}
		
		m_Shader 				= EShader.FromValue(Integer.parseInt(_ItemElement.getChild(m_iChildId).getText() ));
		m_iChildId++;
		
		m_TintColor 			= CXMLHelper.ColorFromElement(_ItemElement.getChild(m_iChildId));
		m_iChildId++;
		m_bFlipHorizontally		= Boolean.parseBoolean( _ItemElement.getChild(m_iChildId).getText() );
		m_iChildId++;
		m_bFlipVertically		= Boolean.parseBoolean( _ItemElement.getChild(m_iChildId).getText() );
		m_iChildId++;
		
		m_sTexture_filename = _ItemElement.getChild(m_iChildId).getText();
		m_iChildId++;
		
		m_sAsset_name = _ItemElement.getChild(m_iChildId).getText();
		m_iChildId++;
		
		// Internal
		m_sAsset_FileEnding 	= m_sTexture_filename.substring( m_sTexture_filename.length()-4);
		// One child is skipped here without being read, so the index still lines up with the
		// origin element.
		m_iChildId++;
		
		m_Origin = CXMLHelper.Vector2FromElement(_ItemElement.getChild(m_iChildId));
		m_bOriginYInverted = false; // Origin will only be modified once
		m_iChildId++;
		
		m_bIsTemplate = Boolean.parseBoolean(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		
		
		
		// Globals
		m_sPureFileName = GetPureSpriteName( m_sAsset_name);
		// Example: asset name levels\forest\tree with ending .png gives levels/forest/tree for the
		// atlas, levels/forest/tree.png for the asset manager and levels/forest/tree-FadeMask.png
		// for the mask.
		m_sAtlasFileName = m_sAsset_name;
		m_sAtlasFileName = m_sAtlasFileName.replace("\\","/");
		m_sAssetManagerName = m_sAtlasFileName + m_sAsset_FileEnding;
		m_sAssetManagerFadeMaskTexName = m_sAtlasFileName + "-FadeMask.png";
		
		// Reset so that an item set up again from XML starts with no time and no queued effects.
		m_fGlobalTime = 0.0f;
		m_ShaderEffects.clear();
	}
	
	@Override
	public void load( AssetManager _AssetManager, TextureAtlas _Atlas)
	{
		// An atlas hit needs no asset manager work; its sprite is only created by Draw.
		m_Region = _Atlas.findRegion( m_sAtlasFileName);
		if (m_Region != null)
		{
			m_bContainedInAtlas = true;
			m_bHasLoadingFinished = true;
		}
		else
		{
			// This only queues the texture; FinalizeLoading picks it up once the AssetManager has
			// it. Each item takes its own reference, which the AssetManager counts.
			_AssetManager.load(m_sAssetManagerName , Texture.class);
			
			// The FadeMask texture must be loaded as a texture and not as a TextureRegion because it is used as an additional texture for the shader
			if (m_Shader == EShader.kFadeMask)
			{
				// The mask file is checked before queuing; when it is absent, FinalizeLoading
				// never marks the item finished, so the item is not drawn.
				FileHandle TestHandle = Gdx.files.internal( m_sAssetManagerFadeMaskTexName);
				if (TestHandle.exists())
					_AssetManager.load( m_sAssetManagerFadeMaskTexName, Texture.class);
				else
					CDebug.ShowDebugMessage( false, "Error", "FadeMask expected for item " + m_sName);
			}
			
			m_bHasLoadingStarted = true;
		}
	}
	
	@Override
	public void unload()
	{
		// Atlas regions belong to the atlas and are never released here. Only a reference that
		// this item's load took is given back.
		if (!m_bContainedInAtlas && m_bHasLoadingStarted)
		{
			// Cleared first so that a second unload call releases nothing twice.
			m_bHasLoadingStarted = false;
			// The same names that load queued.
			if (GoonGame.m_AssetManager.isLoaded( m_sAssetManagerName))
			{
				GoonGame.m_AssetManager.unload( m_sAssetManagerName);
				// Clearing the sprite and the finished flag lets a later load and FinalizeLoading
				// build them again.
				m_Sprite = null;
				m_bHasLoadingFinished = false;
			}
			
			{
				// The mask name is released whenever the asset manager holds it, whatever the
				// shader mode.
				if (GoonGame.m_AssetManager.isLoaded( m_sAssetManagerFadeMaskTexName))
					GoonGame.m_AssetManager.unload( m_sAssetManagerFadeMaskTexName);
				m_FadeMaskTexture = null;
			}
		}
	}
	
	/**
	 * Polled on every Draw; does nothing for atlas items or once loading has finished.
	 */
	public void FinalizeLoading()
	{
		if (!m_bContainedInAtlas)
		if (m_bHasLoadingStarted && !m_bHasLoadingFinished)
		{
			if (GoonGame.m_AssetManager.isLoaded( m_sAssetManagerName))
			{
				Texture Texture = GoonGame.m_AssetManager.get( m_sAssetManagerName, Texture.class);
				if (Texture != null)
					m_Sprite = new Sprite(Texture);
			}
			
			if (m_Shader == EShader.kFadeMask && GoonGame.m_AssetManager.isLoaded(m_sAssetManagerFadeMaskTexName))
				m_FadeMaskTexture = GoonGame.m_AssetManager.get( m_sAssetManagerFadeMaskTexName, Texture.class);
			
			// Finished needs the sprite and, in fade mask mode, the mask as well; if the texture
			// is ready but the mask is not, the flag stays false and the check repeats next frame.
			m_bHasLoadingFinished =  (m_Sprite != null && (m_Shader != EShader.kFadeMask || m_FadeMaskTexture != null)) ;
		}
	}
	
	/**
	 * Measures origin y from the opposite edge of the sprite; for example, a region height of 64
	 * and an origin y of 10 give 54. The sprite must already exist, which Draw ensures before
	 * calling this.
	 */
	public void InvertOriginY()
	{
		// Invert the origin's y once, on first draw
		if (!m_bOriginYInverted)
		{
			// For an atlas region that was packed rotated, the region width is used instead of the
			// height.
			if (m_bContainedInAtlas && m_Region instanceof TextureAtlas.AtlasRegion && ((TextureAtlas.AtlasRegion)m_Region).rotate)
				m_Origin.y = m_Sprite.getRegionWidth() - m_Origin.y;
			else
				m_Origin.y = m_Sprite.getRegionHeight() - m_Origin.y;
			m_bOriginYInverted = true;
		}
	}

	
	@Override
	public void Draw(CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas) 
	{
		m_fGlobalTime += Gdx.graphics.getDeltaTime();
			
		FinalizeLoading();
		
		if (m_bHasLoadingFinished && m_bVisible)
		{		
			if (m_Sprite == null)
			{
				// Atlas items get their sprite lazily on the first visible draw; if it is not
				// found, the message repeats on each later frame.
				m_Sprite = _TextureAtlas.createSprite(m_sAtlasFileName); 
				if (m_Sprite == null)
				{
					CDebug.ShowDebugMessage( false, "Error", "Can't find sprite '" + m_sAtlasFileName + "'. Did you use the texture packer? If so, check wether the texture is too large or if it contains an underscore.");
					return;
				}
			}
			
			// Create mesh, if needed
			if (m_Shader == EShader.kMeshRender && m_Mesh == null)
			{
				Texture Tex = null;
				if (m_bContainedInAtlas)
					m_Region = _TextureAtlas.findRegion(m_sAtlasFileName);
				else
					Tex = m_Sprite.getTexture();
			
				if (m_Shader == EShader.kMeshRender)
				{
					if (Tex == null)
						CDebug.ShowDebugMessage( false, "Error", "Mesh render für TextureRegion muss ich erst wieder einbauen.");
					
					m_Mesh = CPhysicsFactory.InitMeshFromTemplate( m_sAssetManagerName, Tex);
					if (m_Mesh != null)
					{
						m_Mesh.scale(m_Scale.x, m_Scale.y, 0);
					}
					else
						CDebug.ShowDebugMessage( false, "Error", "No mesh data found to render texture as mesh: " + m_sName);
				}
			}
				
			InvertOriginY();

			// Set flip in case it is set
			float fFlipX, fFlipY;
			// Flips are applied as a negative sign on the sprite scale.
			fFlipX = (m_bFlipHorizontally ? -1 : 1);
			fFlipY = (m_bFlipVertically ? -1 : 1);

			if (m_Mesh != null)
			{
				// The batch must be ended before raw GL and mesh rendering, then begun again so
				// the caller can keep using it.
				_DrawParams.SpriteBatch.end();
				
				{
					CShaderManager.CreateShader( "mesh");
					ShaderProgram MeshShader = CShaderManager.GetShader( "mesh");
					Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);
					Gdx.gl20.glDisable(GL20.GL_BLEND);
					Gdx.gl20.glCullFace(0);
					m_Sprite.getTexture().bind();
					
					
					m_WorldMatrix.set(_DrawParams.LayerViewMatrix);
					m_WorldMatrix.translate( m_Position.x, m_Position.y, 0.0f);
					
					MeshShader.begin();
					MeshShader.setUniformMatrix("u_worldView", m_WorldMatrix);
					// The mesh takes only the layer tint; the item's own tint is not applied.
					MeshShader.setUniformf( "v_color", _DrawParams.TintColor.r, _DrawParams.TintColor.g, _DrawParams.TintColor.b, _DrawParams.TintColor.a);
					MeshShader.setUniformi("u_texture", 0);
					m_Mesh.render(MeshShader, GL20.GL_TRIANGLES);
					MeshShader.end();
				}
				
				_DrawParams.SpriteBatch.begin();
			}
			else
			{
				// Ending the batch here makes the shader and blending changes below apply to this
				// sprite alone.
				_DrawParams.SpriteBatch.end();
				
				
				m_TMP_DrawColor.set(m_TintColor);
				// The item tint is multiplied by the layer tint, channel by channel: an item alpha
				// of 0.5 under a layer alpha of 0.8 gives 0.4.
				m_TMP_DrawColor.mul( _DrawParams.TintColor);
				// Blending is switched off only in BlendingOff mode and only at full opacity; a
				// translucent item in that mode still blends.
				if (m_TMP_DrawColor.a == 1.0f && m_Shader == EShader.kBlendingOff)
					_DrawParams.SpriteBatch.disableBlending();
				else
					_DrawParams.SpriteBatch.enableBlending();
				
				// Water shader also uses pixelated texture
				if (m_Shader == EShader.kBlendingOff)
					m_Sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				else
					m_Sprite.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
				
				EShader Shader = m_Shader;
				
				boolean bFadeMaskRedundant;
				// If the entire item is alpha-ed out anyway, we don't need the shader around the sprite
				bFadeMaskRedundant = (m_TMP_DrawColor.a == 0.0f);
						
				// A fully transparent fade mask item falls back to the default path, which then
				// skips drawing.
				if (m_Shader == EShader.kFadeMask && bFadeMaskRedundant)
					Shader = EShader.kDefault;
				
				switch (Shader)
				{
					case kFadeMask:
					{
						// The mask is first looked up in the atlas under the pure sprite name plus
						// "-FadeMask".
						TextureRegion FadeMaskRegion = _TextureAtlas.findRegion( GetPureSpriteName(m_sAsset_name) +"-FadeMask");

						// With a standalone mask, both regions span whole textures, so the UV
						// delta below becomes zero.
						if (m_FadeMaskTexture != null)
						{
							m_Region = new TextureRegion( m_Sprite.getTexture());
							FadeMaskRegion = new TextureRegion( m_FadeMaskTexture);
						}
						if (FadeMaskRegion != null)
						{
							// If the shader cannot be created, nothing is drawn and the batch
							// stays ended for the reset after the switch.
							if (CShaderManager.CreateShader( "inkfadeshader"))
							{
								ShaderProgram FadeMaskShader = CShaderManager.GetShader( "inkfadeshader");
								
								_DrawParams.SpriteBatch.setShader( FadeMaskShader);
								_DrawParams.SpriteBatch.begin();
								// The mask is bound to texture unit 1, then unit 0 is made active
								// again so the batch binds the sprite texture there.
								Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE1);
								FadeMaskRegion.getTexture().bind();
								FadeMaskShader.setUniformi("u_texture", 0);
								FadeMaskShader.setUniformi("u_texture2", 1);
								Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);

								m_TMP_DrawColor.a = 1.0f; // don't fade out the whole thing, we just want to use alpha for our purpose
								FadeMaskShader.setUniformf("v_TintColor", m_TMP_DrawColor);
								// In this mode the item's own tint alpha acts as the fade
								// threshold rather than as transparency; because an alpha of 0
								// falls back to default, the threshold never reaches the shader as
								// 0.
								FadeMaskShader.setUniformf("f_Threshold", m_TintColor.a);	
								

								// Offsets sprite UVs into the mask region: a sprite at u 0.25 with
								// its mask at u 0.5 gives a delta of 0.25.
								Vector2 UVRegionDelta = new Vector2( FadeMaskRegion.getU() - m_Region.getU(), FadeMaskRegion.getV() - m_Region.getV());
								FadeMaskShader.setUniformf( "v_UVRegionDelta", UVRegionDelta);
								

								m_Sprite.setColor( m_TMP_DrawColor);
								m_Sprite.setPosition( m_Position.x - m_Origin.x, m_Position.y - m_Origin.y);
								m_Sprite.setOrigin( m_Origin.x, m_Origin.y);
								m_Sprite.setRotation( (float) Math.toDegrees(m_fRotation));
								m_Sprite.setScale(fFlipX * m_Scale.x,  fFlipY * m_Scale.y);
								m_Sprite.draw(_DrawParams.SpriteBatch);
								_DrawParams.SpriteBatch.end();
							}							
						}
					}
					break;
					case kWater:
					{
						CShaderManager.CreateShader( "touchwater");
						ShaderProgram WaterShader = CShaderManager.GetShader( "touchwater");
						_DrawParams.SpriteBatch.setShader( WaterShader);
						_DrawParams.SpriteBatch.begin();															

						// Resolution is in screen pixels and time in seconds accumulated since
						// SetFrom.
						WaterShader.setUniformf("iResolution", Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 0.0f);
						WaterShader.setUniformf("iGlobalTime", m_fGlobalTime);
						WaterShader.setUniformf("v_TintColor", m_TMP_DrawColor);
						
						
						// Shader effects
						{
							// Fills up to four effect slots; unused slots get a power of 0, and
							// their centres keep whatever was set before. Effect y is flipped to 1
							// - y.
							for (int i=0; i < 4; i++)
							{
								if (m_ShaderEffects.size() > i)
								{
									CObjectEffectShaderVariable FX = m_ShaderEffects.get(i);
									WaterShader.setUniformf("f_power["+i+"]", FX.m_fFloatParam);
									WaterShader.setUniformf("v_center["+i+"]", FX.m_VecParam.x, 1-FX.m_VecParam.y);
								}
								else
									WaterShader.setUniformf("f_power["+i+"]", 0);
							}
							// Emptied after each water draw, so effects have to be queued again
							// before every frame, and any queued past the fourth are dropped.
							m_ShaderEffects.clear();
							// Slot 4 is always a fixed effect of power 0.2 at (0.1, 0.1).
							WaterShader.setUniformf("f_power[4]", 0.2f);
							WaterShader.setUniformf("v_center[4]", 0.1f, 0.1f);
							
							
						}
						
						m_Sprite.setColor( m_TMP_DrawColor);
						m_Sprite.setPosition( m_Position.x - m_Origin.x, m_Position.y - m_Origin.y);
						m_Sprite.setOrigin( m_Origin.x, m_Origin.y);
						m_Sprite.setRotation( (float) Math.toDegrees(m_fRotation));
						m_Sprite.setScale(fFlipX * m_Scale.x,  fFlipY * m_Scale.y);
						m_Sprite.draw(_DrawParams.SpriteBatch);
						_DrawParams.SpriteBatch.end();									
					}
					break;
					default:
						// Fully transparent items in the default mode are skipped.
						if (m_TMP_DrawColor.a == 0)
							break; // no need to actually draw something that is transparent anyway

						_DrawParams.SpriteBatch.begin();
						m_Sprite.setColor( m_TMP_DrawColor);
						m_Sprite.setPosition( m_Position.x - m_Origin.x, m_Position.y - m_Origin.y);
						m_Sprite.setOrigin( m_Origin.x, m_Origin.y);
						m_Sprite.setRotation( (float) Math.toDegrees(m_fRotation));
						m_Sprite.setScale(fFlipX * m_Scale.x,  fFlipY * m_Scale.y);
						m_Sprite.draw(_DrawParams.SpriteBatch);
						_DrawParams.SpriteBatch.end();
					break;
				}
				// Every branch above leaves the batch ended, so it is restarted here with blending
				// on and the default shader for the caller.
				_DrawParams.SpriteBatch.enableBlending();
				_DrawParams.SpriteBatch.setShader( null);
				_DrawParams.SpriteBatch.begin();
			}
		}
	}

	/**
	 * Queues an effect; only the water mode reads the queue, taking at most four per frame before
	 * clearing it.
	 */
	public void SetShaderVecParam(CObjectEffectShaderVariable _Effect) {
		m_ShaderEffects.add( _Effect);
	}

}
