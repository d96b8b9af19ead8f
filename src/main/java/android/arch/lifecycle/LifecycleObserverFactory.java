/*
 * Turns any lifecycle observer object into a GenericLifecycleObserver, either by using or wrapping
 * the object itself, by building generated adapter classes through reflection, or by falling back
 * to a reflective observer. getObserverType classifies a class once and caches the result in
 * typeCache, where 1 means reflective and 2 means generated adapters. For type 2,
 * computeObserverType also records the adapter constructors in adapterConstructors, which
 * createLifecycleObserver reads afterwards. Classification recurses into the superclass and
 * interfaces, so the cache fills for the supertypes as well.
 */
package android.arch.lifecycle;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifecycleObserverFactory {

  /**
   * Maps each class already classified to its observer type, 1 or 2, so the reflective lookups run
   * once per class.
   */
  public static Map<Class, Integer> typeCache = new HashMap<>();
  /**
   * Holds adapter constructors only for classes of type 2; computeObserverType stores this entry
   * before every return of 2.
   */
  public static Map<Class, List<Constructor<? extends GeneratedAdapter>>> adapterConstructors = new HashMap<>();

  /**
   * FullLifecycleObserver is checked first, so an object that implements both interfaces is
   * wrapped rather than returned as is.
   */
  public static GenericLifecycleObserver createLifecycleObserver(Object object) {
    if (object instanceof FullLifecycleObserver) {
      return new FullLifecycleObserverAdapter((FullLifecycleObserver) object);
    }
    if (object instanceof GenericLifecycleObserver) {
      return (GenericLifecycleObserver) object;
    }
    final Class<?> klass = object.getClass();
    // Must run before the map lookup below, because it is what fills adapterConstructors for this
    // class.
    int type = getObserverType(klass);
    if (type == 2) {
      List<Constructor<? extends GeneratedAdapter>> constructors = adapterConstructors.get(klass);
      // One constructor means the class or a single supertype supplies the adapter; several come
      // from a superclass plus interfaces and are combined.
      if (constructors.size() == 1) {
        GeneratedAdapter generatedAdapter = createAdapter(constructors.get(0), object);
        return new SingleGeneratedAdapterObserver(generatedAdapter);
      }
      GeneratedAdapter[] adapters = new GeneratedAdapter[constructors.size()];
      for (int i = 0; i < constructors.size(); i++) {
        adapters[i] = createAdapter(constructors.get(i), object);
      }
      return new CompositeGeneratedAdaptersObserver(adapters);
    }
    return new ReflectiveGenericLifecycleObserver(object);
  }

  /**
   * The three checked reflection exceptions are rethrown unchecked with the original as the cause.
   */
  public static GeneratedAdapter createAdapter(Constructor<? extends GeneratedAdapter> constructor, Object object) {
    try {
      return constructor.newInstance(object);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    } catch (InstantiationException e) {
      throw new RuntimeException(e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Dots become underscores, so "Outer.Inner" yields "Outer_Inner_LifecycleAdapter".
   */
  public static String getAdapterName(String className) {
    return className.replace(".", "_") + "_LifecycleAdapter";
  }

  public static Constructor<? extends GeneratedAdapter> getGeneratedConstructor(Class<?> klass) {
    try {
      Package aPackage = klass.getPackage();
      final String name = klass.getCanonicalName();
      final String fullPackage = aPackage != null ? aPackage.getName() : "";
      // For class p.Outer.Inner in package p, the package prefix and its dot are cut to
      // "Outer.Inner", and qName becomes "p.Outer_Inner_LifecycleAdapter".
      final String adapterName = getAdapterName(
          fullPackage.isEmpty() ? name : name.substring(fullPackage.length() + 1));
      String qName = fullPackage.isEmpty() ? adapterName : fullPackage + "." + adapterName;
      @SuppressWarnings("unchecked")
      final Class<? extends GeneratedAdapter> aClass = (Class<? extends GeneratedAdapter>) Class
          .forName(qName);
      Constructor<? extends GeneratedAdapter> constructor = aClass
          .getDeclaredConstructor(klass);
      // Allows the constructor to be invoked even when it isn't public.
      if (!constructor.isAccessible()) {
        constructor.setAccessible(true);
      }
      return constructor;
    } catch (ClassNotFoundException e) {
      return null;
    } catch (NoSuchMethodException e) {
      throw new RuntimeException(e);
    }
  }

  public static int getObserverType(Class<?> klass) {
    // Serves the cached result; otherwise the type is computed and stored.
    if (typeCache.containsKey(klass)) {
      return typeCache.get(klass);
    }
    int type = computeObserverType(klass);
    typeCache.put(klass, type);
    return type;
  }

  public static boolean isLifecycleObserver(Class<?> klass) {
    // Returns false for null, which getSuperclass gives for interfaces and Object.
    return klass != null && LifecycleObserver.class.isAssignableFrom(klass);
  }

  public static int computeObserverType(Class<?> klass) {
    // Classes without a canonical name, such as anonymous or local classes, cannot have an adapter
    // name built, so they go reflective.
    if (klass.getCanonicalName() == null) {
      return 1;
    }
    Constructor<? extends GeneratedAdapter> constructor = getGeneratedConstructor(klass);
    if (constructor != null) {
      adapterConstructors.put(klass, Collections.<Constructor<? extends GeneratedAdapter>>singletonList(
          constructor));
      return 2;
    }
    // If ClassesInfoCache reports lifecycle methods on this class, it is type 1 and no supertype
    // adapters are combined.
    if (ClassesInfoCache.sInstance.hasLifecycleMethods(klass)) {
      return 1;
    }
    Class<?> superclass = klass.getSuperclass();
    List<Constructor<? extends GeneratedAdapter>> constructors = null;
    if (isLifecycleObserver(superclass)) {
      // Any supertype that needs reflection forces the whole class to type 1.
      if (getObserverType(superclass) == 1) {
        return 1;
      }
      // Copied into a new list so the interface constructors added below don't change the
      // superclass's cached list.
      constructors = new ArrayList<>(adapterConstructors.get(superclass));
    }

    for (Class<?> intrface : klass.getInterfaces()) {
      if (isLifecycleObserver(intrface)) {
        if (getObserverType(intrface) == 1) {
          return 1;
        }
        if (constructors == null) {
          constructors = new ArrayList<>();
        }
        constructors.addAll(adapterConstructors.get(intrface));
      }
    }
    // Reached with a list only when at least one observer supertype exists and none of them is
    // type 1.
    if (constructors != null) {
      adapterConstructors.put(klass, constructors);
      return 2;
    }
    return 1;
  }
}
