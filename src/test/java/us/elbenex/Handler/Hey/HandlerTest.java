/*
 * Tests the Hey plugin end to end by loading it through org.bukkit.Server into a temporary folder,
 * typing lines at it, and comparing the printed lines and the files saved under plugins/Hey. start
 * builds a server that prints into the shared out buffer. type clears that buffer before each
 * line, so its result holds only that line's output. Calling start again on the same folder shows
 * whether settings written to disk are read back when the plugin is enabled.
 */
package us.elbenex.Handler.Hey;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test loads Hey from its plugin.yml into the stand-in server and types lines to it. */
class HandlerTest {
	
	/**
	 * Expected output when the plugin plays ENTITY_VILLAGER_HURT, in the form the server's player
	 * prints for playSound: "[player hears] " plus the sound name.
	 */
	static final String HEARD = "[player hears] ENTITY_VILLAGER_HURT";
	/**
	 * Expected chat line for the gold Hey! message, which the tests see only once the message
	 * setting is true.
	 */
	static final String HEY = "[player] " + ChatColor.GOLD + "Hey!";
	
	@TempDir
	File dir;
	/**
	 * Every server this test starts prints here, so type must reset it before each line.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	
	Server start() throws Exception {
		Server server = new Server(dir, new PrintStream(out, true));
		// Reads plugin.yml from the test classpath and enables Hey, which the first test expects
		// to create its three files.
		server.load(getClass().getClassLoader());
		return server;
	}
	
	List<String> type(Server server, String line) {
		out.reset();
		server.type(line);
		// Each println, whether chat, sound or console, becomes one list element.
		return out.toString().lines().toList();
	}
	
	File file(String name) {
		return new File(dir, "plugins/Hey/" + name);
	}
	
	String read(String name) throws IOException {
		return Files.readString(file(name).toPath());
	}
	
	@Test
	void enableCreatesTheFilesAndLoadsSavedSettings() throws Exception {
		start();
		// Concatenating the three reads checks that all of them exist and are empty; a missing
		// file makes readString throw.
		assertEquals("", read("block.txt") + read("all.txt") + read("msg.txt"));
		Files.writeString(file("block.txt").toPath(), "STONE\n");
		Files.writeString(file("msg.txt").toPath(), "true\n");
		// A fresh server on the same folder enables a new plugin, which the test expects to load
		// STONE and the message setting true from the files above.
		Server server = start();
		assertEquals(List.of(HEARD, HEY), type(server, "click LEFT_CLICK_BLOCK STONE"));
		// HAY_BLOCK is no longer the chosen block once STONE is loaded, so the click gives no
		// output.
		assertEquals(List.of(), type(server, "click LEFT_CLICK_BLOCK HAY_BLOCK"));
		Files.writeString(file("all.txt").toPath(), "true\n");
		// all.txt was written after this server's enable, so a further start is needed before the
		// setting counts.
		assertEquals(List.of(HEARD, HEY), type(start(), "click LEFT_CLICK_BLOCK HAY_BLOCK"));
	}
	
	@Test
	void leftClickOnTheChosenBlockAlone() throws Exception {
		Server server = start();
		// With no saved block the test expects HAY_BLOCK to be chosen; messages are off, so only
		// the sound prints.
		assertEquals(List.of(HEARD), type(server, "click LEFT_CLICK_BLOCK HAY_BLOCK"));
		assertEquals(List.of(), type(server, "click LEFT_CLICK_BLOCK DIRT"));
		// Right clicks on the chosen block give no output.
		assertEquals(List.of(), type(server, "click RIGHT_CLICK_BLOCK HAY_BLOCK"));
	}
	
	@Test
	void heySetsAndSavesTheBlockForPlayersOnly() throws Exception {
		Server server = start();
		// Without an argument the player gets the usage line in aqua.
		assertEquals(List.of("[player] " + ChatColor.AQUA + "/Hey [block]"), type(server, "/hey"));
		type(server, "/hey DIRT");
		// Mixed case works because Server lowercases command names; the last block set, STONE, is
		// what block.txt holds.
		type(server, "/Hey STONE");
		assertEquals("STONE\n", read("block.txt"));
		assertEquals(List.of(HEARD), type(server, "click LEFT_CLICK_BLOCK STONE"));
		// Without a slash the console runs the command, which prints nothing and leaves STONE
		// chosen.
		assertEquals(List.of(), type(server, "hey DIRT"));
		assertEquals(List.of(HEARD), type(server, "click LEFT_CLICK_BLOCK STONE"));
	}
	
	@Test
	void heyallTogglesAndSavesAllBlocks() throws Exception {
		Server server = start();
		assertEquals(List.of("[player] " + ChatColor.GREEN + "Toggled all blocks. Current setting: true"), type(server, "/heyall"));
		assertEquals("true\n", read("all.txt"));
		assertEquals(List.of(HEARD), type(server, "click LEFT_CLICK_BLOCK DIRT"));
		// The console toggle prints nothing but still saves false.
		assertEquals(List.of(), type(server, "heyall"));
		assertEquals("false\n", read("all.txt"));
		assertEquals(List.of(), type(server, "click LEFT_CLICK_BLOCK DIRT"));
	}
	
	@Test
	void heymsgTogglesAndSavesTheMessage() throws Exception {
		Server server = start();
		assertEquals(List.of("[player] " + ChatColor.GREEN + "Toggled messages for blocks. Current setting: true"), type(server, "/heymsg"));
		assertEquals("true\n", read("msg.txt"));
		assertEquals(List.of(HEARD, HEY), type(server, "click LEFT_CLICK_BLOCK HAY_BLOCK"));
	}
}
