/*
 * Creates entities with the NATURAL spawn reason, choosing between two EntityType APIs when the
 * class loads. The static block looks up an EntitySpawnRequest class, its constructor and a
 * create(Level, request) method by reflection. If the class is absent, both handles stay null and
 * create falls back to EntityType.create with the reason. If the class exists but the constructor
 * or method is missing, class initialization fails with IllegalStateException.
 */
package ic.strandedsoldiers.versioned;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public final class VersionedEntitySpawn {
	private static final String SPAWN_REQUEST_CLASS = "net.minecraft.world.entity.EntitySpawnRequest";
	private static final Constructor<?> SPAWN_REQUEST_CTOR;
	private static final Method CREATE_WITH_REQUEST;

	static {
		Constructor<?> ctor = null;
		Method method = null;
		try {
			Class<?> requestClass = Class.forName(SPAWN_REQUEST_CLASS);
			ctor = requestClass.getConstructor(EntitySpawnReason.class, boolean.class);
			method = EntityType.class.getMethod("create", Level.class, requestClass);
		} catch (ClassNotFoundException ignored) {
			// Class absent: fall back to the direct create call below.
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Failed to resolve EntitySpawnRequest spawn API", e);
		}
		SPAWN_REQUEST_CTOR = ctor;
		CREATE_WITH_REQUEST = method;
	}

	private VersionedEntitySpawn() {
	}

	public static Entity create(EntityType<?> entityType, ServerLevel world) {
		// A null type yields null instead of an exception, so callers must check the result.
		if (entityType == null) {
			return null;
		}
		// The static block sets both handles or leaves both null, so checking both selects the
		// reflective path exactly when the request class was found.
		if (SPAWN_REQUEST_CTOR != null && CREATE_WITH_REQUEST != null) {
			try {
				Object request = SPAWN_REQUEST_CTOR.newInstance(EntitySpawnReason.NATURAL, true);
				return (Entity) CREATE_WITH_REQUEST.invoke(entityType, world, request);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Failed to spawn defender entity on 26.2+", e);
			}
		}
		return entityType.create(world, EntitySpawnReason.NATURAL);
	}
}
