/*
 * Keeps the key definitions read from config/hinged/keys. initialize sets the folder, copies in
 * the bundled default key and calls reload. reload clears all four maps, reads every file named
 * key.json in any letter case at most two levels deep in sorted path order, then writes lock
 * models, lock animations and icon models into the generated resource pack that
 * DoorDefinitionManager places. Parsing helpers, the id pattern and the Gson instance come from
 * DoorDefinitionManager. The maps keep load order, and the first loaded key is what first returns
 * and what get falls back to.
 */
package com.ellenor.hinged.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ellenor.hinged.Hinged;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.loading.FMLPaths;

/** Loads key definitions from config/hinged/keys, the twin of DoorDefinitionManager. */
public final class KeyDefinitionManager {
  /**
   * Id and folder name of the bundled key: it is the key whose lock other keys borrow and the id
   * of the fallback built by first.
   */
  private static final String DEFAULT_KEY_ID = "key";
  /**
   * Loaded definitions by lowercased id, in load order; the first entry is what first and
   * unknown-id lookups return.
   */
  private static final Map<String, KeyDefinition> DEFINITIONS = new LinkedHashMap<>();
  /**
   * Prepared lock models, and in the next map lock animations, kept only for keys whose definition
   * reports a lock appearance; generateResources writes one file per entry.
   */
  private static final Map<String, JsonObject> LOCK_MODELS = new LinkedHashMap<>();
  private static final Map<String, JsonObject> LOCK_ANIMATIONS = new LinkedHashMap<>();
  /**
   * The folder each key.json was read from, so relative icon and lock files resolve even when the
   * folder name differs from the id.
   */
  private static final Map<String, Path> DIRECTORIES = new LinkedHashMap<>();
  /**
   * Null until initialize runs; while it is null, reload only clears the maps.
   */
  private static Path keysDirectory;

  private KeyDefinitionManager() {}

  /**
   * A failure to create the folder or copy the default is logged rather than thrown, and the
   * reload below still runs with whatever is on disk.
   */
  public static void initialize() {
    keysDirectory = FMLPaths.CONFIGDIR.get().resolve("hinged").resolve("keys");
    try {
      Files.createDirectories(keysDirectory);
      installBundledDefault(DEFAULT_KEY_ID);
    } catch (IOException exception) {
      Hinged.LOGGER.error("Could not create Hinged's key definition directory", exception);
    }
    reload();
  }

  public static void reload() {
    // Every map is cleared first, so a key deleted from disk disappears and a re-read file does
    // not collide with its own earlier entry.
    DEFINITIONS.clear();
    LOCK_MODELS.clear();
    LOCK_ANIMATIONS.clear();
    DIRECTORIES.clear();
    if (keysDirectory == null) return;

    // Same depth and order as the doors: sorted paths decide duplicate ids and first().
    try (var paths = Files.walk(keysDirectory, 2)) {
      // Depth 2 reaches keys/<folder>/key.json; a key.json lying directly in keys is read too, and
      // deeper ones are not.
      paths
          .filter(path -> path.getFileName().toString().equalsIgnoreCase("key.json"))
          .sorted()
          .forEach(KeyDefinitionManager::loadFile);
    } catch (IOException exception) {
      Hinged.LOGGER.error("Could not scan {}", keysDirectory, exception);
    }
    Hinged.LOGGER.info("Loaded {} Hinged key definition(s) from {}", DEFINITIONS.size(), keysDirectory);
    // Generation runs even if the scan failed and writes from whatever did load; it only writes
    // files and does not delete any.
    try {
      generateResources();
    } catch (IOException exception) {
      Hinged.LOGGER.error("Could not generate Hinged's key resources", exception);
    }
  }

  /**
   * Any exception, whether from bad JSON, a missing id or a failed check, skips only this file
   * with a logged message. All checks run before the maps are written, so a rejected file adds
   * nothing.
   */
  private static void loadFile(Path file) {
    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
      JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
      // The id is lowercased before the pattern and duplicate checks, so Brass_Key and brass_key
      // collide.
      String id = DoorDefinitionManager.requiredString(json, "id").toLowerCase(Locale.ROOT);
      if (!DoorDefinitionManager.VALID_ID.matcher(id).matches())
        throw new IllegalArgumentException("id must match " + DoorDefinitionManager.VALID_ID.pattern());
      // Files load in sorted path order, so the first path that carries an id keeps it and later
      // files with that id are skipped.
      if (DEFINITIONS.containsKey(id)) throw new IllegalArgumentException("duplicate id '" + id + "'");

      Path directory = file.getParent();
      String displayName =
          DoorDefinitionManager.optionalString(json, "display_name", DoorDefinitionManager.humanize(id));
      String icon =
          DoorDefinitionManager.validateIcon(directory, DoorDefinitionManager.optionalString(json, "icon", ""), id);
      String model = DoorDefinitionManager.optionalString(json, "model", "minecraft:item/tripwire_hook");
      KeyUseMode useMode = KeyUseMode.parse(DoorDefinitionManager.optionalString(json, "use_mode", "unlimited"));
      int durability = DoorDefinitionManager.optionalInt(json, "durability", 0);
      // For example, use_mode durability with no durability field reads 0 and the file is
      // rejected; other modes accept any value, including 0.
      if (useMode == KeyUseMode.DURABILITY && durability <= 0)
        throw new IllegalArgumentException("durability must be positive for a durability key");
      String lockId =
          DoorDefinitionManager.validateLockId(DoorDefinitionManager.optionalString(json, "lock_id", ""));
      boolean canDuplicate = DoorDefinitionManager.optionalBoolean(json, "can_duplicate", true);
      boolean indestructible = DoorDefinitionManager.optionalBoolean(json, "indestructible", false);
      // Lock fields are trimmed, so a value of only spaces counts as absent.
      String lockModel = DoorDefinitionManager.optionalString(json, "lock_model", "").trim();
      String lockTexture = DoorDefinitionManager.optionalString(json, "lock_texture", "").trim();
      String lockAnimation = DoorDefinitionManager.optionalString(json, "lock_animation", "").trim();
      // The model and animation are prepared, and the texture checked, only when named, so a key
      // with no lock files skips these steps.
      JsonObject preparedLockModel = lockModel.isBlank() ? null
          : DoorDefinitionManager.prepareModel(directory, lockModel, "", "", "");
      if (!lockTexture.isBlank()) DoorDefinitionManager.validateTexture(directory, lockTexture);
      JsonObject preparedLockAnimation = lockAnimation.isBlank() ? null
          : DoorDefinitionManager.prepareAnimation(directory, lockAnimation);

      KeyDefinition definition = new KeyDefinition(id, displayName, icon, model, useMode, durability,
          lockId, canDuplicate, indestructible, lockModel, lockTexture, lockAnimation);
      DEFINITIONS.put(id, definition);
      DIRECTORIES.put(id, directory);
      if (definition.hasLockAppearance()) {
        LOCK_MODELS.put(id, preparedLockModel);
        LOCK_ANIMATIONS.put(id, preparedLockAnimation);
      }
    } catch (Exception exception) {
      Hinged.LOGGER.error("Skipping invalid key definition {}: {}", file, exception.getMessage());
    }
  }

  /**
   * Copies the four bundled files for this id from /assets/hinged/default_keys/<id>/ into
   * keys/<id>. A missing bundled file throws, which initialize logs, and files copied before it
   * stay.
   */
  private static void installBundledDefault(String id) throws IOException {
    Path targetDirectory = keysDirectory.resolve(id);
    Files.createDirectories(targetDirectory);
    for (String fileName : List.of("key.json", "lock.geo.json", "lock.animation.json", "lock_texture.png")) {
      Path target = targetDirectory.resolve(fileName);
      // Existing files are never overwritten, as with the bundled doors.
      if (Files.exists(target)) continue;
      String resourcePath = "/assets/hinged/default_keys/" + id + "/" + fileName;
      // getResourceAsStream gives null rather than throwing when the resource is absent, hence the
      // explicit check.
      try (InputStream stream = KeyDefinitionManager.class.getResourceAsStream(resourcePath)) {
        if (stream == null) throw new IOException("Missing bundled resource " + resourcePath);
        Files.copy(stream, target);
      }
    }
  }

  /**
   * Writes under assets/hinged of the generated pack one geo file and one animation file per lock
   * entry, and one item model per key that has an icon. The paths match those built by
   * generatedLockModel, generatedLockAnimation and generatedIconModel.
   */
  private static void generateResources() throws IOException {
    Path namespace = DoorDefinitionManager.generatedResourcePackDirectory().resolve("assets").resolve("hinged");
    Path modelsDirectory = namespace.resolve("geo").resolve("generated_locks");
    Path animationsDirectory = namespace.resolve("animations").resolve("generated_locks");
    Path iconModelsDirectory = namespace.resolve("models").resolve("item").resolve("generated_keys");
    Path iconTexturesDirectory = namespace.resolve("textures").resolve("item").resolve("generated_keys");
    Files.createDirectories(modelsDirectory);
    Files.createDirectories(animationsDirectory);
    Files.createDirectories(iconModelsDirectory);
    Files.createDirectories(iconTexturesDirectory);

    for (String id : LOCK_MODELS.keySet()) {
      Files.writeString(modelsDirectory.resolve(id + ".geo.json"),
          DoorDefinitionManager.GSON.toJson(LOCK_MODELS.get(id)), StandardCharsets.UTF_8);
      Files.writeString(animationsDirectory.resolve(id + ".animation.json"),
          DoorDefinitionManager.GSON.toJson(LOCK_ANIMATIONS.get(id)), StandardCharsets.UTF_8);
    }
    for (KeyDefinition definition : DEFINITIONS.values()) {
      // Keys without an icon get no model file; the fallback built by first has a blank icon.
      if (definition.icon().isBlank()) continue;
      String layer;
      if (definition.icon().contains(":")) {
        // A namespaced icon names its texture file; a model layer names it without the folder
        // and extension.
        ResourceLocation icon = ResourceLocation.m_135820_(definition.icon());
        // For example, hinged:textures/item/brass.png becomes the layer hinged:item/brass; a path
        // without that prefix or suffix passes through unchanged.
        layer = icon.m_135827_() + ":" + icon.m_135815_().replaceFirst("^textures/", "").replaceFirst("\\.png$", "");
      } else {
        // A local icon is copied to textures/item/generated_keys/<id>.png, replacing an earlier
        // copy, and the layer points at that copy.
        Files.copy(directoryFor(definition.id()).resolve(definition.icon()),
            iconTexturesDirectory.resolve(definition.id() + ".png"), StandardCopyOption.REPLACE_EXISTING);
        layer = "hinged:item/generated_keys/" + definition.id();
      }
      // The item model has the parent item/generated and the icon as its single layer.
      JsonObject textures = new JsonObject();
      textures.addProperty("layer0", layer);
      JsonObject model = new JsonObject();
      model.addProperty("parent", "item/generated");
      model.add("textures", textures);
      Files.writeString(iconModelsDirectory.resolve(definition.id() + ".json"),
          DoorDefinitionManager.GSON.toJson(model), StandardCharsets.UTF_8);
    }
  }

  public static Collection<KeyDefinition> all() {
    // An unmodifiable view, not a copy, so it reflects later reloads.
    return Collections.unmodifiableCollection(DEFINITIONS.values());
  }

  public static KeyDefinition get(String id) {
    KeyDefinition definition = DEFINITIONS.get(id);
    // Never returns null: an unknown id falls back to the first loaded key.
    return definition != null ? definition : first();
  }

  public static KeyDefinition first() {
    // With nothing loaded it builds a new unlimited key with id key, blank icon and blank lock
    // fields on each call, so callers never get null.
    return DEFINITIONS.values().stream().findFirst()
        .orElse(new KeyDefinition(DEFAULT_KEY_ID, "Key", "", "minecraft:item/tripwire_hook",
            KeyUseMode.UNLIMITED, 0, "", true, false, "", "", ""));
  }

  /**
   * The key's own definition when it has a lock appearance; otherwise the bundled default key's,
   * whose lock every other key borrows.
   */
  public static KeyDefinition lockAppearance(String keyId) {
    // Example: brass_key with no lock files resolves to itself, fails the first check and takes
    // key's definition; if key is not loaded, brass_key keeps its own.
    KeyDefinition definition = get(keyId);
    // A blank or unknown id, which get() answers with first(), borrows the default lock too.
    if (definition.hasLockAppearance() && definition.id().equals(keyId)) return definition;
    return DEFINITIONS.getOrDefault(DEFAULT_KEY_ID, definition);
  }

  // The folder the definition was loaded from, whatever its name.
  public static Path directoryFor(String id) {
    // An id that was never loaded falls back to keys/<id>.
    return DIRECTORIES.getOrDefault(id, keysDirectory.resolve(id));
  }

  public static ResourceLocation generatedLockModel(String id) {
    // These names match the files generateResources writes; the id is not checked against the
    // loaded keys.
    return ResourceLocation.fromNamespaceAndPath("hinged", "geo/generated_locks/" + id + ".geo.json");
  }

  public static ResourceLocation generatedLockAnimation(String id) {
    return ResourceLocation.fromNamespaceAndPath("hinged",
        "animations/generated_locks/" + id + ".animation.json");
  }

  public static ResourceLocation generatedIconModel(String id) {
    return ResourceLocation.fromNamespaceAndPath("hinged", "item/generated_keys/" + id);
  }
}
