/*
 * Gathers names from a stream of mixed objects: items implementing NameProvider add every entry of
 * their getNames() array to the supplied collection, which is then returned.
 */
package app.clipboard.paste;

import java.util.Collection;
import java.util.function.Function;
import java.util.stream.Stream;

public interface NameProvider {
	public String[] getNames();
	
	public static Collection collectNames(final Stream commands, final Collection names) {
		commands.filter((final Object item) -> NameProvider.class.isInstance(item)).map((final Object item) -> NameProvider.class.cast(item)).flatMap((Function<NameProvider, Stream>) provider -> Stream.of(provider.getNames())).forEach(item -> names.add(item));
		return names;
	}
}
