/*
 * Holds static debugging helpers. ShowDebugMessage logs an error, appends it to a local log file
 * and may show a dialog. StartMeasure and EndMeasure time one named section with System.nanoTime;
 * they share static fields, so only one measurement can run at a time.
 */
package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;

public class CDebug {
	
	public static long m_dMeasureStartTime = 0;
	public static long m_dMeasureEndTime = 0;
	public static String m_sMeasureString = "";
	public static boolean m_bMeasuring = false;
	public static boolean m_bAllowPopUp = true;
	/**
	 * Counts dialogs that are still open; no new dialog is shown once five are open.
	 */
	public static int m_iNumRunningMessages = 0;
	
	/**
	 * This is initialised when the class loads, through Gdx.files, so the class must not be used
	 * before that is available.
	 */
	static public FileHandle logFile = Gdx.files.local("log.txt");
	
	public static void ShowDebugMessage(boolean _bExit, String _sTag, String _sMessage)
	{
		// A dialog is shown only when the tag is not "Info", pop-ups are allowed and fewer than
		// five dialogs are open.
		if( !_sTag.equals("Info") && m_bAllowPopUp == true && m_iNumRunningMessages<5)
		{	
			Input.TextInputListener Listener;
			m_iNumRunningMessages++;
			// With _bExit set, any answer closes the application. Otherwise, confirming frees a
			// slot in the counter, while cancelling still exits.
			if(_bExit)
			{
				Listener = new Input.TextInputListener() {

					@Override
					public void input(String text) {
						Gdx.app.exit();
					}
					@Override
					public void canceled() {
						Gdx.app.exit();
					}
				};
			}
			else
			{
				Listener = new Input.TextInputListener() {
					@Override
					public void input(String text) {
						m_iNumRunningMessages--;
					}
					@Override
					public void canceled() {
						Gdx.app.exit();
					}
				};
			}
			// The message is shown as the dialog title; whatever is typed into the field is
			// ignored.
			Gdx.input.getTextInput(Listener, _sMessage, "Eingabefeld ignorieren", "hint");
		}		
		// Logging and the file append happen whether or not a dialog was shown.
		Gdx.app.error(_sTag, _sMessage);
		logFile.writeString(_sMessage, true);
		logFile.writeString("\n", true);
	}
	
	
	public static void StartMeasure(String _sMeasureName)
	{
		// Starting while another measurement runs only warns, and the earlier start time is
		// overwritten.
		if(m_bMeasuring)
		{
			Gdx.app.log("Measure", "Error: Measuring " + m_sMeasureString + " not ended. Starting measuring " + _sMeasureName);
		}

		m_bMeasuring = true;
		m_sMeasureString = _sMeasureName;
		m_dMeasureStartTime = System.nanoTime();
		Gdx.app.log("Measure", "Start: " + m_sMeasureString);
	}
	
	public static void EndMeasure()
	{
		// Even after the warning, a duration is still computed from the last start time.
		if(!m_bMeasuring)
		{
			Gdx.app.log("Measure", "Error: End measuring called twice!");
		}
		
		m_dMeasureEndTime = System.nanoTime(); 
		// Nanoseconds are converted to seconds and truncated to whole milliseconds. For example,
		// 1,234,567,890 ns gives 1.2345679 s, then (int)1234.5679 = 1234, then 1.234 s.
		float fDelta = 0.000000001f * (m_dMeasureEndTime-m_dMeasureStartTime);
		fDelta = 0.001f * (int)(fDelta * 1000);
		Gdx.app.log("Measure", "Finish: " + m_sMeasureString + ". Took " + fDelta + "seconds." );
		m_bMeasuring = false;
		
	}
	
}
