package logic.object;

import com.badlogic.gdx.math.Vector2;

/**
 * Object for Taps, there is nothing done here in this class.
 * This class's sole purpose is to serve as an additional identifier
 */
public class CObjectTap extends CObject
{
    /**
     * Constructor
     * @param _Position The position at which the tap was/is placed
     */
    public CObjectTap(Vector2 _Position)
    {
        // Only the base object state is set. The type itself marks the object as a tap.
        super(_Position);
    }
}
