// Stand-in for the game engine's interface to its host app: the engine stand-in asks it nothing.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
