/*
 * Static helpers that turn libGDX XML elements into game values: vectors and colours from
 * positional child elements, lists of item links, named custom properties with typed defaults, and
 * typed object lists. Each helper either reads children by index or scans all of them, so callers
 * depend on the child order in the XML.
 */
package game.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader.Element;

import core.CDebug;

import java.util.ArrayList;

//--------------------------------------------------------------------------------------------------------------------------------------------
public class CXMLHelper {
//--------------------------------------------------------------------------------------------------------------------------------------------
	// Retrieve Vector2 from XML Element
	//----------------------------------------------------------------------------------------------------------------------------------------
	public static Vector2 Vector2FromElement(Element _Element){
	//----------------------------------------------------------------------------------------------------------------------------------------
		Vector2 Output = new Vector2();
		// Child 0 holds x and child 1 holds y; any further children are ignored.
		Output.x = Float.parseFloat(_Element.getChild(0).getText());
		Output.y = Float.parseFloat(_Element.getChild(1).getText());
	
		return Output;
	}
	
	//----------------------------------------------------------------------------------------------------------------------------------------
	public static Color ColorFromElement(Element _Element){
	//----------------------------------------------------------------------------------------------------------------------------------------
		Color Output = new Color();
		// Children 0 to 3 hold red, green, blue and alpha on a 0 to 255 scale; dividing by 255
		// maps them to 0 to 1, e.g. 255 gives 1.0 and 51 gives 0.2.
		Output.r = Float.parseFloat(_Element.getChild(0).getText())/255.0f;
		Output.g = Float.parseFloat(_Element.getChild(1).getText())/255.0f;
		Output.b = Float.parseFloat(_Element.getChild(2).getText())/255.0f;
		Output.a = Float.parseFloat(_Element.getChild(3).getText())/255.0f;
	
		return Output;
	}
	
	//----------------------------------------------------------------------------------------------------------------------------------------
	// Retrieve Linked Items
	//----------------------------------------------------------------------------------------------------------------------------------------
	public static ArrayList<CItemLink> RetrieveItemLinks(Element _PropListElement){ 
	//----------------------------------------------------------------------------------------------------------------------------------------
		String sName, sLinkedItem;
		// An element without children yields an empty list, not null.
		int iNumProps = _PropListElement.getChildCount(); // Number of links in ArrayList
		ArrayList<CItemLink> ItemLinks = new ArrayList<CItemLink>();

		for (int i=0; i < iNumProps; i++) // For every link
		{
			Element PropElement = _PropListElement.getChild(i);
				// Children named "Item" carry only the linked item text and get the fixed name
				// "Item"; any other child takes its name from its Name attribute.
				if(PropElement.getName().equals("Item")) { // ID without name
					sName = "Item";
					sLinkedItem = PropElement.getText();
				} else {
					sName = PropElement.getAttribute("Name");
					sLinkedItem = PropElement.getText();
				}

				ItemLinks.add(new CItemLink(sName, sLinkedItem));
		}

		return ItemLinks;
	}	
	
	//----------------------------------------------------------------------------------------------------------------------------------------
	public static <T> T RetrieveCustomProperty(Class<T> _Type, String _Name, Element _PropListElement){
	//----------------------------------------------------------------------------------------------------------------------------------------
		int iNumProps = _PropListElement.getChildCount(); // Number of properties
	
		for (int i=0; i < iNumProps; i++) // For every property
		{
			Element PropElement = _PropListElement.getChild(i);
	
			String sName = PropElement.getAttribute("Name");
			PropElement.getAttribute("Type");
	
			// The first child whose Name attribute equals _Name decides the result if its type is
			// handled; with an unhandled type the loop keeps scanning later children.
			if(sName.equals(_Name)){
				
				// Boolean.TYPE is the primitive boolean class, so callers must pass boolean.class;
				// passing Boolean.class falls into the unimplemented branch.
				if(_Type == Boolean.TYPE)
					return (T)Boolean.valueOf(Boolean.parseBoolean(PropElement.getChild(0).getText()));
				
				else if(_Type == String.class)
					return (T)PropElement.getChild(0).getText();
	
				else System.out.println("Trying to retrieve unimplemented property type:" + _Type);
			}
	
		}
		
		// When there is no usable match, booleans default to false, strings to the empty string
		// and any other type to null.
		if(_Type == Boolean.TYPE)
			return (T)Boolean.valueOf(false);
		
		else if(_Type == String.class)
			return (T)"";
		
		return null;
	}

	//----------------------------------------------------------------------------------------------------------------------------------------
	public static<T> ArrayList<T> RetrieveObjectArrayList(Class<T> _Type, Element _Element){
	//----------------------------------------------------------------------------------------------------------------------------------------
		ArrayList<T> Output = new ArrayList<T>();

	    int iNum = _Element.getChildCount();

	    for(int i = 0; i < iNum; i++){
	    	Element ObjectElement = _Element.getChild(i);

	    	// Only Vector2 and CItemHandle are built; for any other type each child shows a debug
	    	// message and nothing is added, so the result is an empty list.
	    	if(_Type == Vector2.class)
	    		Output.add((T)CXMLHelper.Vector2FromElement(ObjectElement));
	    	else if(_Type == CItemHandle.class)
	    		Output.add((T)new CItemHandle(ObjectElement));
	    	else CDebug.ShowDebugMessage(true, "Error", "Retrieving this type is not implemented!");
	    }

	    return Output;
	}

}
