package app.editor.policy;

import java.util.function.Function;

import app.editor.commands.SelectionSync;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;

/**
 * Key to use in request data maps (e.g. {@link Request#getExtendedData() }).
 */
public class ExtendedDataKey {

    private final String key;

    /**
     * Creates a key with the given name.
     * @param key name of the key.
     */
    public ExtendedDataKey(final String key) {
        this.key = key;
    }

    /**
     * Returns data associated with the key in request's data map.
     * @param request request to inspect.
     * @return data associated with the key.
     */
    public Object getData(final Request request) {
        return request.getExtendedData().get(key);
    }

    /**
     * Stores data in the extended data map, under the key.
     * @param request request to use
     * @param value value to be associated with the key.
     */
    public void putData(final Request request, final Object value) {
        request.getExtendedData().put(key, value);
    }

    /**
     * Computes and stores the data if it doesn't exist for the key: If
     * the key is not bound to a value,
     * attempts to compute its value using the
     * given mapping function and enters it into this map.
     * If the function returns {@code null} no mapping is recorded.
     *
     * @param request request to manipulate.
     * @param mappingFunction called if the key is not mapped or maps into null.
     * @return registered or newly installed value.
     */
    public Object computeData(Request request, Function mappingFunction) {
        return request.getExtendedData().computeIfAbsent(this.key, mappingFunction);
    }

    /**
     * Removes the data from the extended data.
     * @param request request to manipulate
     */
    public void removeData(final Request request) {
        request.getExtendedData().remove(key);
    }

    /**
     * Returns true, if the extended data contains the specified key.
     * @param request request to inspect
     * @return true, if the key has an entry in request's data.
     */
    public boolean hasData(final Request request) {
        return request.getExtendedData().containsKey(key);
    }

    /** The data associated with the key, or null. */
    public Object get(final Request request) {
        return getData(request);
    }

    public void set(final Request request, final Object value) {
        putData(request, value);
    }

    public void put(final Request request, final Object value) {
        putData(request, value);
    }

    public void record(final Request request, final Object value) {
        putData(request, value);
    }

    /** The data associated with the key, computed and stored first when absent. */
    public Object getOrDefault(final Request request, final Function mappingFunction) {
        return computeData(request, mappingFunction);
    }

    public Object getOrCreate(final Request request, final Function mappingFunction) {
        return computeData(request, mappingFunction);
    }

    /** The selection sync stored under the key. */
    public SelectionSync selectionFor(final Request request) {
        return (SelectionSync) getData(request);
    }

    public SelectionSync getSelection(final Request request) {
        return (SelectionSync) getData(request);
    }

    /** The edit part stored under the key. */
    public EditPart find(final Request request) {
        return (EditPart) getData(request);
    }

    /** True when the request is marked by this key (a clone request). */
    public boolean isClone(final Request request) {
        return getData(request) != null;
    }
}
