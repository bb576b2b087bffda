package app.clipboard.paste;

import app.clipboard.model.BlockContainer;
import app.clipboard.model.FontSpec;
import app.clipboard.model.FigureStyle;
import app.clipboard.model.Path2;

import org.eclipse.swt.graphics.RGB;

/**
 * Binds attribute names to their values and applies them onto a {@link FigureStyle} through the
 * matching typed mutator.
 */
abstract class AttributeBinding extends BaseAttributes implements NameProvider {

    private final String[] names;
    private final Object[] values;

    public AttributeBinding(String[] names, Object[] values) {
        this.names = names;
        this.values = values;
    }

    @Override
    public String[] getNames() {
        return names.clone();
    }

    /**
     * Apply all bound attributes onto the given figure style.
     */
    protected final void applyAll(FigureStyle style) {
        for (int i = 0; i < names.length; i++) {
            applyOne(style, names[i], values[i]);
        }
    }

    /**
     * Resolve a single attribute name and apply its value to the style. Unknown names are ignored.
     */
    protected static void applyOne(FigureStyle style, String name, Object value) {
        if (name.equals(decode(-567, -31971))) {
            style.setVisible(((Boolean) value).booleanValue());
        } else if (name.equals(decode(-561, 6078))) {
            style.setLineWidth(((Number) value).floatValue());
        } else if (name.equals(decode(-568, -5971))) {
            style.setFillEnabled((Boolean) value);
        } else if (name.equals(decode(-562, -19531))) {
            style.setClosedPath(((Boolean) value).booleanValue());
        } else if (name.equals(decode(-566, 5865))) {
            style.setClipToBounds(((Boolean) value).booleanValue());
        } else if (name.equals(decode(-565, 28003))) {
            style.setSmooth(((Boolean) value).booleanValue());
        } else if (name.equals(decode(-563, -25388))) {
            style.setBlockVisible(((Boolean) value).booleanValue());
        } else if (name.equals(decode(-575, 27650))) {
            style.setVariableName((String) value);
        } else if (name.equals(decode(-574, 16557))) {
            style.setFillColor((RGB) value);
        } else if (name.equals(decode(-573, -22725))) {
            style.setStrokeColor((RGB) value);
        } else if (name.equals(decode(-564, -28244))) {
            style.setFont((FontSpec) value);
        }
    }

    /** Build a new {@link BlockContainer} with this binding applied to its style and the given path. */
    protected final BlockContainer build(Path2 path) {
        final BlockContainer block = new BlockContainer(6);
        this.applyAll(block.getStyle());
        block.setPath(path);
        return block;
    }

    // Encoded string table and its lazily filled decoded counterpart.
    private static final String[] encodedStrings;

    private static final String[] decodedCache;

    private static String decode(int id, int keyBits) {
        int key = (id ^ 0xfffffdcb) & 0xffff;
        if (decodedCache[key] == null) {
            char[] chars = encodedStrings[key].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 160;
                    break;
                case 1:
                    seed = 246;
                    break;
                case 2:
                    seed = 101;
                    break;
                case 3:
                    seed = 83;
                    break;
                case 4:
                    seed = 68;
                    break;
                case 5:
                    seed = 26;
                    break;
                case 6:
                    seed = 108;
                    break;
                case 7:
                    seed = 231;
                    break;
                case 8:
                    seed = 10;
                    break;
                case 9:
                    seed = 90;
                    break;
                case 10:
                    seed = 129;
                    break;
                case 11:
                    seed = 242;
                    break;
                case 12:
                    seed = 163;
                    break;
                case 13:
                    seed = 20;
                    break;
                case 14:
                    seed = 146;
                    break;
                case 15:
                    seed = 69;
                    break;
                case 16:
                    seed = 202;
                    break;
                case 17:
                    seed = 65;
                    break;
                case 18:
                    seed = 103;
                    break;
                case 19:
                    seed = 47;
                    break;
                case 20:
                    seed = 59;
                    break;
                case 21:
                    seed = 49;
                    break;
                case 22:
                    seed = 195;
                    break;
                case 23:
                    seed = 112;
                    break;
                case 24:
                    seed = 100;
                    break;
                case 25:
                    seed = 191;
                    break;
                case 26:
                    seed = 228;
                    break;
                case 27:
                    seed = 89;
                    break;
                case 28:
                    seed = 71;
                    break;
                case 29:
                    seed = 130;
                    break;
                case 30:
                    seed = 147;
                    break;
                case 31:
                    seed = 64;
                    break;
                case 32:
                    seed = 161;
                    break;
                case 33:
                    seed = 57;
                    break;
                case 34:
                    seed = 58;
                    break;
                case 35:
                    seed = 55;
                    break;
                case 36:
                    seed = 204;
                    break;
                case 37:
                    seed = 227;
                    break;
                case 38:
                    seed = 110;
                    break;
                case 39:
                    seed = 23;
                    break;
                case 40:
                    seed = 73;
                    break;
                case 41:
                    seed = 62;
                    break;
                case 42:
                    seed = 220;
                    break;
                case 43:
                    seed = 113;
                    break;
                case 44:
                    seed = 124;
                    break;
                case 45:
                    seed = 230;
                    break;
                case 46:
                    seed = 104;
                    break;
                case 47:
                    seed = 135;
                    break;
                case 48:
                    seed = 217;
                    break;
                case 49:
                    seed = 138;
                    break;
                case 50:
                    seed = 183;
                    break;
                case 51:
                    seed = 102;
                    break;
                case 52:
                    seed = 109;
                    break;
                case 53:
                    seed = 5;
                    break;
                case 54:
                    seed = 39;
                    break;
                case 55:
                    seed = 66;
                    break;
                case 56:
                    seed = 254;
                    break;
                case 57:
                    seed = 164;
                    break;
                case 58:
                    seed = 193;
                    break;
                case 59:
                    seed = 1;
                    break;
                case 60:
                    seed = 16;
                    break;
                case 61:
                    seed = 249;
                    break;
                case 62:
                    seed = 241;
                    break;
                case 63:
                    seed = 94;
                    break;
                case 64:
                    seed = 13;
                    break;
                case 65:
                    seed = 35;
                    break;
                case 66:
                    seed = 199;
                    break;
                case 67:
                    seed = 34;
                    break;
                case 68:
                    seed = 196;
                    break;
                case 69:
                    seed = 187;
                    break;
                case 70:
                    seed = 168;
                    break;
                case 71:
                    seed = 152;
                    break;
                case 72:
                    seed = 192;
                    break;
                case 73:
                    seed = 116;
                    break;
                case 74:
                    seed = 118;
                    break;
                case 75:
                    seed = 171;
                    break;
                case 76:
                    seed = 32;
                    break;
                case 77:
                    seed = 255;
                    break;
                case 78:
                    seed = 97;
                    break;
                case 79:
                    seed = 208;
                    break;
                case 80:
                    seed = 19;
                    break;
                case 81:
                    seed = 12;
                    break;
                case 82:
                    seed = 56;
                    break;
                case 83:
                    seed = 33;
                    break;
                case 84:
                    seed = 87;
                    break;
                case 85:
                    seed = 80;
                    break;
                case 86:
                    seed = 236;
                    break;
                case 87:
                    seed = 180;
                    break;
                case 88:
                    seed = 173;
                    break;
                case 89:
                    seed = 131;
                    break;
                case 90:
                    seed = 63;
                    break;
                case 91:
                    seed = 162;
                    break;
                case 92:
                    seed = 7;
                    break;
                case 93:
                    seed = 18;
                    break;
                case 94:
                    seed = 153;
                    break;
                case 95:
                    seed = 205;
                    break;
                case 96:
                    seed = 53;
                    break;
                case 97:
                    seed = 211;
                    break;
                case 98:
                    seed = 132;
                    break;
                case 99:
                    seed = 36;
                    break;
                case 100:
                    seed = 245;
                    break;
                case 101:
                    seed = 144;
                    break;
                case 102:
                    seed = 25;
                    break;
                case 103:
                    seed = 213;
                    break;
                case 104:
                    seed = 223;
                    break;
                case 105:
                    seed = 239;
                    break;
                case 106:
                    seed = 52;
                    break;
                case 107:
                    seed = 72;
                    break;
                case 108:
                    seed = 172;
                    break;
                case 109:
                    seed = 107;
                    break;
                case 110:
                    seed = 6;
                    break;
                case 111:
                    seed = 200;
                    break;
                case 112:
                    seed = 140;
                    break;
                case 113:
                    seed = 8;
                    break;
                case 114:
                    seed = 247;
                    break;
                case 115:
                    seed = 226;
                    break;
                case 116:
                    seed = 44;
                    break;
                case 117:
                    seed = 148;
                    break;
                case 118:
                    seed = 190;
                    break;
                case 119:
                    seed = 149;
                    break;
                case 120:
                    seed = 136;
                    break;
                case 121:
                    seed = 77;
                    break;
                case 122:
                    seed = 214;
                    break;
                case 123:
                    seed = 216;
                    break;
                case 124:
                    seed = 244;
                    break;
                case 125:
                    seed = 98;
                    break;
                case 126:
                    seed = 29;
                    break;
                case 127:
                    seed = 185;
                    break;
                case 128:
                    seed = 207;
                    break;
                case 129:
                    seed = 252;
                    break;
                case 130:
                    seed = 159;
                    break;
                case 131:
                    seed = 17;
                    break;
                case 132:
                    seed = 70;
                    break;
                case 133:
                    seed = 177;
                    break;
                case 134:
                    seed = 61;
                    break;
                case 135:
                    seed = 67;
                    break;
                case 136:
                    seed = 169;
                    break;
                case 137:
                    seed = 224;
                    break;
                case 138:
                    seed = 54;
                    break;
                case 139:
                    seed = 82;
                    break;
                case 140:
                    seed = 174;
                    break;
                case 141:
                    seed = 188;
                    break;
                case 142:
                    seed = 45;
                    break;
                case 143:
                    seed = 22;
                    break;
                case 144:
                    seed = 134;
                    break;
                case 145:
                    seed = 84;
                    break;
                case 146:
                    seed = 121;
                    break;
                case 147:
                    seed = 143;
                    break;
                case 148:
                    seed = 251;
                    break;
                case 149:
                    seed = 43;
                    break;
                case 150:
                    seed = 114;
                    break;
                case 151:
                    seed = 46;
                    break;
                case 152:
                    seed = 210;
                    break;
                case 153:
                    seed = 166;
                    break;
                case 154:
                    seed = 125;
                    break;
                case 155:
                    seed = 123;
                    break;
                case 156:
                    seed = 2;
                    break;
                case 157:
                    seed = 253;
                    break;
                case 158:
                    seed = 126;
                    break;
                case 159:
                    seed = 40;
                    break;
                case 160:
                    seed = 96;
                    break;
                case 161:
                    seed = 222;
                    break;
                case 162:
                    seed = 150;
                    break;
                case 163:
                    seed = 194;
                    break;
                case 164:
                    seed = 158;
                    break;
                case 165:
                    seed = 99;
                    break;
                case 166:
                    seed = 225;
                    break;
                case 167:
                    seed = 215;
                    break;
                case 168:
                    seed = 233;
                    break;
                case 169:
                    seed = 74;
                    break;
                case 170:
                    seed = 88;
                    break;
                case 171:
                    seed = 81;
                    break;
                case 172:
                    seed = 79;
                    break;
                case 173:
                    seed = 78;
                    break;
                case 174:
                    seed = 48;
                    break;
                case 175:
                    seed = 179;
                    break;
                case 176:
                    seed = 60;
                    break;
                case 177:
                    seed = 42;
                    break;
                case 178:
                    seed = 37;
                    break;
                case 179:
                    seed = 127;
                    break;
                case 180:
                    seed = 250;
                    break;
                case 181:
                    seed = 156;
                    break;
                case 182:
                    seed = 0;
                    break;
                case 183:
                    seed = 248;
                    break;
                case 184:
                    seed = 234;
                    break;
                case 185:
                    seed = 240;
                    break;
                case 186:
                    seed = 201;
                    break;
                case 187:
                    seed = 165;
                    break;
                case 188:
                    seed = 184;
                    break;
                case 189:
                    seed = 218;
                    break;
                case 190:
                    seed = 31;
                    break;
                case 191:
                    seed = 133;
                    break;
                case 192:
                    seed = 238;
                    break;
                case 193:
                    seed = 28;
                    break;
                case 194:
                    seed = 128;
                    break;
                case 195:
                    seed = 189;
                    break;
                case 196:
                    seed = 51;
                    break;
                case 197:
                    seed = 85;
                    break;
                case 198:
                    seed = 212;
                    break;
                case 199:
                    seed = 27;
                    break;
                case 200:
                    seed = 243;
                    break;
                case 201:
                    seed = 106;
                    break;
                case 202:
                    seed = 197;
                    break;
                case 203:
                    seed = 176;
                    break;
                case 204:
                    seed = 182;
                    break;
                case 205:
                    seed = 181;
                    break;
                case 206:
                    seed = 221;
                    break;
                case 207:
                    seed = 4;
                    break;
                case 208:
                    seed = 76;
                    break;
                case 209:
                    seed = 122;
                    break;
                case 210:
                    seed = 151;
                    break;
                case 211:
                    seed = 3;
                    break;
                case 212:
                    seed = 137;
                    break;
                case 213:
                    seed = 92;
                    break;
                case 214:
                    seed = 167;
                    break;
                case 215:
                    seed = 91;
                    break;
                case 216:
                    seed = 86;
                    break;
                case 217:
                    seed = 24;
                    break;
                case 218:
                    seed = 117;
                    break;
                case 219:
                    seed = 178;
                    break;
                case 220:
                    seed = 105;
                    break;
                case 221:
                    seed = 139;
                    break;
                case 222:
                    seed = 154;
                    break;
                case 223:
                    seed = 115;
                    break;
                case 224:
                    seed = 141;
                    break;
                case 225:
                    seed = 111;
                    break;
                case 226:
                    seed = 209;
                    break;
                case 227:
                    seed = 145;
                    break;
                case 228:
                    seed = 93;
                    break;
                case 229:
                    seed = 119;
                    break;
                case 230:
                    seed = 203;
                    break;
                case 231:
                    seed = 38;
                    break;
                case 232:
                    seed = 21;
                    break;
                case 233:
                    seed = 30;
                    break;
                case 234:
                    seed = 237;
                    break;
                case 235:
                    seed = 142;
                    break;
                case 236:
                    seed = 229;
                    break;
                case 237:
                    seed = 155;
                    break;
                case 238:
                    seed = 170;
                    break;
                case 239:
                    seed = 75;
                    break;
                case 240:
                    seed = 15;
                    break;
                case 241:
                    seed = 120;
                    break;
                case 242:
                    seed = 206;
                    break;
                case 243:
                    seed = 14;
                    break;
                case 244:
                    seed = 219;
                    break;
                case 245:
                    seed = 157;
                    break;
                case 246:
                    seed = 50;
                    break;
                case 247:
                    seed = 186;
                    break;
                case 248:
                    seed = 232;
                    break;
                case 249:
                    seed = 175;
                    break;
                case 250:
                    seed = 95;
                    break;
                case 251:
                    seed = 11;
                    break;
                case 252:
                    seed = 198;
                    break;
                case 253:
                    seed = 9;
                    break;
                case 254:
                    seed = 41;
                    break;
                default:
                    seed = 235;
                    break;
            }
            int rotL1 = (keyBits & 0xff) - seed;
            if (rotL1 < 0) {
                rotL1 += 256;
            }
            int rotU1 = ((keyBits & 0xffff) >>> 8) - seed;
            if (rotU1 < 0) {
                rotU1 += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ rotL1);
                    rotL1 = ((rotL1 >>> 3 | rotL1 << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ rotU1);
                    rotU1 = ((rotU1 >>> 3 | rotU1 << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedCache[key] = new String(chars).intern();
        }
        return decodedCache[key];
    }

    static {
        // Splits the packed data into length-prefixed parts and unmasks each of them.
        String[] strings = new String[11];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u000b';
        int position = -1;
        outer:
        while (true) {
            int mask = 66;
            position++;
            String part = packed.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int j = 0;
                do {
                    int shift;
                    switch (j % 7) {
                        case 0:
                            shift = 113;
                            break;
                        case 1:
                            shift = 7;
                            break;
                        case 2:
                            shift = 78;
                            break;
                        case 3:
                            shift = 93;
                            break;
                        case 4:
                            shift = 98;
                            break;
                        case 5:
                            shift = 108;
                            break;
                        default:
                            shift = 38;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (mask ^ shift));
                    j++;
                } while (j < chars.length);
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        strings[count++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            break;
                        }
                        encodedStrings = strings;
                        decodedCache = new String[11];
                        break outer;
                    default:
                        strings[count++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\t';
                        position = -1;
                        break;
                }
                mask = 103;
                position++;
                part = packed.substring(position, position + partLength);
                stage = 0;
            }
        }
    }
}
