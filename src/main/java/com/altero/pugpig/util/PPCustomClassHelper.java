package com.altero.pugpig.util;

public class PPCustomClassHelper {

    /**
     * Makes an instance of the class named in full, or by its simple name in defaultPackage, with its
     * no-argument constructor. Null when there is no such class, it is not of the type or can't be made.
     */
    public static Object instanceFromName(String className, String defaultPackage, Class type) {
        // The full name is tried first; for example, "Foo" with "a.b" tries "Foo" and then
        // "a.b.Foo".
        for (String name : new String[] { className, defaultPackage + "." + className }) {
            try {
                Class<?> found = Class.forName(name);
                // A class found with the wrong type gives null without trying the second name.
                return type.isAssignableFrom(found) ? found.getDeclaredConstructor().newInstance() : null;
            } catch (ClassNotFoundException e) {
                // try the next name
            } catch (ReflectiveOperationException | RuntimeException e) {
                // A missing constructor, or one that throws, gives null.
                return null;
            }
        }
        return null;
    }
}
