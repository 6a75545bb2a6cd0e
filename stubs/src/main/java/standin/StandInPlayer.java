// Stand-in for the Minecraft server: a player of the stand-in server, known by name alone.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    /** The same name gives the same id on every start, as on a server in offline mode. */
    private final UUID id;
    private final Set<String> permissions;
    /** The ids of the players that this one cannot see; a player always sees themself. */
    final Set<UUID> hidden = ConcurrentHashMap.newKeySet();
    private GameMode gameMode = GameMode.SURVIVAL;
    boolean online = true;

    StandInPlayer(StandInServer server, String name, Set<String> permissions) {
        this.server = server;
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.permissions = permissions;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the permissions given on the join line count, whereas Bukkit also grants
        // permissions to operators and those that plugin.yml gives by default.
        return permissions.contains(permission);
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("Mode cannot be null");
        }
        gameMode = mode;
    }

    @Override
    public void hidePlayer(Plugin plugin, Player player) {
        if (player != this) {
            hidden.add(player.getUniqueId());
        }
    }

    @Override
    public void showPlayer(Plugin plugin, Player player) {
        // Any showPlayer call reveals the player, whichever plugin hid them, whereas Bukkit keeps
        // them hidden until every plugin that hid them has shown them again.
        hidden.remove(player.getUniqueId());
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent... components) {
                String where = position == ChatMessageType.ACTION_BAR ? " action bar" : "";
                server.print("[" + name + where + "] " + BaseComponent.toLegacyText(components));
            }
        };
    }
}
