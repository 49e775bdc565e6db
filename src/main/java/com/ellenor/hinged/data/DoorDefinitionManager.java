/*
 * Loads door definitions from per-door folders under the config directory and checks each
 * door.json field by field, along with the model, animation, texture, icon and sound files it
 * names. The accepted results go into static maps keyed by id. initialize must run first: it sets
 * the doors directory, copies the bundled default doors into it without overwriting existing
 * files, and then calls reload. Each reload empties every map, loads door.json files in sorted
 * path order through loadFile, and writes a generated resource pack holding the prepared models,
 * animations and local sounds. The ResourceLocation helpers build the same paths that pack writes,
 * so a lookup by id points at the generated file.
 */
package com.ellenor.hinged.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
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

public final class DoorDefinitionManager {
  /**
   * The action names match the cases in configuredSound. generateResourcePack walks them in this
   * order to copy each door's local sounds.
   */
  public static final List<String> SOUND_ACTIONS = List.of("open", "close", "unusable", "unlock");
  static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  /**
   * Ids are 2 to 64 characters long: a lowercase letter, then 1 to 63 lowercase letters, digits or
   * underscores. For example "x" fails and "x1" passes.
   */
  static final java.util.regex.Pattern VALID_ID =
      java.util.regex.Pattern.compile("[a-z][a-z0-9_]{1,63}");
  /**
   * The five maps below are keyed by door id and are only filled together at the end of loadFile.
   * A definition that fails part way therefore leaves no entry in any of them. LinkedHashMap keeps
   * the sorted load order, which first() relies on.
   */
  private static final Map<String, DoorDefinition> DEFINITIONS = new LinkedHashMap<>();
  private static final Map<String, JsonObject> MODELS = new LinkedHashMap<>();
  private static final Map<String, JsonObject> ANIMATIONS = new LinkedHashMap<>();
  /**
   * Only doors that name a key_lock_animation get an entry here, so a get on this map can return
   * null.
   */
  private static final Map<String, JsonObject> KEY_LOCK_ANIMATIONS = new LinkedHashMap<>();
  /**
   * Holds the folder each door.json was read from, which need not be named after the id.
   */
  private static final Map<String, Path> DIRECTORIES = new LinkedHashMap<>();
  /**
   * Stays null until initialize runs, and reload then does nothing beyond clearing the maps.
   */
  private static Path doorsDirectory;

  private DoorDefinitionManager() {}

  public static void initialize() {
    // The directory is set before the try block, so reload still scans it when creating it or
    // installing the defaults fails.
    doorsDirectory = FMLPaths.CONFIGDIR.get().resolve("hinged").resolve("doors");
    try {
      Files.createDirectories(doorsDirectory);
      installBundledDefaults();
    } catch (IOException exception) {
      Hinged.LOGGER.error("Could not create Hinged's definition directory", exception);
    }
    // Runs even after an IOException, so any doors already present on disk are still loaded.
    reload();
  }

  public static void reload() {
    DEFINITIONS.clear();
    MODELS.clear();
    ANIMATIONS.clear();
    KEY_LOCK_ANIMATIONS.clear();
    DIRECTORIES.clear();
    // The maps are cleared before this check, so calling reload before initialize leaves every
    // lookup empty and makes get fall back to the "missing" definition.
    if (doorsDirectory == null) return;

    // A depth of 2 reaches door.json inside each door folder, and also a door.json lying directly
    // in the doors directory. Nothing deeper is scanned.
    try (var paths = Files.walk(doorsDirectory, 2)) {
      // Sorting makes the load order fixed, so when two files share an id, the one whose path
      // sorts first wins and the later one is rejected as a duplicate.
      paths
          .filter(path -> path.getFileName().toString().equalsIgnoreCase("door.json"))
          .sorted()
          .forEach(DoorDefinitionManager::loadFile);
    } catch (IOException exception) {
      Hinged.LOGGER.error("Could not scan {}", doorsDirectory, exception);
    }

    if (DEFINITIONS.isEmpty()) {
      Hinged.LOGGER.error("No valid Hinged definitions were loaded from {}", doorsDirectory);
    } else {
      Hinged.LOGGER.info(
          "Loaded {} Hinged door definition(s) from {}", DEFINITIONS.size(), doorsDirectory);
    }
    try {
      // Written even when no definitions loaded, giving a pack.mcmeta and an empty sounds.json.
      generateResourcePack();
    } catch (IOException exception) {
      Hinged.LOGGER.error("Could not generate Hinged's resource pack", exception);
    }
  }

  private static void loadFile(Path file) {
    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
      // Any parse, cast or IO failure in this method falls through to the catch at the end, which
      // skips this one file and leaves the others loading.
      JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
      // Lowercased before matching, so "Oak_Gate" is stored as "oak_gate". Any JSON primitive is
      // accepted here, so a numeric id 12 becomes "12" and then fails the pattern because it
      // starts with a digit.
      String id = requiredString(json, "id").toLowerCase(Locale.ROOT);
      if (!VALID_ID.matcher(id).matches())
        throw new IllegalArgumentException("id must match " + VALID_ID.pattern());
      if (DEFINITIONS.containsKey(id)) throw new IllegalArgumentException("duplicate id '" + id + "'");

      int width = optionalInt(json, "width", DoorDefinition.WIDTH);
      int height = optionalInt(json, "height", DoorDefinition.HEIGHT);
      // Both keys may be omitted because they default to the only size that is accepted.
      if (width != DoorDefinition.WIDTH || height != DoorDefinition.HEIGHT)
        throw new IllegalArgumentException("this version supports only 3x4 doors");

      Path directory = file.getParent();
      // Without display_name, "spruce_grand_door" is shown as "Spruce Grand Door".
      String displayName = optionalString(json, "display_name", humanize(id));
      String texture = validateTexture(directory, optionalString(json, "texture",
          "minecraft:textures/block/dark_oak_planks.png"));
      // Unlike a bad texture, a bad icon does not reject the door: validateIcon logs a warning and
      // returns an empty string.
      String icon = validateIcon(directory, optionalString(json, "icon", ""), id);
      String model = optionalString(json, "model", "door.geo.json");
      String animation = optionalString(json, "animation", "door.animation.json");
      String lockBone = optionalString(json, "lock_bone", "lock").trim();
      String unlockedLockBone = optionalString(json, "unlocked_lock_bone", "").trim();
      String configuredLockParentBone = optionalString(json, "lock_parent_bone", "left_door").trim();
      boolean lockPositionFromAnimation = optionalBoolean(json, "lock_position_from_animation", false);
      // With lock_position_from_animation set, the configured lock_parent_bone is ignored and
      // prepareModel moves the lock bones under a bone named "root", but only if the geometry has
      // one.
      String lockParentBone = lockPositionFromAnimation ? "root" : configuredLockParentBone;
      DoorLockTransform lockTransform = parseLockTransform(json);
      String keyLockAnimation = optionalString(json, "key_lock_animation", "").trim();
      String configuredLockModel = optionalString(json, "lock_model", "").trim().toLowerCase(Locale.ROOT);
      // An empty value means no door-specific lock. "embedded" is the only other value accepted,
      // checked after trimming and lowercasing.
      if (!configuredLockModel.isBlank() && !configuredLockModel.equals("embedded"))
        throw new IllegalArgumentException("lock_model currently accepts only 'embedded'");
      boolean doorSpecificLock = configuredLockModel.equals("embedded");
      JsonObject preparedModel = prepareModel(directory, model, lockBone, unlockedLockBone, lockParentBone);
      JsonObject preparedAnimation = prepareAnimation(directory, animation);
      JsonObject preparedKeyLockAnimation =
          keyLockAnimation.isBlank() ? null : prepareAnimation(directory, keyLockAnimation);
      String placementMode = optionalString(json, "placement_mode", "wall").trim().toLowerCase(Locale.ROOT);
      if (!placementMode.equals("wall") && !placementMode.equals("floor") && !placementMode.equals("ceiling"))
        throw new IllegalArgumentException("placement_mode must be 'wall', 'floor', or 'ceiling'");
      String openingMode = optionalString(json, "opening_mode", "swing").trim().toLowerCase(Locale.ROOT);
      if (!openingMode.equals("swing") && !openingMode.equals("vertical") && !openingMode.equals("trapdoor"))
        throw new IllegalArgumentException("opening_mode must be 'swing', 'vertical', or 'trapdoor'");
      // Trapdoor opening is only allowed with floor or ceiling placement, so "wall" together with
      // "trapdoor" rejects the door.
      if (openingMode.equals("trapdoor") && placementMode.equals("wall"))
        throw new IllegalArgumentException("trapdoor opening_mode requires floor or ceiling placement_mode");
      // Negative distances clamp to 0, and an absent value means 64.
      float verticalOpenDistancePixels =
          Math.max(0.0F, optionalFloat(json, "vertical_open_distance_pixels", 64.0F));
      // animation_ticks is clamped to at least 1, while auto_close_ticks may be 0.
      int animationTicks = Math.max(1, optionalInt(json, "animation_ticks", 10));
      int autoCloseTicks = Math.max(0, optionalInt(json, "auto_close_ticks", 0));
      float hardness = Math.max(0.0F, optionalFloat(json, "hardness", 5.0F));
      float resistance = Math.max(0.0F, optionalFloat(json, "resistance", 6.0F));
      String openSound = optionalString(json, "open_sound", "minecraft:block.iron_door.open");
      String closeSound = optionalString(json, "close_sound", "minecraft:block.iron_door.close");
      String unusableSound = optionalString(json, "unusable_sound", "minecraft:block.iron_door.close");
      String unlockSound = optionalString(json, "unlock_sound", "minecraft:block.iron_trapdoor.open");
      // unlock_delay_ticks may be 0, but relock_ticks is raised to at least 1.
      int unlockDelayTicks = Math.max(0, optionalInt(json, "unlock_delay_ticks", 10));
      int relockTicks = Math.max(1, optionalInt(json, "relock_ticks", 10));
      // Clamped into the range 0 to relockTicks. With relock_ticks 10, a swap value of 25 becomes
      // 10 and a value of -3 becomes 0.
      int relockModelSwapTicks =
          Math.max(0, Math.min(relockTicks, optionalInt(json, "relock_model_swap_ticks", 0)));
      String lockId = validateLockId(optionalString(json, "lock_id", ""));
      // If starts_locked is omitted, a door is locked exactly when it has a non-blank lock_id.
      boolean startsLocked = optionalBoolean(json, "starts_locked", !lockId.isBlank());
      boolean staysUnlocked = optionalBoolean(json, "stays_unlocked", false);
      if (startsLocked && lockId.isBlank())
        throw new IllegalArgumentException("starts_locked requires a non-empty lock_id");
      // A hitboxes value that is missing or is not an object counts as empty, so every hitbox list
      // below falls back to its default box.
      JsonObject hitboxes = json.has("hitboxes") && json.get("hitboxes").isJsonObject()
          ? json.getAsJsonObject("hitboxes") : new JsonObject();
      // Each fallback is one box with empty column and row filters. Any list that is given
      // replaces its default entirely.
      List<DoorHitbox> closedHitboxes = parseHitboxes(hitboxes, "closed",
          List.of(new DoorHitbox(0.0D, 0.0D, 6.0D, 16.0D, 16.0D, 10.0D, java.util.Set.of(), java.util.Set.of())));
      List<DoorHitbox> openLeftHitboxes = parseHitboxes(hitboxes, "open_left",
          List.of(new DoorHitbox(14.0D, 0.0D, 0.0D, 18.0D, 16.0D, 8.0D, java.util.Set.of(), java.util.Set.of())));
      List<DoorHitbox> openRightHitboxes = parseHitboxes(hitboxes, "open_right",
          List.of(new DoorHitbox(-2.0D, 0.0D, 0.0D, 2.0D, 16.0D, 8.0D, java.util.Set.of(), java.util.Set.of())));
      List<DoorHitbox> leafLeftHitboxes = parseHitboxes(hitboxes, "leaf_left",
          List.of(new DoorHitbox(14.0D, 0.0D, 0.0D, 18.0D, 16.0D, 16.0D, java.util.Set.of(), java.util.Set.of())));
      List<DoorHitbox> leafRightHitboxes = parseHitboxes(hitboxes, "leaf_right",
          List.of(new DoorHitbox(-2.0D, 0.0D, 0.0D, 2.0D, 16.0D, 16.0D, java.util.Set.of(), java.util.Set.of())));
      // Unlike hitboxes, both clearance arrays are required, and a door without them is rejected.
      // An empty array is allowed and gives an empty list.
      List<DoorHitbox> openingClearance = parseClearance(json, "opening_clearance");
      List<DoorHitbox> closingClearance = parseClearance(json, "closing_clearance");
      // Sounds are checked last, so a bad sound still discards a model and animation that were
      // already prepared.
      validateSound(directory, openSound);
      validateSound(directory, closeSound);
      validateSound(directory, unusableSound);
      validateSound(directory, unlockSound);

      // The put comes only after every check has passed, which keeps this map in step with MODELS,
      // ANIMATIONS and DIRECTORIES.
      DEFINITIONS.put(id, new DoorDefinition(id, displayName, texture, icon, model, animation, lockBone,
          unlockedLockBone, lockParentBone, lockTransform, keyLockAnimation, doorSpecificLock,
          placementMode, openingMode,
          verticalOpenDistancePixels, animationTicks, autoCloseTicks, hardness, resistance,
          openSound, closeSound, unusableSound, unlockSound, unlockDelayTicks, relockTicks,
          relockModelSwapTicks, startsLocked, lockId, staysUnlocked, closedHitboxes,
          openLeftHitboxes, openRightHitboxes, leafLeftHitboxes, leafRightHitboxes,
          openingClearance, closingClearance));
      MODELS.put(id, preparedModel);
      ANIMATIONS.put(id, preparedAnimation);
      if (preparedKeyLockAnimation != null) KEY_LOCK_ANIMATIONS.put(id, preparedKeyLockAnimation);
      DIRECTORIES.put(id, directory);
    } catch (Exception exception) {
      Hinged.LOGGER.error("Skipping invalid door definition {}: {}", file, exception.getMessage());
    }
  }

  static JsonObject prepareModel(Path definitionDirectory, String configured,
      String lockBone, String unlockedLockBone, String lockParentBone) throws IOException {
    // The suffix is checked case-insensitively, so "Door.GEO.JSON" passes.
    if (!configured.toLowerCase(Locale.ROOT).endsWith(".geo.json"))
      throw new IllegalArgumentException("model must be a GeckoLib .geo.json file");
    Path modelFile = safeLocalFile(definitionDirectory, configured, "model");
    JsonObject model;
    try (Reader reader = Files.newBufferedReader(modelFile, StandardCharsets.UTF_8)) {
      model = JsonParser.parseReader(reader).getAsJsonObject();
    }
    // The file must have a minecraft:geometry array before any bone is reparented. The returned
    // JsonObject is the edited copy that gets written into the generated pack.
    if (!model.has("minecraft:geometry") || !model.get("minecraft:geometry").isJsonArray())
      throw new IllegalArgumentException("model is not a GeckoLib geometry file");
    if (!lockBone.isBlank() && !lockParentBone.isBlank()) reparentBone(model, lockBone, lockParentBone);
    if (!unlockedLockBone.isBlank() && !lockParentBone.isBlank())
      reparentBone(model, unlockedLockBone, lockParentBone);
    return model;
  }

  // Attaches the named bone to the given parent, but only when both bones exist in the geometry.
  private static void reparentBone(JsonObject model, String boneName, String parentName) {
    // Each geometry is handled separately, so the parent must exist in the same geometry as the
    // bone. If several bones share the name, the last one wins. A bone is never made its own
    // parent, and an existing "parent" value is overwritten.
    for (var geometryElement : model.getAsJsonArray("minecraft:geometry")) {
      if (!geometryElement.isJsonObject()) continue;
      JsonObject geometry = geometryElement.getAsJsonObject();
      if (!geometry.has("bones") || !geometry.get("bones").isJsonArray()) continue;
      JsonObject target = null;
      boolean parentExists = false;
      for (var boneElement : geometry.getAsJsonArray("bones")) {
        if (!boneElement.isJsonObject()) continue;
        JsonObject bone = boneElement.getAsJsonObject();
        String name = optionalString(bone, "name", "");
        if (name.equals(parentName)) parentExists = true;
        if (name.equals(boneName)) target = bone;
      }
      if (target != null && parentExists && !boneName.equals(parentName))
        target.addProperty("parent", parentName);
    }
  }

  static JsonObject prepareAnimation(Path definitionDirectory, String configured)
      throws IOException {
    // Only the ".json" ending is checked. The content check below then requires a top-level
    // "animations" object.
    if (!configured.toLowerCase(Locale.ROOT).endsWith(".json"))
      throw new IllegalArgumentException("animation must be a GeckoLib animation .json file");
    Path animationFile = safeLocalFile(definitionDirectory, configured, "animation");
    try (Reader reader = Files.newBufferedReader(animationFile, StandardCharsets.UTF_8)) {
      JsonObject animation = JsonParser.parseReader(reader).getAsJsonObject();
      if (!animation.has("animations") || !animation.get("animations").isJsonObject())
        throw new IllegalArgumentException("animation file does not contain an animations object");
      return animation;
    }
  }

  // Resolves a configured path and rejects anything outside the door's own directory.
  private static Path safeLocalFile(Path definitionDirectory, String configured, String type) {
    // Both paths are made absolute and normalized before comparing, so "../other/x.png" from
    // /cfg/doors/a resolves to /cfg/doors/other/x.png and is rejected. Path.startsWith compares
    // whole name elements, so /cfg/doors/ab does not count as inside /cfg/doors/a.
    Path directory = definitionDirectory.toAbsolutePath().normalize();
    Path file = directory.resolve(configured).toAbsolutePath().normalize();
    if (!file.startsWith(directory))
      throw new IllegalArgumentException(type + " path escapes its door directory");
    // This existence check makes every local asset reference fail at load time rather than when
    // the resource pack is generated.
    if (!Files.isRegularFile(file))
      throw new IllegalArgumentException(type + " file does not exist: '" + configured + "'");
    return file;
  }

  private static void installBundledDefaults() throws IOException {
    // The first missing required resource throws and stops the installs that follow. initialize
    // logs the error and then reloads anyway.
    installBundledDefault("calcite_grand_door");
    installBundledDefault("spruce_grand_door");
    installBundledDefault("locked_grand_spruce_door");
    installBundledDefault("portcullis_gate");
    installBundledDefault("dungeon_trapdoors");
  }

  private static void installBundledDefault(String id) throws IOException {
    Path targetDirectory = doorsDirectory.resolve(id);
    Files.createDirectories(targetDirectory);
    for (String fileName : List.of("door.json", "door.geo.json", "door.animation.json", "door_texture.png")) {
      Path target = targetDirectory.resolve(fileName);
      // Existing files are left alone, so edits made to an installed default survive restarts. A
      // deleted file is copied back on the next initialize.
      if (Files.exists(target)) continue;
      String resourcePath = "/assets/hinged/default_doors/" + id + "/" + fileName;
      try (InputStream stream = DoorDefinitionManager.class.getResourceAsStream(resourcePath)) {
        if (stream == null) throw new IOException("Missing bundled resource " + resourcePath);
        Files.copy(stream, target);
      }
    }
    // lock.animation.json is optional: a missing bundled resource is silently skipped here, unlike
    // the four required files above.
    Path optionalLockAnimation = targetDirectory.resolve("lock.animation.json");
    if (!Files.exists(optionalLockAnimation)) {
      String resourcePath = "/assets/hinged/default_doors/" + id + "/lock.animation.json";
      try (InputStream stream = DoorDefinitionManager.class.getResourceAsStream(resourcePath)) {
        if (stream != null) Files.copy(stream, optionalLockAnimation);
      }
    }
  }

  public static Collection<DoorDefinition> all() {
    // This is a read-only view of the live map rather than a snapshot, so a later reload changes
    // what callers see.
    return Collections.unmodifiableCollection(DEFINITIONS.values());
  }

  public static DoorDefinition get(String id) {
    DoorDefinition definition = DEFINITIONS.get(id);
    // An unknown id never yields null: it falls back to the first loaded door, or to the "missing"
    // placeholder when nothing loaded.
    return definition != null ? definition : first();
  }

  public static DoorDefinition first() {
    // The placeholder repeats loadFile's defaults, except for its texture and its empty lists for
    // every hitbox group but the closed one.
    return DEFINITIONS.values().stream().findFirst()
        .orElse(new DoorDefinition("missing", "Missing Door",
            "minecraft:textures/block/magenta_glazed_terracotta.png", "", "door.geo.json",
            "door.animation.json", "lock", "", "left_door", DoorLockTransform.IDENTITY,
            "", false, "wall", "swing", 64.0F, 10, 0, 5.0F, 6.0F,
            "minecraft:block.iron_door.open", "minecraft:block.iron_door.close",
            "minecraft:block.iron_door.close", "minecraft:block.iron_trapdoor.open", 10, 10,
            0, false, "", false,
            List.of(new DoorHitbox(0.0D, 0.0D, 6.0D, 16.0D, 16.0D, 10.0D, java.util.Set.of(), java.util.Set.of())),
            List.of(), List.of(), List.of(), List.of(), List.of(), List.of()));
  }

  private static List<DoorHitbox> parseHitboxes(JsonObject hitboxes, String name,
      List<DoorHitbox> fallback) {
    // The fallback is used only when the key is absent. A key that is present but malformed is an
    // error, and an empty array gives no boxes.
    if (!hitboxes.has(name)) return fallback;
    return parseBoxes(hitboxes, name, "hitboxes." + name);
  }

  private static List<DoorHitbox> parseClearance(JsonObject json, String name) {
    if (!json.has(name))
      throw new IllegalArgumentException("missing array '" + name + "'");
    return parseBoxes(json, name, name);
  }

  private static List<DoorHitbox> parseBoxes(JsonObject container, String name, String label) {
    if (!container.get(name).isJsonArray())
      throw new IllegalArgumentException(label + " must be an array");
    var parsed = new java.util.ArrayList<DoorHitbox>();
    for (var element : container.getAsJsonArray(name)) {
      if (!element.isJsonObject())
        throw new IllegalArgumentException(label + " entries must be objects");
      JsonObject box = element.getAsJsonObject();
      double[] from = coordinate(box, "from", label);
      double[] to = coordinate(box, "to", label);
      // Every axis must have from strictly below to, so a box with zero thickness such as z from 6
      // to 6 is rejected.
      if (from[0] >= to[0] || from[1] >= to[1] || from[2] >= to[2])
        throw new IllegalArgumentException(label + " must have from values below to values");
      parsed.add(new DoorHitbox(from[0], from[1], from[2], to[0], to[1], to[2],
          integerFilter(box, "columns", -1, 1, label),
          integerFilter(box, "rows", 0, 3, label)));
    }
    // The list is returned unmodifiable, so a DoorDefinition cannot be changed through its hitbox
    // lists.
    return List.copyOf(parsed);
  }

  private static double[] coordinate(JsonObject box, String key, String label) {
    if (!box.has(key) || !box.get(key).isJsonArray() || box.getAsJsonArray(key).size() != 3)
      throw new IllegalArgumentException(label + " entries require a three-number '" + key + "'");
    double[] result = new double[3];
    for (int i = 0; i < 3; i++) {
      // A value Gson cannot read as a number throws here, and loadFile then skips the whole door.
      result[i] = box.getAsJsonArray(key).get(i).getAsDouble();
      // NaN and infinities are rejected along with anything outside -256 to 256. The ends of that
      // range are allowed.
      if (!Double.isFinite(result[i]) || result[i] < -256.0D || result[i] > 256.0D)
        throw new IllegalArgumentException(label + " coordinates must be between -256 and 256");
    }
    return result;
  }

  private static java.util.Set<Integer> integerFilter(JsonObject box, String key, int minimum,
      int maximum, String label) {
    // An absent key gives an empty set. A present key must be an array whose values all lie within
    // the given bounds.
    if (!box.has(key)) return java.util.Set.of();
    if (!box.get(key).isJsonArray())
      throw new IllegalArgumentException(label + "." + key + " must be an array");
    var result = new java.util.LinkedHashSet<Integer>();
    for (var element : box.getAsJsonArray(key)) {
      int value = element.getAsInt();
      if (value < minimum || value > maximum)
        throw new IllegalArgumentException(label + "." + key + " value is out of range");
      // Duplicate values collapse, so [0, 0, 2] becomes {0, 2}.
      result.add(value);
    }
    return java.util.Set.copyOf(result);
  }

  // The folder the definition was loaded from, whatever its name.
  public static Path directoryFor(String id) {
    // Ids that never loaded fall back to doorsDirectory/id. Before initialize, doorsDirectory is
    // null and this fallback cannot be built.
    return DIRECTORIES.getOrDefault(id, doorsDirectory.resolve(id));
  }

  public static Path generatedResourcePackDirectory() {
    return FMLPaths.CONFIGDIR.get().resolve("hinged").resolve("generated_resources");
  }

  public static ResourceLocation generatedModel(String id) {
    // Matches the file generateResourcePack writes. For "portcullis_gate" this names
    // hinged:geo/generated_doors/portcullis_gate.geo.json, which lives under
    // generated_resources/assets/hinged.
    return ResourceLocation.fromNamespaceAndPath("hinged",
        "geo/generated_doors/" + id + ".geo.json");
  }

  public static ResourceLocation generatedAnimation(String id) {
    return ResourceLocation.fromNamespaceAndPath("hinged",
        "animations/generated_doors/" + id + ".animation.json");
  }

  public static ResourceLocation generatedKeyLockAnimation(String id) {
    // Only meaningful for doors that have a key-lock animation, since only those files are
    // written.
    return ResourceLocation.fromNamespaceAndPath("hinged",
        "animations/generated_door_locks/" + id + ".animation.json");
  }

  public static ResourceLocation soundLocation(DoorDefinition definition, String action) {
    String configured = configuredSound(definition, action);
    // A value with a colon is an external sound id and is used as written. Anything else is a
    // local file, and it maps to the event hinged:<id>.<action> that addLocalSound registers in
    // sounds.json.
    if (configured.contains(":")) return parseLocation(configured);
    return ResourceLocation.fromNamespaceAndPath("hinged", definition.id() + "." + action);
  }

  public static String configuredSound(DoorDefinition definition, String action) {
    return switch (action) {
      case "open" -> definition.openSound();
      case "close" -> definition.closeSound();
      case "unusable" -> definition.unusableSound();
      case "unlock" -> definition.unlockSound();
      // Only the four names in SOUND_ACTIONS are accepted, and any other action throws.
      default -> throw new IllegalArgumentException("unknown door sound action '" + action + "'");
    };
  }

  public static boolean isLocalSound(String configured) {
    // A value without a namespace separator is a file name inside the door's own folder.
    return !configured.contains(":");
  }

  private static void generateResourcePack() throws IOException {
    Path root = generatedResourcePackDirectory();
    Path namespace = root.resolve("assets").resolve("hinged");
    Path soundsDirectory = namespace.resolve("sounds");
    Path modelsDirectory = namespace.resolve("geo").resolve("generated_doors");
    Path animationsDirectory = namespace.resolve("animations").resolve("generated_doors");
    Path keyLockAnimationsDirectory = namespace.resolve("animations").resolve("generated_door_locks");
    Files.createDirectories(soundsDirectory);
    Files.createDirectories(modelsDirectory);
    Files.createDirectories(animationsDirectory);
    Files.createDirectories(keyLockAnimationsDirectory);

    JsonObject pack = new JsonObject();
    JsonObject packDetails = new JsonObject();
    // The pack_format value is written exactly as given and is not computed from anything here.
    packDetails.addProperty("pack_format", 15);
    packDetails.addProperty("description", "Generated Hinged resources");
    pack.add("pack", packDetails);
    Files.writeString(root.resolve("pack.mcmeta"), GSON.toJson(pack), StandardCharsets.UTF_8);

    JsonObject soundDefinitions = new JsonObject();
    for (DoorDefinition definition : DEFINITIONS.values()) {
      // MODELS and ANIMATIONS hold an entry for every id in DEFINITIONS because loadFile fills
      // them together, so these gets are not null.
      Files.writeString(modelsDirectory.resolve(definition.id() + ".geo.json"),
          GSON.toJson(MODELS.get(definition.id())), StandardCharsets.UTF_8);
      Files.writeString(animationsDirectory.resolve(definition.id() + ".animation.json"),
          GSON.toJson(ANIMATIONS.get(definition.id())), StandardCharsets.UTF_8);
      JsonObject keyLockAnimation = KEY_LOCK_ANIMATIONS.get(definition.id());
      if (keyLockAnimation != null) Files.writeString(
          keyLockAnimationsDirectory.resolve(definition.id() + ".animation.json"), GSON.toJson(keyLockAnimation),
          StandardCharsets.UTF_8);
      for (String action : SOUND_ACTIONS)
        addLocalSound(soundDefinitions, soundsDirectory, definition, action);
    }
    Files.createDirectories(namespace);
    Files.writeString(namespace.resolve("sounds.json"), GSON.toJson(soundDefinitions),
        StandardCharsets.UTF_8);
  }

  private static void addLocalSound(JsonObject soundsJson, Path soundsDirectory,
      DoorDefinition definition, String action) throws IOException {
    String configured = configuredSound(definition, action);
    if (!isLocalSound(configured)) return;
    // The source comes from the folder recorded at load time. validateSound has already confirmed
    // that it is an existing .ogg file there.
    Path source = directoryFor(definition.id()).resolve(configured);
    Path targetDirectory = soundsDirectory.resolve(definition.id());
    Files.createDirectories(targetDirectory);
    // The copy is renamed to <action>.ogg under the door id, so "creak.ogg" used as open becomes
    // sounds/<id>/open.ogg. REPLACE_EXISTING lets every reload refresh it.
    Files.copy(source, targetDirectory.resolve(action + ".ogg"),
        StandardCopyOption.REPLACE_EXISTING);
    JsonObject soundEntry = new JsonObject();
    // The sound name hinged:<id>/<action> resolves to the file copied above, and the event key
    // <id>.<action> matches the one soundLocation builds.
    soundEntry.addProperty("name", "hinged:" + definition.id() + "/" + action);
    soundEntry.addProperty("stream", false);
    JsonArray entries = new JsonArray();
    entries.add(soundEntry);
    JsonObject event = new JsonObject();
    event.add("sounds", entries);
    soundsJson.add(definition.id() + "." + action, event);
  }

  static String validateTexture(Path definitionDirectory, String configured) {
    // Namespaced textures are only checked for syntax, and the file they point at is not checked.
    // Local textures must be PNGs inside the door folder.
    if (configured.contains(":")) {
      parseLocation(configured);
      return configured;
    }
    if (!configured.toLowerCase(Locale.ROOT).endsWith(".png"))
      throw new IllegalArgumentException("local textures must be PNG files");
    safeLocalFile(definitionDirectory, configured, "texture");
    return configured;
  }

  static String validateIcon(Path definitionDirectory, String configured, String doorId) {
    if (configured.isBlank()) return "";
    try {
      if (configured.contains(":")) {
        parseLocation(configured);
        return configured;
      }
      if (!configured.toLowerCase(Locale.ROOT).endsWith(".png"))
        throw new IllegalArgumentException("local icons must be PNG files");
      safeLocalFile(definitionDirectory, configured, "icon");
      return configured;
    } catch (IllegalArgumentException exception) {
      Hinged.LOGGER.warn("Ignoring icon for '{}': {} ({})", doorId, configured,
          exception.getMessage());
      return "";
    }
  }

  private static void validateSound(Path definitionDirectory, String configured) {
    if (!isLocalSound(configured)) {
      parseLocation(configured);
      return;
    }
    // The .ogg check is case-insensitive, so "Creak.OGG" passes. The copy in addLocalSound still
    // gets a lowercase .ogg name.
    if (!configured.toLowerCase(Locale.ROOT).endsWith(".ogg"))
      throw new IllegalArgumentException("local sounds must be .ogg files: '" + configured + "'");
    safeLocalFile(definitionDirectory, configured, "sound");
  }

  static String requiredString(JsonObject json, String key) {
    // Any JSON primitive is accepted and turned into a string, while an object, array or null
    // value counts as missing.
    if (!json.has(key) || !json.get(key).isJsonPrimitive())
      throw new IllegalArgumentException("missing string '" + key + "'");
    return json.get(key).getAsString();
  }

  static String optionalString(JsonObject json, String key, String fallback) {
    // Only the absent case falls back. A present value of the wrong kind throws in Gson and
    // loadFile then skips the door.
    return json.has(key) ? json.get(key).getAsString() : fallback;
  }

  static int optionalInt(JsonObject json, String key, int fallback) {
    return json.has(key) ? json.get(key).getAsInt() : fallback;
  }

  private static float optionalFloat(JsonObject json, String key, float fallback) {
    return json.has(key) ? json.get(key).getAsFloat() : fallback;
  }

  static boolean optionalBoolean(JsonObject json, String key, boolean fallback) {
    return json.has(key) ? json.get(key).getAsBoolean() : fallback;
  }

  private static DoorLockTransform parseLockTransform(JsonObject json) {
    // An absent lock_transform gives the identity. When it is present, each of its four vectors
    // may still be omitted and takes its default.
    if (!json.has("lock_transform")) return DoorLockTransform.IDENTITY;
    if (!json.get("lock_transform").isJsonObject())
      throw new IllegalArgumentException("lock_transform must be an object");
    JsonObject transform = json.getAsJsonObject("lock_transform");
    float[] position = vector(transform, "position", 0.0F, 0.0F, 0.0F);
    float[] pivot = vector(transform, "pivot", 0.0F, 0.0F, 0.0F);
    float[] rotation = vector(transform, "rotation", 0.0F, 0.0F, 0.0F);
    float[] scale = vector(transform, "scale", 1.0F, 1.0F, 1.0F);
    // A scale component of zero on any axis is rejected, but negative components are allowed.
    if (scale[0] == 0 || scale[1] == 0 || scale[2] == 0)
      throw new IllegalArgumentException("lock_transform scale components cannot be zero");
    return new DoorLockTransform(position[0], position[1], position[2], pivot[0], pivot[1], pivot[2],
        rotation[0], rotation[1], rotation[2], scale[0], scale[1], scale[2]);
  }

  private static float[] vector(JsonObject object, String key, float x, float y, float z) {
    if (!object.has(key)) return new float[] {x, y, z};
    if (!object.get(key).isJsonArray() || object.getAsJsonArray(key).size() != 3)
      throw new IllegalArgumentException("lock_transform." + key + " must contain three numbers");
    float[] result = new float[3];
    for (int i = 0; i < 3; i++) {
      result[i] = object.getAsJsonArray(key).get(i).getAsFloat();
      if (!Float.isFinite(result[i]))
        throw new IllegalArgumentException("lock_transform." + key + " values must be finite");
    }
    return result;
  }

  static String validateLockId(String value) {
    // The value is trimmed before its length is checked, so padding does not count toward the 256
    // limit. An empty result means the door has no lock.
    String lockId = value.trim();
    if (lockId.length() > 256)
      throw new IllegalArgumentException("lock_id cannot exceed 256 characters");
    return lockId;
  }

  private static ResourceLocation parseLocation(String value) {
    // A null result is treated as an unparsable location and turned into an error naming the
    // value.
    ResourceLocation location = ResourceLocation.m_135820_(value);
    if (location == null)
      throw new IllegalArgumentException("invalid resource location '" + value + "'");
    return location;
  }

  static String humanize(String id) {
    StringBuilder result = new StringBuilder();
    for (String word : id.split("_")) {
      // Empty pieces from doubled or trailing underscores are skipped, so "a__b_" becomes "A B".
      if (word.isEmpty()) continue;
      if (!result.isEmpty()) result.append(' ');
      result.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
    }
    return result.toString();
  }
}
