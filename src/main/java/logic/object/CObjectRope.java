package logic.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import core.CConvertUnits;
import core.CMathHelper;
import core.CPhysicsFactory;

import game.item.CRopeItem;

import java.util.ArrayList;

import logic.CLogicDefinitions;
import logic.CLogicLayer;

/**
 * The ObjectRope class covers a rope. Internally the rope is simulated by Box2d segments, whose
 * positions are reported to the Rope game item.
 * The rope connects the list of world points provided by the game item. Each edge between two
 * consecutive world points is built as its own chain of segments.
 */
public class CObjectRope extends CObject implements IClimbable
{
    /**
     * The segments of the rope. This ArrayList is filled by ths class as a result of the world points
     * provided by the corresponding game item.
     */
    public ArrayList<Body> m_Segments = new ArrayList<Body>();

    /**
     * This class acts as the information packet that is send to the corresponding listener.
     */
    public class CListenerInfo
    {
        public ArrayList<CSegmentInfo> Segments = new ArrayList<CSegmentInfo>();

        public CListenerInfo(int _iNumSegments)
        {
            for (int i = 0; i < _iNumSegments; i++)
            {
                Segments.add(new CSegmentInfo());
            }
        }
    }

    /**
     * This class represents the information of a single segment of the rope. This data is send to the
     * listener so it can place its corresponding render object at the correct position
     */
    public class CSegmentInfo
    {
        /**
         * The position of the segment in DISPLAY UNITS
         */
        public Vector2 Position = new Vector2();

        /**
         * The rotation of the segment
         */
        public float fRotation;
    }

    /**
     * This object is not explicitly created every Update Tick, but as often updated. This means
     * just stays in memory and updates its field every tick
     */
    CListenerInfo m_TMP_ListenerInfo = null;

    //The physics world the segments live in
    World m_World;
    //The game item that receives the segment information
    CRopeItem m_Listener;
    //Width of a segment in sim units
    float m_fSegmentWidth;
    //Preliminary length of a segment in sim units
    float m_fDesiredSegmentLength;

    //------------------------------------------------------------------------------------------------//
    //-----------------------------------INTERFACE------------------------------------------------//
    //------------------------------------------------------------------------------------------------//
    @Override
    public Vector2 GetPosition()
    {
        /**
         * The rope doesn't get a pysical world position. Instead its segments act as the updating parts.
         * Thus we return the position of the first segment in the list: This guarantees it will be not
         * null (The list won't NEVER grow and shrink obviously)
         */
        return m_Segments.get(0).getWorldCenter();
    }

    protected void InformListener(CListenerInfo _ListenerInfo)
    {
        m_Listener.OnGetInformed(_ListenerInfo);
    }

    /**
     * Creates a new rope. The rope is segmented on preliminary way by dividing the length of the
     * segment with the Side-To-Width-Ratio. The division result is used to round down to the nearest
     * lower int. This int serves as number of segments. The segment size is then derived from that.
     * @param _GameRopeItem The game item providing the world points and the rope settings
     * @param _World The physics world the segments are created in
     */
    public CObjectRope(CRopeItem _GameRopeItem, World _World)
    {
        super(_GameRopeItem);

        m_World = _World;
        m_Listener = _GameRopeItem;
        // The segments ask IsOperatable, which reads the handles.
        m_HandleManager = new CHandleManager(this, _GameRopeItem);

        final float fThickness = CConvertUnits.ToSimUnits(_GameRopeItem.m_fThickness);
        final float fDesiredSegmentSideRatio = _GameRopeItem.m_fSegmentSideRatio;
        m_fSegmentWidth = fThickness;
        m_fDesiredSegmentLength = m_fSegmentWidth * fDesiredSegmentSideRatio;
        final float fDensity = _GameRopeItem.m_fDensity;
        final boolean bFixStart = _GameRopeItem.m_bFixStart;
        final boolean bFixEnd = _GameRopeItem.m_bFixEnd;
        final boolean bCollideEachOther = _GameRopeItem.m_bCollideEachOther;
        final boolean bConnectToRing = _GameRopeItem.m_bConnectToRing;

        // Needs at least two world points, and the first edge must yield at least one segment.
        // Otherwise m_Segments stays empty and the get(0) calls on the handles below fail.
        int iNumEdges = _GameRopeItem.m_WorldPoints.size() - 1;
        for(int i = 0; i < iNumEdges; i++) {
            //Create a new chain between copies of the edge's end points, converted to sim units
            Vector2 LogicStartPos = _GameRopeItem.m_WorldPoints.get(i).cpy();
            // Converted in place on a copy, so the item's world points keep display units.
            // CreateChain also overwrites its end vector.
            CConvertUnits.ToSimUnits(LogicStartPos);
            Vector2 LogicEndPos = _GameRopeItem.m_WorldPoints.get(i + 1).cpy();
            CConvertUnits.ToSimUnits(LogicEndPos);
            // Only the rope's two ends are fixed: the first edge's start and the last edge's end.
            CreateChain(fThickness, fDesiredSegmentSideRatio,
                fDensity, LogicStartPos, LogicEndPos, bFixStart && i == 0, bFixEnd && i == iNumEdges - 1, bCollideEachOther, _World);
        }

        //Tell the rope segment listener how many segments will be tracked later by OnGetInformed
        m_TMP_ListenerInfo = new CListenerInfo(m_Segments.size());
        // The rope item may be drawn before the first update (behind the loading screen).
        Update(0.0f, null);

        m_DynamicHandleType = _GameRopeItem.m_DynamicHandleType;
    }

    /**
     * Every Reset builds a new handle manager, so the end handles get their segments here.
     */
    @Override
    public void Reset()
    {
        super.Reset();
        //Lastly we set the body to the handles. The Game item needs to see the handles, but wasn't
        //able to link them with a body.
        //get(0) and get(1) are the first and the last segment of all segments together.
        m_HandleManager.GetHandles().get(0).m_Body = m_Segments.get(0);
        m_HandleManager.GetHandles().get(1).m_Body = m_Segments.get(m_Segments.size() - 1);
    }

    /**
     * Creates a chain within the level.
     * @param _fThickness The thickness of the rope. This is the width of one segment; multiplied by
     *                    the side ratio it gives the preliminary segment length
     * @param _fDesiredSegmentSideRatio The desired side ratio for a segment. This ratio is only applied
     *                                  on the preliminary segment layout. Changes might needs to be
     *                                  applied to make sure that the desired segment layout belongs to
     *                                  some int.
     * @param _StartPosition The position, where the chain begins. The chain is then constructed from
     *                       there and propagates along its own direction until the end position is
     *                       reached. Segments are stacked along this direction
     * @param _EndPosition Where the segments should end. This is for preliminary designing the segments.
     *                     It might be that the segments will change in size by a bit in order to
     *                     line up with the end position.
     * @param _bStartSegmentStatic Whether the first segment is static or not
     * @param _bEndSegmentStatic Whether the last segment is static or not
     * @param _bCollideSegments Whether segments should have collision among themselves
     */
    public void CreateChain(float _fThickness, float _fDesiredSegmentSideRatio, float fDensity,
        Vector2 _StartPosition, Vector2 _EndPosition, boolean _bStartSegmentStatic,
        boolean _bEndSegmentStatic, boolean _bCollideSegments, World _World)
    {
        // This chain's segments follow those of the edges before it in m_Segments.
        final int iFirst = m_Segments.size();

        //-----------------------------Chain Creation---------------------------------//
        final Vector2 ChainDirection = _EndPosition.sub(_StartPosition);
        // ChainDirection is the same object as _EndPosition. sub works in place, so the end vector
        // is overwritten here and normalized further down.
        final float fChainLength = ChainDirection.len();
        // Truncates toward zero. Example: length 5, thickness 0.2, ratio 3 gives 5 / 0.6 = 8.33,
        // so 8 segments of exactly 0.625. A chain shorter than one desired segment gives 0
        // segments and adds no bodies.
        final int iNumSegments = (int)(fChainLength / (_fThickness * _fDesiredSegmentSideRatio));
        //what is the exact size of our boxes? Well, width is simple thickness
        final Vector2 ExactSegmentSize = new Vector2(_fThickness, fChainLength / iNumSegments);
        final Vector2 HalfSegmentSize = ExactSegmentSize.cpy().scl(0.5f);

        // Overwritten for every edge, so the listener keeps the size of the last chain built.
        m_Listener.m_SegmentSize = ExactSegmentSize.cpy();

        ChainDirection.nor();

        //calculate the angle via atan2. Atan2 is the arctan variant that returns an angle with range (-pi , pi]
        //atan2 by default measures the positive x axis as 0 axis. To make x the 90° axis we swap x and y parameters
        //We negated this result because the positive rotation in Box2D is clockwise (Interesting....)
        final float fAngle = -(float) (Math.atan2(ChainDirection.x, ChainDirection.y));
        {//create all point objects
            for (int i = 0; i < iNumSegments; i++) {
                //all segments are nonstatic till the last box if wanted
                BodyDef.BodyType BoxBodyType = BodyDef.BodyType.DynamicBody;
                // With a single segment, either flag makes that one segment static.
                if ((i == 0 && _bStartSegmentStatic) || (i == (iNumSegments - 1)
                    && _bEndSegmentStatic)) {
                    BoxBodyType = BodyDef.BodyType.StaticBody;
                }

                // Bodies are created at the origin. Their placement happens in the loop below,
                // once all of them exist.
                Body Segment = CreateSegment(BoxBodyType, HalfSegmentSize, fDensity, _World);
                m_Segments.add(Segment);
            }
        }
        //The loop above created all the segments but didn't set their position. We calculate this here
        final Vector2 OneBoxStep = ChainDirection.cpy().scl(ExactSegmentSize.y);
        // Used both to center the first box and to find the connection points for the revolute
        // joints.
        final Vector2 HalfBoxStep = OneBoxStep.cpy().scl(0.5f);
        //the box position is in its center. Thus the first box has to be set half a box off the start pos
        Vector2 BoxPosition = _StartPosition.cpy().add(HalfBoxStep);

        for (int i = 0; i < iNumSegments; i++) {
            // fAngle turns each box's long local y axis onto the chain. For direction (1,0),
            // atan2(1,0) = pi/2 and fAngle = -pi/2, which maps local (0,1) onto (1,0).
            m_Segments.get(iFirst + i).setTransform(BoxPosition, fAngle);
            BoxPosition.add(OneBoxStep);
        }

        //-----------------------------Joints---------------------------------//
        //The joints bind the segments together and keep the rope at its length
        //First we connect the segments via springs, which makes it keeping its length by bouncing.
        //A later edge's first segment is also joined to the last segment of the edge before it.
        for (int i = (iFirst > 0) ? -1 : 0; i < iNumSegments - 1; i++)
        {
            Body LastBox = m_Segments.get(iFirst + i);
            Body NextBox = m_Segments.get(iFirst + i + 1);
            //Define a distance joint between those two bodies
            DistanceJointDef JointDef = new DistanceJointDef();
            // With zero damping the joint does not calm the 30 Hz spring, so the rope bounces
            // around its length.
            JointDef.dampingRatio = 0.0f;
            JointDef.frequencyHz = 30.0f;
            // Box2D does not collide jointed bodies unless this is true.
            JointDef.collideConnected = _bCollideSegments;
            // initialize takes the current center distance as the rest length, so joints must be
            // created after the positioning loop.
            JointDef.initialize(LastBox, NextBox, LastBox.getWorldCenter(),
                NextBox.getWorldCenter());
            _World.createJoint(JointDef);
        }

        //Then we connect the segments via revolution joints at each connection point
        for (int i = (iFirst > 0) ? -1 : 0; i < iNumSegments - 1; i++) {
            Body LastBox = m_Segments.get(iFirst + i);
            Body NextBox = m_Segments.get(iFirst + i + 1);
            //The connection point lies half a box step before the center of the next box
            Vector2 BoxPos = NextBox.getPosition().cpy();
            // Copied first so the vector returned by getPosition is not modified by sub. Center
            // minus half a step is the point where the two boxes meet, the edge's start point for
            // its first box.
            Vector2 JointAnchor = BoxPos.sub(HalfBoxStep);
            RevoluteJointDef RevJointDef = new RevoluteJointDef();
            RevJointDef.initialize(LastBox, NextBox, JointAnchor);
            RevJointDef.collideConnected = _bCollideSegments;
            _World.createJoint(RevJointDef);
        }
    }

    /**
     * Creates a segment for the rope. This merely fills the field a new body and handles the register.
     * @param _BodyType The type of the rigid body
     * @param _HalfSegmentSize The half size of one segment
     * @param _fDensity The density of one segment
     * @return The created rigid body
     */
    private Body CreateSegment(BodyDef.BodyType _BodyType, Vector2 _HalfSegmentSize, float _fDensity,
        World _World)
    {
        Body box;
        // We create a new body first. Then its fixture
        BodyDef def = new BodyDef();
        // Static segments pin the rope end in place; dynamic ones follow the joints.
        def.type = _BodyType;
        //Last info before we create the segment: Create the box
        box = _World.createBody(def);

        PolygonShape poly = new PolygonShape();
        // setAsBox takes half extents, so the full box is thickness wide and one segment long.
        poly.setAsBox(_HalfSegmentSize.x, _HalfSegmentSize.y);

        Fixture BoxFixture = box.createFixture(poly, _fDensity);
        BoxFixture.setFriction(0.5f);

        //Set the filter
        box.setUserData(this);
        // The filter depends on IsOperatable, so the base state must be set before segments are
        // created.
        if (IsOperatable()) {
            BoxFixture.setFilterData(CPhysicsFactory.m_PskFilter_Operatable);
        } else {
            BoxFixture.setFilterData(CPhysicsFactory.m_PskFilter_Solid);
        }

        //Safe deletion
        poly.dispose();

        // The shape is disposed before returning because Box2D keeps its own copy in the fixture,
        // and a libgdx shape holds native memory.
        return box;
    }

    /**
     * Returns the index of the segment, which is closest to the given position - in sim units
     * @param _Position The position to measure the distance from
     * @return The index of the segment closest to the given point
     */
    public int GetIndexOfClosestSegment(Vector2 _Position)
    {
        // Stays -1 when there are no segments or every segment is 1e6 sim units away or more.
        int iClosestSegmentIndex = -1;
        float fClosestSegmentDistance = 1e6f;

        for (int i = 0; i < m_Segments.size(); i++)
        {
            float fSegmentDistance = m_Segments.get(i).getWorldCenter().dst(_Position);

            // Strict comparison, so on equal distances the lowest index wins.
            if (fSegmentDistance < fClosestSegmentDistance)
            {
                iClosestSegmentIndex = i;
                fClosestSegmentDistance = fSegmentDistance;
            }
        }

        return iClosestSegmentIndex;
    }

    //------------------------------------------------------------------------------------------------//
    //-----------------------------------CONTROL INTERFACE------------------------------------------------//
    //------------------------------------------------------------------------------------------------//
    /**
     * Returns an object that is the dynamic handle of the specified type.
     * @param _Type The type of the handle we are looking for
     * @param _Position The position at which the dynamic handle should be
     * @return The handle of the specified kind, if available. Null if the handle isn't available
     */
    @Override
    public CHandle GetClosestDynamicHandle(CHandle.EHandleType _Type, Vector2 _Position)
    {
        CHandle Output = null;

        // Only the Climbable type produces a handle. Any other type, or a mismatch with
        // m_DynamicHandleType, returns null.
        if (_Type == m_DynamicHandleType)
        {
            switch(m_DynamicHandleType)
            {
                case Climbable:
                {
                    //In case of Climbable we always reset the tmp handle here
                    m_TMP_Handle.Reset();

                    //The rope is climbable. We repose the TMP handle
                    //Step 1: What is the index of the segment closest to the position?
                    int iSegmentIndex = GetIndexOfClosestSegment(_Position);

                    //Step 2: Place the TMP handle on this segment
                    m_TMP_Handle.m_Body = m_Segments.get(iSegmentIndex);

                    //Step 3: Calculate the offset in local space - only y remains, x must be 0
                    Vector2 LocalOffset =
                        m_Segments.get(iSegmentIndex).getLocalPoint(_Position).cpy();
                    // The offset is the position in the segment's own frame, along its length.
                    m_TMP_Handle.m_LocalOffset.set(LocalOffset);
                    m_TMP_Handle.m_LocalOffset.x = 0;
                    // Example: with a desired length of 0.6, an offset y of 0.9 becomes 0.3 and
                    // -0.2 stays -0.2, so the handle stays on its segment.
                    float fClampedYOffset = CMathHelper.Clamp(m_TMP_Handle.m_LocalOffset.y,
                        -m_fDesiredSegmentLength / 2, m_fDesiredSegmentLength / 2);
                    m_TMP_Handle.m_LocalOffset.y = fClampedYOffset;
                    System.out.println("Rope Handle Local Offset: ("
                        + m_TMP_Handle.m_LocalOffset.x + "/" + m_TMP_Handle.m_LocalOffset.y + ")");
                    //Step 4: Return the TMP handle
                    Output = m_TMP_Handle;
                }
            }
        }

        return Output;
    }

    //------------------------------------------------------------------------------------------------//
    //-----------------------------------UPDATE------------------------------------------------//
    //------------------------------------------------------------------------------------------------//

    @Override
    public void Update(float _fTimeDelta, CLogicLayer _Layer)
    {
        // Reuses m_TMP_ListenerInfo every tick. The listener gets the same object each time and
        // must not expect older values to stay in it.
        int iNumSegments = m_Segments.size();
        for (int i = 0; i < iNumSegments; i++)
        {
            Body Body = m_Segments.get(i);
            CSegmentInfo SegmentInfo = m_TMP_ListenerInfo.Segments.get(i);
            SegmentInfo.Position.set(Body.getWorldCenter());
            // Converted in place on the copied position, so the body's own vector stays in sim
            // units.
            CConvertUnits.ToDisplayUnits(SegmentInfo.Position);
            // Rotation is in radians.
            SegmentInfo.fRotation = Body.getTransform().getRotation();
        }

        InformListener(m_TMP_ListenerInfo);
    }

    //the distance to be moved up the rope upwards as vector - sim units
    Vector2 m_TMP_ClimbDirection = new Vector2();

    /**
     * Calculates the new position after performing climbing on a given input state.
     * The movement follows the direction from the closest segment towards its neighbouring segment.
     * @param _InOutPosition The position from which we start our climbing search - must be considered
     *                   Sim Units
     * @param _Direction The climbing direction. Up moves towards the first segment, anything else
     *                   towards the last segment
     * @param _fDistance The distance that is moved along the rope
     */
    @Override
    public void Climb(Vector2 _InOutPosition, CLogicDefinitions.EDirection _Direction, float _fDistance)
    {
        //The first step is to find out what segment is closest to the position
        int iPresentSegmentIndex = GetIndexOfClosestSegment(_InOutPosition);

        //We now set the direction to the next index. The direction also defines which direction we
        //are heading to.
        int iNextSegmentIndex = iPresentSegmentIndex;
        //if we are heading upwards, the index of the next position is closer to 0
        if (_Direction == CLogicDefinitions.EDirection.kUp)
        {
            // Up moves toward index 0, the first segment. Any other direction moves toward the
            // last segment.
            iNextSegmentIndex--;
        }
        else
        {
            //We don't care about side movement. Either up or down
            iNextSegmentIndex++;
        }

        //Lastly we clamp. No step on air ;)
        iNextSegmentIndex = CMathHelper.Clamp(iNextSegmentIndex, 0, m_Segments.size() - 1);

        //We now calculate the direction of movement
        m_TMP_ClimbDirection.set(m_Segments.get(iNextSegmentIndex).getWorldCenter());
        // At either end the clamp makes next equal present, giving a zero vector. nor leaves it
        // zero, so the position does not move.
        m_TMP_ClimbDirection.sub(m_Segments.get(iPresentSegmentIndex).getWorldCenter());
        //Normalize our movement direction
        m_TMP_ClimbDirection.nor();
        //scale it according to the desired distance. Distance is in sim units per frame
        m_TMP_ClimbDirection.scl(_fDistance);

        System.out.println("Distance per frame: " + _fDistance);

        //lastly we add this direction ONTO THE POSITION, the refence Vector2
        _InOutPosition.add(m_TMP_ClimbDirection);
    }
}
