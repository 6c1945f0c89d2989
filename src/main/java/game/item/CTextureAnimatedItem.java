/*
 * Plays a sprite-sheet animation on a texture item. SetFrom reads the frame rate, play mode, frame
 * size, frame count and a reversed flag, and derives the timing from them. FinalizeLoading cuts
 * the loaded sprite texture into frame regions and builds an Animation with the chosen play mode.
 * Update advances the frame time only while playing. Draw builds the animation lazily, sets the
 * sprite region to the current key frame, then leaves the rendering to the base class.
 */
package game.item;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.XmlReader.Element;

import core.CDebug;

public class CTextureAnimatedItem extends CTextureItem
{
	private Animation m_Animation;
	public int m_iFrameCount;
	public float m_fFramerate;
	public float m_fFrameDuration;
	public float m_fOverallPlayTime;
	public int m_iPlayMode;
	public boolean m_bAnimated;
    public boolean m_bReversed;
    public Vector2 m_FrameDimensions;
    private float m_fCurrentFrameTime;
    private boolean m_bIsPlaying;

    /**
     * Create a texture animation from an element.
     * @param _ItemElement element to serialize item from.
     */
    public CTextureAnimatedItem(Element _ItemElement)
    {
        m_bIsPlaying = true;
        m_fCurrentFrameTime = 0.f;
        SetFrom(_ItemElement);
    }

    @Override
    public void SetFrom(Element _ItemElement)
    {
        super.SetFrom(_ItemElement);
        // Unlike the reads that follow, this one uses m_iChildId as the base class left it,
        // without incrementing first.
        m_bIsPlaying			= Boolean.parseBoolean(_ItemElement.getChild(this.m_iChildId).getText());
        this.m_iChildId++;	m_fFramerate			= Float.parseFloat(_ItemElement.getChild(this.m_iChildId).getText());
        this.m_iChildId++;	m_iPlayMode				= Integer.parseInt(_ItemElement.getChild(this.m_iChildId).getText());
        this.m_iChildId++;	m_FrameDimensions = CXMLHelper.Vector2FromElement(_ItemElement.getChild(this.m_iChildId));
        this.m_iChildId++;	m_iFrameCount = Integer.parseInt(_ItemElement.getChild(this.m_iChildId).getText());
        this.m_iChildId++; m_bReversed = Boolean.parseBoolean(_ItemElement.getChild(this.m_iChildId).getText());

        this.m_iChildId++;
        // A zero rate would make the divisions below infinite, so it is reported and replaced by
        // 1.
        if (m_fFramerate == 0.f)
        {
            CDebug.ShowDebugMessage(false, "Error", "AnimTexture zero framerate:" + m_sName);
            m_fFramerate = 1.f;
        }

        // At 24 fps with 12 frames, each frame lasts about 0.042 s and the whole run takes 0.5 s.
        m_fFrameDuration = 1.f / m_fFramerate;
        m_fOverallPlayTime = m_iFrameCount / m_fFramerate;
        m_fCurrentFrameTime = 0.f;
    }

    public void SetPlayRate(float _fPlayRate)
    {
        // A rate of 2 halves both values. Draw builds the Animation again with the new frame
        // duration, as it polls FinalizeLoading.
        m_fFrameDuration = 1.f / m_fFramerate / _fPlayRate;
        // m_Animation reads m_fFrameDuration only when FinalizeLoading builds it.
        m_fOverallPlayTime = m_iFrameCount / m_fFramerate / _fPlayRate;
    }

    public void PlayAnim()
    {
        switch (m_iPlayMode)
        {
            // Mode 1 (REVERSED) counts back from the last frame by itself, so it starts at 0 too.
            // Other modes keep the current time.
            case 0: case 1:   m_fCurrentFrameTime = 0.f; break;
        }
        m_bIsPlaying = true;
    }

    public void StopAnim()
    {
        // Time stops advancing, so the current frame stays on screen.
        m_bIsPlaying = false;
    }

    @Override    
    public void unload() { super.unload(); m_Animation = null; }

    @Override
    public void FinalizeLoading()
    {
        super.FinalizeLoading();
        if (m_Sprite != null)
        {
            // A 512x256 sheet with 128x128 frames gives 4 columns and 2 rows, so a frame count of
            // 10 is cut down to 8.
            int iNumColumns = m_Sprite.getTexture().getWidth() / (int) m_FrameDimensions.x;
            int iNumRows   = m_Sprite.getTexture().getHeight() / (int) m_FrameDimensions.y;
            if ((iNumColumns * iNumRows) < m_iFrameCount)
            {
                CDebug.ShowDebugMessage(false, "Error", "Animated Texture " + m_sName + "framecount is too high w.r.t. tex size and frame dimensions! Auto-reducing it..");
                m_iFrameCount = iNumColumns * iNumRows;
            }
            TextureRegion[][] regions = TextureRegion.split(m_Sprite.getTexture(), (int)m_FrameDimensions.x, (int)m_FrameDimensions.y);

            TextureRegion[] allFrames = new TextureRegion[m_iFrameCount];

            for (int iFrame = 0; iFrame < m_iFrameCount; iFrame++)
            {
                // Frames are taken row by row. With 4 columns, frame 5 is row 1, column 1.
                final int iFrameRow = iFrame / iNumColumns;
                final int iFrameColumn = iFrame - iFrameRow * iNumColumns;

                allFrames[iFrame] = regions[iFrameRow][iFrameColumn];
            }

            m_Animation = new Animation(m_fFrameDuration, allFrames);

            // Any other mode value keeps the Animation's default play mode.
            switch (this.m_iPlayMode)
            {
                case 0:     m_Animation.setPlayMode(PlayMode.NORMAL); break;
                case 1:     m_Animation.setPlayMode(PlayMode.REVERSED); break;
                case 2:     m_Animation.setPlayMode(PlayMode.LOOP); break;
                case 3:     m_Animation.setPlayMode(PlayMode.LOOP_REVERSED); break;
                case 4:     m_Animation.setPlayMode(PlayMode.LOOP_PINGPONG); break;
                case 5:     m_Animation.setPlayMode(PlayMode.LOOP_RANDOM); break;
            }

            // The sprite is sized to one frame and its origin centered within it, not within the
            // whole sheet.
            m_Sprite.setSize(m_FrameDimensions.x, m_FrameDimensions.y);
            m_Sprite.setOrigin(m_FrameDimensions.x / 2.f, m_FrameDimensions.y / 2.f);
        }
        else
        {
            CDebug.ShowDebugMessage(false, "Error", "sprite animation class expecting texture loaded as sprite.");
        }
    }

    @Override 
    public void Update(float _fTimeDelta)
    {
        if (m_bIsPlaying)
        {
            m_fCurrentFrameTime += _fTimeDelta;
        }
    }

    // Flips the origin's y within a single frame, only once
    @Override
    public void InvertOriginY()
    {
        if (!m_bOriginYInverted)
        {
            // With a frame height of 64, an origin y of 10 becomes 54.
            m_Origin.y = m_FrameDimensions.y - m_Origin.y;
            m_bOriginYInverted = true;
        }
    }

    @Override
	public void Draw(CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas)
    {
        if (m_Animation == null)
        {
            // The base loading runs first. Until it reports finished, the frame regions cannot be
            // cut, so drawing is skipped. FinalizeLoading below runs the base step again before
            // building the animation.
            super.FinalizeLoading();

            // If finish loading of base class fails, do nothing until it's ready
            if(!m_bHasLoadingFinished)
            {
                return;
            }
            FinalizeLoading();
        }

        if (m_Sprite != null)
        {
            // Key frame selection follows the play mode set in FinalizeLoading; looping modes wrap
            // the time, and the others hold their end frame.
            final TextureRegion frame = m_Animation.getKeyFrame(m_fCurrentFrameTime);
            m_Sprite.setRegion(frame);
        }
        else
        {
            CDebug.ShowDebugMessage(false, "Error", "sprite animation class expecting texture loaded as sprite.");
        }

        super.Draw(_DrawParams, _AssetManager, _TextureAtlas);
    }
}
