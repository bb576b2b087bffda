/*
 * Splits the container that holds a text run. start moves every sibling after the run into a new
 * container inserted right after the holder, and stop moves them back and removes that container.
 * start must run before stop, because stop relies on the followers list and the container that
 * start sets.
 */
package app.clipboard.paste;

import app.model.Edge;
import app.model.ElementBuilder;
import app.model.Path2;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a new container after the one that holds a text run, and moves the nodes that follow the run
 * into it; stopping moves them back and removes the container.
 */
public class Walker extends BaseAttributes {

	private final Path2 source;

	/**
	 * Created on the first start and reused by any later start.
	 */
	private ElementBuilder builder;

	/**
	 * The siblings after the run, in order, as recorded by the last start.
	 */
	private List followers;

	public Walker(Path2 source) {
		this.source = source;
	}

	/**
	 * @return the new container, once started
	 */
	public ElementBuilder getBuilder() {
		return builder;
	}

	@Override
	public void start() {
		ElementBuilder holder = source.getParent();
		ElementBuilder outer = holder.getParent();
		if (builder == null) {
			builder = holder.builderFor(source);
		}
		List children = holder.getChildren();
		// The sublist is copied because detaching from the holder would change a live view while
		// the loop runs.
		followers = new ArrayList(children.subList(children.indexOf(source) + 1, children.size()));
		for (int i = 0; i < followers.size(); i++) {
			Edge follower = (Edge) followers.get(i);
			holder.detach(follower);
			// For example, holder [a, run, b, c] becomes [a, run], and the new container gets [b,
			// c] at indices 0 and 1.
			builder.attach(follower, i);
		}
		// Inserted into the holder's parent just after the holder.
		outer.attach(builder, outer.indexOf(holder) + 1);
	}

	@Override
	public void stop() {
		ElementBuilder holder = source.getParent();
		// The container is detached before the followers go back, which empties the slot it took
		// in the outer container.
		builder.getParent().detach(builder);
		// The followers return right after the run, in their recorded order.
		int index = holder.indexOf(source) + 1;
		for (int i = 0; i < followers.size(); i++) {
			Edge follower = (Edge) followers.get(i);
			builder.detach(follower);
			holder.attach(follower, index + i);
		}
	}
}
