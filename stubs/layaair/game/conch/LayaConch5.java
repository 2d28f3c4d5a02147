// Stand-in for the game engine's runtime object: it holds the device-id provider it is given.
package layaair.game.conch;

public class LayaConch5 {
    public Object m_pDevID;
}
