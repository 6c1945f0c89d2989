/*
 * Builds a trigger description from an XML element: the rectangle base class reads its own
 * children first, then SetFrom reads further child elements in a fixed order through the shared
 * m_iChildId cursor. It reads the activator string, the activator and trigger types, the activator
 * links, a predecessor operator with its predecessor links, the effects for the triggered and
 * blocked cases, and a UI display flag. The nested enums turn stored integers into constants by
 * ordinal position.
 */
package game.item;

import com.badlogic.gdx.utils.XmlReader.Element;

import core.CDebug;

import java.util.ArrayList;

//--------------------------------------------------------------------------------------------------------------------------------------------
public class CTriggerItem extends CRectangleItem
//--------------------------------------------------------------------------------------------------------------------------------------------
{
	public ETriggerType m_TriggerType = null;

	public enum ETriggerType {
		kCompleteInside,
		kPartiallyInside;

		/**
		 * Maps a stored number to the constant at that ordinal, e.g. 1 gives kPartiallyInside,
		 * while 2 or more gives null.
		 */
		public static ETriggerType FromValue(int _iValue){
			return _iValue < ETriggerType.values().length ? ETriggerType.values()[_iValue] : null;
		}
	};

	public EActivatorType m_ActivatorType = null;
	
	public String m_sActivatorString = null;
	
	public enum EActivatorType {
		kActivatorList,
		kTap,
		kRectangleEventInside,
		kRectangleEventCongruent,
		kOnlyPredecessors,
		kByGameCode;

		/**
		 * Uses the same ordinal lookup as ETriggerType: 0 to 5 give a constant, 6 or more gives
		 * null.
		 */
		public static EActivatorType FromValue(int _iValue){
			return _iValue < EActivatorType.values().length ? EActivatorType.values()[_iValue] : null;
		}
	}
	
	public ArrayList<CItemLink> m_Activators;
	
	public EPredOperator m_PredOperator = EPredOperator.kPredOperatorAND;

	public enum EPredOperator {
		kPredOperatorAND,
		kPredOperatorOR,
		kPredOperatorNAND,
		kPredOperatorNOR,
		kPredOperatorSEQ,
		kPredOperatorScript;

		/**
		 * Unlike the other two lookups, this one also shows a debug message before returning null
		 * for a number that is too large.
		 */
		public static EPredOperator FromValue(int _iValue){
			EPredOperator Result = null;
			if(_iValue < EPredOperator.values().length)
				Result = EPredOperator.values()[_iValue];
			else
				CDebug.ShowDebugMessage(true, "Error", "EPredOperator FromValue returns null!");
			return Result;
		}
	};

	public ArrayList<CItemLink> m_Predecessors;
	public ArrayList<CItemLink> m_OnTriggerEffects;
	public ArrayList<CItemLink> m_OnBlockedEffects;	
	
	public boolean m_bDisplayUI = false;
	
	//----------------------------------------------------------------------------------------------------------------------------------------
	public CTriggerItem(Element _ItemElement) {
	//----------------------------------------------------------------------------------------------------------------------------------------
		SetFrom(_ItemElement);
	}

	//----------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void SetFrom(Element _ItemElement){
	//----------------------------------------------------------------------------------------------------------------------------------------
		super.SetFrom(_ItemElement);
		
		// Activator
		m_sActivatorString = _ItemElement.getChild(m_iChildId).getText(); m_iChildId++;
		
		// Activator Type, Trigger Type
		m_ActivatorType = EActivatorType.FromValue(Integer.parseInt(_ItemElement.getChild(m_iChildId).getText()));
		// Each read advances the cursor, so the order of these reads must match the child order in
		// the XML exactly; swapping two lines would feed each field the other's data.
		m_iChildId++;
		// parseInt throws NumberFormatException on non-numeric text, which aborts the rest of
		// SetFrom.
		m_TriggerType = ETriggerType.FromValue(Integer.parseInt(_ItemElement.getChild(m_iChildId).getText()));
		m_iChildId++;
		
		// Activators
		m_Activators = CXMLHelper.RetrieveItemLinks(_ItemElement.getChild(m_iChildId)); m_iChildId++;

		// Pred. Operator
		m_PredOperator = EPredOperator.FromValue(Integer.parseInt(_ItemElement.getChild(m_iChildId).getText()));
		m_iChildId++;
		
		// Predecessors
		m_Predecessors = CXMLHelper.RetrieveItemLinks(_ItemElement.getChild(m_iChildId)); m_iChildId++;

		// Effects
		m_OnTriggerEffects = CXMLHelper.RetrieveItemLinks(_ItemElement.getChild(m_iChildId)); m_iChildId++;
		m_OnBlockedEffects = CXMLHelper.RetrieveItemLinks(_ItemElement.getChild(m_iChildId)); m_iChildId++;
		
		// parseBoolean yields true only for the text "true" in any letter case; anything else,
		// including empty text, gives false.
		m_bDisplayUI = Boolean.parseBoolean(_ItemElement.getChild(m_iChildId).getText());
		m_iChildId++;
	}

}
