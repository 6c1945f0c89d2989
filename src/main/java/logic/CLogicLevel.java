package logic;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import core.CDebug;

import game.CGameLayer;
import game.CGameLevel;
import game.item.CItem;
import game.item.CItemLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import logic.effect.CEffectFactory;
import logic.object.CObject;
import logic.object.CObjectTrigger;

import main.GoonGame;

// The base class for logic levels
public abstract class CLogicLevel
{
	public CGameLevel m_GameLevel = null;

	private HashMap<String, CLogicLayer>	m_Layers;

	public HashMap<String, CObject> m_LogicObjectsCollection;

	protected ShapeRenderer m_ShapeRenderer;

	public CLogicLevel(CGameLevel _GameLevel, CEffectFactory _EffectFactory)
	{
		m_GameLevel = _GameLevel;

		m_Layers = new HashMap<String, CLogicLayer>();
		m_LogicObjectsCollection = new HashMap<String, CObject>();

		// Runs before m_ShapeRenderer is created, so the abstract CreateLogicLayer override
		// executes before any subclass field initializers have run.
		CreateLayersAndItems(_EffectFactory);
		
		// The libGDX ShapeRenderer argument is its vertex capacity per batch.
		m_ShapeRenderer = new ShapeRenderer(500);
	}

	// Returns a (logic) layer by the name.
	public CLogicLayer GetLayerByName(String _sName)
	{
		CLogicLayer Layer;
		int iNumLayers = m_Layers.size();
		
		for(int i = 0; i < iNumLayers; i++)
		{
			// Matches each layer's own m_sName, not the map key. Prints a message and returns null
			// when nothing matches.
			Layer = new ArrayList<CLogicLayer>(m_Layers.values()).get(i);

			if (Layer.m_sName.equals(_sName))
				return Layer;
		}
		System.out.println("Could not find Layer: '"+ _sName + "'."); 
		return null;
	}

	// Method for creating the layers from the game 
	// and the items from the game layers.
	public void CreateLayersAndItems(CEffectFactory _EffectFactory)
	{
		for (CGameLayer GameLayer : m_GameLevel.m_Layers)
		{
			CLogicLayer Layer = CreateLogicLayer(GameLayer);
			Layer.CreateLogicItems(GameLayer, m_LogicObjectsCollection, _EffectFactory);

			// Layers are keyed by game layer name. A repeated name replaces the earlier layer
			// here, while its items stay in m_LogicObjectsCollection.
			m_Layers.put(GameLayer.m_sName, Layer);

			// Set reference to logic CLogicLayer level in game CGameLayer level
			GameLayer.m_LogicLayer = Layer;
		}
	}

	// Method in which all the logic objects receive their Init call.
	public void InitializeLogicObjects()
	{
		// Initialize all created logic objects
		for (Map.Entry<String,CObject> entry : m_LogicObjectsCollection.entrySet())
		{
			// HashMap order is unspecified, so no Init may rely on another object's Init having
			// run first.
			entry.getValue().Init(this);
		}
	}

	// The method that gets overriden to provide a instance of a specific logic layer level
	public abstract CLogicLayer CreateLogicLayer(CGameLayer _GameLayer);

	public void Update(float _fTimeDelta)
	{
		// Layers update in HashMap order, which is not the order of m_GameLevel.m_Layers.
		for (Map.Entry<String, CLogicLayer> entry : m_Layers.entrySet())
		{
			entry.getValue().Update(_fTimeDelta);
		}
	}

	public void OnPause(boolean _bPause)
	{
		for (Map.Entry<String, CLogicLayer> entry : m_Layers.entrySet())
		{
			entry.getValue().OnPause(_bPause);
		}
	}

	// Takes an array of CItemLink and returns the linked logic objects in an array, sorted by their position in the input array.
	public ArrayList<CObject> RetrieveLinkedLogicObjects(ArrayList<CItemLink> _GameItemLinks)
	{
		return RetrieveLinkedLogicObjects(_GameItemLinks, CObject.class);
	}

	public <T extends CObject> ArrayList<T> RetrieveLinkedLogicObjects(ArrayList<CItemLink> _GameItemLinks, Class<T> _Type)
	{
		ArrayList<T> Output = new ArrayList<T>();

		int iNumActivatorLinks = _GameItemLinks.size();
		for(int i = 0; i < iNumActivatorLinks; i++)
		{
			CItemLink Link = _GameItemLinks.get(i);
			// Logic objects are searched first, then layers by the same name. A missing link is
			// skipped, so later outputs shift to lower indices than their links.
			CObject LinkedObject = m_LogicObjectsCollection.get(Link.sLinkedObjectName);
			if(LinkedObject == null)
				LinkedObject = m_Layers.get(Link.sLinkedObjectName);
			if(LinkedObject == null)
				CDebug.ShowDebugMessage(false, "Error", "Link to '"+ Link.sLinkedObjectName + "' but for this type no logic object is created!");

			if(LinkedObject != null)
			{
				// A type mismatch only shows a message. The object is still added, and the
				// unchecked cast does not check it at runtime.
				if(!_Type.isAssignableFrom(LinkedObject.getClass()))
					CDebug.ShowDebugMessage(true, "Error", "Item '" + LinkedObject.GetName() + "' fails to be cast to type '" + _Type + "'.");

				Output.add((T)LinkedObject);
			}
		}

		return Output;
	}

	public void DebugRender(CItem.CDrawParams _DrawParams)
	{
		for (Map.Entry<String, CLogicLayer> entry : m_Layers.entrySet())
		{
			if (GoonGame.m_bDebugLogic)
				entry.getValue().DebugRenderLogic(_DrawParams, m_ShapeRenderer);

			if (GoonGame.m_bDebugText)
				entry.getValue().DebugRenderObjectInfo(_DrawParams);
			
			if (GoonGame.m_bDebugPhysics)
				entry.getValue().DebugRenderPhysics(_DrawParams);
		}
	}

	/**
	 * Test whether a custom rule has triggered or its successor can be computed correctly
	 * @param _ObjectTrigger
	 * @return true -> allow		false -> don't allow
	 */
	public boolean CustomAllowTriggerSuccessor(CObjectTrigger _ObjectTrigger)
	{
		// The base always refuses, and a level that uses custom trigger rules has to override
		// this.
		CDebug.ShowDebugMessage(false, "Error", "CustomAllowTriggerSuccessor called but not implemented in this game?");
		return false;
	}
}
