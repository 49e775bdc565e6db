/*
 * Boots the client once with a config folder of test doors and keys. Each test then gets a fresh
 * HostWorld server and a ClientLevel installed as Minecraft's current level. Doors are set on both
 * levels and synced by handing the server entity's update packet to the client entity. Frames are
 * rendered into a cleared BufferSource, and the drawn parts are then checked by texture, bone name
 * and pose. The tests cover animation controllers, particle keyframes, door and lock bones, lock
 * transforms, the item renderers, locks on vanilla doors and dynamic texture registration.
 */
package com.ellenor.hinged.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ellenor.hinged.HostBoot;
import com.ellenor.hinged.HostWorld;
import com.ellenor.hinged.block.LargeDoorBlock;
import com.ellenor.hinged.blockentity.LargeDoorBlockEntity;
import com.ellenor.hinged.item.LargeDoorItem;
import com.ellenor.hinged.registry.ModBlocks;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

import org.joml.AxisAngle4f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;

/** J13 (client side: animation controllers, particle keyframes) and J19 (client rendering) on the booted client. */
class ClientRenderingTest {
    /**
     * Bones shared by every test door geometry, with the left door pivoting at x -24. door()
     * appends any extra bones after these four.
     */
    static final String BONES = "{\"name\":\"root\"},{\"name\":\"left_door\",\"parent\":\"root\",\"pivot\":[-24,0,0]},{\"name\":\"right_door\",\"parent\":\"root\"},{\"name\":\"lock\",\"parent\":\"root\"}";
    /**
     * Texture under which the default key's lock is drawn. Several tests filter parts by it.
     */
    static final String LOCK = "hinged:dynamic/keys/key/lock";
    HostWorld world;
    ServerLevel server;
    ClientLevel client;

    static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    /**
     * Writes a transparent image that is width pixels wide and 2 high. The width lets a test tell
     * which file was loaded: the vault door's 3 is checked in the texture test.
     */
    static void png(Path file, int width) throws IOException {
        Files.createDirectories(file.getParent());
        ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
    }

    /**
     * json must end with a comma, because the two clearance lists are appended right after it.
     * bones must be empty or begin with a comma, since it follows BONES.
     */
    static void door(Path config, String id, String json, String bones) throws IOException {
        Path dir = config.resolve("hinged/doors/" + id);
        write(dir.resolve("door.json"), "{\"id\":\"" + id + "\"," + json + "\"opening_clearance\":[],\"closing_clearance\":[]}");
        write(dir.resolve("door.geo.json"), "{\"minecraft:geometry\":[{\"bones\":[" + BONES + bones + "]}]}");
        write(dir.resolve("door.animation.json"), "{\"animations\":{}}");
    }

    /**
     * json is placed after the id and a comma, so it must be non-empty.
     */
    static void key(Path config, String id, String json) throws IOException {
        write(config.resolve("hinged/keys/" + id + "/key.json"), "{\"id\":\"" + id + "\"," + json + "}");
    }

    @BeforeAll
    static void boot() {
        // Some entries are deliberately broken so that the tests can check fallbacks: the text
        // files standing in as PNGs for "lost" and "worn", the missing vanilla texture for "lost",
        // and the "bent" model name.
        HostBoot.boot(config -> {
            door(config, "vault_door", "\"texture\":\"door.png\",\"icon\":\"icon.png\",\"lock_model\":\"embedded\",\"unlocked_lock_bone\":\"lock_open\",\"lock_id\":\"vault\",", ",{\"name\":\"lock_open\"}");
            png(config.resolve("hinged/doors/vault_door/door.png"), 3);
            png(config.resolve("hinged/doors/vault_door/icon.png"), 1);
            door(config, "gate", "\"texture\":\"hinged:default_doors/calcite_grand_door/door_texture.png\",\"lock_id\":\"gate\",\"lock_transform\":{\"position\":[8,4,0],\"rotation\":[0,90,0],\"scale\":[2,2,2],\"pivot\":[0,2,0]},", "");
            door(config, "lost", "\"texture\":\"minecraft:textures/block/none.png\",\"icon\":\"icon.png\",", "");
            write(config.resolve("hinged/doors/lost/icon.png"), "not a png");
            key(config, "brass", "\"icon\":\"brass.png\"");
            png(config.resolve("hinged/keys/brass/brass.png"), 1);
            key(config, "worn", "\"icon\":\"worn.png\"");
            write(config.resolve("hinged/keys/worn/worn.png"), "not a png");
            key(config, "rune", "\"model\":\"hinged:item/generated_keys/stamp\"");
            key(config, "compass", "\"model\":\"minecraft:item/compass\"");
            key(config, "boxed", "\"model\":\"hinged:item/key\"");
            key(config, "bent", "\"model\":\"Item/Bent Key\"");
            key(config, "stamp", "\"icon\":\"hinged:default_keys/key/lock_texture.png\"");
        });
    }

    @BeforeEach
    void levels() {
        world = new HostWorld();
        server = world.level;
        client = new ClientLevel(server.m_46472_());
        // Installed globally because the renderers read the current level from Minecraft rather
        // than taking it as an argument.
        Minecraft.m_91087_().f_91073_ = client;
    }

    /** A large door's controller on the server and, as the client receives it, on the client. */
    LargeDoorBlockEntity door(BlockPos pos, String id, Direction facing, String lockId) {
        // The block state is set on both levels first, so that both have a block entity. Only the
        // server entity is configured, and sync() copies its state to the client. Calling this
        // again at the same position reconfigures that door.
        BlockState state = ModBlocks.LARGE_DOOR.get().m_49966_().m_61124_(LargeDoorBlock.FACING, facing);
        server.m_46597_(pos, state);
        client.m_46597_(pos, state);
        serverDoor(pos).setDoorId(id);
        serverDoor(pos).setLock(lockId, "key");
        return sync(pos);
    }

    LargeDoorBlockEntity serverDoor(BlockPos pos) {
        return (LargeDoorBlockEntity) server.m_7702_(pos);
    }

    LargeDoorBlockEntity sync(BlockPos pos) {
        LargeDoorBlockEntity door = (LargeDoorBlockEntity) client.m_7702_(pos);
        // The packet is applied with a null connection, which the client entity must tolerate.
        door.onDataPacket(null, (ClientboundBlockEntityDataPacket) serverDoor(pos).m_58483_());
        return door;
    }

    /**
     * The OPEN property is set on both levels directly, without a packet, because the renderer
     * reads it from the client block state.
     */
    void setOpen(BlockPos pos, boolean open) {
        server.m_46597_(pos, server.m_8055_(pos).m_61124_(LargeDoorBlock.OPEN, open));
        client.m_46597_(pos, client.m_8055_(pos).m_61124_(LargeDoorBlock.OPEN, open));
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) client.tick();
    }

    static BufferSource buffers() {
        BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        // The shared buffer source is cleared so that only this frame's draws are inspected.
        buffers.buffers.clear();
        return buffers;
    }

    static BufferSource frame(float partialTick) {
        BufferSource buffers = buffers();
        Camera camera = new Camera();
        // Distance from this camera decides which vanilla door locks are drawn. A door at x 200 is
        // left out.
        camera.position = new Vec3(0, 64, 0);
        Minecraft.m_91087_().f_91060_.renderLevel(new PoseStack(), partialTick, camera);
        return buffers;
    }

    /** The parts drawn with the given texture. */
    static List<VertexConsumer.Part> parts(BufferSource buffers, String texture) {
        // Buffers are matched on their texture's string form, and their drawn parts are flattened
        // in recorded order.
        return buffers.buffers.entrySet().stream().filter(e -> e.getKey().texture().toString().equals(texture))
            .flatMap(e -> e.getValue().drawn.stream()).toList();
    }

    static String names(BufferSource buffers, String texture) {
        return String.join(",", parts(buffers, texture).stream().map(VertexConsumer.Part::name).toList());
    }

    /** Each controller's animation and the ticks since it (re)started. */
    String animations(LargeDoorBlockEntity door) {
        // Builds e.g. "door.closed 1 lock.locked 1", which is the first stage's name followed by
        // the client game time minus the controller's start tick.
        StringBuilder text = new StringBuilder();
        for (AnimationController<LargeDoorBlockEntity> controller : controllers(door)) {
            text.append(controller.getCurrentRawAnimation().getAnimationStages().get(0).animationName())
                .append(' ').append((long) (client.m_46467_() - controller.getAnimationStartTick())).append(' ');
        }
        return text.toString().trim();
    }

    static List<AnimationController<LargeDoorBlockEntity>> controllers(LargeDoorBlockEntity door) {
        // Index 0 is the door controller and 1 the lock controller, as the asserted strings and
        // get(1) below rely on.
        return List.copyOf(door.getAnimatableInstanceCache().<LargeDoorBlockEntity>getManagerForId(0).getAnimationControllers().values());
    }

    @Test
    void controllersFollowTheDoorAndParticleKeyframesEmit() {
        BlockPos pos = new BlockPos(0, 64, 0);
        LargeDoorBlockEntity door = door(pos, "locked_grand_spruce_door", Direction.NORTH, "grand_spruce");
        frame(0);
        // Nothing has ticked yet, so both controllers report 0. One client tick later both report
        // 1.
        assertEquals("door.closed 0 lock.locked 0", animations(door));
        tick(1);
        frame(0);
        assertEquals("door.closed 1 lock.locked 1", animations(door));
        serverDoor(pos).setPendingOpen(true);
        sync(pos);
        tick(1);
        frame(0);
        // Pending open starts the unlock on the lock controller, while the door stays closed and
        // keeps counting.
        assertEquals("door.closed 2 lock.unlock 0", animations(door));
        serverDoor(pos).unlock(false);
        serverDoor(pos).setPendingOpen(false);
        setOpen(pos, true);
        sync(pos);
        tick(10);
        frame(0);
        // Once unlocked and open, both controllers have switched to new animations, so they read 0
        // after the ten ticks.
        assertEquals("door.open 0 lock.unlocked 0", animations(door));
        setOpen(pos, false);
        serverDoor(pos).relock();
        sync(pos);
        tick(1);
        frame(0);
        // On close, the door animates first and the lock stays unlocked. Nine ticks later the door
        // is closed and only then does relock begin.
        assertEquals("door.close 0 lock.unlocked 1", animations(door));
        tick(9);
        frame(0);
        assertEquals("door.closed 0 lock.relock 0", animations(door));
        // Triggering twice shows each trigger restarting the unusable animation from 0.
        for (int trigger = 0; trigger < 2; trigger++) {
            serverDoor(pos).triggerUnusableAnimation();
            sync(pos);
            tick(1);
            frame(0);
            assertTrue(animations(door).startsWith("door.unusable 0"));
            tick(1);
            frame(0);
            assertTrue(animations(door).startsWith("door.unusable 1"));
        }

        AnimationController<LargeDoorBlockEntity> lock = controllers(door).get(1);
        // Particles appear at the lock bone's locator. The offset adds one to y, giving 66.5, and
        // count=2 yields two identical particles.
        lock.fireParticleKeyframe(new ParticleKeyframeData("minecraft:smoke", "lock", "count=2;velocity=0,0.1,0;offset=0,1,0"));
        assertEquals("0.5 66.5 0.5 0.0 0.1 0.0", text(client.particles.get(0)));
        assertEquals(text(client.particles.get(0)), text(client.particles.get(1)));
        // The namespaced id must resolve to the same registered smoke type that the plain "smoke"
        // maps to.
        assertEquals(BuiltInRegistries.f_257034_.m_255303_().get(ResourceKey.m_135785_(Registries.f_256890_, new ResourceLocation("smoke"))).get(),
            client.particles.get(0).options());
        // The unknown bone still emits, and the malformed options do not stop it. count=500 adds
        // 128 particles, taking the total from 2 to 130. The spread makes most of them distinct.
        lock.fireParticleKeyframe(new ParticleKeyframeData("smoke", "nowhere", "count=500;spread=0.5;speed=2;speed=x;bad"));
        assertEquals(130, client.particles.size());
        assertTrue(client.particles.stream().skip(2).map(ClientRenderingTest::text).distinct().count() > 100);

        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stderr is captured and restored in finally, so that a failure cannot leave the stream
        // redirected.
        System.setErr(new PrintStream(log, true));
        try {
            lock.fireParticleKeyframe(new ParticleKeyframeData("minecraft:no_such_particle", "lock", ""));
            lock.fireParticleKeyframe(new ParticleKeyframeData("minecraft:no_such_particle", "lock", ""));
        } finally {
            System.setErr(err);
        }
        assertEquals(130, client.particles.size());
        // Two fires of an unknown particle add nothing and log the warning only once.
        assertEquals(1, log.toString().split("Invalid animation particle", -1).length - 1);
        controllers(serverDoor(pos)).get(0).fireParticleKeyframe(new ParticleKeyframeData("smoke", "lock", ""));
        // Firing a keyframe on the server entity's controller emits no server particles.
        assertTrue(server.particles.isEmpty());
    }

    static String text(Level.Particle p) {
        return p.x() + " " + p.y() + " " + p.z() + " " + p.xSpeed() + " " + p.ySpeed() + " " + p.zSpeed();
    }

    @Test
    void j19DoorRendererDrawsLockBonesByLockStateAndRecordsLocators() {
        BlockPos vault = new BlockPos(10, 64, 20);
        // The vault door uses an embedded lock, so its lock bone is drawn with the door texture.
        // The spruce door's lock is instead drawn once under LOCK by the key lock layer.
        LargeDoorBlockEntity door = door(vault, "vault_door", Direction.SOUTH, "vault");
        door(new BlockPos(-10, 64, 0), "locked_grand_spruce_door", Direction.NORTH, "grand_spruce");
        BufferSource frame = frame(0);
        assertEquals("root,left_door,lock,right_door", names(frame, "hinged:dynamic/vault_door/door"));
        assertEquals("root,left_door,right_door", names(frame, "hinged:dynamic/locked_grand_spruce_door/door"));
        assertEquals("lock", names(frame, LOCK));
        // Locators are recorded for both the drawn lock bone and the hidden lock_open. Rounded to
        // eighths, both sit at the block center 10.5, 64.0, 20.5.
        for (String bone : List.of("lock", "lock_open")) {
            Vec3 at = door.getParticleLocator(bone);
            assertEquals("10.5 64.0 20.5", Math.round(at.f_82479_ * 8) / 8.0 + " " + Math.round(at.f_82480_ * 8) / 8.0 + " " + Math.round(at.f_82481_ * 8) / 8.0);
        }
        serverDoor(vault).unlock(false);
        sync(vault);
        // After unlock, lock_open is drawn in place of lock.
        assertEquals("root,left_door,lock_open,right_door", names(frame(0), "hinged:dynamic/vault_door/door"));
    }

    @Test
    void keyLockLayerDrawsTheKeysLockOnTheParentBoneWithTheDoorsTransform() {
        door(new BlockPos(0, 64, 0), "gate", Direction.EAST, "gate");
        BufferSource frame = frame(0);
        // Part 1 is left_door, since root is drawn first.
        Matrix4f leftDoor = parts(frame, "hinged:dynamic/gate/door").get(1).pose();
        // The transform comes from the config in pixels: position 8,4,0 becomes a translation of
        // 0.5, 0.25, 0 blocks. Rotation 90 about y and scale 2 follow, and the pivot 0,2,0 ends as
        // a translation of -0.125 in y.
        Matrix4f expected = new Matrix4f(leftDoor).translate(.5f, .25f, 0).rotateY((float) Math.PI / 2).scale(2).translate(0, -.125f, 0);
        assertTrue(expected.equals(parts(frame, LOCK).get(0).pose(), 1e-5f));
        // Reconfiguring with an empty lock id removes the lock layer entirely.
        door(new BlockPos(0, 64, 0), "gate", Direction.EAST, "");
        assertEquals("", names(frame(0), LOCK));
    }

    BufferSource item(ItemStack stack, ItemDisplayContext context) {
        BufferSource buffers = buffers();
        Minecraft.m_91087_().m_91291_().m_269128_(stack, context, 0xF000F0, 10 << 16, new PoseStack(), buffers, client, 0);
        return buffers;
    }

    @Test
    void doorItemRendererDrawsTheIconInTheGuiElseTheModelWithTheStacksLock() {
        BufferSource gui = item(HostWorld.door("vault_door"), ItemDisplayContext.GUI);
        List<VertexConsumer.Vertex> quads = gui.buffers.values().iterator().next().vertices;
        assertEquals("hinged:dynamic/vault_door/icon", gui.buffers.keySet().iterator().next().texture().toString());
        // The GUI icon is two quads of four vertices each. The front is at z 0.01 spanning ±0.49
        // with normal +z, and the back has normal -z.
        assertEquals(8, quads.size());
        assertTrue(new Vector3f(-.49f, -.49f, .01f).equals(quads.get(0).position, 1e-5f) && quads.get(0).v == 1 && quads.get(0).normal.z == 1);
        assertTrue(new Vector3f(.49f, .49f, .01f).equals(quads.get(2).position, 1e-5f) && quads.get(4).normal.z == -1);
        // Outside the GUI the vault door draws its model. The calcite door shows a lock bone only
        // once its stack carries a lock id.
        assertEquals("root,left_door,lock,right_door", names(item(HostWorld.door("vault_door"), ItemDisplayContext.FIXED), "hinged:dynamic/vault_door/door"));
        ItemStack calcite = HostWorld.door("calcite_grand_door");
        assertEquals("root,left_door,right_door", names(item(calcite, ItemDisplayContext.GUI), "hinged:dynamic/calcite_grand_door/door"));
        LargeDoorItem.setLockId(calcite, "calcite");
        assertEquals("root,left_door,lock,right_door", names(item(calcite, ItemDisplayContext.GUI), "hinged:dynamic/calcite_grand_door/door"));
    }

    @Test
    void keyItemRendererDrawsTheIconModelTheTripwireHookOrTheConfiguredModelAndOnlyParsedModelsAreRegistered() {
        StringBuilder drawn = new StringBuilder();
        for (String id : List.of("brass", "key", "rune", "compass", "boxed", "bent")) {
            // Each key is looked up by its sprite on the block atlas. brass uses its generated
            // icon model and rune its configured model. key, compass, boxed and bent all show the
            // tripwire hook.
            drawn.append(names(item(HostWorld.key(id), ItemDisplayContext.GUI), "minecraft:textures/atlas/blocks.png")).append(' ');
        }
        assertEquals("hinged:item/generated_keys/brass minecraft:item/tripwire_hook hinged:item/generated_keys/stamp "
            + "minecraft:item/tripwire_hook minecraft:item/tripwire_hook minecraft:item/tripwire_hook", drawn.toString().trim());
        // A model that could not be parsed must not be registered as a null entry.
        assertFalse(HostBoot.boot().additionalModels.contains(null));
    }

    /**
     * Places both door halves at lower and the block above, on both levels.
     */
    void oakDoor(BlockPos lower) {
        for (Level level : List.of(server, client)) {
            level.m_46597_(lower, Blocks.f_50154_.m_49966_());
            level.m_46597_(lower.m_7494_(), Blocks.f_50154_.m_49966_().m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
        }
    }

    @Test
    void vanillaDoorLockRendererDrawsNearbyLocksAndWobblesAfterADeniedUse() {
        BlockPos near = new BlockPos(3, 64, 3);
        world.player.m_20260_(true);
        // Sneaking key uses put locks on both doors. Only the one near the camera is drawn.
        for (BlockPos lower : List.of(near, new BlockPos(200, 64, 3))) {
            oakDoor(lower);
            world.use(lower, HostWorld.key("key"), ItemStack.f_41583_);
        }
        List<VertexConsumer.Part> locks = parts(frame(0), LOCK);
        assertEquals(1, locks.size());
        world.player.m_20260_(false);
        // A use without an item while not sneaking is denied. At partial tick 1 the lock is
        // rotated 8.75 degrees from its rest pose, and eight ticks later it is back at rest.
        world.use(near);
        Matrix4f wobble = parts(frame(1), LOCK).get(0).pose();
        assertEquals(Math.toRadians(8.75), new Matrix4f(locks.get(0).pose()).invert().mul(wobble).getRotation(new AxisAngle4f()).angle, 1e-4);
        tick(8);
        assertTrue(locks.get(0).pose().equals(parts(frame(0), LOCK).get(0).pose(), 1e-5f));
    }

    @Test
    void dynamicTexturesRegisterLocalAndNamespacedPngsAndFallBack() {
        Map<ResourceLocation, DynamicTexture> textures = Minecraft.m_91087_().m_91097_().textures;
        // A width of 3 shows the vault door texture is the config PNG, registered as a dynamic
        // texture.
        assertEquals(3, textures.get(ClientDoorTextures.get("vault_door")).image.width);
        // A namespaced texture keeps its own location, and a door without an icon gives null.
        assertEquals("hinged:dynamic/vault_door/icon hinged:dynamic/gate/door null", ClientDoorTextures.getIcon("vault_door") + " "
            + ClientDoorTextures.get("gate") + " " + ClientDoorTextures.getIcon("gate"));
        assertTrue(textures.containsKey(ClientDoorTextures.get("gate")));
        String planks = "minecraft:textures/block/dark_oak_planks.png";
        // An unreadable texture or icon, and an unknown door id, all fall back to dark oak planks.
        assertEquals(List.of(planks, planks, planks), List.of(ClientDoorTextures.get("lost").toString(), ClientDoorTextures.getIcon("lost").toString(),
            ClientDoorTextures.get("unknown").toString()));
        // A local key icon and a namespaced one both get dynamic ids, while the unreadable worn
        // icon gives null. brass, which has no lock of its own, uses the default key's lock
        // texture.
        assertEquals("hinged:dynamic/keys/brass/icon hinged:dynamic/keys/stamp/icon null " + LOCK, ClientKeyAssets.getIcon("brass") + " "
            + ClientKeyAssets.getIcon("stamp") + " " + ClientKeyAssets.getIcon("worn") + " " + ClientKeyAssets.getLockTexture("brass"));
        assertTrue(textures.keySet().containsAll(List.of(ClientKeyAssets.getIcon("stamp"), ClientKeyAssets.getLockTexture("brass"))));
    }
}
