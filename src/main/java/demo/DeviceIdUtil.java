package demo;

/**
 * What the game-center sign-in stored for the player: uid, session and name.
 */
public class DeviceIdUtil {
    public static String playerId;
    public static String token;
    public static String playerName;
}
