/*
 * Renders a block of text that either appears whole or is written out letter by letter, with a
 * looping quill sound while writing. SetFrom reads the settings from XML. load prepares the font,
 * the ink fade shader, the optional fade mask texture and the sound. Once StartWrite moves the
 * status to writing, Update advances m_fActiveTime, which drives GetNumShownChars. Draw then shows
 * the whole letters normally and draws the letter being written through the shader, using the
 * fractional part as its threshold. SetText replaces the text and wraps it to the item's width
 * with BreakWrapTextToWidth.
 */
package game.item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.XmlReader.Element;

import core.CDebug;
import core.CFileManager;
import core.CFontManager;
import core.CMathHelper;
import core.CShaderManager;
import core.CSounds;

import java.util.ArrayList;

import main.GoonGame;

public class CTextBoxItem extends CRectangleItem
{

    /**
     * The quill path is static, so every text box shares the path from the most recent load call.
     */
    static String m_sQuillSFXName = "quill";
    static String m_sQuillSFXNamePath = ""; // updated on load
    /**
     * When nonzero, Update cycles the font through the fonts directory while writing; the value
     * modulo the file count picks the font.
     */
    public static int m_iDebugInt = 0;
    /**
     * Extra multiplier on the font scale, used by both Draw and SetText.
     */
    public static float m_fDebugFloat = 1.f;

    public enum EAppearType
	{
		kAlwaysThere,
		kWriteLive;
		public static EAppearType FromValue(int _iValue)
		{
			// Values at or past the number of constants give null rather than throwing.
			return (_iValue < values().length) ? values()[_iValue] : null;
		}
	};

    public enum EStatus
    {
        kWaiting,
        kWriting,
        kFinished
    };

    String m_sFontName;
    EAppearType m_AppearType;
    HAlignment m_Alignment;
    BitmapFont m_BitmapFont;
    BitmapFontCache m_BitmapFontCache;
    float m_fLettersPerSecond;
    float m_fScale;
    float m_fXScale = 1.f; // Length of text should be scaled on X axis by this amount
    int m_iLineSpacing;
    String m_sText;
    String m_sDrawnText = ""; // What we have drawn so far
    public Color m_Color;
    public EStatus m_Status = EStatus.kWaiting;

    float m_fRotation;

    float m_fActiveTime;

    int m_iQuillLoopFXId = -1;

    boolean m_bLoadingFinalized = false;

    // Tmp 
    Color m_TMP_DrawColor = new Color();
    Matrix4 m_RotationMatrix = new Matrix4();

    // Our shader setup code
    Texture m_FadeMaskTex = null;
    String m_sFadeMaskTextureFilename;


    /**
     * Create a CTextBoxItem from an element.
     * @param _ItemElement element to serialize item from.
     */
    protected CTextBoxItem(Element _ItemElement)
    {
        SetFrom(_ItemElement);
    }

    /**
     * Maps 0, 1 and 2 to left, center and right; any other value stays left.
     */
    private static HAlignment AlFromInt(int _iInt)
    {
    	HAlignment Al = HAlignment.LEFT;
    	switch(_iInt)
    	{
    	case 0: Al = HAlignment.LEFT; break;
    	case 1: Al = HAlignment.CENTER; break;
    	case 2: Al = HAlignment.RIGHT; break;
    	}
    	return Al;
    }


    @Override
    public void SetFrom(Element _ItemElement)
    {
        // The base class leaves m_iChildId at its last child. Each line below increments it before
        // reading, so the XML children must come in exactly this order.
        super.SetFrom(_ItemElement);
        this.m_iChildId++; 		m_AppearType = EAppearType.FromValue(Integer.parseInt(_ItemElement.getChild(m_iChildId).getText()));
        this.m_iChildId++;		m_Alignment = AlFromInt(Integer.parseInt(_ItemElement.getChild(m_iChildId).getText()));
        this.m_iChildId++;		m_fLettersPerSecond = Float.parseFloat(_ItemElement.getChild(m_iChildId).getText());
		this.m_iChildId++;		m_sFontName = _ItemElement.getChild(m_iChildId).getText();
        this.m_iChildId++;		m_fScale = Float.parseFloat(_ItemElement.getChild(m_iChildId).getText());
        this.m_iChildId++;      m_fXScale = Float.parseFloat(_ItemElement.getChild(m_iChildId).getText());
        this.m_iChildId++;		m_iLineSpacing = Integer.parseInt(_ItemElement.getChild(m_iChildId).getText());
        this.m_iChildId++;		m_sText = _ItemElement.getChild(m_iChildId).getText();
        this.m_iChildId++; 		m_Color = CXMLHelper.ColorFromElement(_ItemElement.getChild(m_iChildId));
        // Rotation comes from the second child of the world transform element and is negated.
        // m_iChildId still advances here, so it ends one past the color child.
        this.m_iChildId++;      m_fRotation = -Float.parseFloat(this.m_WorldTransformElement.getChild(1).getText());

        // A font name "Foo" becomes "fonts/Foo.ttf", and the mask becomes
        // "fonts/Foo-FadeMask.png".
        m_sFontName = "fonts/" + m_sFontName + ".ttf";
        m_sFadeMaskTextureFilename = m_sFontName.replaceFirst(".ttf", "-FadeMask.png");

        m_fActiveTime = 0.f;

        // Fonts whose path contains this substring always draw white, whatever color the XML
        // gives.
        if (m_sFontName.contains("Charon"))
        {
            m_Color.set(Color.WHITE);
        } 
        
        // Reloading settings resets the item to waiting and stops any quill loop still playing
        // from an earlier write.
        m_Status = EStatus.kWaiting;
        if (m_iQuillLoopFXId != -1)
        {
            CSounds.StopSound(m_sQuillSFXNamePath, m_iQuillLoopFXId);
            m_iQuillLoopFXId = -1;
        }
    }


    @Override
    public void load(AssetManager _AssetManager, TextureAtlas _Atlas)
    {
    	// Failure only shows a message. GetFont is still called, so m_BitmapFont may be unusable
    	// afterwards.
    	if(! CFontManager.CreateFont(m_sFontName, GoonGame.m_AssetManager))
        {
            CDebug.ShowDebugMessage(false, "Error", "Could not create font " + m_sFontName);
        }

    	m_BitmapFont = CFontManager.GetFont(m_sFontName);
        CShaderManager.CreateShader("inkfadeshader");
        // The mask that Draw fades the letter being written with.
        if (Gdx.files.internal(m_sFadeMaskTextureFilename).exists())
            GoonGame.m_AssetManager.load(m_sFadeMaskTextureFilename, Texture.class);

        m_sQuillSFXNamePath = CSounds.Load(m_sQuillSFXName,  CSounds.EGdxSoundType.kFX);
    }


    public void FinalizeLoading()
    {
        if (!m_bLoadingFinalized)
        {
            m_bLoadingFinalized = true;
        }
    }

    @Override
	public void Update(float _fTimeDelta)
    {
    	if (m_Status == EStatus.kWriting)
        {
            // Empty text finishes on its first update. Once finished, the early return below
            // stops m_fActiveTime, so the shown count no longer advances.
            if (GetNumShownChars() >= m_sText.length())
            {
                m_Status = EStatus.kFinished;
                CSounds.StopSound(m_sQuillSFXNamePath, m_iQuillLoopFXId);
            }
        }
        // Only the writing state advances time, so a box that was never started shows nothing in
        // kWriteLive mode.
        if (m_Status == EStatus.kWaiting ||
            m_Status == EStatus.kFinished)
        {
            return;
        }

    	m_fActiveTime += _fTimeDelta;

        // Update sound volume so we're silent if writing spaces:
        float fVol = (GetPresentWritingChar() == ' ') ? 0.f : 1.f;
        CSounds.SetSoundVolume(m_sQuillSFXNamePath, m_iQuillLoopFXId, fVol, CSounds.ESoundCategory.kFX);

        if (m_iDebugInt != 0)
        {
            ArrayList<String> FontFiles = CFileManager.GetFileNamesFromDirectory("fonts", "ttf");
            if (FontFiles.size() > 0)
            {
                // With 5 font files and a debug value of 7, the file at index 2 is chosen.
                final int iDbgNumber = m_iDebugInt % FontFiles.size();
                if (!FontFiles.get(iDbgNumber).equals(m_sFontName))
                {
                    m_sFontName = FontFiles.get(iDbgNumber);

                    CFontManager.CreateFont(m_sFontName, GoonGame.m_AssetManager);
                    m_BitmapFont = CFontManager.GetFont(m_sFontName);
                    // Draw builds the cache anew for the new font.
                    m_BitmapFontCache = null;
                    // The font path from the directory listing is printed without its first six
                    // characters.
                    System.out.println(m_sFontName.substring(6));
                }
            }
        }
    }

    private char GetPresentWritingChar()
    {
        final int iFullChars = (int) Math.floor(GetNumShownChars());
        // This is the letter being written. For example, 3.4 shown gives charAt(3).
        return (iFullChars >= m_sText.length()) ? ' ' : m_sText.charAt(iFullChars);
    }


    // how many characters are shown ?
    public float GetNumShownChars()
    {
    	if (m_sText == null)
        {
            m_sText = "";
        }
    	// In kAlwaysThere mode the full length is returned, whatever the status or time.
    	float fNumChars = m_sText.length();
    	switch(m_AppearType)
    	{
        case kWriteLive:
            // With 10 letters per second after 0.34 s, 3.4 letters of a 20-letter text are shown.
            // The minimum caps the count at the text length, and the clamp below keeps it from
            // going negative.
            fNumChars = Math.min(fNumChars, m_fActiveTime * m_fLettersPerSecond);
            if (fNumChars < 0.f)
            {
                fNumChars = 0.f;
            }
            break;
        case kAlwaysThere:
            break;
        }
    	return fNumChars;
    }


	@Override
	public void Draw(CDrawParams _DrawParams, AssetManager _AssetManager, TextureAtlas _TextureAtlas)
	{
        m_TMP_DrawColor.set(m_Color);
        m_TMP_DrawColor.mul(_DrawParams.TintColor);

        // Draw returns before changing the transform or shader, so a fully transparent item leaves
        // the batch untouched.
        if (m_TMP_DrawColor.a == 0.f) { return; }

        // The batch transform places the text origin at m_Position, rotated by m_fRotation in
        // radians, which is converted to degrees for Matrix4.
        m_RotationMatrix.idt().translate(m_Position.x, m_Position.y, 0.f).rotate(0.f, 0.f, 1.f, (float)Math.toDegrees(m_fRotation));
        _DrawParams.SpriteBatch.setTransformMatrix(m_RotationMatrix);

        final float fScale = m_fDebugFloat * m_fScale * 1.33f;
        // m_fXScale stretches only the horizontal axis; the vertical scale stays fScale.
        m_BitmapFont.setScale(m_fXScale * fScale, fScale);
        m_BitmapFont.setColor(m_TMP_DrawColor);

        final float fNumShownChars = GetNumShownChars();
        // With 3.4 shown chars, glyphs 0 to 2 are drawn normally and glyph 3 goes through the fade
        // shader with a threshold of 0.4.
        final int iFullChars = (int)Math.floor(fNumShownChars); // Full alpha for chars below this iterator
        final float fPartialCharRatio = fNumShownChars - iFullChars;

        m_sDrawnText = m_sText.substring(0, iFullChars);

        // Zero ascent puts the first line at the origin. The down value sets the gap between
        // lines, for example 20 spacing at 0.5 scale steps each line down by 10.
        m_BitmapFont.getData().ascent = 0.f;
        m_BitmapFont.getData().down = -m_iLineSpacing * m_fScale;
        _DrawParams.SpriteBatch.setShader(null);

        // The cache is created on first use, or again after Update switches fonts, and it is
        // refilled on every draw with the whole text.
        if (m_BitmapFontCache == null)
        {
            m_BitmapFontCache = new BitmapFontCache(m_BitmapFont);
        }
        m_BitmapFontCache.setColor(m_TMP_DrawColor);
        m_BitmapFontCache.clear();
        m_BitmapFontCache.addMultiLineText(m_sText, 0.f, 0.f, 0.f, m_Alignment);
        m_BitmapFontCache.draw(_DrawParams.SpriteBatch, 0, iFullChars);

        // Fade in the character currently being written using the ink mask shader
        if (iFullChars < m_sText.length() && _AssetManager.isLoaded(m_sFadeMaskTextureFilename))
        {
            m_FadeMaskTex = _AssetManager.get(m_sFadeMaskTextureFilename, Texture.class);

            // The batch is ended and begun again so that the glyphs already drawn are flushed with
            // the default shader before the fade shader takes over.
            _DrawParams.SpriteBatch.end();
    		ShaderProgram FadeMaskShader = CShaderManager.GetShader("inkfadeshader");
            _DrawParams.SpriteBatch.setShader(FadeMaskShader);
            _DrawParams.SpriteBatch.begin();

            _DrawParams.SpriteBatch.setColor(m_TMP_DrawColor);

            // The mask goes on texture unit 1 and the font page on unit 0. The active unit is
            // switched back to 0 so that later binds by the batch land on unit 0.
            Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE1);
            m_FadeMaskTex.bind(); // bound to texture unit 1
            FadeMaskShader.setUniformi("u_texture",  0);
            FadeMaskShader.setUniformi("u_texture2",  1);
            Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);

            FadeMaskShader.setUniformf("v_TintColor", m_TMP_DrawColor);
            FadeMaskShader.setUniformf("f_Threshold", fPartialCharRatio);
            m_BitmapFontCache.draw(_DrawParams.SpriteBatch, iFullChars, iFullChars + 1);
        }
        // Both the transform and the shader are reset so that items drawn later are not rotated or
        // faded.
        _DrawParams.SpriteBatch.setTransformMatrix(CMathHelper.m_Matrix4Idt);
        _DrawParams.SpriteBatch.setShader(null);
	}

    // Set text from external source:
    public void SetText(String _sText)
    {
        // The raw text is stored first, so it stays unwrapped if the font is not loaded yet.
        m_sText = _sText;

        if (m_BitmapFont == null)
        {
            CDebug.ShowDebugMessage(false, "Error", "SetText requires loaded bitmap font! No effect!!");
            return;
        }

        // The scale is applied before wrapping so that the widths are measured at the same size
        // Draw uses.
        final float fScale = m_fDebugFloat * m_fScale * 1.33f;
        m_BitmapFont.setScale(m_fXScale * fScale, fScale);

        // break the text up to fit in the box:
        m_sText = BreakWrapTextToWidth(m_BitmapFont, _sText, m_fWidth);
    }

    // Wraps the text into lines no wider than wrapWidth, each terminated by a newline
	public String BreakWrapTextToWidth (BitmapFont bitmapFont, String str, float wrapWidth) {
		// The text is built up in the m_TMP_String field, which each call reuses.
		m_TMP_String = "";
		// A zero or negative width turns off wrapping.
		if (wrapWidth <= 0) wrapWidth = Integer.MAX_VALUE;
		int start = 0;
		int numLines = 0;
		int length = str.length();
		float maxWidth = 0;

		while (start < length) {
			// indexOf returns the string length when there is no newline, so the last segment runs
			// to the end of the string.
			int newLine = indexOf(str, '\n', start);
			// Eat leading whitespace.
			while (start < newLine && isWhitespace(str.charAt(start)))
				start++;
			int lineEnd = start + bitmapFont.computeVisibleGlyphs(str, start, newLine, wrapWidth);
			int nextStart = lineEnd + 1;
			// The segment was cut before its newline, so the line is moved back to the last
			// whitespace inside the visible glyphs.
			if (lineEnd < newLine) {
				// Find the last whitespace to break on.
				while (lineEnd > start && !isWhitespace(str.charAt(lineEnd)))
					lineEnd--;
				// Without a break point the word is split after the glyphs that fit. If none fit,
				// one character is still taken, so the loop always makes progress.
				if (lineEnd == start) {
					// No break point: keep the visible characters.
					if (nextStart > start + 1) nextStart--;
					lineEnd = nextStart;
				} else {
					nextStart = lineEnd;
					// Trim trailing whitespace.
					while (lineEnd > start && isWhitespace(str.charAt(lineEnd - 1)))
						lineEnd--;
				}
			}
			// Empty segments, such as the one between two consecutive newlines, add nothing, so
			// blank lines disappear from the result.
			if (lineEnd > start) {
				m_TMP_String += str.substring(start, lineEnd) + '\n';
				float lineWidth = bitmapFont.getBounds(str, start, lineEnd).width;
				maxWidth = Math.max(maxWidth, lineWidth);
			}
			start = nextStart;
			numLines++;
		}
        return m_TMP_String;
	}

	/**
	 * Linear search for ch from start; returns the text length when it is not found.
	 */
	static int indexOf (CharSequence text, char ch, int start) {
		int n = text.length();
		for (int i = start; i < n; i++)
			if (text.charAt(i) == ch) return i;
		return n;
	}

	static boolean isWhitespace (char c) {
		switch (c) {
		case '\n':
		case '\r':
		case '\t':
		case ' ':
			return true;
		default:
			return false;
		}
	}

	String m_TMP_String;


    /**
     * Calls made while already writing do nothing, so only one quill loop plays. From kFinished,
     * m_fActiveTime is kept, so the next Update finishes it again.
     */
    public void StartWrite()
    {
        if (m_Status != EStatus.kWriting)
        {
            m_Status = EStatus.kWriting;
            m_iQuillLoopFXId = CSounds.PlaySound(m_sQuillSFXNamePath, 1.f, true, CSounds.ESoundCategory.kFX);
        }
    }
}
