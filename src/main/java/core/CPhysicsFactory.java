/*
 * Loads named polygon templates from a level XML element and turns them into Box2D bodies or
 * textured libGDX meshes. Create must run first: it builds the single instance whose two maps the
 * static Init methods read, and its constructor is also what fills the four shared static filters.
 * Physics templates and mesh templates live in separate maps, so a name is only looked up in the
 * map its method uses. Calling Create again replaces the instance and rereads every template.
 */
package core;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;

public class CPhysicsFactory 
{
	private static CPhysicsFactory m_Instance = null;
	
	/**
	 * Box2D applies these filters: fixtures sharing a negative group never collide, and otherwise
	 * both category-against-mask tests must pass. Example: sensor category 0x0001 meets operatable
	 * mask 0x1001, and operatable category 0x0100 meets sensor mask 0x0100, so sensors touch
	 * operatables; ragdoll 0x0010 against solid mask 0x1111 and solid 0x1000 against ragdoll mask
	 * 0x1000 let ragdolls hit solids.
	 */
	public static Filter m_PskFilter_Sensor		= new Filter();
	public static Filter m_PskFilter_Ragdoll	= new Filter();
	public static Filter m_PskFilter_Operatable	= new Filter();
	public static Filter m_PskFilter_Solid		= new Filter();

	
	private CPhysicsFactory()
	{
		// setup filters
		m_PskFilter_Sensor.groupIndex = CPhysicsDefinitions.k_largeGroup;
		m_PskFilter_Sensor.categoryBits = CPhysicsDefinitions.k_defaultCategory;
		m_PskFilter_Sensor.maskBits = 0x0100;
		
		// The group indices come out as -2 and -3, so each filter has its own negative group and
		// fixtures sharing one never collide with each other.
		m_PskFilter_Ragdoll.groupIndex = CPhysicsDefinitions.k_largeGroup -1;
		m_PskFilter_Ragdoll.categoryBits = 0x0010;
		m_PskFilter_Ragdoll.maskBits = 0x1000; 
		
		m_PskFilter_Operatable.groupIndex = CPhysicsDefinitions.k_largeGroup -2;
		m_PskFilter_Operatable.categoryBits = 0x0100;
		m_PskFilter_Operatable.maskBits = 0x1001;

		m_PskFilter_Solid.groupIndex = CPhysicsDefinitions.k_boxCategory;
		m_PskFilter_Solid.categoryBits = 0x1000;
		m_PskFilter_Solid.maskBits = 0x1111;
		
	}
	
	public HashMap<String, CPskTemplate> m_PskTemplates = new HashMap<String, CPskTemplate>();
	public HashMap<String, CPskTemplate> m_MeshTemplates = new HashMap<String, CPskTemplate>();
	
	public static void Create(XmlReader.Element _XMLLevelElement)
	{
		m_Instance = new CPhysicsFactory();
		m_Instance.ReadPskTemplatesFromFile(_XMLLevelElement);
	}
	
	
	public void ReadPskTemplatesFromFile(XmlReader.Element _XMLLevelElement)
	{
		XmlReader.Element PskTemplates = _XMLLevelElement.getChildByName("m_PskTemplates");
		int iNumTemplates = PskTemplates.getChildCount();
		for (int i=0; i<iNumTemplates; i++)
		{
			XmlReader.Element TemplateElement = PskTemplates.getChild(i);
			CPskTemplate PskTemplate = new CPskTemplate(TemplateElement);
			
			// A later template with the same name replaces an earlier one.
			m_PskTemplates.put(PskTemplate.m_sName, PskTemplate);
		}
		
		XmlReader.Element MeshTemplates = _XMLLevelElement.getChildByName("m_MeshTemplates");
		int iNumMeshTemplates = MeshTemplates.getChildCount();
		for (int i=0; i<iNumMeshTemplates; i++)
		{
			XmlReader.Element TemplateElement = MeshTemplates.getChild(i);
			CPskTemplate PskTemplate = new CPskTemplate(TemplateElement);
			m_MeshTemplates.put(PskTemplate.m_sName, PskTemplate);
		}
	}
	
	/**
	 * Creates a body of the given type and adds one fixture per template polygon; an unknown name
	 * shows a debug message and returns null.
	 */
	public static Body InitBodyFromTemplate(String _sTemplateName, BodyDef.BodyType _BodyType, World _World, Vector2 _TemplateScale, float _fDensity, float _fFriction)
	{
		CPskTemplate Template = m_Instance.m_PskTemplates.get(_sTemplateName);
		
		if( Template != null )
		{
			BodyDef def = new BodyDef();
			def.type = _BodyType;
			Body body =  _World.createBody(def);
			
			Template.AddAsFixturesToBody(body, _TemplateScale, _fDensity, _fFriction);
			return body;
		}
		else
		{
			CDebug.ShowDebugMessage(false, "Error", "Could not find Psk-Template: '"+_sTemplateName+"'!" );
			return null;
		}
	}
	
	public static Mesh InitMeshFromTemplate(String _sTemplateName, Texture _Texture)
	{
		// Uses the whole texture as the region, at offset zero.
		return InitMeshFromTemplate(_sTemplateName, _Texture.getWidth(), _Texture.getHeight(), _Texture.getWidth(), _Texture.getHeight(), 0, 0);
	}
	
	public static Mesh InitMeshFromTemplate(String _sTemplateName, TextureRegion _TextureRegion)
	{
		return InitMeshFromTemplate(_sTemplateName, _TextureRegion.getTexture().getWidth(), _TextureRegion.getTexture().getHeight(),
				_TextureRegion.getRegionWidth(), _TextureRegion.getRegionHeight(), _TextureRegion.getRegionX(), _TextureRegion.getRegionY());
	}
	
	public static Mesh InitMeshFromTemplate(String _sTemplateName, int _iTextureWidth, int _iTextureHeight, int _iRegionWidth, int _iRegionHeight, int _iRegionOffsetX, int _iRegionOffsetY)
	{
		CPskTemplate Template = m_Instance.m_MeshTemplates.get(_sTemplateName);
		
		if( Template != null )
		{
			// Each stored polygon is treated as one triangle, giving three vertices of four floats
			// each: x, negated y, u and v.
			int iNumTriangles = Template.m_LocalPoints.size();
			int iNumVertices = iNumTriangles * 3;
			
			int iNumFloats = iNumVertices * 4;
			float Vertices[] = new float[iNumFloats];
			
			for (int iTriangleIndex=0; iTriangleIndex<iNumTriangles; iTriangleIndex++)
			{
				Vector2[] VertexArray = Template.m_LocalPoints.get(iTriangleIndex);
				int iPolyCorners = VertexArray.length;
				if( iPolyCorners != 3 )
				{
					CDebug.ShowDebugMessage(true, "Error", "Expecting 3 vertices for mesh triangle here! Check farseer MaxPolygonVertices." );
				}
				
				for (int j=0; j<iPolyCorners; j++)
				{
					int iVertexIndex = iTriangleIndex * 3 + j;
					int iFloatIndex = iVertexIndex * 4;
					Vertices[iFloatIndex+0] = VertexArray[j].x;
					Vertices[iFloatIndex+1] = -VertexArray[j].y;

					// Compute tex coords based on vertex position and region offset and size
					float fHalfRegionWidth 		= _iRegionWidth * 0.5f;
					float fHalfRegionHeight 	= _iRegionHeight * 0.5f;
					// Local points are centred on the region, so texture positions count from its
					// middle; example: a 256-wide texture, a 64-wide region at offset 128 and a
					// point at x -32 give (128+32-32)/256 = 0.5. Unlike the position, v keeps the
					// unflipped y.
					float fPositionOnTextureX 	= _iRegionOffsetX + fHalfRegionWidth + VertexArray[j].x;
					float fPositionOnTextureY 	= _iRegionOffsetY + fHalfRegionHeight + VertexArray[j].y;
					float fRatioX = fPositionOnTextureX / _iTextureWidth;
					float fRatioY = fPositionOnTextureY / _iTextureHeight;
					
					Vertices[iFloatIndex+2]	= fRatioX;
					Vertices[iFloatIndex+3]	= fRatioY;
				}
			}
			
			// Indices run 0, 1, 2 and so on in order, so no vertex is shared between triangles.
			short Indices[] = new short[iNumTriangles * 3];
			for (short i=0; i<iNumVertices; i++)
			{
				Indices[i] = i;
			}
			
			// The attribute names a_position and a_texCoords must match those the drawing shader
			// uses.
			Mesh NewMesh = new Mesh(true, iNumVertices, iNumVertices, new VertexAttribute(Usage.Position, 2, "a_position"),
					new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoords"));
			NewMesh.setVertices(Vertices);
			NewMesh.setIndices(Indices);
			
			return NewMesh;
		}
		else
		{
			// Unlike InitBodyFromTemplate, a missing mesh template returns null without a debug
			// message.
			return null;
		}
	}
}
