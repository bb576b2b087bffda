/*
 * Walks a node tree depth-first and yields only Path2 leaves. An explicit stack of child iterators
 * stands in for recursion. Each step tries to descend into the current node, then moves to its
 * next sibling, then climbs. Without leafOnly, a walk that runs out of the starting subtree keeps
 * going through later siblings of its ancestors. advance is the typed entry point, and the raw
 * next delegates to it.
 */
package app.editor.selection;

import app.model.Edge;
import app.model.ElementBuilder;
import app.core.model.Group;
import app.model.Path2;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

/**
 * An iterator over leaf nodes in document order, starting at a given node;
 * unless leafOnly is set, it continues past the end of that node's subtree
 */
public class NodeIterator implements Iterator {
    
    private Edge next;
    private Edge container;
    private final boolean leafOnly;

    /**
     * When start is a leaf, the constructor leaves it pending, so the first advance returns start
     * itself. The assertion checks this and leaves the iterator positioned just after start.
     */
    public static NodeIterator of(Path2 start) {
        NodeIterator iterator = new NodeIterator(start);
        Path2 path = iterator.advance();
        assert path == start;
        return iterator;
    }
    
    /**
     * Scans the parent's leaves in order and remembers the last one seen. It returns null when
     * path has no parent or is the parent's first leaf. Matching is by identity.
     */
    public static Path2 previous(Path2 path) {
        Group parent = path.getParent();
        if (parent != null) {
            Path2 last = null;
            NodeIterator iterator = new NodeIterator(parent);
            while (iterator.hasNext()) {
                Path2 next = iterator.advance();
                if (next == path) {
                    return last;
                }
                last = next;
            }
        }
        return null;
    }
    
    public NodeIterator(Edge container) {
        this(container, false);
    }
    
    public NodeIterator(Edge container, boolean leafOnly) {
        this.container = container;
        this.leafOnly = leafOnly;
        // The stack field is declared further down, but Java runs field initializers before this
        // body, so seekNext can already use it.
        next = container;
        // A non-leaf start is skipped here so that hasNext is true only while a Path2 is pending.
        if (next != null && !isLeaf(next)) {
            seekNext();
        }
    }
    
    public boolean hasNext() {
        return next != null;
    }
    
    public Path2 advance() {
        if (next == null) {
            throw new NoSuchElementException();
        }
        Path2 path = (Path2) next;
        seekNext();
        return path;
    }

    private void seekNext() {
        if (next == null) {
            return;
        }
        do {
            next = step(next);
        } while (next != null && !isLeaf(next));
    }
    
    /**
     * A node counts as a leaf purely by type. Groups that are not Path2 are always passed over,
     * even when they have no children.
     */
    private static boolean isLeaf(Edge edge) {
        return edge instanceof Path2;
    }
    
    /**
     * Pushing the child iterator makes the stack depth equal the number of open groups.
     * nextSibling and ascend depend on this.
     */
    private Edge descendFirst(Edge edge) {
        if (edge instanceof ElementBuilder) {
            // descend to the first child
            Iterator<Edge> children = ((ElementBuilder) edge).getChildren().iterator();
            if (children.hasNext()) {
                stack.push(children);
                return children.next();
            }
        }
        return null;
    }
    
    // move across the tree from left to right ...
    private Edge nextSibling(Edge edge) {
        if (stack.isEmpty()) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Iterator<Edge> parentChildren = stack.peek();
        if (parentChildren.hasNext()) {
            return parentChildren.next();
        }
        return null;
    }
    
    private Edge ascend(Edge edge) {
        // up and sideways...
        do {
            // Exhausted levels are popped until a level with children left remains. That level's
            // next child follows the last child of the subtree just finished.
            while (!stack.isEmpty() && !stack.peek().hasNext()) {
                stack.pop();
            }
            
            if (!stack.isEmpty()) {
                return stack.peek().next();
            }

            // ... and up again (possibly)
            if (leafOnly) {
                return null;
            }

            do {
                // When the climb goes past the starting container, the walk resumes in the parent
                // just after that container. container then moves up, so the next climb goes one
                // level higher again.
                if (container.getParent() instanceof ElementBuilder) {
                    ElementBuilder group = (ElementBuilder) container.getParent();
                    Iterator<Edge> iterator = group.getChildren().iterator();
                    skipPast(iterator, container);
                    container = group;
                    if (iterator.hasNext()) {
                        stack.push(iterator);
                        return iterator.next();
                    }
                    continue;
                }
                return null;
            } while (true);
        } while (true);
    }
    
    private static final String errorPrefix = "";

    /**
     * Consumes the iterator through the element identical to o. It throws IllegalStateException if
     * o is not among the children, for example when the container was detached from its parent.
     */
    private static Iterator skipPast(Iterator i, Object o) {
        w: while (true) {
            if (!i.hasNext()) {
                throw new IllegalStateException(errorPrefix + o);
            }
            if (i.next() == o) {
                break w;
            }
        }
        return i;
    }
    
    /**
     * Pre-order traversal. For a group G with children A, H(B, C) and D, the leaves come out as A,
     * B, C, D. From A, descendFirst gives null, the sibling gives H, and H descends to B.
     */
    private Edge step(Edge next) {
        Edge edge;
        if ((edge = descendFirst(next)) != null
                || (edge = nextSibling(next)) != null
                || (edge = ascend(next)) != null) {
            return edge;
        }
        return null;
    }
    
    private final Stack<Iterator<Edge>> stack = new Stack();

    @Override
    public Object next() {
        return advance();
    }
}
