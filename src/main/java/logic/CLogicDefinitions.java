/*
 * Holds shared logic enums; EDirection names four directions plus kInvalid and can return the
 * opposite of each.
 */
package logic;

//--------------------------------------------------------------------------------------------------------------------------------------------
public class CLogicDefinitions
{
//--------------------------------------------------------------------------------------------------------------------------------------------
	// EDirection
	//----------------------------------------------------------------------------------------------------------------------------------------
	public enum EDirection
	{
	//----------------------------------------------------------------------------------------------------------------------------------------
		kLeft,
		kRight,
		kUp,
		kDown,
		kInvalid;

	    //----------------------------------------------------------------------------------------------------------------------------------------
	    public EDirection Flip(){
	    //----------------------------------------------------------------------------------------------------------------------------------------
	    	EDirection Result;
	    	// Swaps left with right and up with down, e.g. kUp.Flip() gives kDown, and flipping
	    	// twice returns the starting direction.
	    	switch(this){
		    	case kLeft : Result = kRight;
		    				 break;
		    	case kRight: Result = kLeft;
		    				 break;
		    	case kUp   : Result = kDown;
		    				 break;
		    	case kDown : Result = kUp;
		    				 break;
	    		// kInvalid has no opposite, so Flip returns null for it; callers must check the
	    		// result before using it.
	    		default    : Result = null;
	    					 break;
	    	}
	    	return Result;
		}
	}

}
