/*
 * Turns particle keyframe events from door animations into particles on the client. emit resolves
 * the keyframe's effect string with parseParticle, reads spawn settings from the keyframe script
 * with Settings.parse, then spawns count particles around the door's locator. Effects that fail to
 * parse are warned about once per distinct string, tracked in a shared concurrent set.
 */
package com.ellenor.hinged.animation;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.ellenor.hinged.Hinged;
import com.ellenor.hinged.blockentity.LargeDoorBlockEntity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.arguments.ParticleArgument;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.keyframe.event.ParticleKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;

public final class DoorParticleKeyframes {
	/**
	 * Effect strings already logged as invalid; add returns true only for a string's first
	 * failure, so each bad effect warns once instead of on every keyframe.
	 */
	private static final Set<String> WARNED_EFFECTS = ConcurrentHashMap.newKeySet();

	private DoorParticleKeyframes() {
	}

	public static void emit(ParticleKeyframeEvent<LargeDoorBlockEntity> event) {
		LargeDoorBlockEntity door = event.getAnimatable();
		Level level = door.m_58904_();
		// Emits nothing unless a level is present and it is a client level.
		if (level == null || !level.f_46443_) {
			return;
		}

		ParticleKeyframeData data = event.getKeyframeData();
		// The effect is parsed again on every event, and an unparseable one ends the call without
		// spawning anything.
		ParticleOptions particle = parseParticle(data.getEffect());
		if (particle == null) {
			return;
		}

		Settings settings = Settings.parse(data.script());
		// Spawn centre is the locator position plus the scripted offset, e.g. (10, 65, 3) with
		// offset=0,1,0 gives (10, 66, 3).
		Vec3 origin = door.getParticleLocator(data.getLocator()).m_82549_(settings.offset);
		RandomSource random = level.m_213780_();
		for (int i = 0; i < settings.count; i++) {
			// Each axis takes its own random draw scaled by that axis of spread, so a zero spread
			// puts every particle exactly at origin.
			double x = origin.f_82479_ + random.m_188583_() * settings.spread.f_82479_;
			double y = origin.f_82480_ + random.m_188583_() * settings.spread.f_82480_;
			double z = origin.f_82481_ + random.m_188583_() * settings.spread.f_82481_;
			// Base velocity plus a per-axis random term scaled by speed; with the default speed of
			// 0 all particles get exactly the base velocity.
			double velocityX = settings.velocity.f_82479_ + random.m_188583_() * settings.speed;
			double velocityY = settings.velocity.f_82480_ + random.m_188583_() * settings.speed;
			double velocityZ = settings.velocity.f_82481_ + random.m_188583_() * settings.speed;
			level.m_7106_(particle, x, y, z, velocityX, velocityY, velocityZ);
		}
	}

	private static ParticleOptions parseParticle(String effect) {
		try {
			return ParticleArgument.m_247456_(new StringReader(effect), BuiltInRegistries.f_257034_.m_255303_());
		} catch (CommandSyntaxException exception) {
			if (WARNED_EFFECTS.add(effect)) {
				Hinged.LOGGER.warn("Invalid animation particle '{}': {}", effect, exception.getMessage());
			}
			return null;
		}
	}

	private record Settings(int count, Vec3 spread, Vec3 velocity, Vec3 offset, double speed) {
		// Script format: "key=value" entries separated by ';'; malformed entries are skipped.
		private static Settings parse(String script) {
			int count = 1;
			Vec3 spread = Vec3.f_82478_;
			Vec3 velocity = Vec3.f_82478_;
			Vec3 offset = Vec3.f_82478_;
			double speed = 0.0D;
			if (script == null || script.isBlank()) {
				return new Settings(count, spread, velocity, offset, speed);
			}

			for (String entry : script.split(";")) {
				// The limit of 2 splits at the first '=' only, so later '=' stay in the value;
				// entries without '=' are dropped.
				String[] pair = entry.trim().split("=", 2);
				if (pair.length != 2) {
					continue;
				}

				String name = pair[0].trim();
				String value = pair[1].trim();
				try {
					switch (name) {
						// Clamped to 1..128: count=0 gives 1 and count=500 gives 128. A value that
						// fails to parse keeps the earlier count, and a later duplicate key
						// overrides an earlier one.
						case "count" -> count = Math.max(1, Math.min(128, Integer.parseInt(value)));
						case "spread" -> spread = parseVector(value, true);
						case "velocity" -> velocity = parseVector(value, false);
						case "offset" -> offset = parseVector(value, false);
						case "speed" -> speed = Math.max(0.0D, Double.parseDouble(value));
						default -> {
						}
					}
				} catch (NumberFormatException ignored) {
				}
			}
			return new Settings(count, spread, velocity, offset, speed);
		}

		/**
		 * Only spread passes allowScalar, so 'spread=0.5' becomes (0.5, 0.5, 0.5) with a negative
		 * scalar clamped to 0, while three parts are taken unclamped. Any other number of parts
		 * throws NumberFormatException, which parse catches, keeping the field's earlier value.
		 */
		private static Vec3 parseVector(String value, boolean allowScalar) {
			String[] values = value.split(",");
			if (allowScalar && values.length == 1) {
				double scalar = Math.max(0.0D, Double.parseDouble(values[0].trim()));
				return new Vec3(scalar, scalar, scalar);
			}
			if (values.length != 3) {
				throw new NumberFormatException();
			}
			return new Vec3(
					Double.parseDouble(values[0].trim()),
					Double.parseDouble(values[1].trim()),
					Double.parseDouble(values[2].trim())
			);
		}
	}
}
