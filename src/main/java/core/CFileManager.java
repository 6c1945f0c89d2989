/*
 * Lists files under an internal asset path. If the path lists entries, their paths are returned.
 * Otherwise the path is read as a text file with one name per line, and each name is prefixed with
 * the path. The suffix overload keeps only names that end with the suffix, ignoring case.
 */
package core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;

public class CFileManager 
{
	static ArrayList<String> GetFileNamesFromDirectory(String _sDirectoryPath)
	{
		ArrayList<String> list = new ArrayList<String>();

		FileHandle[] files = Gdx.files.internal(_sDirectoryPath).list();
        int len = files.length;
        if (len > 0) // internal directory
        {
            for (int i = 0; i < len; i++)
                list.add(files[i].path());
            return list;
        }

        // No directory listing available: read the file names from a text file of the same path
        String[] fileList = Gdx.files.internal(_sDirectoryPath).readString().split("\n");
        if (fileList != null)
            for (int ix = 0; ix < fileList.length; ix++)
                list.add(_sDirectoryPath + "/" + fileList[ix]);
        return list;
    }

    
	public static ArrayList<String> GetFileNamesFromDirectory(String _sDirectoryPath, String _sSuffix)
	{
		ArrayList<String> list = GetFileNamesFromDirectory(_sDirectoryPath);
        
        int iNumStrings = list.size();
        
        // The loop walks backwards so that removing index i does not shift entries not yet
        // checked.
        for(int i = iNumStrings-1; i >= 0;--i)
        {
        	// This compares the last suffix-length characters, ignoring case, so "a/B.PNG" matches
        	// ".png". A name shorter than the suffix gives a negative offset, fails the match and
        	// is removed.
        	if (list.get(i).regionMatches(true, list.get(i).length() - _sSuffix.length() , _sSuffix, 0, _sSuffix.length()) == false)
        	{
        		list.remove(i);
        	}
        }
        
        return list;
	}
	
	
}
