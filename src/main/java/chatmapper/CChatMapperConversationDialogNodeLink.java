/*
 * Link from an origin conversation and dialog to a destination conversation and dialog. Only the
 * destination dialog ID has accessors.
 */
package chatmapper;

public class CChatMapperConversationDialogNodeLink {
    int OriginDialogID;
    int DestinationConvoID;
    String Filename;
    private int DestinationDialogID;
    int OriginConvoID;

    public int getDestinationDialogID() {
        return DestinationDialogID;
    }

    public void setDestinationDialogID(int destinationDialogID) {
        DestinationDialogID = destinationDialogID;
    }
}
