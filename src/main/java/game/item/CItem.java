package game.item;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;

import core.CDebug;

import java.util.ArrayList;

import logic.object.CObject;

public class CItem {

	// deepest item base class, holds generic information
	public String m_sName  = null;
	public int m_iId = 0;
	public boolean m_bVisible  = true;
	public Vector2 m_Position = new Vector2();
	public XmlReader.Element m_CustomPropertiesXMLElement = null;
	public XmlReader.Element m_HandlesXMLElement = null;
	public XmlReader.Element m_WorldTransformElement = null;
	public CObject m_LogicObject = null;
	public ArrayList<CItemHandle> m_Handles = null;
	public int m_iChildId = 0; // used during item construction in order
								// to know which child of XML element is currently being extracted.
	
	// the XML element from which the item is constructed
	// after construction of the item is completed it is needed
	// for resetting the item
	protected XmlReader.Element m_XMLElement;


	/**
	 * Base items have no rotation.
	 */
	public float GetRotation() {
		return 0;
	}
	
	public CItem() {
		m_sName = "default";
		m_Handles = new ArrayList<CItemHandle>();
	}
	
	protected CItem(XmlReader.Element _ItemElement) {
		SetFrom(_ItemElement);
	}
	
	// builds the items described by an XML element; item groups are expanded recursively
	public static ArrayList<CItem> ExtractItemsFromXMLElement(final XmlReader.Element _ItemElement) {

		ArrayList<CItem> Result = new ArrayList<CItem>();

		XmlReader.Element Children;
		int iNum;

		String sType = _ItemElement.getAttribute("xsi:type");
		CItem NewItem = null;

		// Groups are flattened: the group adds no item itself, only its descendants found under
		// child 2.
		if (sType.equals("CItemGroup")) {
			// this item is an item group, add its child items, call funcion recursively
			Children = _ItemElement.getChild(2);
			iNum = Children.getChildCount();
			for (int i = 0; i < iNum; i++) {
				Result.addAll(ExtractItemsFromXMLElement(Children.getChild(i)));
			}
			return Result;
		} else if (sType.equals("TextureItem")) {
			NewItem = new CTextureItem(_ItemElement);
		} else if (sType.equals("CEffect")) {
			NewItem = new CEffectItem(_ItemElement);
		} else if (sType.equals("CTrigger")) {
			NewItem = new CTriggerItem(_ItemElement);
		} else if (sType.equals("CTextBoxItem")) {
			NewItem = new CTextBoxItem(_ItemElement);
		} else if (sType.equals("PObjectTemplate")) {
			NewItem = new CTexturePhysicsItem(_ItemElement);
		} else if (sType.equals("CAnimatedTexture")) {
			NewItem = new CTextureAnimatedItem(_ItemElement);
		} else if (sType.equals("Item")) {
			NewItem = new CItem(_ItemElement);
		} else if (sType.equals("RectangleItem")) {
			NewItem = new CRectangleItem(_ItemElement);
		} else if (sType.equals("NPCStart")) {
			NewItem = new CSpineAnim(_ItemElement);
		} else if (sType.equals("PathItem")) {
			NewItem = new CPathItem(_ItemElement);
		} else if (sType.equals("ChainTemplate")) {
			NewItem = new CRopeItem(_ItemElement);
		} else if (sType.equals("ParticleTemplate")) {
			NewItem = new CParticleEmitterItem(_ItemElement);
		} else if (sType.equals("RevoluteJointTemplate")) {
			NewItem = new CJointItem(_ItemElement);
		} else if (sType.equals("PointLightTemplate")) {
			CDebug.ShowDebugMessage(false, "warning", "Lights no longer supported!!");
		} else if (sType.equals("CPskMagnet")) {
			NewItem = new CMagnetItem(_ItemElement);
		} else {
			CDebug.ShowDebugMessage(true, "Error", "Could not construct item from XML-Element type: " + sType);
		}

		// NewItem is still null for lights and unknown types and is added anyway, so the result
		// can hold null entries.
		Result.add(NewItem);
		return Result;
	}

	/*
	 * Constructs item from XML element
	 * Keep in mind that every child has its child counter
	 * Without updating the counter for every access to a child,
	 * the XML flow gets completely messed up!!!
	 * You always have to update the child counter
	 * on the right level (i.e. in child constructors or below)
	 */
	public void SetFrom(XmlReader.Element _ItemElement) {
		// Kept so Reset can rebuild the item from the same element.
		m_XMLElement = _ItemElement;
		// Set back to 0 so a repeated call starts again at the first child.
		m_iChildId = 0;
		m_sName = _ItemElement.getAttribute("Name");
		m_bVisible = _ItemElement.getBooleanAttribute("Visible");
		// The base layout is id, custom properties, handles, world transform; m_iChildId ends at 4
		// for subclasses.
		m_iId = Integer.parseInt(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
		m_CustomPropertiesXMLElement = _ItemElement.getChild(m_iChildId);
		m_iChildId++;
		m_Handles = CXMLHelper.RetrieveObjectArrayList(CItemHandle.class, _ItemElement.getChild(m_iChildId));
		m_iChildId++;
		m_WorldTransformElement = _ItemElement.getChild(m_iChildId);
		m_iChildId++;
		m_Position = CXMLHelper.Vector2FromElement(m_WorldTransformElement.getChild(0));
		// Y is negated once when read; handle positions apply the same flip.
		m_Position.y *= -1;
	}
	
	public void load(AssetManager _AssetManager, TextureAtlas _Atlas) {
		
	}
	
	public void unload() {
		
	}
	
	public void OnLoadingFinished() {
		
	}
	
	/**
	 * Dispatches to the most derived SetFrom, so subclasses that override it re-read their own
	 * children too.
	 */
	public void Reset() {
		SetFrom(m_XMLElement);
	}
	
	public void Update(float _fTimeDelta) {

	}

	public void Draw(CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas) {

	}

	/**
	 * Keeps the text after the last backslash, cuts at the first dot, then at the first
	 * underscore. For example gfx\trees\Oak_2.png becomes Oak. Forward slashes are not split.
	 */
	static public String GetPureSpriteName(String _sName) {
		String s;
		int iLastSlashIndex = _sName.lastIndexOf("\\");
		if (iLastSlashIndex == -1)
			s = _sName;
		else
			s = _sName.substring(iLastSlashIndex + 1);

		int iFirstDotIndex = s.indexOf('.');
		if (iFirstDotIndex != -1)
			s = s.substring(0, iFirstDotIndex);

		// if sprite name contains underscore, cut away part behind underscore
		// (assumption: animation sprites are named like: Sprite_1, Sprite_2 ...)
		int iFirstUnderscoreIndex = s.indexOf('_');
		if (iFirstUnderscoreIndex != -1)
			s = s.substring(0, iFirstUnderscoreIndex);
		return s;
	}

	/**
	 * Each instance allocates its own polygon batch and spine renderers; SpriteBatch starts null
	 * for the caller to set.
	 */
	public static class CDrawParams {
		public PolygonSpriteBatch PolySpriteBatch = new PolygonSpriteBatch();
		public SpriteBatch SpriteBatch = null;
		public Matrix4 LayerViewMatrix = new Matrix4();
		public Color TintColor = new Color();
		public SkeletonRenderer spineSkelRenderer = new SkeletonRenderer();
		public SkeletonRendererDebug spineSkelDebugRenderer = new SkeletonRendererDebug();
	}

}
