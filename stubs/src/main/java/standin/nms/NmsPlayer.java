// Stand-in (stubs/): the server-side handle of a player, holding its connection.
package standin.nms;

public class NmsPlayer<C extends NmsConnection> {
    public final C playerConnection;

    public NmsPlayer(C playerConnection) { this.playerConnection = playerConnection; }
}
