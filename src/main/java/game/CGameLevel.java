/*
 * A level made of game layers, built from XML or by joining two levels, with one set of draw
 * parameters for drawing. Subclasses supply the layers, the logic level and Draw. This class
 * passes load, unload and update on to every layer in order and searches the layers for items or
 * layers by name.
 */
package game;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.XmlReader;

import core.CDebug;

import game.item.CItem;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAttribute;

import logic.CLogicLevel;

public abstract class CGameLevel {	
	@XmlAttribute
	public String Name;
	
	@XmlAttribute
	public boolean Visible = true;
	
	public ArrayList<CGameLayer> m_Layers = new ArrayList<CGameLayer>();
	
	public CItem.CDrawParams m_DrawParams;
	
	public abstract CLogicLevel CreateLogicLevel();
	public abstract CGameLayer CreateGameLayer(XmlReader.Element _Element);
	public abstract void Draw(Color _TintColor, TextureAtlas _TextureAtlas);
	
	public CGameLevel(XmlReader.Element _XmlLevelElement) {
		m_DrawParams = new CItem.CDrawParams();
		// Draw parameters start with a new sprite batch, premultiplied-alpha spine rendering and a
		// white tint.
		m_DrawParams.spineSkelRenderer.setPremultipliedAlpha(true);
		m_DrawParams.SpriteBatch = new SpriteBatch();
		m_DrawParams.TintColor.set(Color.WHITE);
		boolean bFinalExport = _XmlLevelElement.getChildByName("EditorRelated").getBoolean("bFinalExport");
		
		if( !bFinalExport ) {
			CDebug.ShowDebugMessage( true, "Error", "Level not in exported format!");
		}
		
		// Child 2 holds one child per layer; CreateGameLayer runs inside this constructor, before
		// any subclass field initialisers, so it must not rely on subclass fields.
		XmlReader.Element LevelElement = _XmlLevelElement.getChild(2);	
		int iNumChildren = LevelElement.getChildCount();
		for( int i = 0 ; i < iNumChildren; i++ ) {
			m_Layers.add(CreateGameLayer(LevelElement.getChild(i)));
		}
		
	}
	
	/**
	 * The joined level shares A's draw parameters and the same layer objects as both source
	 * levels, A's layers first; Name is left null.
	 */
	public CGameLevel(CGameLevel _LevelA, CGameLevel _LevelB) {
		m_DrawParams = _LevelA.m_DrawParams;
		m_Layers.addAll(_LevelA.m_Layers);
		m_Layers.addAll(_LevelB.m_Layers);
	}
	
	public void Load(AssetManager _AssetManager, TextureAtlas _TextureAtlas) {
		int iNumLayers = m_Layers.size();
		for( int i = 0 ; i < iNumLayers; i++ ) {
			m_Layers.get(i).load(_AssetManager, _TextureAtlas);
		}
	}
	
	public void Unload() {
		int iNumLayers = m_Layers.size();
		for( int i = 0 ; i < iNumLayers; i++ ) {
			m_Layers.get(i).unload();
		}
	}

	public CItem getItemByName(String _sName) {
		int iNumLayers = m_Layers.size();
		for( int i = 0 ; i < iNumLayers; i++ ) {
			// Layers are searched in order, so a name used in two layers resolves to the earliest
			// one.
			CItem Item = m_Layers.get(i).getItemByName(_sName);
			
			if(Item != null) return Item; 
		}
		
		return null;
	}
	
	public CGameLayer getLayerByName(String name) {
		int iNumLayers = m_Layers.size();
		for( int i = 0 ; i < iNumLayers; i++ ) {
			CGameLayer Layer = m_Layers.get(i);
			
			if(Layer.m_sName.equals(name)) return Layer; 
		}
		
		return null;
	}
	
	public void Update(float _fTimeDelta) {
		int iNumLayers = m_Layers.size();
		for( int i = 0 ; i < iNumLayers; i++ ) {
			m_Layers.get(i).Update(_fTimeDelta);
		}
	}
}
