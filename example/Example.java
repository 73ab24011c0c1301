// The example: it does a Paper server's part with the stand-in in stubs/ and plays one session with the plug-in.
// Run it with `mvn -q exec:exec` after the build; the server's folder is example/server/.
import java.io.File;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInBlock;
import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

/**
 * Worlds and the lodestone exist before loadPlugin, in the same order PluginTest.start uses.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        // The path is resolved against the working directory, so run this from the project root.
        StandInServer server = new StandInServer(new File("example/server"));
        StandInWorld world = server.createWorld("world", World.Environment.NORMAL);
        server.createWorld("world_nether", World.Environment.NETHER);
        StandInBlock lodestone = new StandInBlock(new Location(world, 100, 64, 200), Material.LODESTONE);
        server.loadPlugin();

        step("Steve joins with every permission and 10 levels");
        StandInPlayer steve = server.join("Steve", new Location(world, 0, 64, 0), "telecompass.view", "telecompass.craft",
                "telecompass.link", "telecompass.use", "telecompass.mobs", "telecompass.cross-dimension");
        steve.setLevel(10);

        step("Steve crafts a Telecompass");
        Material E = Material.ENDER_PEARL;
        // The grid goes row by row, with the echo shard in the top middle and the compass in the
        // centre, as in PluginTest.craft.
        show(steve.craft(E, Material.ECHO_SHARD, E, E, Material.COMPASS, E, E, E, E));

        step("Steve tries it before it is linked");
        // Null means no block was clicked; an unlinked Telecompass only answers with a chat
        // message.
        steve.rightClick(null);

        step("Steve links it on the lodestone at (100, 64, 200)");
        // Linking stores where Steve stands relative to the lodestone, here (1.5, 1, 0.5), so
        // teleports land on this spot again.
        steve.teleport(new Location(world, 101.5, 65, 200.5));
        steve.rightClick(lodestone);
        show(steve.getInventory().getItemInMainHand());

        step("Steve walks away and teleports back");
        steve.teleport(new Location(world, 400, 70, -50));
        steve.rightClick(null);
        // Steve moves on the click, but the tests find the teleport sound logged only after a tick
        // has run.
        server.tick();
        System.out.println("Steve has " + steve.getLevel() + " levels");

        step("After the cooldown, Steve takes a cow along");
        // Five seconds at 20 ticks each.
        server.tick(5 * 20);
        steve.teleport(new Location(world, -300, 70, 80));
        StandInEntity cow = new StandInEntity.MobEntity(server, "Cow", new Location(world, -299, 70, 80));
        // Clicking a mob takes it along to the lodestone; in the tests this costs twice the usual
        // XP.
        steve.rightClickEntity(cow);
        server.tick();

        step("Steve renames the Telecompass in an anvil");
        show(steve.renameInAnvil("Home"));

        step("The server stops");
        server.stop();
        System.exit(0);
    }

    /**
     * Works only for a Telecompass: the meta must be a CompassMeta and carry lore, or the cast or
     * the lore stream fails.
     */
    private static void show(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        System.out.println("Steve holds " + text(meta.displayName()) + ", lore " + meta.lore().stream().map(Example::text).toList()
                + (((CompassMeta) meta).getLodestone() == null ? "" : ", bound to a lodestone"));
    }

    private static String text(Component component) {
        // Works only for plain text components; the color prints by name, such as light_purple, or
        // null when none is set.
        return ((TextComponent) component).content() + " (" + component.color() + ")";
    }

    private static void step(String text) {
        System.out.println();
        System.out.println("== " + text);
    }
}
