/*
 * A layer of level items built from an XML element, which it keeps so Reset can restore the
 * colours. SetFrom reads the layer's attributes, items, tint and ambient light, and creates its
 * world camera. load, unload and Update pass on to every item in list order. Draw splits the list
 * at the first UI item, drawing the items before it with the world camera and the rest with a
 * fixed UI camera, each pass under the layer tint.
 */
package game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;

import game.item.CItem;
import game.item.CXMLHelper;

import java.util.ArrayList;

import logic.CLogicLayer;
import logic.CLogicLevel;

public abstract class CGameLayer extends CItem {
	public String m_sName = null;    

	@Override
	public void SetFrom(XmlReader.Element _LayerElement) {
		m_XMLElement = _LayerElement;
		
		m_sName = _LayerElement.getAttribute("Name");
		ScrollSpeed = CXMLHelper.Vector2FromElement( _LayerElement.getChildByName("ScrollSpeed"));
		m_bVisible = _LayerElement.getBooleanAttribute( "Visible");
		m_bHasWeather = _LayerElement.getBooleanAttribute( "m_bHasWeather");
		
		_LayerElement.getChild(0);
		
		_LayerElement.getChild(1);
				
		// Children are read by position: index 2 holds the items, 5 the tint and 6 the ambient
		// light, so the XML must keep that order.
		XmlReader.Element ItemsElement =  _LayerElement.getChild(2);
		int iNumChildren = ItemsElement.getChildCount();
		for( int i = 0 ; i < iNumChildren ; i ++ ) {
			// One XML child may yield several items; an empty result is only logged, and loading
			// goes on.
			ArrayList<CItem> Items = ExtractItemsFromXMLElement( ItemsElement.getChild(i) );
			if( Items.size() == 0 ) {
				System.out.println("Error: Could not construct game item from XML element!");
			}
			m_Items.addAll(Items);
		}
		
		_LayerElement.getChild(3);
		XmlReader.Element TintElement =  _LayerElement.getChild(5);
		m_TintColor = CXMLHelper.ColorFromElement(TintElement);
		XmlReader.Element AmbientLightElement =  _LayerElement.getChild(6);
		
		m_AmbientLightColor = CXMLHelper.ColorFromElement(AmbientLightElement);
		
		// A new 800 by 1280 camera is made on each SetFrom, replacing any earlier one.
		m_Camera = new OrthographicCamera(800,1280);
		
		if(m_LogicLayer != null) m_LogicLayer.SetFrom(this);
	}
	
	public void Reset(CLogicLevel _LogicLevel) {
		// Needs SetFrom to have run first, for m_Camera and the stored XML element.
		m_Camera.zoom = 1.0f;
		m_Camera.position.set(0.0f, 0.0f, 0.0f);
		m_Camera.update();
		
		m_TintColor = CXMLHelper.ColorFromElement(m_XMLElement.getChild(5));
		m_AmbientLightColor = CXMLHelper.ColorFromElement(m_XMLElement.getChild(6));
	    
		if(m_LogicLayer != null) m_LogicLayer.SetFrom(this);
		
		int i;
		// Three full passes in order: every item is reset, then every logic object, and only then
		// is each logic object initialised, so Init never meets an item that has not been reset.
		for( i = 0 ; i < m_Items.size() ; i ++ ) {
			m_Items.get(i).Reset();
		}
		
		for( i = 0 ; i < m_Items.size() ; i ++ ) {
			if(m_Items.get(i).m_LogicObject != null) m_Items.get(i).m_LogicObject.Reset();
		}
		
		for( i = 0 ; i < m_Items.size() ; i ++ ) {
			if(m_Items.get(i).m_LogicObject != null) m_Items.get(i).m_LogicObject.Init(_LogicLevel);
		}
	}
	
	public Vector2 ScrollSpeed = null;
	public boolean m_bVisible = true;
	public boolean m_bHasWeather;
	float m_fCamRatioTest;
	
	public CGameLayer() {
		
	}
	
	public CGameLayer(XmlReader.Element _LayerElement) {
		SetFrom(_LayerElement);
	}
	
	public Color m_TintColor;
	/**
	 * Scratch copy of the caller's tint, reused by DrawItems to put that tint back after drawing.
	 */
	final Color m_TMP_CallerTint = new Color();
	public Color m_AmbientLightColor;
	public OrthographicCamera m_Camera;
	
	public ArrayList<CItem> m_Items = new ArrayList<CItem>();
	public CLogicLayer m_LogicLayer = null;
	
    public final OrthographicCamera m_UICamera = new OrthographicCamera(800,1280);
    int m_iFirstUIIndex = 0;
		
	@Override
	public void load(AssetManager _AssetManager, TextureAtlas _TextureAtlas) {
		int iNumItems = m_Items.size();
		for( int i = 0 ; i < iNumItems; i++ ) {
			m_Items.get(i).load(_AssetManager, _TextureAtlas);
		}
	}
	
	@Override
	public void unload() {
		int iNumItems = m_Items.size();
		for( int i = 0 ; i < iNumItems; i++ ) {
			m_Items.get(i).unload();
		}
	}

	@Override
	public void Update(float _fTimeDelta) {
		int iNumItems = m_Items.size();
		for( int i = 0 ; i < iNumItems; i++ ) {
			m_Items.get(i).Update(_fTimeDelta);
		}
		
		// Runs after the item updates, so the combined matrix that Draw uses reflects the camera
		// as it stands after them.
		m_Camera.update();
	}
	
	public CItem getItemByName(String _sName) {
		
		int iNumItems = m_Items.size();
		for( int i = 0 ; i < iNumItems; i++ ) {
			CItem Item = m_Items.get(i);
			// The first item with that name in list order is returned, or null if none matches.
			if(Item.m_sName.equals(_sName)) {
				return Item;
			}
		}
		
		return null;
	}	
	
	// UI items start at the first item whose name begins with "X-Tex"
	public int GetFirstUIItemIndex() {
		int iNumItems = m_Items.size();
		int i;

		for( i = 0 ; i < iNumItems; i++ ) {
			if( m_Items.get(i).m_sName.startsWith("X-Tex"))
			{
				return i;
			}
		}
		// With no UI item the list size is returned, e.g. 4 items give 4, so Draw's world pass
		// covers 0 to 3 and its UI pass runs from 4 to 3, drawing nothing.
		return iNumItems;
	}
	
	
	/**
	 * Both indices are inclusive, and from > to draws nothing. The layer tint is multiplied into
	 * _DrawParams.TintColor for the items, so it compounds with any tint already there, and the
	 * caller's tint is given back afterwards.
	 */
	public void DrawItems( int _iFromIndex, int _iToIndex, CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas ) {
		if(m_bVisible) {
			_DrawParams.SpriteBatch.setProjectionMatrix(_DrawParams.LayerViewMatrix);
			
			m_TMP_CallerTint.set(_DrawParams.TintColor);
			_DrawParams.TintColor.mul(m_TintColor);
			
			for( int i = _iFromIndex ; i <= _iToIndex; i++ ) {
				m_Items.get(i).Draw(_DrawParams, _AssetManager, _TextureAtlas);
			}
			_DrawParams.TintColor.set(m_TMP_CallerTint);
		}
	}
	
	@Override
	public void Draw(CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas) {
		
		// Recomputed on every draw, so adding or renaming items moves the split.
		m_iFirstUIIndex = GetFirstUIItemIndex();
		
		// DrawItems loads this matrix into the sprite batch, so each pass draws in its own camera
		// space.
		_DrawParams.LayerViewMatrix.set(m_Camera.combined);
		DrawItems( 0, m_iFirstUIIndex -1, _DrawParams, _AssetManager,  _TextureAtlas );
		_DrawParams.LayerViewMatrix.set(m_UICamera.combined);
		DrawItems( m_iFirstUIIndex, m_Items.size()-1 , _DrawParams, _AssetManager,  _TextureAtlas );
	}
}
