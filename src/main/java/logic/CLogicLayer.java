/*
 * Turns a game layer's items into logic objects, owns the layer's Box2D world and advances both
 * each frame. SetFrom copies the layer name and ambient fade colour and prepares the world.
 * CreateLogicItems then builds a logic object for each supported item and registers it and its
 * handles in a shared name map and in this layer's lists. Update first advances the fade info and
 * every logic object, then steps physics, optionally taking gravity from the device accelerometer.
 * The debug render methods draw shapes, info text and Box2D bodies, and OnPause passes pausing on
 * to effect templates.
 */
package logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;

import core.CConvertUnits;
import core.CFadeInfo;

import game.CGameLayer;
import game.item.CEffectItem;
import game.item.CItem;
import game.item.CItem.CDrawParams;
import game.item.CJointItem;
import game.item.CMagnetItem;
import game.item.CParticleEmitterItem;
import game.item.CPathItem;
import game.item.CRectangleItem;
import game.item.CRopeItem;
import game.item.CSpineAnim;
import game.item.CTextBoxItem;
import game.item.CTextureAnimatedItem;
import game.item.CTextureItem;
import game.item.CTexturePhysicsItem;
import game.item.CTriggerItem;

import java.util.ArrayList;
import java.util.HashMap;

import logic.creature.CCreature;
import logic.effect.CEffectFactory;
import logic.object.CEffectTemplateObject;
import logic.object.CHandle;
import logic.object.CJointObject;
import logic.object.CObject;
import logic.object.CObjectLadder;
import logic.object.CObjectMagnet;
import logic.object.CObjectParticleEmitter;
import logic.object.CObjectPath;
import logic.object.CObjectRectangle;
import logic.object.CObjectRope;
import logic.object.CObjectText;
import logic.object.CObjectTexture;
import logic.object.CObjectTextureAnimated;
import logic.object.CObjectTrigger;
import logic.object.CPhysicsObject;
import logic.object.CPhysicsObjectPath;
import logic.object.CPhysicsObjectTexture;
import logic.object.IFadeColorPosessor;

//--------------------------------------------------------------------------------------------------------------------------------------------
public abstract class CLogicLayer extends CObject implements IFadeColorPosessor
//--------------------------------------------------------------------------------------------------------------------------------------------
{
	/* Layers General, Logic Items Fading */
	protected ArrayList<CObject> m_LayerLogicObjectsCollection = new ArrayList<CObject>();  //Collection of logic objects
	ArrayList<CCreature>		 m_Creatures = new ArrayList<CCreature>(); 					 // Creatures. Objects are described as items, creatures as objects
	/**
	 * Filled by CreateLogicItem for texture physics items only.
	 */
	protected ArrayList<CPhysicsObject>	 m_PhysicsObjects = new ArrayList<CPhysicsObject>(); // Physics Objects. Pushable objects
	protected ArrayList<CObject>         m_OperatableObjects = new ArrayList<CObject>();         // Objects can be switched on, off or opened. Examples: doors, buttons, rails, ...
	/**
	 * Filled by CreateLogicItem with one entry per CTriggerItem; GetTriggers returns this same
	 * list, not a copy.
	 */
	protected ArrayList<CObjectTrigger>  m_Triggers = new ArrayList<CObjectTrigger>();           // Triggers is a collection for easy acess if they are operated. Other objects can just be operated, triggers can also operate other objects.
	/**
	 * Holds both plain and animated texture objects, the animated ones stored as CObjectTexture.
	 */
	protected ArrayList<CObjectTexture>  m_Textures = new ArrayList<CObjectTexture>();           // Textures can be accessed if they fading value changes
	public CFadeInfo m_FadeInfo;

	/* Box2D Physics Item */
    public World 		m_World;
    /**
     * Created lazily on the first DebugRenderPhysics call and reused afterwards.
     */
    Box2DDebugRenderer 	m_B2DDebugRenderer;
    /**
     * When true, Update replaces the gravity on each update with the accelerometer direction at
     * magnitude 10.
     */
    public boolean      m_bGravityInfluencedByDevice = true;
    public float		m_fVolumeRatio = 1.0f;
    /**
     * SetFrom sets m_bUpdateWorld to true, and Update steps the world only while it is true.
     */
    boolean 			m_bCreateWorld = true, m_bUpdateWorld = false;
	public String 		m_sName;
    public CGameLayer 	m_GameLayer = null;
    /**
     * Update splits a frame into physics steps no longer than 1/60 s and stops once no more than
     * 1/300 s remains.
     */
    float				m_fMaxTimeStep = 1.0f/60.0f, m_fMinTimeStep = 1.0f/300.0f, m_fRemainder = 0.0f;

	//----------------------------------------------------------------------------------------------------------------------------------------
	public CLogicLayer(CGameLayer _GameLayer) {
	//----------------------------------------------------------------------------------------------------------------------------------------
		super(_GameLayer);
		m_GameLayer = _GameLayer;
		SetFrom(_GameLayer);
	}

    //----------------------------------------------------------------------------------------------------------------------------------------
    public ArrayList<CObjectTrigger> GetTriggers(){
    //----------------------------------------------------------------------------------------------------------------------------------------
    	return m_Triggers;
    }

    //----------------------------------------------------------------------------------------------------------------------------------------
    public ArrayList<CObject> GetOperatableObjects(){
    //----------------------------------------------------------------------------------------------------------------------------------------
    	return m_OperatableObjects;
    }

	//----------------------------------------------------------------------------------------------------------------------------------------
	public void SetFrom(CGameLayer _GameLayer){
	//----------------------------------------------------------------------------------------------------------------------------------------
		// Layer Generals
		super.Reset();
		// Fading starts from the layer's ambient light colour, and GetFadeInfo returns this
		// instance.
		m_FadeInfo = new CFadeInfo(_GameLayer.m_AmbientLightColor);
		m_sName    = _GameLayer.m_sName;

		// Create Physics
    	if(m_World == null)
    		m_World = new World(new Vector2(0,-10), true);
    	// The world is created only when missing, so a repeated SetFrom keeps the existing bodies
    	// and only reapplies the settings below; a new world starts with gravity (0, -10) and lets
    	// bodies sleep.
    	m_World.setWarmStarting(true);
    	m_bUpdateWorld = true;

   		// With automatic clearing off, forces applied to bodies stay in effect for every sub-step
   		// of one Update and are cleared only by the clearForces call at its end.
   		m_World.setAutoClearForces(false);
    	// A static setting shared by all Box2D worlds in the process: collisions with a relative
    	// speed below 0.05 are treated as inelastic.
    	World.setVelocityThreshold(0.05f);
	}

	//----------------------------------------------------------------------------------------------------------------------------------------
	public void Update(float _fTimeDelta){
	//----------------------------------------------------------------------------------------------------------------------------------------
		m_FadeInfo.Update(_fTimeDelta);
		// Logic objects update before the physics step, in list order, each receiving this layer,
		// so handles added after their owner also update after it.
		int iNumLogicObjects = m_LayerLogicObjectsCollection.size();
        for(int i = 0; i < iNumLogicObjects; i++)
            m_LayerLogicObjectsCollection.get(i).Update(_fTimeDelta, this);

          if(m_bUpdateWorld) {
		        // Gravity controlled by device orientation
		        if(m_bGravityInfluencedByDevice){
	        	// The accelerometer x and y readings are negated to give the gravity direction.
	        	Vector2 GravDown = new Vector2(-Gdx.input.getAccelerometerX(), -Gdx.input.getAccelerometerY());

			        // Readings of near-zero length are skipped and the previous gravity is kept,
			        // because normalising a near-zero vector gives no usable direction.
			        if(GravDown.len2() > 0.001f){
			        	GravDown.nor();
			        	// After nor() the vector has length 1, so scaling by 10 keeps the
			        	// magnitude of the initial gravity (0, -10).
			        	GravDown.scl(10);
			        	m_World.setGravity(GravDown);
			        }
		        }

		        // Turns on continuous collision detection, so fast bodies do not pass through thin
		        // ones between steps.
		        m_World.setContinuousPhysics(true);

               // Step the world in slices of at most m_fMaxTimeStep, limited to three steps per update
               float fDeltaTime = _fTimeDelta;
               int iMaxCycles = 3;
               // Example: a 0.025 s frame gets one 1/60 s step, leaving about 0.0083 s, which
               // exceeds 1/300 s, so a second step of 0.0083 s follows. A 0.1 s frame is capped at
               // three steps of 1/60 s, so only 0.05 s is simulated and the rest is dropped.
               while(fDeltaTime > m_fMinTimeStep && iMaxCycles > 0){
                   // Six velocity and six position iterations per step.
                   m_World.step(Math.min(fDeltaTime, m_fMaxTimeStep), 6, 6);
                   // The full maximum is subtracted even after a shorter last step, which drives
                   // the remainder to zero or below and ends the loop.
                   fDeltaTime -= m_fMaxTimeStep;
                   iMaxCycles--;
               }

		        // Clears the accumulated forces once after all sub-steps, because automatic
		        // clearing is off.
		        m_World.clearForces();
	        };
	}

    //----------------------------------------------------------------------------------------------------------------------------------------
    public void OnPause(boolean _bPause){
    //----------------------------------------------------------------------------------------------------------------------------------------
        int iNumLogicObjects = m_LayerLogicObjectsCollection.size();
        for(int i = 0; i < iNumLogicObjects; i++) {

            // Only effect templates react to pausing here; other logic objects and the physics
            // world are left unchanged.
            if(m_LayerLogicObjectsCollection.get(i) instanceof CEffectTemplateObject)
                ((CEffectTemplateObject) m_LayerLogicObjectsCollection.get(i)).OnPause(_bPause);
        }
    }
	
	//----------------------------------------------------------------------------------------------------------------------------------------
	public void CreateLogicItems(CGameLayer _Layer, HashMap<String, CObject> _LogicObjectsCollection, CEffectFactory _EffectFactory){
	//----------------------------------------------------------------------------------------------------------------------------------------
		int iNumItems = _Layer.m_Items.size();

        // Items without a logic equivalent are skipped, so positions in _Layer.m_Items and in
        // m_LayerLogicObjectsCollection do not line up.
        for(int i = 0; i < iNumItems; i++){ // Every Item

            CObject Object = CreateLogicItem(_Layer.m_Items.get(i), _EffectFactory);
            if(Object != null){                // Logic object.. pleast note that some items don't have a logic equivalent

                // Reset runs before registration, so every stored object starts from its default
                // values.
                Object.Reset(); // Reset to default values
            	// Links the source item back to the logic object built from it.
            	_Layer.m_Items.get(i).m_LogicObject = Object;
            			
                //Map Item-Key ->ObjectLogic
                _LogicObjectsCollection.put(Object.GetName(), Object);  

                // Objects are keyed by GetName(); a duplicate name replaces the earlier entry in
                // the shared map, while both objects stay in this layer's list.
                m_LayerLogicObjectsCollection.add(Object);             // Add to layer collection

                // Operatable-Logic objects
                if(Object.m_HandleManager != null){                   // If operatable

                	// Handles are registered in the shared map and in the layer list like ordinary
                	// objects, so they also receive Update and debug drawing.
                	ArrayList<CHandle> Handles = Object.m_HandleManager.GetHandles(); // For every handle of an objects

                    for(CHandle Handle : Handles) {						// Every handle
                        _LogicObjectsCollection.put(Handle.GetName(), Handle);  		 // Map Handle-Key -> HandleLogic
                        m_LayerLogicObjectsCollection.add(Handle);      		 // Add Handle-Logic to ArrayList
                    }

                    // Only owners with at least one handle count as operatable; a manager with no
                    // handles leaves the object out of m_OperatableObjects.
                    if(!Object.m_HandleManager.GetHandles().isEmpty())
                        m_OperatableObjects.add(Object);
                }
            }
        }
	}

	//----------------------------------------------------------------------------------------------------------------------------------------
    public CObject CreateLogicItem(CItem _Item, CEffectFactory _EffectFactory){
    //----------------------------------------------------------------------------------------------------------------------------------------
        CObject Object = null;

        // Classes are compared exactly rather than with instanceof, so a subclass never reaches
        // its parent's branch; a CTriggerItem, which extends CRectangleItem, reaches only the
        // trigger branch.
        if(_Item.getClass() == CTexturePhysicsItem.class){

        		CTexturePhysicsItem 	 GamePskObject = (CTexturePhysicsItem)_Item;
                CPhysicsObjectTexture	 LogicPsk      = new CPhysicsObjectTexture(GamePskObject, m_World); // Only some items create box2d physics
                Object = LogicPsk;
                
                // Only texture physics items are recorded as pushable physics objects.
                m_PhysicsObjects.add(LogicPsk);
        }
        else if(_Item.getClass() == CRopeItem.class){

            	CRopeItem 				GameRopeItem = (CRopeItem)_Item;
                CObjectRope				LogicRope    = new CObjectRope(GameRopeItem, m_World);
                Object = LogicRope;
        }
        else if(_Item.getClass() == CRectangleItem.class){

        		CRectangleItem 		RectItem  = (CRectangleItem)_Item;
                CObjectRectangle    LogicRect = new CObjectRectangle(RectItem);
                Object = LogicRect;
        }
        else if(_Item.getClass() == CPathItem.class){

        		CPathItem 			PathItem = (CPathItem)_Item;


                // The ladder check comes first, so a path flagged as both ladder and ground path
                // becomes a ladder.
                if(PathItem.m_bIsLadder){
                    CObjectLadder LogicLadder = new CObjectLadder(PathItem, m_World);
                    Object = LogicLadder;
                }
                else{
                    if(PathItem.m_bIsGroundPath){
                        CPhysicsObjectPath GroundPathObject = new CPhysicsObjectPath(PathItem, m_World);
                        Object = GroundPathObject;
                    }
                    else{
                        CObjectPath LogicPath = new CObjectPath(PathItem);

                        Object = LogicPath;
                    }
                }
        }
        else if(_Item.getClass() == CJointItem.class){
	     	   CJointItem		 RevJointItem = (CJointItem)_Item;

	      	   CJointObject JointObject = new CJointObject(m_World, RevJointItem);
	      	  Object = JointObject;
        }
        else if(_Item.getClass() == CTriggerItem.class){

        		CTriggerItem       TriggerItem = (CTriggerItem)_Item;
                CObjectTrigger Trigger     = new CObjectTrigger(TriggerItem);
                // Triggers also go into m_Triggers, in addition to the general collection the
                // caller adds them to.
                m_Triggers.add(Trigger);
                Object = Trigger;
        }
        else if(_Item.getClass() == CEffectItem.class){

                CEffectItem 	       EffectItem     = (CEffectItem)_Item;
                CEffectTemplateObject  EffectTemplate = new CEffectTemplateObject(EffectItem, _EffectFactory);
                Object = EffectTemplate;
        }
        else if(_Item.getClass() == CParticleEmitterItem.class){
                CParticleEmitterItem	 GameParticleEmitter  = (CParticleEmitterItem)_Item;
                CObjectParticleEmitter   ParticleEmitterObject = new CObjectParticleEmitter(GameParticleEmitter);
                Object = ParticleEmitterObject;
           }
           else if(_Item.getClass() == CTextureItem.class){
                CTextureItem          GameTextureItem = (CTextureItem)_Item;

                CObjectTexture        TextureObject   = new CObjectTexture(GameTextureItem);
                // Static and animated textures are both recorded here, so their fading can be
                // reached through one list.
                m_Textures.add(TextureObject);
                Object = TextureObject;
           }
           else if(_Item.getClass() == CTextureAnimatedItem.class){
                CTextureAnimatedItem          GameAnimTextureItem = (CTextureAnimatedItem)_Item;

                CObjectTextureAnimated        AnimTextureObject   = new CObjectTextureAnimated(GameAnimTextureItem);
                m_Textures.add(AnimTextureObject);
                Object = AnimTextureObject;
           }
           else if(_Item.getClass() == CMagnetItem.class){
               CMagnetItem          GameMagnetItem = (CMagnetItem)_Item;
               CObjectMagnet        MagnetObject   = new CObjectMagnet(GameMagnetItem);
               Object = MagnetObject;
           }
        else if(_Item.getClass() == CTextBoxItem.class){
            CTextBoxItem     TextBoxItem = (CTextBoxItem)_Item;
            CObjectText 	 TextObject  = new CObjectText(TextBoxItem);
            Object = TextObject;
        }
        else if(_Item.getClass() == CSpineAnim.class){
       	   CSpineAnim		CreatureItem = (CSpineAnim)_Item;

           CCreature CreatureObject = new CCreature(CreatureItem, m_World);
           Object = CreatureObject;
        }

        // Null for any item class not listed above; CreateLogicItems then skips the item.
        return Object;
    }

	//----------------------------------------------------------------------------------------------------------------------------------------
	public void DebugRenderLogic(CDrawParams _DrawParams, ShapeRenderer _ShapeRenderer){
	//----------------------------------------------------------------------------------------------------------------------------------------
        _ShapeRenderer.setProjectionMatrix(_DrawParams.LayerViewMatrix);

    	// Render shape of logic objects
        _ShapeRenderer.begin(ShapeType.Line);

        // The shapes of all objects and handles are drawn in a single Line batch between begin and
        // end.
        int iNumLogicObjects = m_LayerLogicObjectsCollection.size();
        for(int i = 0; i < iNumLogicObjects; i++)
            m_LayerLogicObjectsCollection.get(i).DebugDrawShape(_DrawParams.SpriteBatch, _ShapeRenderer);

        _ShapeRenderer.end();
    }

	//----------------------------------------------------------------------------------------------------------------------------------------
	public void DebugRenderObjectInfo(CDrawParams _DrawParams){
    //----------------------------------------------------------------------------------------------------------------------------------------
	     _DrawParams.SpriteBatch.begin();

        // Render info of logic objects
        int iNumLogicObjects = m_LayerLogicObjectsCollection.size();
        
        // Info is drawn in list order within one SpriteBatch begin/end pair.
        for(int i = 0; i < iNumLogicObjects; i++)
        	m_LayerLogicObjectsCollection.get(i).DebugDrawInfo(_DrawParams.SpriteBatch);

        _DrawParams.SpriteBatch.end();
	}

	//----------------------------------------------------------------------------------------------------------------------------------------
	public void DebugRenderPhysics(CDrawParams _DrawParams){
    //----------------------------------------------------------------------------------------------------------------------------------------
        float fRelation = CConvertUnits.ToDisplayUnits(1);

        // The renderer is created on first use and kept for later calls.
        if(m_B2DDebugRenderer == null)
        	m_B2DDebugRenderer = new Box2DDebugRenderer();

        // The projection is scaled by the display size of one physics unit, so bodies stored in
        // physics units are drawn at display size.
        m_B2DDebugRenderer.render(m_World, _DrawParams.SpriteBatch.getProjectionMatrix().scl(fRelation));
	}
	
	//----------------------------------------------------------------------------------------------------------------------------------------
	@Override
	public CFadeInfo GetFadeInfo(){
	//----------------------------------------------------------------------------------------------------------------------------------------
		return m_FadeInfo;
	}
	

}
