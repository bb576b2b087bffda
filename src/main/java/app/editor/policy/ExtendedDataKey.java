package app.editor.policy;

import java.util.function.Function;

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
}
