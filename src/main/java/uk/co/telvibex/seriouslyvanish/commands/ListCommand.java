package uk.co.telvibex.seriouslyvanish.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import uk.co.telvibex.seriouslyvanish.Variables;
import uk.co.telvibex.seriouslyvanish.utils.Stringify;

/**
 * Executor for /seriouslylist: lists the online players who are not vanished, as the join/quit
 * listeners and vanish toggles keep them in Variables' player list.
 */
public class ListCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if (cmd.getName().equalsIgnoreCase("seriouslylist")) {
            sender.sendMessage(Variables.getPrefix()+ ChatColor.YELLOW+"Here's the list of players: ");
            sender.sendMessage(ChatColor.GOLD+ Stringify.formatPlayers(Variables.getPlayerList()));
        }

        return true;
    }
}
