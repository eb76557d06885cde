package reflection;

import com.google.gson.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

/**
 * Picks the AccessibleObject accessor implementation by the running Java version.
 */
public abstract class ReflectionAccessor {
  /**
   * Chosen once when the class loads: a major Java version below 9 selects the pre-Java-9 accessor, any other
   * value the Java 9 one.
   */
  public static final ReflectionAccessor INSTANCE = JavaVersion.getMajorJavaVersion() < 9
      ? new PreJava9ReflectionAccessor() : new Java9ReflectionAccessor();

  public abstract void makeAccessible(AccessibleObject ao);
}
