/*
 * Tests key definition loading from a temporary config folder that hinged.configDir points at
 * before each test. Keys are written as key.json files, KeyDefinitionManager.initialize() loads
 * them, and the tests check parsed fields, the lock each key borrows or keeps, and the files
 * generated into the resource pack.
 */
package com.ellenor.hinged.data;

import static com.ellenor.hinged.data.DoorDefinitionsTest.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J5: key definitions loaded from a temporary config folder. */
class KeyDefinitionsTest {
  @TempDir Path config;

  @BeforeEach
  void pointConfigHere() {
    System.setProperty("hinged.configDir", config.toString());
  }

  void key(String folder, String body) throws IOException {
    write(config.resolve("hinged/keys/" + folder + "/key.json"), "{" + body + "}");
  }

  Path pack(String path) {
    return config.resolve("hinged/generated_resources/assets/hinged/" + path);
  }

  @Test
  void j5LoadsKeysWithAliasesAndBorrowsTheDefaultLock() throws IOException {
    // "One_Time" is read as SINGLE_USE and the lock id is trimmed to "vault". The display name
    // "Brass Key" comes from the id.
    key("aaa_copy", "\"id\":\"brass_key\",\"use_mode\":\"One_Time\",\"lock_id\":\" vault \",\"icon\":\"brass.png\"");
    write(config.resolve("hinged/keys/aaa_copy/brass.png"), "png");
    key("odd", "\"id\":\"odd_key\",\"use_mode\":\"sometimes\"");
    key("worn", "\"id\":\"worn_key\",\"use_mode\":\"durability\"");
    KeyDefinitionManager.initialize();

    KeyDefinition brass = KeyDefinitionManager.get("brass_key");
    assertEquals(KeyUseMode.SINGLE_USE, brass.useMode());
    assertEquals("vault", brass.lockId());
    assertEquals("Brass Key", brass.displayName());
    // odd_key and worn_key are not loaded. Only brass_key and the bundled key remain.
    assertEquals("brass_key,key",
        KeyDefinitionManager.all().stream().map(KeyDefinition::id).sorted().collect(Collectors.joining(",")));
    // A key without lock files borrows the bundled key's lock appearance.
    assertEquals("key", KeyDefinitionManager.lockAppearance("brass_key").id());
    assertTrue(Files.exists(pack("geo/generated_locks/key.geo.json")));
    assertTrue(Files.exists(pack("textures/item/generated_keys/brass_key.png")));
    // The generated item model points layer0 at the copied icon.
    assertEquals("hinged:item/generated_keys/brass_key", JsonParser.parseString(
            Files.readString(pack("models/item/generated_keys/brass_key.json")))
        .getAsJsonObject().getAsJsonObject("textures").get("layer0").getAsString());
  }

  @Test
  void aKeyWithItsOwnLockKeepsItAndABadIconIsOnlyIgnored() throws IOException {
    Path folder = config.resolve("hinged/keys/gold_key");
    write(folder.resolve("lock.geo.json"), DoorDefinitionsTest.GEO);
    write(folder.resolve("lock.animation.json"), DoorDefinitionsTest.ANIMATION);
    write(folder.resolve("lock.png"), "png");
    key("gold_key", "\"id\":\"gold_key\",\"icon\":\"missing.png\",\"lock_model\":\"lock.geo.json\","
        + "\"lock_texture\":\"lock.png\",\"lock_animation\":\"lock.animation.json\"");
    KeyDefinitionManager.initialize();

    // A key with its own lock model, texture and animation keeps them, while an empty id gets the
    // bundled key's lock.
    assertEquals("gold_key", KeyDefinitionManager.lockAppearance("gold_key").id());
    assertEquals("key", KeyDefinitionManager.lockAppearance("").id());
    // A missing icon file only clears the icon to an empty string; the key still loads.
    assertEquals("", KeyDefinitionManager.get("gold_key").icon());
    assertTrue(Files.exists(pack("animations/generated_locks/gold_key.animation.json")));
    assertEquals("gold_key", KeyDefinitionManager.get("unknown").id());
  }
}
