/*
 * Holds one named set of polygons read from XML and can add them as polygon fixtures to a Box2D
 * body. The constructor fills the list once; AddAsFixturesToBody works on copies, so the stored
 * points keep their XML values.
 */
package core;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;

public class CPskTemplate
{
	
	public String m_sName;
	public ArrayList<Vector2[]> m_LocalPoints;
	
	public CPskTemplate(XmlReader.Element _TemplateElement)
	{
		 m_sName = _TemplateElement.get("Name");
		 m_LocalPoints = new ArrayList<Vector2[]>();
		 
		 // Only the first child is read: its children are polygons, each vertex element holding x
		 // and y as the text of its first two children; unparsable text makes Float.parseFloat
		 // throw.
		 XmlReader.Element LocalPointsElem = _TemplateElement.getChild(0);
		 int iNumPolys = LocalPointsElem.getChildCount();
		 for (int i=0; i<iNumPolys; i++)
		 {
			 XmlReader.Element Poly = LocalPointsElem.getChild(i);
			 
			 int iNumVerts = Poly.getChildCount();
			 Vector2[] Vertices = new Vector2[iNumVerts];
			 for (int j=0; j<iNumVerts; j++)
			 {
				 Vertices[j] = new Vector2();
				 XmlReader.Element Vector = Poly.getChild(j);
				 Vertices[j].x = Float.parseFloat(Vector.getChild(0).getText());
				 Vertices[j].y = Float.parseFloat(Vector.getChild(1).getText());
			 }
			 m_LocalPoints.add(Vertices);
		 }
	}
	
	public void AddAsFixturesToBody(Body _Body, Vector2 _TemplateScale, float _fDensity, float _fFriction) 
	{
		for (Vector2[] PolyVertices: m_LocalPoints)
		{
			int iNumVertices = PolyVertices.length;
			  Vector2[] PolyVerticesCopy = new Vector2[iNumVertices];
			  for (int i=0; i<iNumVertices; i++)
			  {
				  // Negating y mirrors the polygon and flips its winding, so vertices are taken in
				  // reverse order to restore it.
				  PolyVerticesCopy[i] = PolyVertices[ (iNumVertices-i) -1].cpy();
				  PolyVerticesCopy[i].y *= -1;
				  PolyVerticesCopy[i].scl( CConvertUnits.ToSimUnits(1) );
				  PolyVerticesCopy[i].x *= _TemplateScale.x;
				  PolyVerticesCopy[i].y *= _TemplateScale.y;
			  }
			  
		    PolygonShape PolyShape = new PolygonShape();
		    PolyShape.set(PolyVerticesCopy);
		    
		    Fixture fixture = _Body.createFixture(PolyShape, _fDensity);
		    fixture.setFriction(_fFriction);
		    // The fixture holds its own copy of the shape.
		    PolyShape.dispose();
		}
	}
}
