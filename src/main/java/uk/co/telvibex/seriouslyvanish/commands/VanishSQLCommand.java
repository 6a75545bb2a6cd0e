/*
 * Runs the vanish command in MySQL mode: the same toggles as the local command, plus each vanish
 * and unvanish is mirrored into the database through Variables' remote add and remove. The
 * in-memory vanished list, not the database, still decides whether a player counts as vanished,
 * whether bypass may be toggled and what "list" prints. Vanishing saves the game mode, starts the
 * Runner task, switches to spectator, records the UUID locally and remotely and hides the player
 * from online players without seriouslyvanish.use; unvanishing undoes each step.
 */
package uk.co.telvibex.seriouslyvanish.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import uk.co.telvibex.seriouslyvanish.Core;
import uk.co.telvibex.seriouslyvanish.Variables;
import uk.co.telvibex.seriouslyvanish.utils.Messages;
import uk.co.telvibex.seriouslyvanish.utils.Runner;
import uk.co.telvibex.seriouslyvanish.utils.Stringify;

public class VanishSQLCommand implements CommandExecutor {
    /**
     * p is null for console senders; only the target branch can run without a player, using
     * sender.getName() for the executor name.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Checks what the command sender is, and handles if it isnt a player.
        Player p = null;
        if (sender instanceof Player) {
            p = (Player) sender;
        }

        // Checks that user ran '/vanish', and did so with any arguments as required.
        if ((cmd.getName().equalsIgnoreCase("seriouslyvanish"))) {
            // With no arguments the sender toggles their own vanish state.
            if (args.length == 0) {
                // Checks that sender is a player
                if (sender instanceof Player) {
                    // Checks if user has permission to use the plugin.
                    if (sender.hasPermission("seriouslyvanish.use")) {
                        // Checks if they are already vanished or not.
                        if (Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {
                            // If user is already vanished, check if they have bypass mode on, to handle if they turn vanish off whilst in bypass
                            if (Variables.getBypassUsers().contains(p.getUniqueId().toString())) {
                                // If they do, then tell them to disable bypass.
                                sender.sendMessage(Variables.getPrefix()+ Messages.disablebypassmode);
                            } else {
                                // If not, disable vanish and handle all tasks
                                Variables.removeLocalVanishedUser(p);
                                // The player rejoins the visible list before the database row is
                                // removed.
                                Variables.addPlayerToList(p);
                                // Deletes the row only if getUserFromDB finds one; otherwise a
                                // console line is printed and the rest of the unvanish still runs.
                                Variables.removeRemoteVanishedUser(p);
                                // Ends the work started by Runner.vanishScheduler on vanish.
                                Runner.cancelScheduler(p);
                                // Restores the mode saved on vanish and then discards it, so the
                                // map holds only vanished players.
                                p.setGameMode(Variables.savedGM.get(p.getUniqueId().toString()));
                                Variables.savedGM.remove(p.getUniqueId().toString());
                                if (Variables.getBypassUsers().contains(p.getUniqueId().toString())) {
                                    Variables.removeBypassUser(p);
                                }
                                // Self-unvanish shows the player to every online player, including
                                // staff who could already see them.
                                for (Player all : Bukkit.getOnlinePlayers()) {
                                    all.showPlayer(Core.getInstance(), p);
                                }
                                sender.sendMessage(Variables.getPrefix()+ Messages.selfvanishdisable);
                            }
                        } else {

                            // If they arent vanished then vanish them, and handle all tasks.
                            Runner.vanishScheduler(p);
                            // Saved before the spectator switch on the next line; saving
                            // afterwards would store spectator and the restore would have no
                            // effect.
                            Variables.savedGM.put(p.getUniqueId().toString(), p.getGameMode());
                            p.setGameMode(GameMode.SPECTATOR);
                            // The local list is updated before the database row, so the in-memory
                            // checks see the player as vanished even if the insert is skipped
                            // because a row already exists.
                            Variables.addLocalVanishedUser(p);
                            Variables.addRemoteVanishedUser(p);
                            Variables.removePlayerFromList(p);
                            // Hidden only from players without seriouslyvanish.use.
                            for (Player all : Bukkit.getOnlinePlayers()) {
                                if (!all.hasPermission("seriouslyvanish.use")) {
                                    all.hidePlayer(Core.getInstance(), p);
                                }
                            }
                            sender.sendMessage(Variables.getPrefix()+ Messages.selfvanishenable);
                        }
                    } else {
                        // If the user does not have permission, then tell them.
                        sender.sendMessage(Variables.getPrefix()+ Messages.nopermission);
                    }
                } else {
                    // If sender isnt a player, then tell them.
                    sender.sendMessage(Variables.getPrefix()+ Messages.playeronlycommand);
                }
            } else if (args.length == 1) {
                // Bypass is toggled only for a player in the in-memory vanished list; database
                // rows are not consulted, and nothing is written to the database.
                if (args[0].equalsIgnoreCase("bypass")) {
                    if (sender instanceof Player) {
                        // Bypass mode to enable staff to deal with actual players whilst in vanish.
                        if (sender.hasPermission("seriouslyvanish.bypass")) {
                            if (Variables.getVanishedUsers().contains(p.getUniqueId().toString())) {
                                if (Variables.getBypassUsers().contains(p.getUniqueId().toString())) {
                                    Variables.removeBypassUser(p);
                                    p.sendMessage(Variables.getPrefix()+ Messages.bypassdisable);
                                } else {
                                    Variables.addBypassUser(p);
                                    p.sendMessage(Variables.getPrefix()+ Messages.bypassenable);
                                }
                            } else {
                                sender.sendMessage(Variables.getPrefix()+ Messages.onlywhenvanished);
                            }
                        } else {
                            sender.sendMessage(Variables.getPrefix()+ Messages.nopermission);
                        }
                    } else {
                        sender.sendMessage(Variables.getPrefix()+ Messages.playeronlycommand);
                    }
                } else if (args[0].equalsIgnoreCase("list")) {
                    // Shows the in-memory UUID list, not the database rows, so players vanished on
                    // other servers sharing the database do not appear.
                    if (sender.hasPermission("seriouslyvanish.list")) {
                        sender.sendMessage(Variables.getPrefix()+ ChatColor.YELLOW+"Here's the list of users: ");
                        sender.sendMessage(ChatColor.GOLD+ Stringify.formatUsers(Variables.getVanishedUsers()));
                    } else {
                        sender.sendMessage(Variables.getPrefix()+ Messages.nopermission);
                    }
                } else if (!args[0].equalsIgnoreCase("reload")) {
                    // Any other argument is treated as a target player name; 'reload' does nothing.
                    if (sender.hasPermission("seriouslyvanish.other")) {
                        // A name with no online match, or a player no longer online, sends
                        // playeroffline.
                        if (Bukkit.getPlayer(args[0]) != null && Bukkit.getPlayer(args[0]).isOnline()) {
                            Player target = Bukkit.getPlayer(args[0]);
                            // Substituted for {executor} in the target's message: display name for
                            // players, plain sender name for the console.
                            String executorName = p != null ? p.getDisplayName() : sender.getName();
                            if (Variables.getVanishedUsers().contains(target.getUniqueId().toString())) {
                                // The game mode is restored before the task is cancelled, and the
                                // database row is removed before the local entry.
                                target.setGameMode(Variables.savedGM.get(target.getUniqueId().toString()));
                                Runner.cancelScheduler(target);
                                Variables.savedGM.remove(target.getUniqueId().toString());
                                // Deletes the target's row only when it exists; the local removal
                                // on the next line runs either way.
                                Variables.removeRemoteVanishedUser(target);
                                Variables.removeLocalVanishedUser(target);
                                Variables.addPlayerToList(target);
                                if (Variables.getBypassUsers().contains(target.getUniqueId().toString())) {
                                    Variables.removeBypassUser(target);
                                }
                                // Only players without seriouslyvanish.use are shown the target,
                                // the same set the vanish branch hides them from.
                                for (Player all : Bukkit.getOnlinePlayers()) {
                                    if (!all.hasPermission("seriouslyvanish.use")) {
                                        all.showPlayer(Core.getInstance(), target);
                                    }
                                }
                                // {target} becomes the target's display name for the sender, and
                                // the target hears who unvanished them.
                                sender.sendMessage(Variables.getPrefix()+ Messages.vanishotherdisable.replace("{target}", target.getDisplayName()));
                                target.sendMessage(Variables.getPrefix()+ Messages.vanishotherdisableexecutor.replace("{executor}", executorName));
                            } else {
                                // Saved before the spectator switch below, so unvanishing can
                                // return the target to their earlier mode.
                                Variables.savedGM.put(target.getUniqueId().toString(), target.getGameMode());
                                Runner.vanishScheduler(target);
                                target.setGameMode(GameMode.SPECTATOR);
                                Variables.addLocalVanishedUser(target);
                                // Inserts a row only when none exists; an existing row is left as
                                // it is and a console line is printed.
                                Variables.addRemoteVanishedUser(target);
                                Variables.removePlayerFromList(target);
                                for (Player all : Bukkit.getOnlinePlayers()) {
                                    if (!all.hasPermission("seriouslyvanish.use")) {
                                        all.hidePlayer(Core.getInstance(), target);
                                    }
                                }
                                // Both the sender and the target are told, with the placeholders
                                // filled from the target and executor names.
                                sender.sendMessage(Variables.getPrefix()+ Messages.vanishotherenable.replace("{target}", target.getDisplayName()));
                                target.sendMessage(Variables.getPrefix()+ Messages.vanishotherenableexecutor.replace("{executor}", executorName));
                            }
                        } else {
                            sender.sendMessage(Variables.getPrefix()+ Messages.playeroffline);
                        }
                    } else {
                        sender.sendMessage(Variables.getPrefix()+ Messages.nopermission);
                    }
                }
            }
        }

        // No argument or one is handled above; with more, the host shows the usage.
        return args.length < 2;
    }
}
