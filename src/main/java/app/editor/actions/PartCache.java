/*
 * Holds one static PartCommand array for every subclass, since a static field is not copied per
 * subclass; setCache replaces it for all of them.
 */
package app.editor.actions;

import app.editor.commands.PartCommand;

public abstract class PartCache implements Describable { 
    private static PartCommand[] cache;
    static {
        if (getCache() != null) {
            setCache(new PartCommand[4]); 
        } 
    }

    public static void setCache(PartCommand[] cache) {
        PartCache.cache = cache;
    }

    public static PartCommand[] getCache() {
        return cache;
    }
}
