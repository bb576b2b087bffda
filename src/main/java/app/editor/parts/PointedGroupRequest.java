/*
 * Builds a GEF group request that carries a mutable list of items and an optional point. Its
 * request type is a string that the static initializer decodes once and interns. The constructor
 * passes that string to GroupRequest, and class initialization runs the static block before any
 * instance exists.
 */
package app.editor.parts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.requests.GroupRequest;

public final class PointedGroupRequest extends GroupRequest {

    /**
     * getItems hands out this same list, so callers fill it directly.
     */
    private List items = new ArrayList();
    /**
     * Stays null until setPoint is called.
     */
    private Point point;

    private static final String requestType;

    static {
        // decodes the request type literal in place
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // a one-character literal is decoded before the length check
        boolean decode = length == 1;

        while (true) {
            if (decode) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 47;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 83;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 106;
                        break;
                    case 5:
                        mask = 41;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                // Each character is XORed with a key picked by its position modulo 7, so the
                // eighth character reuses the first key.
                chars[index] = (char) (chars[index] ^ (53 ^ mask));
                index++;
            }

            if (length <= index) {
                break;
            }
            decode = true;
        }

        // Interning makes equal type strings share one instance, so identity comparison works.
        requestType = new String(chars).intern();
    }
    public PointedGroupRequest() {
        super(requestType);
    }
    public final List getItems() {
        return items;
    }

    public final Point getPoint() {
        return point;
    }

    public final void setPoint(final Point point) {
        this.point = point;
    }

}
