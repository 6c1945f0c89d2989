/*
 * Shows a Spine skeletal animation as a level item and turns events keyed into its animations into
 * game actions. Settings come from XML via SetFrom, or from the constructor. load queues the
 * skeleton and atlas on the shared asset manager. Each Update polls FinalizeLoading until those
 * assets are ready and only then builds the skeleton and animation state. Until that happens, and
 * again after unload, state is null, so Update and Draw do nothing. Once built, the item listens
 * to its own AnimationState, which routes named events to sounds, level triggers and effects.
 */
package game.item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;

import core.CDebug;
import core.CSounds;
import core.SkeletonDataLoader;

import logic.CLogicDefinitions;
import logic.creature.CCreature;
import logic.object.CEffectTemplateObject;
import logic.object.CObject;
import logic.object.CObjectTrigger;

import main.GoonGame;

/**
 * Registers itself as the listener of its own AnimationState, so keyframe events on any track
 * arrive in event().
 */
public class CSpineAnim extends CRectangleItem implements AnimationState.AnimationStateListener
{

	//Spine assets
    TextureAtlas 	atlas;
    SkeletonBounds 	bounds;
    /**
     * Skeleton and state are both null until FinalizeLoading builds them and become null again in
     * unload; Update and Draw test only state.
     */
    Skeleton 		skeleton;
    AnimationState 	state;
    
    // Items attributes
    public float   m_fRotation = 0.0f;
    /**
     * Played looping on track 0 when loading is finalized and when SetFrom runs on an already
     * loaded item.
     */
    public String  m_sIdleAnimation = null;
    /**
     * When true, Update restarts the idle animation once tracks 0 to 5 are all empty.
     */
    public boolean m_bRestartIdle = false;

    public boolean   m_bHasPhysics = false;

    public Vector2 m_AnimToBodyPositionOffset = new Vector2(0.f, 0.f);
    public Vector2 m_AnimToBodyScale = new Vector2(1.f, 1.f);

    protected CCreature.ListenerInfo  m_LogicInfo = null;

    CLogicDefinitions.EDirection m_Cinema4DFacingDirection = CLogicDefinitions.EDirection.kRight; // Facing direction of the exported animation

    public String       m_sCreatureName;
    /**
     * Built in load from the creature name, for example "goblin" gives "spine/goblin", then
     * "spine/goblin.atlas" and "spine/goblin.json".
     */
    private String      m_sCreaturePath = null;

    private String      m_sAtlasFileName = null;
    private String      m_sSkeletonFileName = null;

    private FileHandle  m_SkeletonFileHandle = null;

    /**
     * Only the x component reaches skeleton loading, as the load scale in the loader parameter.
     */
    public Vector2  m_Scale = new Vector2(1, 1);

    public Color    m_TintColor = new Color().set(Color.WHITE);
    /**
     * Set when either file is missing; it stops FinalizeLoading from polling and stops unload from
     * unloading.
     */
    boolean         m_bLoadingFail = false;
    public boolean         m_bLoadingFinalized = false;
    Vector2         m_TMP_PositionWithOffset = new Vector2(); // Temporary vector to reuse for display purpose

    /**
     * Root bone rotation saved before the item rotation is added in Draw and restored afterwards,
     * so the added rotation does not pile up frame after frame.
     */
    float       m_fRootRotation = 0.f;

    
    
    /**
     * Only reads settings; nothing is loaded until load is called.
     */
    public CSpineAnim( XmlReader.Element _ItemElement )
    {
    	SetFrom( _ItemElement );
    }
    
    
    /**
     * For items built in code: there is no idle animation, and rotation, scale and tint keep their
     * defaults.
     */
    public CSpineAnim( String	_sAnimName, Vector2 _Position, String _sItemIdName)
    {
		m_sName = _sItemIdName;
		m_Position.set( _Position );
		m_sCreatureName = _sAnimName;
    }

    
    @Override
    public void SetFrom( XmlReader.Element _ItemElement )
    {
    
	    super.SetFrom( _ItemElement ); //read everything from CRectangleItem and the attributes common to all Items (CItem.SetFrom)

	    // Rotation is the negated text of the second child of the world transform element; the
	    // third child gives the scale.
	    m_fRotation = -Float.parseFloat( m_WorldTransformElement.getChild(1).getText());
	    m_Scale = CXMLHelper.Vector2FromElement(m_WorldTransformElement.getChild(2));
	    
		// Reads five children in a fixed order, starting where super.SetFrom left m_iChildId, and
		// advances the index after each one so the XML must follow the same order.
		m_sCreatureName = _ItemElement.getChild(m_iChildId).getText();	// Get animation name
		m_iChildId++;
		m_sIdleAnimation = _ItemElement.getChild(m_iChildId).getText();	// Get idle animation name
		m_iChildId++;
		m_bRestartIdle = Boolean.parseBoolean( _ItemElement.getChild(m_iChildId).getText()); // Idle is restarted when no other anim is played
		m_iChildId++;
        m_bHasPhysics = Boolean.parseBoolean( _ItemElement.getChild(m_iChildId).getText());
        m_iChildId++;
		m_TintColor = CXMLHelper.ColorFromElement( _ItemElement.getChild(m_iChildId) );
		m_iChildId++;
		
		// On a reload of an already built item this resets the pose, drops queued tracks and
		// restarts the idle animation; on a first call state is null and the idle waits for
		// FinalizeLoading.
		if( skeleton != null )
			skeleton.setToSetupPose();
		
		if (state != null && state.getTracks() != null)
			state.getTracks().clear(); // Clear possible queued animations
		
		if( m_sIdleAnimation != null && state != null )
		{
			// The name is looked up first so that an idle name missing from this skeleton is
			// skipped quietly rather than reaching PlayAnim.
			Animation AnimationPlaying = state.getData().getSkeletonData().findAnimation( m_sIdleAnimation );
			if( AnimationPlaying != null )
			{
				PlayAnim( m_sIdleAnimation, -1 );
			}
		}
		
    }

    public void OnGetInformed( CCreature.ListenerInfo	_ListenerInfo )
    {
        m_LogicInfo = _ListenerInfo;
        // Shares the info's Position object by reference, so later changes to it move the drawn
        // skeleton.
        m_Position = m_LogicInfo.Position; // Update world position
    }

    // Load attached spine file
    @Override
    public void load (AssetManager _AssetManager, TextureAtlas _Atlas)
    {
        m_sCreaturePath = "spine" + "/" + m_sCreatureName;
        m_sAtlasFileName =m_sCreaturePath + ".atlas";
        m_sSkeletonFileName = m_sCreaturePath + ".json";

        // A missing file marks the item as failed and returns before anything is queued.
        if( !Gdx.files.internal(m_sAtlasFileName).exists() )
        {
            CDebug.ShowDebugMessage( false, "Error", "Animation atlas not loaded/found: " + m_sAtlasFileName );
            m_bLoadingFail = true;
            return;
        }

        m_SkeletonFileHandle = Gdx.files.internal( m_sSkeletonFileName );
        if( !m_SkeletonFileHandle.exists() )
        {
            CDebug.ShowDebugMessage( false, "Error", "Animation skeleton file not loaded/found: " + m_sSkeletonFileName );
            m_bLoadingFail = true;
            return;
        }

        // tell asset manager to use the skeleton loader
        if( GoonGame.m_AssetManager.getLoader(SkeletonData.class) == null )
            GoonGame.m_AssetManager.setLoader(SkeletonData.class, new SkeletonDataLoader( new InternalFileHandleResolver() ));

        SkeletonDataLoader.SkeletonDataLoaderParameter parameter = new SkeletonDataLoader.SkeletonDataLoaderParameter(  m_sAtlasFileName, m_Scale.x );
        // Loading is asynchronous; the skeleton data is fetched later in FinalizeLoading once the
        // manager reports it as loaded.
        GoonGame.m_AssetManager.load( m_sSkeletonFileName, SkeletonData.class, parameter );
    }

    /**
     * Called every Update; it returns at once after success or failure and builds nothing until
     * both the atlas and the skeleton are reported loaded.
     */
    public void FinalizeLoading()
    {
        if( m_bLoadingFinalized || m_bLoadingFail )
            return;

        if( GoonGame.m_AssetManager.isLoaded(m_sAtlasFileName) && GoonGame.m_AssetManager.isLoaded(m_sSkeletonFileName))
        {
            atlas = GoonGame.m_AssetManager.get(m_sAtlasFileName);
            m_bLoadingFinalized = true;

            SkeletonData skeletonData = GoonGame.m_AssetManager.get( m_sSkeletonFileName );

            skeleton = new Skeleton(skeletonData); // Skeleton holds skeleton state (bone positions, slot attachments, etc).
            skeleton.setToSetupPose();
            AnimationStateData stateData = new AnimationStateData(skeletonData);
            state = new AnimationState(stateData);
            state.addListener(this);

            if( m_sIdleAnimation != null )
                PlayAnim(m_sIdleAnimation, -1 );
        }
     }

    // Remove attached spine file
    @Override
    public void unload ()
    {
        // Unloads the skeleton data only if it was actually obtained. m_bLoadingFail is not reset,
        // so a failed item stays failed.
        if( !m_bLoadingFail && m_bLoadingFinalized )
            GoonGame.m_AssetManager.unload( m_sSkeletonFileName );

        skeleton = null;
        bounds = null;
        state = null;

        m_bLoadingFinalized = false;
    }

    @Override
    public void Update(float _fTimeDelta)
    {
        super.Update(_fTimeDelta);

        // Finalizing here lets an item start animating on the first frame its assets are ready.
        FinalizeLoading();

        if( state == null )
            return;

        if( m_bRestartIdle && m_sIdleAnimation != null )
        {
            // Only tracks 0 to 5 are checked; the idle restarts on track 0 only when all six are
            // free, so a one-shot on any of them blocks it.
            if ( state.getCurrent(0) == null &&
                state.getCurrent(1) == null &&
                state.getCurrent(2) == null &&
                state.getCurrent(3) == null &&
                state.getCurrent(4) == null &&
                state.getCurrent(5) == null)
            {
                // Reset idle animation
                PlayAnim(m_sIdleAnimation, -1 );
            }
        }

        // Runs after a possible restart, so a fresh idle advances on this same frame.
        state.update(_fTimeDelta); // Update the animation time.
    }

    @Override
    public void Draw ( CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas )
    {
         if( state != null )
        {
            // The pose is applied before position and root rotation are set, and
            // updateWorldTransform runs last so that world positions reflect all three.
            state.apply(skeleton); // Pose skeleton using current animations. This sets the bones' local SRT and active slot.

            //Set animation world position and rotation
            skeleton.setX( m_Position.x);
            skeleton.setY( m_Position.y);

            m_fRootRotation = skeleton.getRootBone().getRotation();
            skeleton.getRootBone().setRotation( m_fRootRotation + m_fRotation ); // Rotate bone which has hierarchical impact on whole model

            skeleton.updateWorldTransform();

            //---------- Set drawers ------
            _DrawParams.SpriteBatch.setProjectionMatrix( _DrawParams.LayerViewMatrix );

            if( GoonGame.m_bDebugLogic )
                _DrawParams.spineSkelDebugRenderer.getShapeRenderer().setProjectionMatrix(_DrawParams.LayerViewMatrix);

            // Combine the draw tint with the item tint
            skeleton.getColor().set(_DrawParams.TintColor).mul( m_TintColor );

            // The sprite batch is ended before the polygon batch begins, and begun again
            // afterwards so the caller's batch is still drawing when this returns.
            _DrawParams.SpriteBatch.end();

            _DrawParams.PolySpriteBatch.begin();
            _DrawParams.PolySpriteBatch.setProjectionMatrix( _DrawParams.LayerViewMatrix );
            _DrawParams.spineSkelRenderer.draw( _DrawParams.PolySpriteBatch, skeleton ); // Draw the skeleton images.

            // Switch back from the poly batch to the sprite batch
            _DrawParams.PolySpriteBatch.end();
            _DrawParams.SpriteBatch.begin();

            if( GoonGame.m_bDebugLogic )
                _DrawParams.spineSkelDebugRenderer.draw(skeleton); // Enable debug rendering.

            skeleton.getRootBone().setRotation( m_fRootRotation ); // Restore root bone rotation
        }
    }
    public AnimationState GetState()
    {
        return state;
    }

    public Skeleton GetSkeleton()
    {
        return skeleton;
    }

    /* Play animation during X times and/or looped forever */
    public void PlayAnim( String _sEffectSubName, int _iRepetitions )
    {
        // Uses track 0.
        PlayAnim(_sEffectSubName, _iRepetitions, 0);
    }
    public void PlayAnim( String _sEffectSubName, int _iRepetitions, int _iTrack )
    {
        // Asking for the animation a track is already playing does nothing, so callers may repeat
        // the request every frame without restarting it.
        if ( state != null &&
                state.getCurrent( _iTrack ) != null &&
                state.getCurrent( _iTrack ).getAnimation() != null &&
                state.getCurrent( _iTrack ).getAnimation().getName().equals( _sEffectSubName ) )
            return; // This animation is already playing, do not reset it

        // -1 means one looping animation; otherwise the count is how many times it plays in
        // sequence, for example 3 sets it once and queues it twice with no delay. A count of 0
        // plays nothing.
        boolean bLoop = (_iRepetitions == -1);
        int iRepetitions = (bLoop) ? 1 : _iRepetitions;

        for( int i = 0; i < iRepetitions; i++ )
        {
            try	{
                if (i == 0)
                    state.setAnimation( _iTrack, _sEffectSubName, bLoop );
                else
                    state.addAnimation( _iTrack, _sEffectSubName, bLoop, 0.f );
            }catch (Exception e) {
                // Any exception from setting or queuing is reported as a missing animation, and
                // the loop moves on.
                CDebug.ShowDebugMessage( false, "Error", "Animation not found: " + _sEffectSubName );
            }
        }
    }

    @Override
    public void event(int trackIndex, Event event)
    {
        boolean bEnable = true;
        String sTriggerName;

        // The event name picks the action, and the event's int, float and string values are its
        // arguments.
        String sEventName = event.getData().getName();

        // PlaySubAnim loops the named animation on the track number given by the int value.
        if( sEventName.equals( "PlaySubAnim" ) )
            state.setAnimation(event.getInt(), event.getString(), true);
        else if( sEventName.equals( "PlaySound" ) )
        {
            // A name containing "stream" goes to music playback, any other to a sound effect, each
            // getting the event's float.
            if( event.getString().contains("stream"))
                CSounds.PlayMusic(event.getString(), event.getFloat(), false, CSounds.ESoundCategory.kFX );
            else
                CSounds.PlaySound(event.getString(), event.getFloat(), false, CSounds.ESoundCategory.kFX );
        }
        else if ( sEventName.equals( "EnableTrigger" ) )
        {
           sTriggerName =  event.getString();
            // An int of 1 enables the trigger; any other value disables it.
            bEnable = (event.getInt() == 1);

            // Looks up the named object in the current logic level; if it is missing or not a
            // trigger, a warning is shown and nothing changes.
            if( GoonGame.GetLogicLevel().m_LogicObjectsCollection.containsKey( sTriggerName ) )
            {
                CObject Trigger = GoonGame.GetLogicLevel().m_LogicObjectsCollection.get(sTriggerName);
                if( Trigger instanceof CObjectTrigger )
                    ((CObjectTrigger)Trigger).SetActivatable( bEnable );
                else
                    CDebug.ShowDebugMessage( false, "Warning", "Spine-modify Trigger failed: " + sTriggerName + " can't be cast to trigger." );
            }
            else
                CDebug.ShowDebugMessage( false, "Warning", "Spine-modify Trigger failed: " + sTriggerName + " not found." );
        }
        else if ( sEventName.equals( "TriggerEffect" ) )
        {
            String sEffectName =  event.getString();

            if( GoonGame.GetLogicLevel().m_LogicObjectsCollection.containsKey( sEffectName ) )
            {
                CObject Effect = GoonGame.GetLogicLevel().m_LogicObjectsCollection.get(sEffectName);
                if (Effect instanceof CEffectTemplateObject)
                    ((CEffectTemplateObject) Effect).OnTriggered( null, null );
                else
                    CDebug.ShowDebugMessage(false, "Warning", "Spine-trigger Effect failed: " + sEffectName + " can't be cast to effect.");
            }
            else
                CDebug.ShowDebugMessage( false, "Warning", "Spine-trigger Effect failed: " + sEffectName + " not found.");
        }
        else
            CDebug.ShowDebugMessage(false, "Warning", "Spine event name not valid: " + sEventName);
    }

    // UNUSED
    @Override
    public void complete(int trackIndex, int loopCount) {}
    @Override
    public void start(int trackIndex) {}
    @Override
    public void end(int trackIndex) {}

}
