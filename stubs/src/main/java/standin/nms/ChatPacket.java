// Stand-in (stubs/): a chat packet; position 2 is the action bar, others the chat box.
package standin.nms;

import standin.StandInPlayer;

public class ChatPacket extends NmsPacket {
    private final String text;
    private final byte position;

    public ChatPacket(String text, byte position) {
        this.text = text;
        this.position = position;
    }

    @Override
    public void deliver(StandInPlayer viewer) {
        if (position == 2) viewer.showActionBar(text);
        else viewer.showChat(text);
    }
}
