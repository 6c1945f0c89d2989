/*
 * String-to-string map of named fields. SetEntry overwrites an existing key, and GetEntry returns
 * null for an absent key.
 */
package chatmapper;

import java.util.HashMap;
import java.util.Map;

public class CChatMapperGenericFields {
    Map<String, String> m_Entries = new HashMap<String, String>();

    /**
     * Package-private, so only code in this package can create instances.
     */
    CChatMapperGenericFields() {

    }

    public void SetEntry(String _sKey, String _sValue) {
        m_Entries.put(_sKey, _sValue);
    }

    public String GetEntry(String _sKey) {
        return m_Entries.get(_sKey);
    }
}
