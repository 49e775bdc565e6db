/*
 * Tests door definition loading from a temporary config folder, which hinged.configDir points at
 * before each test. door() writes a folder with the shared geometry and animation and the given
 * door.json body. After DoorDefinitionManager.initialize() the tests inspect parsed fields,
 * rejected definitions, bundled defaults and the generated resource pack.
 */
package com.ellenor.hinged.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J4 and the bundled defaults: door definitions loaded from a temporary config folder. */
public class DoorDefinitionsTest {
  /**
   * The lock bone is third and parented to root. The generated pack is expected to re-parent it to
   * left_door.
   */
  public static final String GEO = "{\"minecraft:geometry\":[{\"bones\":[{\"name\":\"root\"},"
      + "{\"name\":\"left_door\",\"parent\":\"root\"},{\"name\":\"lock\",\"parent\":\"root\"}]}]}";
  public static final String ANIMATION = "{\"animations\":{\"door.open\":{}}}";
  /**
   * Both clearance lists. A door lacking closing_clearance, like "broken" below, is not loaded.
   */
  public static final String CLEARANCE = "\"opening_clearance\":[],\"closing_clearance\":[]";

  @TempDir Path config;

  @BeforeEach
  void pointConfigHere() {
    // Must run before initialize(). Each test gets a new TempDir, so the bundled defaults are
    // written afresh.
    System.setProperty("hinged.configDir", config.toString());
  }

  public static void write(Path file, String text) throws IOException {
    Files.createDirectories(file.getParent());
    Files.writeString(file, text);
  }

  /** A door folder with its model and animation and the given door.json body. */
  void door(String folder, String body) throws IOException {
    Path directory = config.resolve("hinged/doors/" + folder);
    write(directory.resolve("door.geo.json"), GEO);
    write(directory.resolve("door.animation.json"), ANIMATION);
    write(directory.resolve("door.json"), "{" + body + "}");
  }

  Path pack(String path) {
    return config.resolve("hinged/generated_resources/assets/hinged/" + path);
  }

  @Test
  void j4LoadsValidDoorsSkipsInvalidOnesAndWritesThePack() throws IOException {
    // The id "Gate" is found by get("gate") and also becomes the display name. Giving a lock id
    // makes the door start locked.
    door("gate", "\"id\":\"Gate\",\"opening_mode\":\"vertical\",\"auto_close_ticks\":40,"
        + "\"lock_id\":\"gate_lock\"," + CLEARANCE);
    door("broken", "\"id\":\"broken\",\"opening_clearance\":[]");
    DoorDefinitionManager.initialize();

    DoorDefinition gate = DoorDefinitionManager.get("gate");
    assertEquals("Gate", gate.displayName());
    assertTrue(gate.opensVertically());
    assertEquals(40, gate.autoCloseTicks());
    assertTrue(gate.startsLocked());
    assertFalse(DoorDefinitionManager.all().stream().anyMatch(d -> d.id().equals("broken")));
    // Six is the five bundled defaults listed in the rejection test plus gate.
    assertEquals(6, DoorDefinitionManager.all().size());

    JsonObject model = JsonParser.parseString(Files.readString(pack("geo/generated_doors/gate.geo.json")))
        .getAsJsonObject();
    // Bone index 2 is lock, following GEO's order.
    JsonObject lock = model.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject()
        .getAsJsonArray("bones").get(2).getAsJsonObject();
    assertEquals("left_door", lock.get("parent").getAsString());
    assertTrue(Files.exists(pack("animations/generated_doors/gate.animation.json")));
    assertTrue(Files.exists(config.resolve("hinged/generated_resources/pack.mcmeta")));
  }

  @Test
  void anEditedBundledDefaultIsNeverOverwritten() throws IOException {
    // The first initialize writes the bundled defaults into the config. The edit drops the
    // portcullis's vertical opening, and a second initialize keeps the edited file.
    DoorDefinitionManager.initialize();
    Path edited = config.resolve("hinged/doors/portcullis_gate/door.json");
    Files.writeString(edited, "{\"id\":\"portcullis_gate\"," + CLEARANCE + "}");
    DoorDefinitionManager.initialize();
    assertFalse(DoorDefinitionManager.get("portcullis_gate").opensVertically());
  }

  @Test
  void rejectsWhatTheFieldRulesForbid() throws IOException {
    // Each folder breaks one field rule, and none of them loads. For the duplicate id "twin", the
    // test expects the definition from h_first to win.
    door("a_short", "\"id\":\"a\"," + CLEARANCE);
    door("b_size", "\"id\":\"sized\",\"width\":2," + CLEARANCE);
    door("c_escape", "\"id\":\"escape\",\"model\":\"../a_short/door.geo.json\"," + CLEARANCE);
    door("d_trapdoor", "\"id\":\"wall_trap\",\"opening_mode\":\"trapdoor\"," + CLEARANCE);
    door("e_unlocked", "\"id\":\"no_lock\",\"starts_locked\":true," + CLEARANCE);
    door("f_scale", "\"id\":\"flat\",\"lock_transform\":{\"scale\":[1,0,1]}," + CLEARANCE);
    door("g_box", "\"id\":\"thin\",\"opening_clearance\":[{\"from\":[0,0,0],\"to\":[16,0,16]}],"
        + "\"closing_clearance\":[]");
    door("h_first", "\"id\":\"twin\",\"display_name\":\"First\"," + CLEARANCE);
    door("i_second", "\"id\":\"twin\",\"display_name\":\"Second\"," + CLEARANCE);
    DoorDefinitionManager.initialize();
    assertEquals("calcite_grand_door,dungeon_trapdoors,locked_grand_spruce_door,portcullis_gate,spruce_grand_door,twin",
        DoorDefinitionManager.all().stream().map(DoorDefinition::id).sorted().collect(Collectors.joining(",")));
    assertEquals("First", DoorDefinitionManager.get("twin").displayName());
  }

  @Test
  void localSoundsGoIntoThePackFromTheDefinitionsOwnFolderAndNamespacedOnesStayOut() throws IOException {
    // The folder name differs from the id, so the sound must be read from the definition's own
    // folder. It is packed under the id as sounds/bell/open.ogg and named hinged:bell.open. The
    // close sound, not configured, falls back to the vanilla iron door sound.
    door("aaa_copy", "\"id\":\"bell\",\"open_sound\":\"ring.ogg\"," + CLEARANCE);
    write(config.resolve("hinged/doors/aaa_copy/ring.ogg"), "OggS");
    DoorDefinitionManager.initialize();
    DoorDefinition bell = DoorDefinitionManager.get("bell");
    assertEquals("hinged:bell.open", DoorDefinitionManager.soundLocation(bell, "open").toString());
    assertEquals("minecraft:block.iron_door.close", DoorDefinitionManager.soundLocation(bell, "close").toString());
    JsonObject sounds = JsonParser.parseString(Files.readString(pack("sounds.json"))).getAsJsonObject();
    assertEquals("[bell.open]", sounds.keySet().toString());
    assertTrue(Files.exists(pack("sounds/bell/open.ogg")));
  }
}
