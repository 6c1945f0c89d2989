/*
 * One conversation with an ID, a colour string, generic fields and its dialog nodes, looked up by
 * node ID.
 */
package chatmapper;

import java.util.ArrayList;

public class CChatMapperConversation {

    String NodeColor;
    int ID;
    private CChatMapperGenericFields Fields;
    private ArrayList<CChatMapperConversationDialogNode> DialogNodes;

    /**
     * Linear scan that returns the first node whose ID matches, or null when none does.
     */
    public CChatMapperConversationDialogNode getDialogNode(int _iID) {

        for(int i =0; i<DialogNodes.size();++i) {
            if (DialogNodes.get(i).ID == _iID)
                return  DialogNodes.get(i);
        }

        return null;
    }
}
